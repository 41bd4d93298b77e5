/*
 * Process-wide holder of the Volley queue and the cookie store. The constructor restores the
 * unexpired saved cookies and builds an OkHttpClient whose cookie jar reads and writes the
 * in-memory list. It then starts the queue on OkHttpNetwork. Every change to the list rewrites the
 * saved set, which holds only the persistent cookies.
 */
package com.tordero.network.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.tordero.network.base.httpdns.HttpDns;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 请求队列：Volley 队列跑在 OkHttp 上，带 Cookie 存储和 HttpDns 解析。
 * 持久 Cookie 存在磁盘上，下次启动时还在；会话 Cookie 只在本进程内有效。
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue requestQueue;
    private final List<Cookie> cookies = new ArrayList<>();
    private final SharedPreferences cookieStore;

    private RequestManager(Context context) {
        cookieStore = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (String saved : cookieStore.getStringSet("cookies", new HashSet<String>())) {
            // A limit of 2 keeps any later newline inside the cookie text. An entry without a
            // newline gives a single part and is skipped.
            String[] parts = saved.split("\n", 2);
            HttpUrl url = HttpUrl.parse(parts[0]);
            Cookie cookie = url == null || parts.length < 2 ? null : Cookie.parse(url, parts[1]);
            // Expired cookies are dropped while loading.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> received) {
                        // OkHttp calls the jar from its own threads, and the store methods it
                        // calls are synchronized.
                        setCookie(received);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> matching = new ArrayList<>();
                        for (Cookie cookie : getAllCookie()) {
                            // Expiry is checked again because a stored cookie may have expired
                            // since it was stored.
                            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                                matching.add(cookie);
                            }
                        }
                        return matching;
                    }
                })
                .dns(new HttpDns())
                .build();
        // BaseRequest turns caching off for each of its requests, so they do not use this disk
        // cache.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new OkHttpNetwork(client));
        requestQueue.start();
    }

    /**
     * 请在Application中初始化
     */
    public static void init(Context context) {
        // Later calls keep the first instance. Holding the application context keeps the singleton
        // from holding an activity.
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
    }

    /**
     * Returns null until init has run.
     */
    public static RequestManager getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }

    /**
     * A cookie with the same name, domain and path replaces the one stored.
     */
    public synchronized void setCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        // Scans backwards so that removing by index does not skip any entry.
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie stored = cookies.get(i);
            if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
                    && stored.path().equals(cookie.path())) {
                cookies.remove(i);
            }
        }
        // An already-expired cookie only removes the stored one, which is how a server deletes a
        // cookie.
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            cookies.add(cookie);
        }
        save();
    }

    public synchronized void setCookie(List<Cookie> list) {
        if (list != null) {
            // Each cookie is applied in turn, so the saved set is rewritten once per cookie.
            for (Cookie cookie : new ArrayList<>(list)) {
                setCookie(cookie);
            }
        }
    }

    /**
     * A copy: callers may change the list they get.
     */
    public synchronized List<Cookie> getAllCookie() {
        return new ArrayList<>(cookies);
    }

    public synchronized void clearCookie() {
        cookies.clear();
        save();
    }

    private void save() {
        Set<String> saved = new HashSet<>();
        for (Cookie cookie : cookies) {
            // Session cookies are never written, so they last only as long as this process.
            if (cookie.persistent()) {
                saved.add("http://" + cookie.domain() + cookie.path() + "\n" + cookie);
            }
        }
        // apply writes to disk asynchronously.
        cookieStore.edit().putStringSet("cookies", saved).apply();
    }
}
