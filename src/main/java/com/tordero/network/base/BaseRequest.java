/*
 * Base for typed HTTP calls: a subclass supplies the method, the address and the result type, and
 * callers add parameters and files and then call start. start snapshots the parameters and builds
 * a FastJsonRequest with a form or multipart body. It queues the request with RequestManager, so
 * RequestManager.init must have run first. Two listeners take the reply, clear the running state
 * and call the callback. The static injector is shared by all requests, and errorCode turns a
 * reply it flags into ERROR_NO_LOGIN.
 */
package com.tordero.network.base;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.tordero.network.SHNetworkError;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 网络请求：参数、文件（multipart）、开始与停止；结果在主线程回调，失败时给出 SHNetworkError 里的错误码。
 */
public abstract class BaseRequest<T> {

    /**
     * Static, so one injector applies to every request of every subclass.
     */
    private static IRequestInjector requestInjector;

    /**
     * Keeps insertion order, so the query string and the form parts follow the order of the
     * addParam calls. A repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Files are sent only when isMultipartRequest returns true; otherwise they are ignored.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private IRequestCallBack<T> callBack;
    /**
     * The request in flight. It is null when idle, after stop, and once its reply has arrived.
     */
    private Request<T> request;
    private String url;

    /**
     * Decides which replies mean "not logged in" (error code 5); without it no reply does.
     */
    public static void setRequestInjector(IRequestInjector injector) {
        requestInjector = injector;
    }

    protected abstract int getRequestMethod();

    @NonNull
    protected abstract String getRequestUrl();

    protected abstract TypeReference<T> getTypeReference();

    protected boolean isMultipartRequest() {
        return false;
    }

    /**
     * The value becomes text through String.valueOf, so 3 is sent as "3" and a null value as the
     * text "null".
     */
    public BaseRequest<T> addParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public void addParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    /**
     * Only the parameters are removed; added files stay.
     */
    public void clearParams() {
        params.clear();
    }

    public BaseRequest<T> setCallBack(IRequestCallBack<T> callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * The address of the last start, with the query of a GET.
     */
    public String getUrl() {
        return url;
    }

    public boolean isRunning() {
        return request != null;
    }

    public void stop() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Any running request is cancelled first, so one instance never has two requests in flight.
     * Parameters and files are copied, so changes made after start only affect the next start.
     */
    public void start() {
        stop();
        final int method = getRequestMethod();
        final Map<String, String> sentParams = new LinkedHashMap<>(params);
        final Map<String, File> sentFiles = new LinkedHashMap<>(files);
        url = getRequestUrl();
        // Only GET carries the parameters in the address. For example, page=2 and size=10 turn
        // /list into /list?page=2&size=10. Other methods send them in the body.
        if (method == Request.Method.GET && !sentParams.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : sentParams.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        final boolean multipart = isMultipartRequest();
        // The multipart body is built once here, and getBody reuses it for every write.
        final MultipartBody multipartBody = multipart ? multipart(sentParams, sentFiles) : null;
        // The listeners are created before the request exists, so this one-element array lets them
        // refer to it. It is filled right after construction.
        final Request<T>[] started = new Request[1];
        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // Clears the running state only if this reply belongs to the current request. A
                // late reply from a request replaced by a newer start leaves the newer one marked
                // as running.
                finished(started[0]);
                // The callback is read when the reply arrives, so one set after start still
                // receives it.
                if (callBack == null) {
                    return;
                }
                // FastJsonRequest yields null for a blank body, and that is reported as
                // ERROR_REQUEST_EMPTY instead of as a success.
                if (response == null) {
                    callBack.onResponseError(SHNetworkError.ERROR_REQUEST_EMPTY);
                } else {
                    callBack.onResponseSuccess(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finished(started[0]);
                if (callBack != null) {
                    callBack.onResponseError(errorCode(error));
                }
            }
        };
        request = new FastJsonRequest<T>(method, url, getTypeReference(), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the snapshot, which Volley encodes as a form body when the request is
                // not multipart.
                return sentParams;
            }

            @Override
            public String getBodyContentType() {
                return multipart ? multipartBody.contentType().toString() : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (!multipart) {
                    return super.getBody();
                }
                Buffer buffer = new Buffer();
                try {
                    multipartBody.writeTo(buffer);
                } catch (IOException e) {
                    // getBody may only throw AuthFailureError, so the write failure is wrapped in
                    // one.
                    throw new AuthFailureError("multipart body", e);
                }
                return buffer.readByteArray();
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // Even a reply with a successful status becomes an error when the injector judges
                // it unauthorized. The error keeps the response, so errorCode maps it to
                // ERROR_NO_LOGIN.
                if (requestInjector != null && requestInjector.isUnauthorized(response)) {
                    return Response.error(new AuthFailureError(response));
                }
                return super.parseNetworkResponse(response);
            }
        };
        started[0] = request;
        request.setShouldCache(false);
        // Each attempt has a 15-second timeout, with no retries and a backoff multiplier of 1.
        // OkHttpNetwork applies this timeout to both connect and read.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        RequestManager.getInstance().addToRequestQueue(request);
    }

    private void finished(Request<T> done) {
        if (request == done) {
            request = null;
        }
    }

    /**
     * Adds the text parameters first, then one part per file, named after the file. Each part's
     * type is guessed from the file name's extension and falls back to application/octet-stream
     * when unknown.
     */
    private static MultipartBody multipart(Map<String, String> params, Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
            builder.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(
                    MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
        }
        return builder.build();
    }

    /**
     * The checks run in order, and an unauthorized reply wins over the error's class. Then come
     * timeout, parse failure, and network errors, which include Volley's NoConnectionError.
     * Anything else, such as a ServerError for a 500 reply, is ERROR_UNKNOWN.
     */
    static int errorCode(VolleyError error) {
        if (error.networkResponse != null && requestInjector != null
                && requestInjector.isUnauthorized(error.networkResponse)) {
            return SHNetworkError.ERROR_NO_LOGIN;
        }
        if (error instanceof TimeoutError) {
            return SHNetworkError.ERROR_TIMEOUT;
        }
        if (error instanceof ParseError) {
            return SHNetworkError.ERROR_PARSE_FAILED;
        }
        if (error instanceof NetworkError) {
            return SHNetworkError.ERROR_UNAVAILABLE;
        }
        return SHNetworkError.ERROR_UNKNOWN;
    }
}
