package com.tordero.network.base;

/**
 * 网络请求返回界面监听
 */
public interface IRequestCallBack<T> {

    /**
     * 请求成功
     *
     * @param result 返回的数据结构
     */
    void onResponseSuccess(T result);

    /**
     * 请求失败
     *
     * @param errorCode 请求失败原因
     */
    void onResponseError(int errorCode);
}
