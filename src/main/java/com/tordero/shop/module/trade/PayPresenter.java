/*
 * Presenter for the payment screen that reads the order from the launch bundle, loads the payment
 * types offered through its base request, and then sends the payment request for whichever channel
 * the user has picked. The view model calls selectPayType and, for instalments, selectHuabeiEntity
 * before calling one of the three pay methods. Every pay reply, whatever the channel, ends in
 * handleResponse, which turns it into view model calls. Separate flows check for a repeat payment
 * and get and check a verification code for the order. Cached requests are released in onDestroy.
 */
package com.tordero.shop.module.trade;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.trade.entities.HuabeiEntity;
import com.tordero.shop.module.trade.request.AlipayRequest;
import com.tordero.shop.module.trade.request.BalanceRequest;
import com.tordero.shop.module.trade.request.CodeCheckRequest;
import com.tordero.shop.module.trade.request.CodeGetRequest;
import com.tordero.shop.module.trade.request.HuabeiRequest;
import com.tordero.shop.module.trade.request.MimeRquest;
import com.tordero.shop.module.trade.request.PayOrderNewRequest;
import com.tordero.shop.module.trade.request.PayOrderRequest;
import com.tordero.shop.module.trade.request.PayTypeRequest;
import com.tordero.shop.module.trade.request.RepeatPayCheckRequest;
import com.tordero.shop.module.trade.request.WxPayRequest;

import java.util.List;

public class PayPresenter
        extends BasePresenter<PayViewModel, SHResponse<List<com.tordero.shop.module.trade.entities.PayType>>> {
    /**
     * These five requests are created on first use, reused on later calls and released in
     * onDestroy, unlike the per-call channel and HuabeiRequest instances.
     */
    PayOrderRequest payOrderRequest;
    PayOrderNewRequest payOrderNewRequest;
    RepeatPayCheckRequest repeatPayCheckRequest;
    CodeGetRequest codeGetRequest;
    CodeCheckRequest codeCheckRequest;
    /**
     * Set in initParams from the bundle; forced to "0" when the bundle's fromType is 1.
     */
    String orderNumber;
    String alertMsg;
    String payData;
    boolean hasHaiTao;
    /**
     * Defaults to ALI_PAY, so a pay call made before any selection goes down the Alipay or payMode
     * 5 path.
     */
    PayType payType = PayType.ALI_PAY;
    /**
     * Must be set before any HUABEI request, because those read hbNumber from it as stagesNum.
     */
    private HuabeiEntity mSelectedHuabeiEntity;

    public PayPresenter(PayViewModel viewModel) {
        super(viewModel);
    }

    public void selectHuabeiEntity(HuabeiEntity entity) {
        mSelectedHuabeiEntity = entity;
    }

    public void selectPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * Sends a fresh request for the selected channel with the order number; every channel except
     * MIME also sends hasHaiTao, and HUABEI adds stagesNum. The callbacks pass the payType field
     * as it is when the reply arrives, not as it was when the request was sent.
     */
    public void buyPayRequest() {
        if (payType == PayType.BALANCE) {
            new BalanceRequest().setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber).addParam("hasHaiTao", hasHaiTao).start();
        } else if (payType == PayType.WECHAT) {
            new WxPayRequest().setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber).addParam("hasHaiTao", hasHaiTao).start();
        } else if (payType == PayType.MIME) {
            new MimeRquest().setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber).start();
        } else if (payType == PayType.HUABEI) {
            HuabeiRequest request = new HuabeiRequest();
            request.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber)
                    .addParam("hasHaiTao", hasHaiTao)
                    .addParam("stagesNum", mSelectedHuabeiEntity.hbNumber).start();
        } else {
            new AlipayRequest().setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber).addParam("hasHaiTao", hasHaiTao).start();
        }
    }

    /**
     * HUABEI goes through a new HuabeiRequest carrying the order and the shop-opening fields.
     * Every other type reuses the cached PayOrderRequest with a payMode code: WECHAT 11, MIME 18,
     * and 5 for both ALI_PAY and BALANCE.
     */
    public void openShopPayRequest(int addressId, int inviteShopId, boolean isProbation) {
        if (payType == PayType.HUABEI) {
            HuabeiRequest request = new HuabeiRequest();
            request.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber)
                    .addParam("hasHaiTao", hasHaiTao)
                    .addParam("addressId", addressId)
                    .addParam("inviteShopId", inviteShopId)
                    .addParam("isProbation", isProbation)
                    .addParam("stagesNum", mSelectedHuabeiEntity.hbNumber).start();
        } else {
            if (payOrderRequest == null) {
                payOrderRequest = new PayOrderRequest();
                payOrderRequest.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                    @Override
                    public void onResponseSuccess(SHResponse<JSONObject> response) {
                        handleResponse(response, payType);
                    }
                });
            }
            payOrderRequest.addParam("addressId", addressId);
            payOrderRequest.addParam("inviteShopId", inviteShopId);
            payOrderRequest.addParam("isProbation", isProbation);
            if (payType == PayType.WECHAT) {
                payOrderRequest.addParam("payMode", 11);
            } else if (payType == PayType.MIME) {
                payOrderRequest.addParam("payMode", 18);
            } else {
                payOrderRequest.addParam("payMode", 5);
            }
            payOrderRequest.start();
        }
    }

    /**
     * Same split as openShopPayRequest, keyed by shopOrderId: HUABEI uses a new HuabeiRequest, and
     * the rest reuse PayOrderNewRequest with payMode 11, 18 or 5. Only WECHAT also sends v=1.
     */
    public void openShopPayNewRequest(int shopOrderId) {
        if (payType == PayType.HUABEI) {
            HuabeiRequest request = new HuabeiRequest();
            request.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> response) {
                    handleResponse(response, payType);
                }
            }).addParam("orderNumber", orderNumber)
                    .addParam("hasHaiTao", hasHaiTao)
                    .addParam("shopOrderId", shopOrderId)
                    .addParam("stagesNum", mSelectedHuabeiEntity.hbNumber).start();
        } else {
            if (payOrderNewRequest == null) {
                payOrderNewRequest = new PayOrderNewRequest();
                payOrderNewRequest.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                    @Override
                    public void onResponseSuccess(SHResponse<JSONObject> response) {
                        handleResponse(response, payType);
                    }
                });
            }
            payOrderNewRequest.addParam("shopOrderId", shopOrderId);
            if (payType == PayType.WECHAT) {
                payOrderNewRequest.addParam("payMode", 11);
                payOrderNewRequest.addParam("v", 1);
            } else if (payType == PayType.MIME) {
                payOrderNewRequest.addParam("payMode", 18);
            } else {
                payOrderNewRequest.addParam("payMode", 5);
            }
            payOrderNewRequest.start();
        }
    }

    /**
     * Uses the order number passed in, not the field. Payment is allowed only when the call
     * succeeds and data is false, meaning the order has not been paid yet; any other reply blocks
     * it with the server message.
     */
    public void checkRepeatPay(String orderNumber) {
        if (repeatPayCheckRequest == null) {
            repeatPayCheckRequest = new RepeatPayCheckRequest();
            repeatPayCheckRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
                @Override
                public void onResponseSuccess(SHResponse<Boolean> response) {
                    if (response.isSuccess && !response.data) { // 未重复支付，可以支付
                        viewModel.canPay();
                    } else {
                        viewModel.notCanPay(response.msg);
                    }
                }
            });
        }
        repeatPayCheckRequest.addParam("orderNumber", orderNumber);
        repeatPayCheckRequest.start();
    }

    /**
     * The callback is set again on every call, so the cached request always reports to the current
     * view model.
     */
    public void startGetCodeRequest() {
        if (codeGetRequest == null) {
            codeGetRequest = new CodeGetRequest();
        }
        codeGetRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                if (response.isSuccess) {
                    viewModel.codeGetSuccess(response.msg);
                } else {
                    viewModel.codeGetFailure(response.msg);
                }
            }
        });
        codeGetRequest.addParam("orderNumber", orderNumber);
        codeGetRequest.start();
    }

    /**
     * Sends the entered code together with the stored order number and the user's phone number
     * from UserDataManager. The view model hears success or failure with the server message.
     */
    public void startCheckCodeRequest(String code) {
        if (codeCheckRequest == null) {
            codeCheckRequest = new CodeCheckRequest();
        }
        codeCheckRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                if (response.isSuccess) {
                    viewModel.codeCheckSuccess(response.msg);
                } else {
                    viewModel.codeCheckFailure(response.msg);
                }
            }
        });
        codeCheckRequest.addParam("checkCode", code);
        codeCheckRequest.addParam("orderNumber", orderNumber);
        codeCheckRequest.addParam("tel", UserDataManager.getPhone());
        codeCheckRequest.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyRequest(payOrderRequest);
        destroyRequest(payOrderNewRequest);
        destroyRequest(repeatPayCheckRequest);
        destroyRequest(codeGetRequest);
        destroyRequest(codeCheckRequest);
    }

    /**
     * A null bundle closes the screen. Otherwise the screen closes only when both orderNumber and
     * payData are empty. Because fromType 1 turns orderNumber into "0", which is not empty, that
     * case always goes on. For example, fromType 1 with no payData still proceeds with orderNumber
     * "0". When it goes on, the order number is added to the base request and fromType and
     * orderNumber are written to disk under "user".
     */
    @Override
    protected void initParams(Bundle bundle) {
        super.initParams(bundle);
        if (bundle == null) {
            viewModel.finishActivity();
        } else {
            orderNumber = bundle.getString("orderNumber");
            alertMsg = bundle.getString("alertMsg");
            int type = bundle.getInt("fromType");
            if (type == 1) {
                orderNumber = "0";
            }
            payData = bundle.getString("payData");
            hasHaiTao = bundle.getBoolean("hasHaiTao", false);
            if (TextUtils.isEmpty(orderNumber) && TextUtils.isEmpty(payData)) {
                viewModel.finishActivity();
            } else {
                request.addParam("orderNumber", orderNumber);
                SHStorageManager.putToDisk("user", "fromType", type);
                SHStorageManager.putToDisk("user", "orderNumber", orderNumber);
            }
        }
    }

    /**
     * On success the response goes to payOrder. Error code "50001" is treated as a completed
     * payment. Any other failure shows the message and reports it with the channel's label.
     * payResponsed runs on every path, after the outcome has been handled.
     */
    private void handleResponse(SHResponse<JSONObject> jsonObjectSHResponse, PayType payType) {
        if (jsonObjectSHResponse.isSuccess) {
            viewModel.payOrder(jsonObjectSHResponse, payType);
        } else {
            //这里的错误码是已支付
            if ("50001".equals(jsonObjectSHResponse.errorCode)) {
                viewModel.paySuccess();
            } else {
                viewModel.responseFailure(jsonObjectSHResponse.msg);
                viewModel.reportError(getPayTypeString(payType), "", jsonObjectSHResponse.msg);
            }
        }
        viewModel.payResponsed();
    }

    public boolean isHaiTao() {
        return hasHaiTao;
    }

    public String getPayData() {
        return payData;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Gives the Chinese label used in error reports; any type not matched here gets an empty
     * string.
     */
    private String getPayTypeString(PayType payType) {
        String str = "";
        if (payType == PayType.MIME) {
            str = "米么支付";
        } else if (payType == PayType.WECHAT) {
            str = "微信支付";
        } else if (payType == PayType.ALI_PAY) {
            str = "支付宝支付";
        } else if (payType == PayType.BALANCE) {
            str = "余额支付";
        } else if (payType == PayType.HUABEI) {
            str = "花呗分期支付";
        }
        return str;
    }

    /**
     * The channel chosen on this screen, separate from the entities.PayType list returned by the
     * server.
     */
    enum PayType {
        BALANCE,
        ALI_PAY,
        WECHAT,
        MIME,
        HUABEI
    }

    /**
     * Builds a new PayTypeRequest on each call; its reply arrives in responseSuccess.
     */
    @Override
    public BaseRequest getRequest() {
        return new PayTypeRequest();
    }

    /**
     * On failure the message is shown as a toast and updateView gets null, so the view is
     * refreshed with no payment types.
     */
    @Override
    public void responseSuccess(SHResponse<List<com.tordero.shop.module.trade.entities.PayType>> response) {
        if (response.isSuccess) {
            viewModel.updateView(response.data);
        } else {
            ToastUtils.toast(response.msg);

            viewModel.updateView(null);
        }
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }
}
