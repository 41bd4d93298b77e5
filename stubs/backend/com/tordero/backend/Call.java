/*
 * Part of the backend stand-in (see Backend): one request, with its parameters (query, form or
 * multipart fields), uploaded files, cookies and the logged-in user.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    public final String method;
    public final String host;
    /** The path without leading slashes, doubled slashes made single: "api/shop/shopInfo". */
    public final String path;
    public final Map<String, String> params;
    /** The request body as text (a JSON body is read from here). */
    public final String body;
    /** Uploaded files by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> replyHeaders = new LinkedHashMap<>();
    private final Backend backend;
    private final HttpExchange exchange;

    Call(Backend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = uri.getHost() != null ? uri.getHost() : hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
        path = uri.getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        params = Backend.parseQuery(uri.getRawQuery());
        byte[] body = Backend.readAll(exchange.getRequestBody());
        this.body = new String(body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            params.putAll(Backend.parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public String cookie(String name) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /** The logged-in user's record, or null. */
    public JSONObject user() {
        Integer id = backend.sessionUser(cookie("sid"));
        return id == null ? null : backend.find("users", "id", id);
    }
}
