/*
 * Dialog fragment that lists payment methods for one order. newInstance stores the price, order
 * number and pay type in the arguments bundle, and onCreate reads them back. initView then
 * requests the methods available for that order number and fills PaySelectorView with them.
 * Success or failure reported by the view is passed to the PayCallback set by the caller.
 */
package com.tordero.livechat.module.pay;

import android.os.Bundle;
import android.view.View;

import com.tordero.livechat.module.view.PaySelectorView;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.livechat.R;
import com.tordero.shop.module.trade.entities.PayType;
import com.tordero.shop.module.trade.request.PayTypeRequest;

import java.util.List;

public class PaySelectorDialog extends BaseDialogFragment {

    private static final String PARAM_ACTUAL_PRICE = "actual_price";
    private static final String PARAM_ORDER_NUMBER = "order_number";
    /**
     * Despite its name, this key holds the int pay type.
     */
    private static final String PARAM_PAY_PARAMS = "pay_params";

    float actualPrice;
    String orderNumber;
    PayTypeRequest request;
    PaySelectorView paySelectorView;
    int payType;
    PayCallback payCallback;

    public static PaySelectorDialog newInstance(float actualPrice,String orderNumber,int payType) {
        PaySelectorDialog fragment = new PaySelectorDialog();
        Bundle args = new Bundle();
        args.putFloat(PARAM_ACTUAL_PRICE,actualPrice);
        args.putString(PARAM_ORDER_NUMBER,orderNumber);
        args.putInt(PARAM_PAY_PARAMS,payType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: price 0, order number null, pay type
        // 0.
        if (getArguments() != null) {
            actualPrice = getArguments().getFloat(PARAM_ACTUAL_PRICE);
            orderNumber = getArguments().getString(PARAM_ORDER_NUMBER);
            payType = getArguments().getInt(PARAM_PAY_PARAMS);
        }
        // Each dialog instance gets its own request, separate from the one held by GoPayManager.
        request  = new PayTypeRequest();
    }

    @Override
    public int getContentView() {
        return R.layout.pay_selector_container;
    }

    @Override
    public void initView(View view) {
        paySelectorView = (PaySelectorView) findViewById(R.id.pay_selector_view);
        // The fetch starts only after paySelectorView is found, because the response handler
        // writes into that view.
        fetchPayType();
    }

    public  void fetchPayType(){
        // A second call while the first is still in flight is ignored, so the view is filled at
        // most once per running request.
        if (request.isRunning()) {
            return;
        }
        request.addParam("orderNumber", orderNumber);
        request.setCallBack(new AbsRequestCallback<SHResponse<List<PayType>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<PayType>> payTypeResponse) {
                // Unless the response is non-null, marked as success and has data, the selector
                // view stays unfilled.
                if (payTypeResponse != null && payTypeResponse.isSuccess && payTypeResponse.data != null) {
                    updatePaySelector(payTypeResponse.data,actualPrice,orderNumber);
                }
            }
        });
        request.start();
    }

    private void updatePaySelector(List<PayType> payTypeList,float price,String orderNumber) {
        // The view gets the pay type read from the arguments, and a new listener replaces any
        // earlier one on each update.
        paySelectorView.update(payTypeList,orderNumber,price,false,payType);
        paySelectorView.setPayListener(new PaySelectorView.PayListener() {
            @Override
            public void onPaySuccess(int payType) {
                if(payCallback != null) {
                    payCallback.paySuccess(payType);
                }
            }

            @Override
            public void onPayFailed() {
                if(payCallback != null){
                    payCallback.payFailed();
                }
            }
        });
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public interface  PayCallback{
        void paySuccess(int payType);
        void payFailed();
    }

}
