/*
 * Base for requests sent with Volley's POST method.
 */
package com.tordero.network.base;

import com.android.volley.Request;

public abstract class BasePostRequest<T> extends BaseRequest<T> {

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }
}
