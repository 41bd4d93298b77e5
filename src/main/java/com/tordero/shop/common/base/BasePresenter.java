/*
 * Runs one main network request for a view model and turns its outcome into view updates. The
 * constructor takes the request from getRequest and installs a callback that records whether a
 * reply arrived, whether it succeeded and its error code, calling updateView only once the view
 * has been created. updateView picks between showCache, responseSuccess and responseError from
 * that stored state, so it can be called again later to replay the last outcome. onDestroy stops
 * the main request and any request fields the concrete subclass declares.
 */
package com.tordero.shop.common.base;

import android.os.Bundle;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BasePresenter<V extends BaseViewModel, R extends SHResponse> {

    public V viewModel;
    protected BaseRequest<R> request;
    protected R response;
    /**
     * Together with responsed, these hold the last outcome: responsed false means no reply yet,
     * otherwise responseSuccess chooses between response and responseErrorCode.
     */
    boolean responseSuccess = false;
    int responseErrorCode;
    boolean responsed = false;

    public BasePresenter(V view){
        this.viewModel = view;
        // getRequest runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it cannot rely on them.
        request = getRequest();
        if(request != null) {
            request.setCallBack(new AbsRequestCallback<R>() {
                @Override
                public void onResponseSuccess(R response) {
                    responsed = true;
                    responseSuccess = true;
                    BasePresenter.this.response = response;
                    // If the view is not created yet the response is only stored, and a later
                    // updateView shows it.
                    if(viewModel.isViewCreated()) {
                        updateView();
                    }
                }

                @Override
                public void onResponseError(int error) {
                    super.onResponseError(error);
                    responsed = true;
                    responseSuccess = false;
                    responseErrorCode = error;
                    if(viewModel.isViewCreated()) {
                        updateView();
                    }
                    // 5: login expired
                    if( 5 == error) {
                        ToastUtils.toast("您的登录信息已过期，请重新登录");
                        // The cookie logging is wrapped so a failure there cannot stop the logout
                        // and the login jump that follow.
                        try {
                            List<String> cookies = CookiesManager.getCookie();
                            int cookieCount = cookies == null ? 0 : cookies.size();
                            LogUtils.e("request_login_cookie_overdue:",request.getUrl(),"cookie",String.valueOf(cookieCount));
                            SHAnalyticManager.onEvent("request_login_cookie_overdue");

                        }catch (Exception e){
                            LogUtils.e(e);
                        }
                        // Runs after updateView, so the view has already received the error before
                        // the user is sent to log in.
                        UserDataManager.logOut();
                        viewModel.goLogin();
                    }
                }
            });
        }
    }

    public void startRequest(){
        // A request that is already running is not started twice.
        if(request!=null && !request.isRunning()) {
            request.start();
        }
    }

    public abstract BaseRequest getRequest();

    protected void initParams(Bundle jumpData){}

    public void updateView() {
        // No reply shows cached content, success passes the stored response, and anything else
        // passes the stored error code; an exception from responseSuccess is logged rather than
        // thrown.
        if(!responsed) {
            showCache();
        }else if(responseSuccess) {
            try {
                responseSuccess(response);
            }catch ( Exception e){
                LogUtils.e(e);
            }
        }else {
            responseError(responseErrorCode);
        }
    }

    protected void showCache(){
    }

    public void responseError(int error){
        viewModel.responseError(error);
    }

    public abstract void responseSuccess(R response);

    public boolean requestOnResume(){
        return false;
    }

    public boolean requestOnStart(){
        return false;
    }

    public void onDestroy() {
        destroyRequest(request);
        // Only the concrete class's own declared fields are scanned, not those of intermediate
        // superclasses; the main request was already stopped above.
        Field[] fields = getClass().getDeclaredFields() ;
        if(fields!=null){
            for (Field field : fields) {
                // Types with no superclass, such as primitives, interfaces and Object, are skipped
                // before the BaseRequest check.
                if(field.getType().getSuperclass()!=null){
                    if (BaseRequest.class.isAssignableFrom(field.getType())) {
                        try {
                            field.setAccessible(true);
                            destroyRequest((BaseRequest) field.get(this));
                        } catch (IllegalAccessException e) {
                            LogUtils.e(e);
                        }catch (IllegalArgumentException e) {
                            LogUtils.e(e);
                        }catch (ClassCastException e){
                            LogUtils.e(e);
                        }
                    }
                    LogUtils.d(field.toString());
                }
            }
        }
    }

    protected void destroyRequest(BaseRequest baseRequest){
        if(baseRequest != null){
            baseRequest.stop();
            // Clearing the callback as well as stopping means the request no longer holds this
            // presenter's callback after destroy.
            baseRequest.setCallBack(null);
        }
    }

}
