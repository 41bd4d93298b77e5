/*
 * Shows one order's product card in the chat screen and turns its two buttons into order actions.
 * update stores the order, resets the status label and both buttons to invisible, then fills
 * image, title, price, post fee, status text and buttons in that order. updateBtn picks buttons
 * from whether the current user is the seller and from the order status, and tags each with an
 * action code that BtnOnClickListener switches on. A buyer's pending-payment order runs a
 * CountDownTimer kept in a field; it is cancelled on detach, on a null update and on every button
 * rebuild, and started again on reattach. setPresenter must be called before a countdown ends or
 * an action succeeds, since those paths call the presenter.
 */
package com.tordero.shop.module.market.im.view;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.SimplePopView;
import com.tordero.shop.module.market.im.SHChatPresenter;
import com.tordero.shop.module.market.im.bean.ShopInfo;
import com.tordero.shop.module.market.im.request.AgreeRefundRequest;
import com.tordero.shop.module.market.im.request.CloseOrderRequest;
import com.tordero.shop.module.market.im.request.ConfirmGetRequest;
import com.tordero.shop.module.market.im.request.RemindPostRequest;
import com.tordero.shopandroid_market.R;

import java.util.Locale;

/**
 * 商品信息View
 */

public class ShopInfoView extends LinearLayout {

    /**
     * Child views bound once in init; the two button views are reused for every status, so their
     * text, tag, style and listener are overwritten on each rebuild.
     */
    ImageView productIv;
    TextView productTv;
    TextView priceTv;
    TextView transferFeeTv;
    TextView shopStateTv;
    TextView leftBtnTv;
    TextView rightBtnTv;

    /**
     * Style codes for setBtnStyle: white for the secondary action, red for the main one; any other
     * value leaves the button unchanged.
     */
    static final int BTN_STYLE_WHITE = 1;
    static final int BTN_STYLE_RED = 2;
    /**
     * At most one payment countdown; updateBtn cancels and nulls it before it can create a new
     * one, so only one timer writes to the right button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set from outside through setPresenter; used to refetch the order when the countdown ends and
     * to announce completed actions.
     */
    private SHChatPresenter presenter;
    /**
     * Last order passed to update, null after a null update; onAttachedToWindow rebuilds the
     * buttons from it.
     */
    ShopInfo shopInfo;

    /**
     * Each constructor ends in init, so the view is inflated and hidden however it is created.
     */
    public ShopInfoView(Context context) {
        super(context);
        init(context);
    }

    public ShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.im_shop_layout, this);
        productIv = (ImageView) findViewById(R.id.product_iv);
        productTv = (TextView) findViewById(R.id.product_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        transferFeeTv = (TextView) findViewById(R.id.transfer_fee_tv);
        shopStateTv = (TextView) findViewById(R.id.shop_state_tv);
        leftBtnTv = (TextView) findViewById(R.id.left_btn_tv);
        rightBtnTv = (TextView) findViewById(R.id.right_btn_tv);
        //初始状态下，不显示订单信息控件
        setVisibility(View.GONE);
    }

    /**
     * 更新订单信息展示
     */
    public void update(ShopInfo shopInfo) {
        // A null order hides the whole view, drops the stored order and its countdown, and returns.
        if (shopInfo == null) {
            setVisibility(View.GONE);
            this.shopInfo = null;
            stopCountDown();
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Stored before the sections are filled, so a later reattach can rebuild the buttons from
        // the same order.
        this.shopInfo = shopInfo;

        //首先重置所有控件
        resetUI();

        //更新产品图片
        updateProductImg(shopInfo);

        //更新产品标题
        updateProductTitle(shopInfo);

        //更新产品价格
        updatePrice(shopInfo);

        //更新运费
        updatePostFee(shopInfo);

        //更新订单状态
        updateShopStatus(shopInfo);

        //更新订单按钮
        updateBtn(shopInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stops the countdown, so attaching rebuilds the buttons; the remaining time is
        // recomputed from the order's creation time rather than resumed, so time spent detached is
        // counted.
        if (shopInfo != null) {
            updateBtn(shopInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the timer from ticking or calling the presenter after the view has
        // left the window.
        stopCountDown();
        super.onDetachedFromWindow();
    }

    /**
     * Cancels and drops the timer; does nothing when none is running.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 更新商品图片
     */
    private void updateProductImg(ShopInfo shopInfo) {
        // Center-crops the image, then rounds it with GlideRoundTransform; crossFade fades the new
        // image in.
        Glide.with(getContext()).load(shopInfo.getImageUrl())
                .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext()))
                .crossFade()
                .into(productIv);
    }

    /**
     * 更新商品标题
     */
    private void updateProductTitle(ShopInfo shopInfo) {
        productTv.setText(shopInfo.getItemName());
    }

    /**
     * 更新订单状态
     */
    private void updateShopStatus(ShopInfo shopInfo) {
        // A null or empty description leaves the label invisible, as resetUI left it.
        if (!TextUtils.isEmpty(shopInfo.getOrderStatusDesc())) {
            shopStateTv.setVisibility(VISIBLE);
            shopStateTv.setText(shopInfo.getOrderStatusDesc());
        }
    }

    /**
     * 更新产品价格
     */
    private void updatePrice(ShopInfo shopInfo) {
        // The price goes through the shop_price format string; the first character of the result
        // gets the prefix style and the rest the main price style, with the split fixed at index 1
        // whatever the format string holds.
        String priceValue = String.format(getResources().getString(R.string.shop_price), shopInfo.getPrice());
        SpannableString priceSpan = new SpannableString(priceValue);
        priceSpan.setSpan(new TextAppearanceSpan(getContext(), R.style.product_prefix_price_text_style),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new TextAppearanceSpan(getContext(), R.style.product_price_text_style),
                1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceSpan);

    }

    /**
     * 更新产品运费
     */
    private void updatePostFee(ShopInfo shopInfo) {
        // Picks one of three texts by fee. Below 0.001, including zero and negatives, uses
        // shop_no_transfer_fee; a fractional part under 0.001 uses the whole-number format;
        // otherwise the decimal format. For example 0 gives the no-fee text, 12.0 and 12.0004 both
        // print 12 through shop_int_transfer_fee, and 12.5 has fraction 0.5 and prints 12.5
        // through shop_float_transfer_fee. A NaN fee fails every test and leaves the text empty.
        String postFeeStr = "";
        float postFee = shopInfo.getPostFee();
        // The cast truncates toward zero, so postFee minus postFeeInt is the fractional part for
        // positive fees.
        int postFeeInt = (int) postFee;

        //0元运费文案
        if (postFee < 0.001f) {
            postFeeStr = getResources().getString(R.string.shop_no_transfer_fee);
        }
        //整数运费文案
        else if ((postFee - postFeeInt) < 0.001) {
            postFeeStr = String.format(getResources().getString(R.string.shop_int_transfer_fee), postFeeInt);
        }
        //小数运费文案
        else if ((postFee - postFeeInt) >= 0.001f) {
            postFeeStr = String.format(getResources().getString(R.string.shop_float_transfer_fee), postFee);
        }

        transferFeeTv.setText(postFeeStr);
    }

    /**
     * 更新订单按钮
     */
    private void updateBtn(ShopInfo shopInfo) {
        //停掉倒计时
        if (countDownTimer != null) {
            // Cleared first because updateBtn runs on every update and every reattach; an old
            // timer left running would keep overwriting the right button.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        //默认为买家身份
        boolean isSeller = false;
        // The current user counts as seller only when their id equals the order's sale user id;
        // everyone else gets the buyer buttons.
        int userId = UserDataManager.getUserId();

        if (shopInfo.getSaleUserId() == userId) {
            isSeller = true;
        }

        //用户不一样，订单状态不一样，按钮也不一样

        //买家按钮
        if (!isSeller) {
            // Buyer buttons by status code; a status without a case keeps both buttons invisible
            // from resetUI. Each visible button gets an Integer tag that onClick switches on.
            switch (shopInfo.getOrderStatus()) {
                //立即购买
                case 0:
                    rightBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setText("立即购买");
                    // Tag 1 opens the product detail page.
                    rightBtnTv.setTag(1);

                    setBtnStyle(rightBtnTv, BTN_STYLE_RED);

                    break;
                //待支付
                case 21:
                    leftBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setVisibility(View.VISIBLE);

                    leftBtnTv.setText("取消订单");
                    leftBtnTv.setTag(2);

                    setBtnStyle(leftBtnTv, BTN_STYLE_WHITE);

                    //如果还没过24小时，开始支付倒计时
                    long createTime = shopInfo.getCreateTime();
                    // The deadline is creation time plus 86,400,000 ms. Example: an order created
                    // 23 hours ago leaves 3,600,000 ms, and the button counts down from about
                    // 01:00:00. Zero or less means the window has passed and no timer starts.
                    final long remainTime = createTime + 24 * 3600 * 1000 - System.currentTimeMillis();

                    if (remainTime > 0) {
                        // Ticks every second until remainTime has passed, writing the remaining
                        // time onto the right button.
                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division splits the time: 3,725,000 ms is 3725 s, which
                                // gives 1 hour, 125 s left, 2 minutes, 5 seconds, shown as
                                // 01:02:05 with a leading 0 on each part under 10.
                                int totalSeconds = (int) (millisUntilFinished / 1000);
                                int hours = totalSeconds / 3600;
                                totalSeconds %= 3600;
                                int minutes = totalSeconds / 60;
                                totalSeconds %= 60;
                                int seconds = totalSeconds;

                                String leftTime = "去支付 " + (hours < 10 ? 0 : "") + hours
                                        + ":" + (minutes < 10 ? 0 : "") + minutes
                                        + ":" + (seconds < 10 ? 0 : "") + seconds;
                                rightBtnTv.setText(leftTime);
                            }

                            // When time runs out the presenter is asked to request the order
                            // again; a presenter that was never set makes this throw.
                            @Override
                            public void onFinish() {
                                //支付时间到，重新请求订单信息
                                presenter.requestShopInfo();
                            }
                        };
                        countDownTimer.start();
                    }

                    // Tag 5 opens the payment page; while the timer runs, its ticks supply the
                    // text.
                    rightBtnTv.setTag(5);

                    setBtnStyle(rightBtnTv, BTN_STYLE_RED);

                    break;
                //已付款
                case 22:
                    //查询当前订单是否隐藏退款按钮
                    if (!shopInfo.isHideRefundButton()) {
                        // Both buttons appear only in this branch, so when the refund button is
                        // hidden the shipping reminder stays invisible too.
                        leftBtnTv.setVisibility(View.VISIBLE);

                        rightBtnTv.setVisibility(View.VISIBLE);

                        leftBtnTv.setText("申请退款");
                        leftBtnTv.setTag(8);

                        setBtnStyle(leftBtnTv, BTN_STYLE_WHITE);

                        rightBtnTv.setText("提醒发货");
                        rightBtnTv.setTag(9);

                        setBtnStyle(rightBtnTv, BTN_STYLE_RED);
                    }

                    break;
                //已发货
                case 23:
                    rightBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setText("确认收货");
                    // Tag 7 asks for confirmation, then sends ConfirmGetRequest.
                    rightBtnTv.setTag(7);

                    setBtnStyle(rightBtnTv, BTN_STYLE_RED);
                    break;
            }
        }
        //卖家按钮
        else {
            // Seller buttons: pending payment offers price change (tag 3) and post fee change (tag
            // 4), both white; paid offers ship now (tag 6); status 24 offers agree to refund (tag
            // 10) or already shipped (tag 11). Other statuses keep both buttons hidden.
            switch (shopInfo.getOrderStatus()) {
                //待支付
                case 21:
                    leftBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setVisibility(View.VISIBLE);

                    leftBtnTv.setText("修改售价");
                    leftBtnTv.setTag(3);
                    setBtnStyle(leftBtnTv, BTN_STYLE_WHITE);

                    rightBtnTv.setText("修改运费");
                    rightBtnTv.setTag(4);
                    setBtnStyle(rightBtnTv, BTN_STYLE_WHITE);
                    break;
                //已付款
                case 22:
                    rightBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setText("立即发货");
                    rightBtnTv.setTag(6);

                    setBtnStyle(rightBtnTv, BTN_STYLE_RED);
                    break;
                //退款申请中
                case 24:
                    leftBtnTv.setVisibility(View.VISIBLE);
                    rightBtnTv.setVisibility(View.VISIBLE);

                    leftBtnTv.setText("同意退款");
                    leftBtnTv.setTag(10);
                    setBtnStyle(leftBtnTv, BTN_STYLE_WHITE);

                    rightBtnTv.setText("我已发货");
                    rightBtnTv.setTag(11);
                    setBtnStyle(rightBtnTv, BTN_STYLE_RED);
                    break;
            }
        }

        //点击事件
        BtnOnClickListener listener = new BtnOnClickListener(shopInfo);
        // A new listener per rebuild captures this order and the nickname at this moment, so
        // clicks act on the order that drew the buttons.
        leftBtnTv.setOnClickListener(listener);
        rightBtnTv.setOnClickListener(listener);
    }

    /**
     * 重置所有控件
     */
    private void resetUI() {
        // INVISIBLE, not GONE, so hidden views keep their layout space and the card keeps its size
        // across statuses.
        shopStateTv.setVisibility(INVISIBLE);

        leftBtnTv.setVisibility(INVISIBLE);
        rightBtnTv.setVisibility(INVISIBLE);
    }

    /**
     * 设置按钮样式
     */
    private void setBtnStyle(TextView btn, int style) {
        //红色按钮
        if (style == BTN_STYLE_RED) {
            btn.setBackgroundResource(R.drawable.im_shop_btn_red_bg);
            btn.setTextColor(getResources().getColor(android.R.color.white));
        }
        //白色按钮
        else if (style == BTN_STYLE_WHITE) {
            btn.setBackgroundResource(R.drawable.im_shop_btn_white_bg);
            btn.setTextColor(getResources().getColor(R.color._4c4c4c));
        }
    }

    /**
     * Must be called before the countdown can finish or any action succeeds; every presenter use
     * in this class dereferences it without a null check.
     */
    public void setPresenter(SHChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dispatches on the Integer tag that updateBtn set on the clicked button; keeps the order it
     * was built with and the user's nickname, which prefixes each message sent through
     * presenter.notifyInfoUpdated.
     */
    private class BtnOnClickListener implements View.OnClickListener {
        private ShopInfo shopInfo;
        private String nick;

        public BtnOnClickListener(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
            this.nick = UserDataManager.getNick();
        }

        @Override
        public void onClick(View v) {
            // Unboxing the tag needs it to be set; updateBtn sets a tag on each button it makes
            // visible.
            switch ((int) v.getTag()) {
                //买家 立即购买
                case 1:
                    // Opens the detail page for the order's SPU id through
                    // URLConstants.getDetailBySpu.
                    SHJump.openUrl(getContext(), URLConstants.getDetailBySpu(String.valueOf(shopInfo.getSpuId())));
                    break;
                //买家 取消订单
                case 2:
                    final SimplePopView cancelOrderPopView = new SimplePopView(getContext());
                    cancelOrderPopView.setPopTitle("您真的要取消订单吗？");
                    cancelOrderPopView.setLeftBtn("确认取消");
                    cancelOrderPopView.setRightBtn("暂不取消");

                    // Full-screen popup shown centred on the root view; clipping is disabled so
                    // the window may extend past the screen edges, and every dialog below follows
                    // the same pattern.
                    final PopupWindow cancelOrderPopWindow = new PopupWindow(cancelOrderPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    cancelOrderPopView.setPopViewCallback(new IPopViewCallback() {
                        @Override
                        public void onCancel() {
                            cancelOrderPopWindow.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // The close request is started and the popup dismissed at once,
                            // without waiting; later the callback toasts the server message on
                            // failure, or toasts and notifies the presenter with the nickname on
                            // success.
                            CloseOrderRequest closeOrderRequest = new CloseOrderRequest();
                            closeOrderRequest.addParam("orderNumber", shopInfo.getOrderNumber());
                            closeOrderRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                                @Override
                                public void onResponseSuccess(SHResponse response) {
                                    if (!response.isSuccess) {
                                        ToastUtils.toast(response.msg);
                                    } else {
                                        ToastUtils.toast("订单已取消");
                                        presenter.notifyInfoUpdated(nick + "取消了订单");
                                    }
                                }
                            });
                            closeOrderRequest.start();

                            cancelOrderPopWindow.dismiss();
                        }
                    });
                    cancelOrderPopWindow.setClippingEnabled(false);
                    cancelOrderPopWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                    break;
                //卖家 修改售价
                case 3:
                    final OrderPopView pricePopView = new OrderPopView(getContext());
                    // Same OrderPopView as the post fee case, opened with argument 1 instead of 2.
                    pricePopView.update(1, shopInfo);

                    final PopupWindow pricePopWindow = new PopupWindow(pricePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    pricePopView.setPopViewCallback(new IPopViewCallback() {
                        @Override
                        public void onCancel() {
                            pricePopWindow.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // No request is sent from this listener; confirm only dismisses,
                            // toasts and tells the presenter the order changed.
                            pricePopWindow.dismiss();
                            ToastUtils.toast("修改成功");
                            presenter.notifyInfoUpdated(nick + "更新了订单");
                        }
                    });
                    // Focusable with adjust-resize so the popup takes keyboard input and its
                    // window resizes when the soft keyboard opens.
                    pricePopWindow.setFocusable(true);
                    pricePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    pricePopWindow.setClippingEnabled(false);
                    pricePopWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                    break;
                //卖家 修改运费
                case 4:
                    final OrderPopView postFeePopView = new OrderPopView(getContext());
                    postFeePopView.update(2, shopInfo);

                    final PopupWindow postPopWindow = new PopupWindow(postFeePopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    postFeePopView.setPopViewCallback(new IPopViewCallback() {
                        @Override
                        public void onCancel() {
                            postPopWindow.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            postPopWindow.dismiss();
                            ToastUtils.toast("修改成功");
                            presenter.notifyInfoUpdated(nick + "更新了订单");
                        }
                    });
                    postPopWindow.setFocusable(true);
                    postPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    postPopWindow.setClippingEnabled(false);
                    postPopWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                    break;
                //买家 立即付款
                case 5:
                    // Payment URL from the mobile host, the order number and an alert message
                    // passed through Uri.encode, so the Chinese text and punctuation travel as
                    // query data.
                    SHJump.openUrl(getContext(), SHHost.getMobileHost() + "pay/option?orderNumber=" + shopInfo.getOrderNumber() + "&alertMsg=" + Uri.encode("订单需在24小时内完成支付，不然会自动取消哦～"));
                    break;
                //卖家 立即发货
                case 6:
                    // Ship now and already shipped (case 11) share popPostWindow.
                    popPostWindow();
                    break;
                //买家 确认收货
                case 7:
                    final SimplePopView confirmGetPopView = new SimplePopView(getContext());
                    confirmGetPopView.setPopTitle("确认收货吗？");
                    confirmGetPopView.setLeftBtn("确认");
                    confirmGetPopView.setRightBtn("取消");

                    final PopupWindow confirmGetPopWindow = new PopupWindow(confirmGetPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    confirmGetPopView.setPopViewCallback(new IPopViewCallback() {
                        @Override
                        public void onCancel() {
                            confirmGetPopWindow.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            ConfirmGetRequest confirmGetRequest = new ConfirmGetRequest();
                            confirmGetRequest.addParam("orderNumber", shopInfo.getOrderNumber());
                            confirmGetRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                                @Override
                                public void onResponseSuccess(SHResponse response) {
                                    if (!response.isSuccess) {
                                        ToastUtils.toast(response.msg);
                                    } else {
                                        ToastUtils.toast("确认收货成功");
                                        presenter.notifyInfoUpdated(nick + "已确认收货");
                                    }
                                }
                            });
                            confirmGetRequest.start();

                            confirmGetPopWindow.dismiss();
                        }
                    });
                    confirmGetPopWindow.setClippingEnabled(false);
                    confirmGetPopWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                    break;
                //买家 申请退款
                case 8:
                    // Opens the after-sale page on the shop mobile host for this order.
                    SHJump.openUrl(getContext(), SHHost.getShopMobileHost() + "weexCommon/apply-after-sale-weex.html?orderNumber=" + shopInfo.getOrderNumber());
                    break;
                //买家 提醒发货
                case 9:
                    // Sent without confirmation; whatever message the server returns is toasted,
                    // success or not.
                    RemindPostRequest remindPostRequest = new RemindPostRequest();
                    remindPostRequest.addParam("orderNumber", shopInfo.getOrderNumber());
                    remindPostRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                        @Override
                        public void onResponseSuccess(SHResponse response) {
                            ToastUtils.toast(response.msg);
                        }
                    });
                    remindPostRequest.start();
                    break;
                //卖家 同意退款
                case 10:
                    final SimplePopView agreeRefundPopView = new SimplePopView(getContext());
                    agreeRefundPopView.setPopTitle(String.format(Locale.CHINA, "请确认您还未发货，同意退款后系统将会退还买家\u00a5%.2f", (shopInfo.getPrice() + shopInfo.getPostFee())));
                    agreeRefundPopView.setLeftBtn("确认退款");
                    agreeRefundPopView.setRightBtn("取消");

                    final PopupWindow agreeRefundPopWindow = new PopupWindow(agreeRefundPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    agreeRefundPopView.setPopViewCallback(new IPopViewCallback() {
                        @Override
                        public void onCancel() {
                            agreeRefundPopWindow.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // Same flow as cancelling: start the request, dismiss at once, then
                            // report in the callback.
                            AgreeRefundRequest agreeRefundRequest = new AgreeRefundRequest();
                            agreeRefundRequest.addParam("orderNumber", shopInfo.getOrderNumber());
                            agreeRefundRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                                @Override
                                public void onResponseSuccess(SHResponse response) {
                                    if (!response.isSuccess) {
                                        ToastUtils.toast(response.msg);
                                    } else {
                                        ToastUtils.toast("确认退款成功");
                                        presenter.notifyInfoUpdated(nick + "已确认退款");
                                    }
                                }
                            });
                            agreeRefundRequest.start();

                            agreeRefundPopWindow.dismiss();
                        }
                    });
                    agreeRefundPopWindow.setClippingEnabled(false);
                    agreeRefundPopWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                    break;
                //卖家 我已发货
                case 11:
                    popPostWindow();
                    break;
            }
        }

        /**
         * Shipping dialog shared by both ship buttons; like the edit dialogs it is focusable with
         * adjust-resize, and its confirm only dismisses, toasts and notifies the presenter.
         */
        private void popPostWindow() {
            final PostPopView postPopView = new PostPopView(getContext());
            postPopView.update(shopInfo);
            final PopupWindow postPopupWindow = new PopupWindow(postPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            postPopView.setPopViewCallback(new IPopViewCallback() {
                @Override
                public void onCancel() {
                    postPopupWindow.dismiss();
                }

                @Override
                public void onConfirm() {
                    postPopupWindow.dismiss();
                    ToastUtils.toast("已发货");
                    presenter.notifyInfoUpdated(nick + "已发货");
                }
            });
            postPopupWindow.setClippingEnabled(false);
            postPopupWindow.setFocusable(true);
            postPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            postPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

}
