/*
 * Presenter for the phone screen that sends two requests, one for a verification code and one to
 * bind the phone. The phone request objects are created on first use and then reused. Each call
 * installs a new callback that reports success, failure or a network error back to the view model.
 * onDestroy releases both requests.
 */
package com.tordero.shop.module.account.phone;

import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.account.phone.request.PhoneBindRequest;
import com.tordero.shop.module.account.request.PhoneCodeGetRequest;

public class PhonePresenter extends BasePresenter<PhoneViewModel, SHResponse> {

    /**
     * Created lazily by bindPhone and reused on later calls.
     */
    PhoneBindRequest phoneBindRequest;
    /**
     * Created lazily by getCodeRequest and reused on later calls.
     */
    PhoneCodeGetRequest phoneCodeGetRequest;

    public PhonePresenter(PhoneViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public PhoneBindRequest getRequest() {
        // Builds a new PhoneBindRequest on every call, separate from the phoneBindRequest field
        // used by bindPhone.
        return new PhoneBindRequest();
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {
        // The branch is empty, so responses to the base request have no effect here.
        if (!shResponse.isSuccess) {

        }
    }

    @Override
    public void responseError(int responseCode) {
        super.responseError(responseCode);
    }

    @Override
    public boolean requestOnResume() {
        return super.requestOnResume();
    }

    @Override
    public boolean requestOnStart() {
        return super.requestOnStart();
    }

    public void getCodeRequest(String phone) {
        if (phoneCodeGetRequest == null) {
            phoneCodeGetRequest = new PhoneCodeGetRequest();
        }
        // The callback is replaced on each call, so only the latest request's callback reaches the
        // view model.
        phoneCodeGetRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                if (response.isSuccess) {
                    // A response with isSuccess false still counts as a received reply and goes to
                    // getCodeFailure with the server message. getCodeError is only for transport
                    // errors.
                    viewModel.getCodeSuccess(response.msg);
                } else {
                    viewModel.getCodeFailure(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.getCodeError(errorCode);
            }
        });
        phoneCodeGetRequest.addParam("tel", phone);
        // Parameter "method" is sent with the fixed value 2.
        phoneCodeGetRequest.addParam("method", 2);
        phoneCodeGetRequest.start();
    }

    public void bindPhone(final String phone, String code, String userId) {
        if (phoneBindRequest == null) {
            phoneBindRequest = new PhoneBindRequest();
        }
        phoneBindRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                if (response.isSuccess) {
                    // The phone argument is captured so the view model gets the number that was
                    // just bound.
                    viewModel.bindPhoneSuccess(phone, response.msg);
                } else {
                    viewModel.bindPhoneFailure(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.bindPhoneError(errorCode);
            }
        });
        phoneBindRequest.addParam("tel", phone);
        phoneBindRequest.addParam("checkCode", code);
        // The user id goes under the key "userEd" exactly as written.
        phoneBindRequest.addParam("userEd", userId);
        phoneBindRequest.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields may still be null if their method was never called.
        destroyRequest(phoneCodeGetRequest);
        destroyRequest(phoneBindRequest);
    }
}
