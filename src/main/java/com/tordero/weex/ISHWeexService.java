package com.tordero.weex;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.Response;

/**
 * What the Weex pages need from the app: routing, config, cookies, logging and login.
 */
public interface ISHWeexService {

    int getFailedImage();

    void openUrl(Context context, String url, boolean isFly);

    void requestWeexConfig(ISHWeexRequestCallback weexRequestCallback);

    boolean isRelease();

    boolean isDebug();

    String getVersion();

    String getDefaultHost();

    void setCookie(Cookie cookie);

    List<Cookie> getAllCookies();

    Dns getDns();

    void e(String s);

    void e(Throwable t);

    /**
     * The screen that hosts a Weex page of the given style ("" for the plain Weex page).
     */
    Intent getWeexIntent(String pageName);

    boolean isSupportHttps();

    void onEvent(String event, Map<String, Serializable> properties);

    /**
     * false when the response came from the login page, i.e. the user is not logged in.
     */
    boolean hasVerified(Response response);

    void goLogin();

    String getCompressedImageUrl(String url);
}
