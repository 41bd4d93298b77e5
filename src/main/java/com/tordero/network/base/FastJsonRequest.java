/*
 * Parses a Volley reply body with fastjson into the type given by a TypeReference and hands the
 * result to a single listener. BaseRequest relies on a blank body giving null and on parse
 * failures arriving as ParseError.
 */
package com.tordero.network.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/**
 * Volley 请求，返回体用 fastjson 按 TypeReference 解析；空返回体得到 null。
 */
public class FastJsonRequest<T> extends Request<T> {

    private final TypeReference<T> type;
    private final Response.Listener<T> listener;

    public FastJsonRequest(int method, String url, TypeReference<T> type, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given.
            String body = new String(response.data,
                    Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // A blank or whitespace-only body gives null instead of throwing.
            T result = body.trim().isEmpty() ? null : JSON.<T>parseObject(body, type.getType());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as malformed JSON or an unknown charset name, becomes a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, the parsed result is discarded.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
