/*
 * Hook that decides from a Volley response whether it was unauthorized.
 */
package com.tordero.network.base;

import com.android.volley.NetworkResponse;

/**
 * 请求返回的微注入器
 */
public interface IRequestInjector {

    boolean isUnauthorized(NetworkResponse response);

}
