package com.tordero.shop.common.request;

import com.alibaba.fastjson.JSON;

/**
 * 服务端返回的统一结构：{"isSuccess":1|0, "msg":"…", "data":…, "count":N, "errorCode":"…"}
 */
public class SHResponse<T> {

    public boolean isSuccess;

    public String msg;

    public T data;

    public int count;

    public String errorCode;

    /**
     * The reply as JSON again, as Weex pages get it.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
