/*
 * Places a one-item order for a SKU and then shows payment for it. goPay sends a confirm-order
 * request. If the reply carries a positive address id, a submit-order request creates the order,
 * and its price and order number open a PaySelectorDialog. Otherwise the confirm-order page opens
 * for the same item. The request objects are reused, and the dialog's result goes to the listener
 * set with setListener.
 */
package com.tordero.livechat.module.pay;

import android.app.Activity;

import com.tordero.livechat.module.entities.ConfirmOrderBean;
import com.tordero.livechat.module.entities.SubmitOrderBean;
import com.tordero.livechat.module.request.ConfirmOrderRequest;
import com.tordero.livechat.module.request.SubmitOrderRequest;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.trade.request.PayTypeRequest;

public class GoPayManager {
    /**
     * One instance of each request lives as long as this manager, and fetchOrderNumber fills and
     * starts the same objects on every call.
     */
    ConfirmOrderRequest mConfirmOrderRequest = new ConfirmOrderRequest();
    SubmitOrderRequest mSubmitOrderRequest = new SubmitOrderRequest();
    PayTypeRequest mPayTypeRequest = new PayTypeRequest();

    private Activity mActivity;
    boolean mHasHaiTao = false;
    /**
     * Set only after a successful submit, so it stays null until then and keeps the last order
     * number across later calls.
     */
    String mOrderNumber;
    private GoPayListener listener;

    public GoPayManager(Activity activity) {
        mActivity = activity;
    }

    public void goPay(final int payType, final int skuId) {
        fetchOrderNumber(payType, skuId);
    }

    private void fetchOrderNumber(final int payType, final int skuId) {
        // If any of the three requests is still running, the call returns without any callback or
        // error, so overlapping purchases are dropped.
        if (mConfirmOrderRequest.isRunning() ||
                mSubmitOrderRequest.isRunning() ||
                mPayTypeRequest.isRunning()) {
            return;
        }
        mConfirmOrderRequest.addParam("addressId", 0);
        mConfirmOrderRequest.addParam("cardId", 0);
        mConfirmOrderRequest.addParam("autoCoupon", 1);
        // For skuId 42 and shop id 7, this sends shopInfos 42:7 and itemInfos 42:1. The submit
        // request and the fallback URL build the same pair.
        mConfirmOrderRequest.addParam("shopInfos", skuId + ":" + UserDataManager.getShopId());
        mConfirmOrderRequest.addParam("itemInfos", skuId + ":1");
        mConfirmOrderRequest.setCallBack(new AbsRequestCallback<SHResponse<ConfirmOrderBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<ConfirmOrderBean> confirmOrderResponse) {
                // A null response, one not marked as success, or one without data ends the flow
                // here and nothing is shown.
                if (confirmOrderResponse != null && confirmOrderResponse.isSuccess && confirmOrderResponse.data != null) {
                    //如果有地址，直接下单
                    if (confirmOrderResponse.data.getAddressId() > 0) {
                        mSubmitOrderRequest.addParam("addressId", confirmOrderResponse.data.getAddressId());
                        mSubmitOrderRequest.addParam("cardId", 0);
                        mSubmitOrderRequest.addParam("remark", "");
                        mSubmitOrderRequest.addParam("autoCoupon", 1);
                        mSubmitOrderRequest.addParam("shopInfos", skuId + ":" + UserDataManager.getShopId());
                        mSubmitOrderRequest.addParam("itemInfos", skuId + ":1");
                        mSubmitOrderRequest.setCallBack(new AbsRequestCallback<SHResponse<SubmitOrderBean>>() {
                            @Override
                            public void onResponseSuccess(SHResponse<SubmitOrderBean> submitOrderResponse) {
                                if (submitOrderResponse != null && submitOrderResponse.isSuccess && submitOrderResponse.data != null) {
                                    mHasHaiTao = submitOrderResponse.data.isHasHaiTao();
                                    mOrderNumber = submitOrderResponse.data.getOrderNumber();
                                    float actualPrice = submitOrderResponse.data.getActualPrice();
                                    String orderNumber = mOrderNumber;
                                    showPayPanel(actualPrice, orderNumber, payType);
                                }
                            }
                        });
                        mSubmitOrderRequest.start();
                    } else {
                        //如果没有地址，打开确认订单页
                        String confirmOrderUrl = URLConstants.getConfirmOrder() + "?shopInfos=" + skuId + ":" + UserDataManager.getShopId()
                                + "&itemInfos=" + skuId + ":1" + "&autoCoupon=0" + "&banCoupon=0";
                        SHJump.openUrl(mActivity, confirmOrderUrl);
                    }
                }
            }
        });
        mConfirmOrderRequest.start();
    }

    /**
     * Builds a new dialog on every call. Callers that already know the price and order number can
     * call it directly and skip the order requests.
     */
    public void showPayPanel(float actualPrice, String orderNumber, int payType) {
        PaySelectorDialog dialog = PaySelectorDialog.newInstance(actualPrice, orderNumber, payType);
        dialog.setPayCallback(new PaySelectorDialog.PayCallback() {
            @Override
            public void paySuccess(int payType) {
                if (listener != null) {
                    listener.paySuccess(payType);
                }
                // The listener hears the result before the dialog closes. dismissAllowingStateLoss
                // still dismisses after the activity has saved its state.
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void payFailed() {
                if (listener != null) {
                    listener.payFailed();
                }
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(mActivity);
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public void setListener(GoPayListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods have empty bodies, so a subclass overrides only the outcome it needs.
     */
    public static abstract class GoPayListener {
        public void paySuccess(int payType) {
        }

        public void payFailed() {
        }
    }

}
