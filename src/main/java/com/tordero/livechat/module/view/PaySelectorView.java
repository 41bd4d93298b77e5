/*
 * Presents a payment-method picker (balance, Alipay or WeChat) for one order and runs the chosen
 * payment, reporting the outcome through a PayListener. The caller supplies the order number,
 * price, allowed methods and a pay type via update(). The submit button sends a server request for
 * the selected method, and its response decides the next step. Balance opens a password page and
 * waits for a PwdPayResultEvent on the RxBus. Alipay runs the SDK on a worker thread and posts the
 * result to mHandler. WeChat results arrive as WxPayEvent on the bus; all subscriptions and queued
 * messages are dropped on detach.
 */
package com.tordero.livechat.module.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.livechat.module.helper.RouterHelper;
import com.tordero.shop.alipay.Result;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.livechat.R;
import com.tordero.shop.module.trade.entities.PayType;
import com.tordero.shop.module.trade.request.AlipayRequest;
import com.tordero.shop.module.trade.request.BalanceRequest;
import com.tordero.shop.module.trade.request.WxPayRequest;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WxPayEvent;
import com.tordero.weex.event.PwdPayResultEvent;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

public class PaySelectorView extends LinearLayout {

    View mPayPanel;

    View mBalancePay;
    View mAlipayPay;
    View mWechatPay;

    TextView mBalancePayMsg;

    View mBalanceCheckBox;
    View mAliPayCheckBox;
    View mWeChatCheckBox;

    View mPaySubmitBtn;

    TextView mPayMethodTxt;
    TextView mPayValueTxt;

    /**
     * Method chosen at submit time; it picks which request class buyPayRequest sends.
     */
    enum GoPayType {
        BALANCE,
        ALIPAY,
        WECHAT,
    }

    private PayListener listener;
    private boolean mHasHaiTao;
    private String mOrderNumber;
    /**
     * Pay type given by the caller in update(), echoed to onPaySuccess for WeChat and Alipay and
     * passed to the password page.
     */
    private int mPayType;
    /**
     * Lives from construction until detach, so WeChat results are heard for the whole time the
     * view exists.
     */
    private Subscription mWxPaySubscription;
    /**
     * Non-null only while a balance payment is waiting for its password-page result; it clears
     * itself after the first event.
     */
    private Subscription mPayResultSub;

    public PaySelectorView(Context context) {
        super(context);
        init(context);
    }

    public PaySelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaySelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as root and wires the three check boxes as a radio group.
     * Balance starts selected, so submit sends a balance request unless update() or a tap changes
     * it.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_selector_layout, this);
        mPayPanel = view.findViewById(R.id.pay_panel);

        mBalancePay = view.findViewById(R.id.balance_pay);
        mAlipayPay = view.findViewById(R.id.alipay_pay);
        mWechatPay = view.findViewById(R.id.wechat_pay);

        mBalancePayMsg = (TextView) view.findViewById(R.id.balance_pay_msg);

        mBalanceCheckBox = view.findViewById(R.id.balance_pay_checkbox);
        mAliPayCheckBox = view.findViewById(R.id.alipay_pay_checkbox);
        mWeChatCheckBox = view.findViewById(R.id.wechat_pay_checkbox);

        mPaySubmitBtn = view.findViewById(R.id.pay_submit_btn);

        mPayMethodTxt = (TextView) view.findViewById(R.id.pay_method_txt);
        mPayValueTxt = (TextView) view.findViewById(R.id.pay_value_txt);

        mBalanceCheckBox.setSelected(true);

        // Each check-box listener selects its own box, clears the other two and updates the method
        // label, so exactly one box stays selected.
        mBalanceCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBalanceCheckBox.setSelected(true);
                mAliPayCheckBox.setSelected(false);
                mWeChatCheckBox.setSelected(false);
                mPayMethodTxt.setText("余额支付");
            }
        });
        mAliPayCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBalanceCheckBox.setSelected(false);
                mAliPayCheckBox.setSelected(true);
                mWeChatCheckBox.setSelected(false);
                mPayMethodTxt.setText("支付宝支付");
            }
        });
        mWeChatCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBalanceCheckBox.setSelected(false);
                mAliPayCheckBox.setSelected(false);
                mWeChatCheckBox.setSelected(true);
                mPayMethodTxt.setText("微信支付");
            }
        });

        mPaySubmitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the boxes in order, so if none is selected the request falls through to
                // WeChat.
                if (mBalanceCheckBox.isSelected()) {
                    buyPayRequest(GoPayType.BALANCE);
                } else if (mAliPayCheckBox.isSelected()) {
                    buyPayRequest(GoPayType.ALIPAY);
                } else {
                    buyPayRequest(GoPayType.WECHAT);
                }
            }
        });

        // A respCode of 0 counts as success and anything else as failure, reported with mPayType.
        mWxPaySubscription = RxBus.getDefault()
                .subscribe(WxPayEvent.class, new Action1<WxPayEvent>() {
                    @Override
                    public void call(WxPayEvent wxPayEvent) {
                        if (wxPayEvent.respCode == 0) {
                            paySuccess(mPayType);
                        } else {
                            ToastUtils.toast("订单支付失败");
                            payFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Stores the order data, then shows the balance row only if the list has a "balance" entry
     * whose selectable flag is true. The first such entry wins because of the break. If no balance
     * row is visible, Alipay becomes the default. The price is shown with two decimals, so 12.5
     * becomes "（¥12.50）".
     */
    public void update(List<PayType> payTypeList, String orderNumber, float price, boolean hasHaiTao, int pType) {
        mOrderNumber = orderNumber;
        mHasHaiTao = hasHaiTao;

        mPayType = pType;

        for (PayType payType : payTypeList) {
            if ("balance".equals(payType.type) && payType.selectable) {
                mBalancePay.setVisibility(View.VISIBLE);
                mBalancePayMsg.setText(payType.msg);

                mBalanceCheckBox.setSelected(true);
                mAliPayCheckBox.setSelected(false);
                mWeChatCheckBox.setSelected(false);
                mPayMethodTxt.setText("余额支付");
                break;
            }
        }

        // Reads visibility rather than a loop flag, so a balance row made visible by an earlier
        // call still counts here.
        if (mBalancePay.getVisibility() != VISIBLE) {
            mBalanceCheckBox.setSelected(false);
            mAliPayCheckBox.setSelected(true);

            mPayMethodTxt.setText("支付宝支付");
        }

        mPayValueTxt.setText("（¥" + String.format(Locale.CHINA, "%.2f", price) + "）");
    }

    /**
     * All three branches send the same two parameters, and each passes its success response to
     * handleResponse with the method it was sent for. Only onResponseSuccess is overridden, so a
     * failed request leaves the listener uncalled.
     */
    private void buyPayRequest(final GoPayType payType) {
        if (payType == GoPayType.BALANCE) {
            new BalanceRequest()
                    .setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                        @Override
                        public void onResponseSuccess(SHResponse<JSONObject> response) {
                            handleResponse(response, payType);
                        }
                    })
                    .addParam("orderNumber", mOrderNumber)
                    .addParam("hasHaiTao", mHasHaiTao)
                    .start();
        } else if (payType == GoPayType.WECHAT) {
            new WxPayRequest()
                    .setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                        @Override
                        public void onResponseSuccess(SHResponse<JSONObject> response) {
                            handleResponse(response, payType);
                        }
                    })
                    .addParam("orderNumber", mOrderNumber)
                    .addParam("hasHaiTao", mHasHaiTao)
                    .start();
        } else {
            new AlipayRequest()
                    .setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                        @Override
                        public void onResponseSuccess(SHResponse<JSONObject> response) {
                            handleResponse(response, payType);
                        }
                    })
                    .addParam("orderNumber", mOrderNumber)
                    .addParam("hasHaiTao", mHasHaiTao)
                    .start();
        }
    }

    private void handleResponse(SHResponse<JSONObject> response, GoPayType type) {
        payOrder(response, type);
    }

    /**
     * Does nothing if the response or its data is null. For balance, it subscribes once and then
     * opens the password page. Otherwise the choice between Alipay and WeChat depends on whether
     * the server data has a non-empty redirectStr, not on payType.
     */
    private void payOrder(SHResponse<JSONObject> response, GoPayType payType) {
        if (response != null && response.data != null) {
            JSONObject data = response.data;
            if (payType == GoPayType.BALANCE) {
                // The null check keeps repeated taps from stacking subscribers; the single
                // subscriber unsubscribes itself after handling one result.
                if (mPayResultSub == null) {
                    mPayResultSub = RxBus.getDefault()
                            .subscribe(PwdPayResultEvent.class, new Action1<PwdPayResultEvent>() {
                                @Override
                                public void call(PwdPayResultEvent pwdPayResultEvent) {
                                    // Success reports the pay type carried by the event, not
                                    // mPayType.
                                    final int pType = pwdPayResultEvent.payType;
                                    boolean success = pwdPayResultEvent.success;
                                    if (success) {
                                        paySuccess(pType);
                                    } else {
                                        payFailed();
                                    }

                                    mPayResultSub.unsubscribe();
                                    mPayResultSub = null;
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }

                RouterHelper.openPwdPayPage(getContext(), mPayType, mOrderNumber);
            } else {
                final String redirectStr = data.getString("redirectStr");
                if (!TextUtils.isEmpty(redirectStr)) {
                    // PayTask.pay blocks until the Alipay flow finishes, so it runs off the UI
                    // thread and sends its result string through mHandler.
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Requires the view's context to be an Activity; any exception,
                                // including a failed cast, is only logged and no listener call
                                // follows.
                                PayTask alipay = new PayTask((Activity) getContext());

                                String result = alipay.pay(redirectStr);

                                Message msg = Message.obtain();
                                msg.what = MSG_PAY_RESPONSE;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                    });

                    payThread.start();
                } else {
                    // An empty redirectStr hands the whole data object to WeixinHelper; the
                    // outcome comes back later as a WxPayEvent.
                    WeixinHelper.payOrder((Activity) getContext(), data);
                }
            }
        }
    }

    private void paySuccess(int payType) {
        if (null != listener) {
            listener.onPaySuccess(payType);
        }
    }

    private void payFailed() {
        if (null != listener) {
            listener.onPayFailed();
        }
    }

    /**
     * Built with no Looper argument, so the handler uses the looper of the thread that constructed
     * the view and runs the Alipay result there.
     */
    final int MSG_PAY_RESPONSE = 1;
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Parses the Alipay result string and reads its status code. "9000" is success, and
            // every other non-empty code is failure, some with a toast. An empty status calls
            // neither listener method.
            if (MSG_PAY_RESPONSE == msg.what) {
                String payResultStr = (String) msg.obj;
                Result result = new Result(payResultStr);

                if (!TextUtils.isEmpty(result.getResult())) {
                    String status = result.getResult();

                    switch (status) {
                        case "9000":
                            paySuccess(mPayType);
                            break;

                        case "4000":
                            ToastUtils.toast("系统异常");
                            payFailed();
                            break;

                        case "5000":
                            ToastUtils.toast("请勿重复支付");
                            payFailed();
                            break;

                        case "6002":
                            // 网络连接出错
                            ToastUtils.toast("网络连接出错");
                            payFailed();
                            break;

                        default:
                            payFailed();
                            break;
                    }
                }
            }

            // Returning false marks the message as unhandled by the callback; the handler has no
            // other handling.
            return false;
        }
    });

    /**
     * Pending Alipay messages are removed and both bus subscriptions are cancelled, so no listener
     * call arrives after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (null != mHandler) {
            //  防止Activity销毁之时消息没有分发完而早就被系统强制回收导致Activity发生内存泄漏
            mHandler.removeCallbacksAndMessages(null);
        }

        if (null != mWxPaySubscription) {
            mWxPaySubscription.unsubscribe();
        }

        if (null != mPayResultSub) {
            mPayResultSub.unsubscribe();
            mPayResultSub = null;
        }

        super.onDetachedFromWindow();
    }

    public void setPayListener(PayListener l) {
        listener = l;
    }

    public interface PayListener {
        void onPaySuccess(int payType);

        void onPayFailed();
    }
}
