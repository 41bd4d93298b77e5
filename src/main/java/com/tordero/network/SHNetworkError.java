/*
 * Integer codes for network request failures: an unavailable network and empty data are negative,
 * the other failures positive.
 */
package com.tordero.network;

public interface SHNetworkError {

    /** 网络不可用*/
    int  ERROR_UNAVAILABLE = -1;

    /**
     * 请求的网络数据为空，需要根据具体逻辑对这种情况做区别处理
     */
    int ERROR_REQUEST_EMPTY = -2;

    /** 数据解析失败*/
    int ERROR_PARSE_FAILED = 2;

    /** 网络链接超时*/
    int ERROR_TIMEOUT = 3;

    /** 发生未知的错误*/
    int ERROR_UNKNOWN = 4;

    /** 账号可能在其它地方登陆*/
    int ERROR_NO_LOGIN = 5;
}
