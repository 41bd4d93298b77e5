/*
 * Stand-in for Tencent XG push (see XGPushManager): told how an operation ended.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
