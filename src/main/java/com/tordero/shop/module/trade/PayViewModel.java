/*
 * Runs a checkout screen where the user picks a payment channel and pays for either a trade order
 * or a shop-opening order. initView binds the option rows and the pay button. A tap on pay first
 * asks the presenter to check for a repeat payment, and the presenter answers through canPay or
 * notCanPay; startRealPay then sends the order request, and payOrder passes the response to
 * balance password entry, the mime flow, the Alipay PayTask on a worker thread, or WeixinHelper.
 * Outcomes return through the Handler (Alipay), RxBus events (WeChat and password pay) and
 * presenter callbacks, and they end in paySuccess, payFailure or payCancel, which track the result
 * and open the result page. The fields type and orderNumber are shared by all these paths and fall
 * back to values in SHStorageManager when unset.
 */
package com.tordero.shop.module.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.alipay.Result;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.monitor.MonitorHelper;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopButton;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.module.trade.entities.BetaShow;
import com.tordero.shop.module.trade.entities.PayData;
import com.tordero.shop.module.trade.entities.PayType;
import com.tordero.shop.module.trade.view.CheckCodeDialog;
import com.tordero.shop.module.trade.view.HuabeiCheckItem;
import com.tordero.shop.module.trade.view.ShopCheckItem;
import com.tordero.shop.trade.R;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WxPayEvent;
import com.tordero.weex.event.PwdPayResultEvent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * View side of the pay screen: the PayPresenter built in getPresenter makes the requests and calls
 * the public methods below back with their results.
 */
public class PayViewModel extends BaseViewModel<PayPresenter> {

    private ActivityTitleBar payTitleView;
    private ShopCheckItem payBalanceUsableContainer;
    private ShopCheckItem payAlipayContainer;
    private ShopCheckItem payWechatContainer;
    private ShopCheckItem payBalanceUnusableContainer;
    private HuabeiCheckItem payHuabeiUsableContainer;
    private HuabeiCheckItem payHuabeiUnusableContainer;
    private View payLine1;
    private View payLine2;
    private View payLine3;
    private View payLine4;
    private TextView payHaitaoTip;
    private View payLine5;
    private View payLine6;
    private ShopButton payBtn;
    /**
     * Row currently marked as selected; selectPayType unselects it, and uploadBuriedPoint and the
     * balance branch of payOrder compare against it by identity.
     */
    View lastSelected;
    private ShopCheckItem payGGLContainer;
    private LoadingView payLoadingView;
    /**
     * Subscribed in initData and released in onDestroy.
     */
    Subscription wxPaySubscription;
    /**
     * Message.what value shared by the Alipay worker thread in payOrder and the handler built in
     * the constructor.
     */
    final int MSG_PAY_RESPONSE = 1;
    Handler handler;
    /**
     * 1 marks a shop-opening payment (see isShopPayType). It is read from the fromType param in
     * initData and, if still 0 in paySuccess, from storage.
     */
    int type;
    /**
     * Dismissed by codeCheckSuccess and codeCheckFailure, and its handler is destroyed in
     * onDestroy.
     */
    CheckCodeDialog checkCodeDialog;
    /**
     * Non-null only while waiting for a PwdPayResultEvent. The null check in payOrder keeps at
     * most one subscription, and the callback clears the field after the first event.
     */
    private Subscription mPayResultSub;
    /**
     * Starts empty so that the TextUtils.isEmpty checks in reportError and paySuccess can fall
     * back to the stored order number.
     */
    String orderNumber = "";
    /**
     * Loaded from config in initData and used only to gate the balance row in updateView; null
     * turns the gate off.
     */
    BetaShow betaShow;

    public PayViewModel(BaseActivity activity) {
        super(activity);
        // The Handler binds to the Looper of the thread that builds the view model, so Alipay
        // results sent from the worker thread in payOrder are handled there, where the views and
        // toasts run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PAY_RESPONSE:
                        // msg.obj holds the raw string returned by PayTask.pay, and Result parses
                        // the code out of it. An empty code skips every branch.
                        String resultStr = (String) msg.obj;
                        Result result = new Result(resultStr);
                        if (!TextUtils.isEmpty(result.getResult())) {
                            switch (result.getResult()) {
                                // Only 9000 leads to paySuccess. For a shop-opening payment (type
                                // 1), codes 6002, 6001 and 4000 also close the screen; a trade
                                // order stays open so the user can retry.
                                case "9000": {
                                    paySuccess();
                                    finishActivity();
                                    break;
                                }
                                case "6002":
                                    toast("网络连接出错");
                                    if (isShopPayType()) {
                                        finishActivity();
                                    }
                                    break;
                                case "6001":
                                    if (isShopPayType()) {
                                        toast("开店支付已被取消");
                                        finishActivity();
                                    } else {
                                        toast("订单支付已被取消");
                                    }
                                        // Runs for both kinds of payment, after the toast.
                                        payCancel();
                                    break;
                                case "5000":
                                    toast("请勿重复支付");
                                    break;
                                case "4000":
                                    reportAlipayError(resultStr, result);
                                    if (isShopPayType()) {
                                        finishActivity();
                                    }
                                    break;
                                // Unrecognised codes are reported and end in payFailure, but the
                                // screen stays open in both modes.
                                default: {
                                    reportAlipayError(resultStr, result);
                                    break;
                                }
                            }
                        }
                        break;
                }
                // Returning false lets Handler.handleMessage run as well; the base Handler does
                // nothing there.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        payTitleView = (ActivityTitleBar) findViewById(R.id.pay_title_view);
        payBalanceUsableContainer = (ShopCheckItem) findViewById(R.id.pay_balance_usable_container);
        payAlipayContainer = (ShopCheckItem) findViewById(R.id.pay_alipay_container);
        payGGLContainer = (ShopCheckItem) findViewById(R.id.pay_ggl_container);
        payWechatContainer = (ShopCheckItem) findViewById(R.id.pay_wechat_container);
        payBalanceUnusableContainer = (ShopCheckItem) findViewById(R.id.pay_balance_unusable_container);
        payHuabeiUsableContainer = (HuabeiCheckItem) findViewById(R.id.pay_huabei_usable_container);
        payHuabeiUnusableContainer = (HuabeiCheckItem) findViewById(R.id.pay_huabei_unusable_container);
        payLine1 = findViewById(R.id.pay_line_1);
        payLine2 = findViewById(R.id.pay_line_2);
        payLine3 = findViewById(R.id.pay_line_3);
        payLine4 = findViewById(R.id.pay_line_4);
        payLine5 = findViewById(R.id.pay_line_5);
        payLine6 = findViewById(R.id.pay_line_6);
        payHaitaoTip = (TextView) findViewById(R.id.pay_haitao_tip);
        payBtn = (ShopButton) findViewById(R.id.pay_btn);
        payLoadingView = (LoadingView) findViewById(R.id.pay_loading_view);


        payTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        // Alipay is the starting lastSelected, so the first selectPayType call unselects that row.
        lastSelected = payAlipayContainer;
        if (presenter.isHaiTao()) {
            payHaitaoTip.setVisibility(View.VISIBLE);
        } else {
            payHaitaoTip.setVisibility(View.GONE);
        }

        // Each row updates both the visible selection and the presenter's PayType. These must stay
        // in step, because the presenter picks the request while payOrder and uploadBuriedPoint
        // read lastSelected.
        payBalanceUsableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(payBalanceUsableContainer);
                presenter.selectPayType(PayPresenter.PayType.BALANCE);
            }
        });
        payWechatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(payWechatContainer);
                presenter.selectPayType(PayPresenter.PayType.WECHAT);
            }
        });
        payAlipayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(payAlipayContainer);
                presenter.selectPayType(PayPresenter.PayType.ALI_PAY);
            }
        });
        payGGLContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(payGGLContainer);
                presenter.selectPayType(PayPresenter.PayType.MIME);
            }
        });
        // Pressing pay does not pay directly. It starts the repeat-payment check, and payment only
        // proceeds when the presenter calls canPay.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRepeatPay();
            }
        });
    }

    /**
     * Disables the button until payResponsed re-enables it, so a second tap cannot send another
     * request. Empty pay data means a trade order and goes to buyPayRequest. Otherwise the PayData
     * JSON describes a shop-opening order: with no shopOrderId a new order is built from the
     * address id, the parent shop id and the probation flag; with an id, that order is paid. For
     * example, {"shopOrderId":"123"} leads to openShopPayNewRequest(123). Both ids must be numeric
     * strings for Integer.valueOf.
     */
    private void startRealPay() {
        payBtn.setEnabled(false);
        uploadBuriedPoint();
        String payData = presenter.getPayData();
        if (TextUtils.isEmpty(payData)) {
            presenter.buyPayRequest();
        } else {
            PayData parseObject = JsonUtils.parseObject(payData, PayData.class);
            String shopOrderId = parseObject.shopOrderId;
            if (TextUtils.isEmpty(shopOrderId)) {
                int addressId = Integer.valueOf(parseObject.addressId);
                int inviterShopId = UserDataManager.getParentShopId();
                boolean isProbation = parseObject.isProbation;
                presenter.openShopPayRequest(addressId, inviterShopId, isProbation);
            } else {
                presenter.openShopPayNewRequest(Integer.valueOf(shopOrderId));
            }
        }
    }

    /**
     * Presenter callback after the repeat-payment check passes.
     */
    public void canPay() {
        startRealPay();
    }

    /**
     * Hides the spinner shown by checkRepeatPay and shows the reason. The button stays enabled
     * because startRealPay never ran.
     */
    public void notCanPay(String msg) {
        payLoadingView.setVisibility(View.GONE);
        toast(msg);
    }

    /**
     * Chooses the id to check with the same branching as startRealPay: the presenter's order
     * number, unless the pay data carries a shopOrderId.
     */
    private void checkRepeatPay() {
        payLoadingView.setVisibility(View.VISIBLE);
        String payData = presenter.getPayData();
        if (TextUtils.isEmpty(payData)) {
            presenter.checkRepeatPay(presenter.getOrderNumber());
        } else {
            PayData parseObject = JsonUtils.parseObject(payData, PayData.class);
            String shopOrderId = parseObject.shopOrderId;
            if (TextUtils.isEmpty(shopOrderId)) {
                presenter.checkRepeatPay(presenter.getOrderNumber());
            } else {
                presenter.checkRepeatPay(shopOrderId);
            }
        }
    }

    /**
     * Sends one analytics event for the selected row, matched by reference, and none when
     * lastSelected is any other view.
     */
    private void uploadBuriedPoint() {
        if (lastSelected == payBalanceUsableContainer) {
            SHAnalyticManager.onEvent("pay_balance");
        } else if (lastSelected == payAlipayContainer) {
            SHAnalyticManager.onEvent("pay_alipay");
        } else if (lastSelected == payWechatContainer) {
            SHAnalyticManager.onEvent("pay_wechat");
        } else if (lastSelected == payGGLContainer) {
            SHAnalyticManager.onEvent("pay_mime");
        } else if (lastSelected == payHuabeiUsableContainer) {
            SHAnalyticManager.onEvent("pay_hb_fq");
        }
    }

    @Override
    protected void initData() {
        // Icons are loaded from URLs. The unusable balance row is disabled below so it can be
        // shown but never chosen.
        payBalanceUsableContainer.setIcon("http://cdn1.images.example/images/ab/ab77fb0a7a704d9da2dfa37155ed145b.png");
        payAlipayContainer.setIcon("https://cdn1.images.example/images/b6/b6c863552c234f5d9699fb8868a634e7.png");
        payWechatContainer.setIcon("https://cdn1.images.example/images/16/165c1ecdc7a4411981a9698176a35178.png");
        payGGLContainer.setIcon("https://cdn1.images.example/images/23/23475043340a440db43f3a27607c4b76.png");
        payBalanceUnusableContainer.setIcon("http://cdn1.images.example/images/15/15c7f4920aa54f6a81e88325eb77f6a2.png");

        payBalanceUnusableContainer.setEnabled(false);
        payBalanceUnusableContainer.setClickable(false);

        // A missing config value leaves betaShow null, and the balance gate in updateView then
        // lets balance show.
        betaShow = ConfigManager.getObject("showToBetaPeople", BetaShow.class);

        //设置下面mime文案
        String mimeTip = ConfigManager.getString("mime_tip");
        // Fallback tip text for when the config string is empty.
        if (TextUtils.isEmpty(mimeTip)) {
            mimeTip = "0元手续费，免息购~";
        }
        payGGLContainer.setTip(mimeTip);

        // WeChat results arrive as WxPayEvent over RxBus. Code 0 counts as success, 1 is reported
        // as an error, and 2 is treated as a cancel. Any nonzero code closes a shop-opening
        // screen, or shows a failure toast for a trade order.
        wxPaySubscription = RxBus.getDefault()
                .subscribe(WxPayEvent.class, new Action1() {
                    @Override
                    public void call(Object event) {
                        WxPayEvent wxPayEvent = (WxPayEvent) event;
                        if (wxPayEvent.respCode == 0) {
                            paySuccess();
                            finishActivity();
                        } else {
                            if (1 == wxPayEvent.respCode) {
                                reportError(wxPayEvent.payType, String.valueOf(wxPayEvent.respCode), wxPayEvent.respMsg);
                            } else if (2 == wxPayEvent.respCode) {
                                payCancel();
                            }

                            if (isShopPayType()) {
                                finishActivity();
                            } else {
                                // The toast is delayed 500 ms on the same handler, so
                                // removeCallbacksAndMessages in onDestroy drops it if the screen
                                // is destroyed first.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("订单支付失败");
                                    }
                                }, 500);
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {

                    }
                });

        // The spinner shows only when the presenter loads on start; updateView or responseError
        // later hides it.
        if (presenter.requestOnStart()) {
            payLoadingView.setVisibility(View.VISIBLE);
        } else {
            payLoadingView.setVisibility(View.GONE);
        }

        // Cached for tracking and for the result and password URLs.
        orderNumber = presenter.getOrderNumber();

        Bundle params = getParams();
        if (params != null) {
            // getInt returns 0 when fromType is missing, so a missing param counts as a trade
            // order and logs the page event.
            type = params.getInt("fromType");
            if (type != 1) {
                SHAnalyticManager.onEvent(SHActivityType.PAY.toPageString());
            }
        }
    }

    @Override
    protected PayPresenter getPresenter() {
        return new PayPresenter(this);
    }

    /**
     * Needs lastSelected to be non-null, which initView ensures, so initView must run before any
     * selection.
     */
    private void selectPayType(ShopCheckItem checkItem) {
        lastSelected.setSelected(false);
        checkItem.setSelected(true);
        lastSelected = checkItem;
    }

    /**
     * Hides the spinner and sends the server response to the flow for its pay type. Balance runs
     * only if the usable balance row is still the selected one. It subscribes once for the
     * password result and then opens the password page. On success it tracks and opens the result
     * page; on failure it calls payFailure. Either way the subscription is dropped after that
     * first event.
     */
    public void payOrder(SHResponse<JSONObject> response, final PayPresenter.PayType payType) {
        payLoadingView.setVisibility(View.GONE);
        JSONObject data = response.data;
        if (payType == PayPresenter.PayType.BALANCE) {
            if (lastSelected == payBalanceUsableContainer) {
                if (mPayResultSub == null) {
                    mPayResultSub = RxBus.getDefault().subscribe(PwdPayResultEvent.class, new Action1() {
                        @Override
                        public void call(Object result) {
                            PwdPayResultEvent pwdPayResultEvent = (PwdPayResultEvent) result;
                            boolean success = pwdPayResultEvent.success;
                            if (success) {
                                SHAnalyticManager.onEvent("paySucceedAction");

                                goPayResult(activity, URLConstants.getPayResult(true) + "?orderNumber=" + orderNumber);
                                finishActivity();
                            } else {
                                payFailure();
                            }

                            mPayResultSub.unsubscribe();
                            mPayResultSub = null;
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object throwable) {

                        }
                    });
                }
                // The password page gets the cached orderNumber, not a value from the response.
                SHJump.openUrl(context, SHHost.getShopMobileHost() + "weexCommon/password-weex.html?weexStyle=weexTransparent&payType=100&orderNumber=" + orderNumber);
            }
        } else if (payType == PayPresenter.PayType.MIME) {
            // The mime flow receives the order number taken from the response data.
            InjectionManager.getInjectionData().callMime(data.getString("orderNumber"));
        } else {
            // A non-empty redirectStr means Alipay. Otherwise the whole data object goes to
            // WeixinHelper, so the response decides the channel rather than payType.
            final String redirectStr = data.getString("redirectStr");
            if (!TextUtils.isEmpty(redirectStr)) {
                // PayTask.pay blocks, so it runs off the handler's thread, and its result string
                // comes back as an MSG_PAY_RESPONSE message. If it throws, the exception is only
                // logged and no message is posted.
                Thread payThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(redirectStr);
                            Message msg = Message.obtain();
                            msg.what = MSG_PAY_RESPONSE;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                });
                payThread.start();
            } else {
                WeixinHelper.payOrder(activity, data);
            }
        }
    }

    /**
     * Releases both subscriptions and any pending handler messages, so that none of their
     * callbacks reach a finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxPaySubscription != null && !wxPaySubscription.isUnsubscribed()) {
            wxPaySubscription.unsubscribe();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (checkCodeDialog != null) {
            checkCodeDialog.destroyHandler();
        }

        if (mPayResultSub != null) {
            mPayResultSub.unsubscribe();
            mPayResultSub = null;
        }
    }

    /**
     * type 1 marks a shop-opening payment. It decides when failures close the screen, which tags
     * show, and how back is handled.
     */
    private boolean isShopPayType() {
        return type == 1;
    }

    /**
     * Removes every brace from resultStr and passes the rest to Result.getContent, which takes the
     * text between ";memo=" and ";result". For example, "{x}" becomes "x". A string made only of
     * braces returns "".
     */
    private String alipayRespMsg(String resultStr, Result result) {
        String respMsg = "";
        if (!TextUtils.isEmpty(resultStr.replace("{", "")) && !TextUtils.isEmpty(resultStr.replace("{", "").replace("}", ""))) {
            respMsg = result.getContent(resultStr.replace("{", "").replace("}", ""), ";memo=", ";result");
        }
        return respMsg;
    }

    /**
     * Uses a fixed channel label with the code from result and the memo text from alipayRespMsg.
     */
    private void reportAlipayError(String resultStr, Result result) {
        reportError("支付宝支付", result.getResult(), alipayRespMsg(resultStr, result));
    }

    /**
     * Sends a monitor report only when respCode is non-empty. The balance-code callers pass "", so
     * they skip monitoring but still count as a failure through payFailure.
     */
    public void reportError(String payType, String respCode, String respMsg) {
        if (TextUtils.isEmpty(orderNumber)) {
            orderNumber = SHStorageManager.get("user", "orderNumber", "");
        }
        if (!TextUtils.isEmpty(respCode)) {
            MonitorHelper.monitor("支付类型：" + payType + "\n\n订单号：" + orderNumber + "\n\n错误码：" + respCode + "\n\n消息：" + respMsg, 1);
        }
        payFailure();
    }

    /**
     * The first UserTrackManager argument is 0 for a shop-opening payment and 1 otherwise;
     * trackPay records "-1" with the order number.
     */
    public void payCancel() {
        UserTrackManager.event(type == 1 ? 0 : 1, 1, "", null);
        UserTracker.trackPay("-1", orderNumber);
    }

    /**
     * Records the same tracking values as payCancel.
     */
    public void payFailure() {
        UserTrackManager.event(type == 1 ? 0 : 1, 1, "", null);
        UserTracker.trackPay("-1", orderNumber);
    }

    /**
     * When type or orderNumber was never set here, falls back to the stored "fromType" and
     * "orderNumber". A shop-opening payment marks the user as paid and opens the shop result page.
     * Any other payment logs paySucceedAction and goes through goPayResult.
     */
    public void paySuccess() {
        if (type == 0) {
            type = SHStorageManager.get("user", "fromType", 0);
        }
        if (TextUtils.isEmpty(orderNumber)) {
            orderNumber = SHStorageManager.get("user", "orderNumber", "");
        }
        if (type == 1) {
            UserDataManager.setPaid(true);
            SHJump.openUrl(activity, SHHost.getMobileHost() + "trade/shopPayResult");
        } else {
            SHAnalyticManager.onEvent("paySucceedAction");

            goPayResult(activity, URLConstants.getPayResult(true) + "?orderNumber=" + orderNumber);
        }
    }

    /**
     * Re-enables the pay button and shows the default channels by passing null to updateView.
     */
    @Override
    public void responseError(int err) {
        super.responseError(err);
        payResponsed();
        updateView(null);
        LogUtils.d("PayViewModel responseError error=", err);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return payTitleView;
    }

    /**
     * Undoes the button disable done in startRealPay.
     */
    public void payResponsed() {
        payLoadingView.setVisibility(View.GONE);
        payBtn.setEnabled(true);
    }

    /**
     * Hides the spinner but leaves the button state as it is.
     */
    public void responseFailure(String msg) {
        payLoadingView.setVisibility(View.GONE);
        toast(msg);
    }

    public void codeGetSuccess(String msg) {
        ToastUtils.toast(msg);
    }

    /**
     * Passes an empty code to reportError, so this is tracked as a failure without a monitor
     * report.
     */
    public void codeGetFailure(String msg) {
        ToastUtils.toast(msg);
        reportError("余额支付", "", msg);
    }

    /**
     * Dismisses the dialog only while it is added and the activity is not finishing. It then
     * tracks success, opens the result page and closes the screen.
     */
    public void codeCheckSuccess(String msg) {
        ToastUtils.toast(msg);

        if (checkCodeDialog != null && checkCodeDialog.isAdded() && !activity.isFinishing()) {
            checkCodeDialog.dismissAllowingStateLoss();
        }
        SHAnalyticManager.onEvent("paySucceedAction");
        goPayResult(activity, URLConstants.getPayResult(true) + "?orderNumber=" + orderNumber);
        finishActivity();
    }

    /**
     * The failure is recorded before the dialog closes, and the toast is delayed 500 ms on the
     * handler, so onDestroy can cancel it.
     */
    public void codeCheckFailure(final String msg) {
        reportError("余额支付", "", msg);
        if (checkCodeDialog != null && checkCodeDialog.isAdded() && !activity.isFinishing()) {
            checkCodeDialog.dismissAllowingStateLoss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(msg);
            }
        }, 500);
    }

    /**
     * A null list shows only the Alipay and WeChat rows. Otherwise each known entry sets up its
     * row. If clickable is false, the row is disabled, gets a listener that does nothing, and
     * shows msg as its sub name. If selectable is false, msg goes to the right text and taps are
     * swallowed. Otherwise msg shows as right text unless the row is already selected. Null
     * entries and unknown types are skipped, and rows not in the list keep their layout
     * visibility.
     */
    public void updateView(List<PayType> payTypeList) {
        payLoadingView.setVisibility(View.GONE);
        if (payTypeList == null) {
            payAlipayContainer.setVisibility(View.VISIBLE);
            payWechatContainer.setVisibility(View.VISIBLE);
            payLine2.setVisibility(View.VISIBLE);
        } else {
            for (PayType payType : payTypeList) {
                if (payType == null) {
                    continue;
                }
                if ("alipay".equals(payType.type)) {
                    if (!isShopPayType()) {
                        // The configured tag shows only for trade orders and only when it is
                        // non-empty.
                        String aliPayTag = ConfigManager.getString("aliPayTag", "");
                        if (!TextUtils.isEmpty(aliPayTag)) {
                            payAlipayContainer.showTag(aliPayTag);
                        }
                    }
                    if (!payType.clickable) {
                        payAlipayContainer.setEnable(false);
                        payAlipayContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        payAlipayContainer.setClickable(false);
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payAlipayContainer.setSubName(payType.msg);
                        }
                    } else if (!payType.selectable) {
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payAlipayContainer.setRightText(payType.msg);
                        }
                        payAlipayContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (lastSelected != payAlipayContainer) {
                        payAlipayContainer.setRightText(payType.msg);
                    }
                    payAlipayContainer.setVisibility(View.VISIBLE);
                } else if ("wechat".equals(payType.type)) {
                    if (!isShopPayType()) {
                        String wechatPayTag = ConfigManager.getString("wechatPayTag", "");
                        if (!TextUtils.isEmpty(wechatPayTag)) {
                            payWechatContainer.showTag(wechatPayTag);
                        }
                    }
                    if (!payType.clickable) {
                        payWechatContainer.setEnable(false);
                        payWechatContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        payWechatContainer.setClickable(false);
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payWechatContainer.setSubName(payType.msg);
                        }
                    } else if (!payType.selectable) {
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payWechatContainer.setRightText(payType.msg);
                        }
                        payWechatContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (lastSelected != payWechatContainer) {
                        payWechatContainer.setRightText(payType.msg);
                    }
                    payWechatContainer.setVisibility(View.VISIBLE);
                    payLine2.setVisibility(View.VISIBLE);
                } else if ("mime".equals(payType.type)) {
                    if (!payType.clickable) {
                        payGGLContainer.setEnable(false);
                        payGGLContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        payGGLContainer.setClickable(false);
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payGGLContainer.setSubName(payType.msg);
                        }
                    } else if (!payType.selectable) {
                        if (!TextUtils.isEmpty(payType.msg)) {
                            payGGLContainer.setRightText(payType.msg);
                        }
                        // Unlike the other channels, a mime row that cannot be selected still
                        // starts the mime flow when tapped, with an empty order number.
                        payGGLContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InjectionManager.getInjectionData().callMime("");
                            }
                        });
                    } else if (lastSelected != payGGLContainer) {
                        payGGLContainer.setRightText(payType.msg);
                    }
                    payGGLContainer.setVisibility(View.VISIBLE);
                    payLine3.setVisibility(View.VISIBLE);
                } else if ("balance".equals(payType.type)) {
                    // Balance is handled only for trade orders, that is, when there is no
                    // shop-opening pay data.
                    if (TextUtils.isEmpty(presenter.getPayData())) {
                        // during a beta, balance is only shown to the listed shops
                        boolean show = false;
                        // Beta gate: with shop id 42 and showBetaShopId ["", "42"], the empty id
                        // is skipped, "42" matches, and show becomes true. If isShowBeta is true
                        // and no id matches, the entry is skipped and neither balance row changes.
                        if (betaShow != null && betaShow.showBetaShopId != null && betaShow.isShowBeta) {
                            for (String id : betaShow.showBetaShopId) {
                                if (!TextUtils.isEmpty(id)){
                                    if (String.valueOf(UserDataManager.getShopId()).equals(id)) {
                                        show = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (betaShow != null && betaShow.isShowBeta && !show) {
                            continue;
                        }

                        // A selectable balance becomes the default choice in place of Alipay. The
                        // usable and unusable rows, each with its separator line, are shown as a
                        // pair so that only one of them is visible.
                        if (payType.selectable) {
                            selectPayType(payBalanceUsableContainer);
                            presenter.selectPayType(PayPresenter.PayType.BALANCE);
                            payBalanceUsableContainer.setVisibility(View.VISIBLE);
                            payLine1.setVisibility(View.VISIBLE);
                            payBalanceUnusableContainer.setVisibility(View.GONE);
                            payLine4.setVisibility(View.GONE);
                            payBalanceUsableContainer.setSubName(payType.msg);
                        } else {
                            payBalanceUsableContainer.setVisibility(View.GONE);
                            payLine1.setVisibility(View.GONE);
                            payBalanceUnusableContainer.setVisibility(View.VISIBLE);
                            payLine4.setVisibility(View.VISIBLE);
                            payBalanceUnusableContainer.setSubName(payType.msg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // A shop-opening payment goes back normally. A trade order shows a confirm dialog, and
        // returning true consumes the back press.
        if (isShopPayType()) {
            return super.onBackPressed();
        } else {
            String alertMsg = presenter.alertMsg;
            // The server alert text arrives URL-encoded. An empty value falls back to the fixed
            // message.
            if (!TextUtils.isEmpty(alertMsg)) alertMsg = Uri.decode(alertMsg);
            final ShopDialog shopDialog = new ShopDialog();
            shopDialog.setTitle("确认要放弃付款吗？")
                    .setContent(TextUtils.isEmpty(alertMsg) ? "订单需在30分钟内完成支付，不然会自动取消哦～" : alertMsg)
                    .setLeftText("继续支付")
                    .setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shopDialog.dismiss();
                        }
                    })
                    .setRightText("确认离开")
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaving opens the order detail page with closeOrderConfirm=true and
                            // finishes this activity.
                            Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
                            intent.putExtra("link", SHHost.getMobileHost() + "/weexCommon/order-detail-weex.html?orderNumber=" + orderNumber + "&closeOrderConfirm=true");
                            SHJump.startActivity(activity, intent);
                            activity.finish();
                        }
                    }).show(activity);

            return true;
        }
    }

    /**
     * The local type is 0 for a shop-opening payment and 1 otherwise, matching payCancel. It
     * records trackPay "1" and then opens the result URL in a web view, with the shop app URL as
     * the back target.
     */
    private void goPayResult(Activity activity, String realUrl) {
        int type = 1;
        if (this.type == 1) type = 0;
        UserTrackManager.event(type, 0, "", null);
        UserTracker.trackPay("1", orderNumber);

        Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
        intent.putExtra("backUrl", URLConstants.getShopAppUrl());
        intent.putExtra("link", realUrl);
        SHJump.startActivity(activity, intent);
    }
}
