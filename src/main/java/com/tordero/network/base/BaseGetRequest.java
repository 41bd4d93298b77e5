/*
 * Base for requests sent with Volley's GET method.
 */
package com.tordero.network.base;

import com.android.volley.Request;

public abstract class BaseGetRequest<T> extends BaseRequest<T> {

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }
}
