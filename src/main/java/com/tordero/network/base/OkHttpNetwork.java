/*
 * Performs each Volley request with OkHttp, synchronously on Volley's network thread. It copies
 * the headers and body, maps the method, and converts the reply or failure into Volley types.
 * Error replies keep their NetworkResponse so that BaseRequest.errorCode can inspect them.
 */
package com.tordero.network.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley 的网络层，交给 OkHttp 执行（Cookie 与 DNS 由 OkHttpClient 负责）。
 * 401/403 报为 AuthFailureError，其他 4xx/5xx 报为 ServerError，都带着原始回复。
 */
class OkHttpNetwork implements Network {

    private final OkHttpClient client;

    OkHttpNetwork(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Start time for the round-trip duration stored in the NetworkResponse.
        long start = System.currentTimeMillis();
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            // A null body becomes an empty one, so POST and PUT always have a body to send.
            RequestBody requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body == null ? new byte[0] : body);
            // Only POST and PUT send the body. DELETE goes out without one, and every other
            // method, GET included, is sent as GET.
            switch (request.getMethod()) {
                case Request.Method.POST:
                    builder.post(requestBody);
                    break;
                case Request.Method.PUT:
                    builder.put(requestBody);
                    break;
                case Request.Method.DELETE:
                    builder.delete();
                    break;
                default:
                    builder.get();
                    break;
            }
            // Takes the request's own timeout, 15000 ms for BaseRequest, and applies it to both
            // connect and read. newBuilder shares the base client's cookie jar, DNS and connection
            // pool.
            int timeout = request.getTimeoutMs();
            OkHttpClient timed = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            // try-with-resources closes the response once its body has been read fully into
            // memory.
            try (Response response = timed.newCall(builder.build()).execute()) {
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                ResponseBody responseBody = response.body();
                byte[] data = responseBody == null ? new byte[0] : responseBody.bytes();
                NetworkResponse networkResponse = new NetworkResponse(response.code(), data, false,
                        System.currentTimeMillis() - start, headers);
                // These are thrown inside the try, so the response is still closed. They are not
                // IOExceptions, so they pass the catches below unchanged.
                if (response.code() == 401 || response.code() == 403) {
                    throw new AuthFailureError(networkResponse);
                }
                if (response.code() >= 400) {
                    throw new ServerError(networkResponse);
                }
                return networkResponse;
            }
        } catch (InterruptedIOException e) {
            // OkHttp timeouts surface as InterruptedIOException subclasses such as
            // SocketTimeoutException.
            throw new TimeoutError();
        } catch (IOException e) {
            // Any other I/O failure, such as an unknown host or a refused connection, counts as no
            // connection.
            throw new NoConnectionError(e);
        }
    }
}
