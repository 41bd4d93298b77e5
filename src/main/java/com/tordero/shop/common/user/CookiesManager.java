/*
 * Keeps cookies in step between the network client (RequestManager) and WebViews. setCookie(url,
 * cookies, host) parses a raw cookie string into the shared responseCookies list, merging by name
 * and domain, then hands that list to RequestManager. getCookie merges the same list over
 * RequestManager's own cookies and renders each one as a header string for setWebViewCookie. clear
 * empties all three stores, and backupCookie and restoreCookie snapshot and reapply
 * RequestManager's cookies.
 */
package com.tordero.shop.common.user;

import android.content.Context;
import android.text.TextUtils;

import com.tordero.network.base.RequestManager;
import com.tordero.shop.common.SHHost;
import com.tordero.webview.SHWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookiesManager {

    /**
     * 清理请求和WebView中的Cookie
     */
    public static void clear(Context context) {
        // Clears the network client, the WebView store and the in-memory response list together,
        // so no store is left holding the old cookies.
        RequestManager.getInstance().clearCookie();
        CookiesManager.removeWebViewCookie(context);
        responseCookies.clear();
    }

    /**
     * 备份的cookie
     */
    static List<Cookie> tempCookie;

    /**
     * 备份当前cookie
     */
    public static void backupCookie() {
        // Stores the list RequestManager returns. If restoreCookie runs before any backup, it
        // passes null to RequestManager.setCookie.
        tempCookie = RequestManager.getInstance().getAllCookie();
    }

    /**
     * 恢复备份的cookie
     */
    public static void restoreCookie() {
        CookiesManager.setCookie(tempCookie);
    }

    /**
     * 设置Cookie
     */
    private static void setCookie(List<Cookie> cookies) {
        RequestManager.getInstance().setCookie(cookies);
    }


    /**
     * Merges responseCookies over RequestManager's cookies. A response cookie with the same name
     * and domain replaces the request one; otherwise it is appended. Each cookie with a non-empty
     * name and value becomes "name=value;domain=D;expires=DATE".
     */
    public static List<String> getCookie() {
        List<String> newCookieList = new ArrayList<>();
        List<Cookie> requestCookies = RequestManager.getInstance().getAllCookie();
        if (requestCookies == null) {
            requestCookies = new ArrayList<>();
        }

        for (Cookie responseCookie : responseCookies) {
            if (responseCookie == null) {
                continue;
            }
            boolean needAdd = true;
            for (Cookie requestCookie : requestCookies) {
                if (requestCookie != null) {
                    if (responseCookie.name().equals(requestCookie.name())
                            && responseCookie.domain().equals(requestCookie.domain())) {
                        // The replacement lands at the end of the list. The break right after this
                        // swap stops iteration over the list just changed.
                        requestCookies.add(responseCookie);
                        requestCookies.remove(requestCookie);
                        needAdd = false;
                        break;
                    }
                }
            }
            if (needAdd) {
                requestCookies.add(responseCookie);
            }
        }

        for (Cookie cookie : requestCookies) {
            if (cookie != null) {
                StringBuilder cookieStringBuilder = new StringBuilder();

                String name = cookie.name();
                String value = cookie.value();

                // Cookies with an empty name or value are skipped and never reach the WebView.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    cookieStringBuilder.append(name);
                    cookieStringBuilder.append("=");
                    cookieStringBuilder.append(value);
                    cookieStringBuilder.append(";");
                    cookieStringBuilder.append("domain=");
                    cookieStringBuilder.append(cookie.domain());
                    cookieStringBuilder.append(";");
                    // Expiry is ten years from now, formatted as an HTTP date in GMT.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 10);
                    Date date = calendar.getTime();
                    // Locale.US keeps day and month names in English whatever the device locale
                    // is.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String dateString = format.format(date);
                    cookieStringBuilder.append("expires=" + dateString);
                    newCookieList.add(cookieStringBuilder.toString());
                }
            }
        }

        return newCookieList;
    }


    /**
     * Shared accumulator filled by setCookie(url, cookies, host), read by getCookie and emptied by
     * clear.
     */
    static List<Cookie> responseCookies = new ArrayList<>();

    /**
     * Splits cookies on ';' and parses each fragment as its own cookie, with domain set to host.
     * For "a=1; b=2" and host h, the fragments "a=1;domain=h" and " b=2;domain=h" are parsed
     * against url. A fragment Cookie.parse rejects returns null and is skipped.
     */
    public static void setCookie(String url, String cookies, String host) {
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookie = cookies.split(";");
            for (String s : cookie) {
                s = s + ";domain=" + host;
                // If HttpUrl cannot parse url, every fragment is dropped, but the list is still
                // pushed to RequestManager below.
                if (HttpUrl.parse(url) != null) {
                    Cookie cookieOj = Cookie.parse(HttpUrl.parse(url), s);
                    if (cookieOj != null) {
                        boolean needAdd = true;
                        for (Cookie responseCookie : responseCookies) {
                            if (responseCookie == null) {
                                continue;
                            }
                            // With the same name and domain, the new cookie replaces the old one
                            // and moves to the end, and the break ends iteration over the changed
                            // list. Otherwise, an existing cookie with the same name and value
                            // whose domain is a substring of the new domain counts as already
                            // present, so the new one is not added.
                            if (responseCookie.name().equals(cookieOj.name())
                                    && responseCookie.domain().equals(cookieOj.domain())) {
                                responseCookies.add(cookieOj);
                                responseCookies.remove(responseCookie);
                                needAdd = false;
                                break;
                            } else if (cookieOj.domain().contains(responseCookie.domain())
                                    && responseCookie.name().equals(cookieOj.name())
                                    && responseCookie.value().equals(cookieOj.value())) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd) {
                            responseCookies.add(cookieOj);
                        }
                    }
                }
            }
        }
        // Runs even when cookies is empty, sending the current responseCookies to RequestManager
        // again.
        RequestManager.getInstance().setCookie(responseCookies);
    }

    /**
     * 设置WebView的Cookie
     */
    public static void setWebViewCookie(Context context, String url, List<String> cookieList) {
        // Writes the same list under url and the mobile host, and again under each with http and
        // https swapped, so both schemes get the cookies. An empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            String cookieUrl = SHHost.getMobileHost();
            SHWebView.setWebViewCookie(context, url, cookieList);

            SHWebView.setWebViewCookie(context, cookieUrl, cookieList);
            // A url that contains neither scheme string gets no swapped copy.
            if (url.contains("http://")) {
                url = url.replace("http://", "https://");
                SHWebView.setWebViewCookie(context, url, cookieList);
            } else if (url.contains("https://")) {
                url = url.replace("https://", "http://");
                SHWebView.setWebViewCookie(context, url, cookieList);
            }
            if (cookieUrl.contains("http://")) {
                cookieUrl = cookieUrl.replace("http://", "https://");
                SHWebView.setWebViewCookie(context, cookieUrl, cookieList);
            } else if (cookieUrl.contains("https://")) {
                cookieUrl = cookieUrl.replace("https://", "http://");
                SHWebView.setWebViewCookie(context, cookieUrl, cookieList);
            }
        }
    }

    /**
     * 清理WebView中的Cookie
     */
    public static void removeWebViewCookie(Context context) {
        SHWebView.removeWebViewCookie(context);
    }
}
