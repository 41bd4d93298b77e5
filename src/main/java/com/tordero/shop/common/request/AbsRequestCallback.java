/*
 * Base request callback that handles only the error path by logging the error code; subclasses
 * supply the success handling.
 */
package com.tordero.shop.common.request;

import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.IRequestCallBack;

/**
 * 请求回调：失败默认只记日志，需要时子类处理。
 */
public abstract class AbsRequestCallback<T> implements IRequestCallBack<T> {

    @Override
    public void onResponseError(int errorCode) {
        LogUtils.d("request error:", errorCode);
    }
}
