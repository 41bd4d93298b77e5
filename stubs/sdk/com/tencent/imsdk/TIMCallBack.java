/*
 * Stand-in for the Tencent IM SDK (see TIMServer): told how an operation ended.
 */
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
