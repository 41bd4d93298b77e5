/*
 * Stand-in for the Tencent IM SDK (see TIMServer): told how an operation ended, with its value.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
