package com.tordero.shop.common.request;

/**
 * 服务端返回的统一结构：{"isSuccess":1|0, "msg":"…", "data":…, "count":N, "errorCode":"…"}
 */
public class SHResponse<T> {

    public boolean isSuccess;

    public String msg;

    public T data;

    public int count;

    public String errorCode;
}
