/*
 * Resolves host names to IP addresses over HTTP and caches the answers, falling back to the last
 * value saved on disk. init must run first, because it sets the filter that decides per host
 * whether to skip lookup and may replace the retry server list from config. getIp and
 * getIpByHostAsync answer at once from the in-memory map or from disk, and on a miss they submit a
 * QueryHostTask to the pool. That task queries the init URL, rotates through ipList on errors, and
 * writes the first returned IP to both the map and disk.
 */
package com.tordero.shop.common.httpdns;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.BaseGetRequest;
import com.tordero.network.base.BaseRequest;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.network.base.httpdns.IHttpDNSManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.httpdns.entities.HttpDnsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDNSManager implements IHttpDNSManager {
    private static final int MAX_THREAD_NUM = 5;
    /**
     * The instance is created eagerly with the class, and the private constructor makes it the
     * only one.
     */
    static HttpDNSManager instance = new HttpDNSManager();
    DegradationFilter filter;
    String requestUrl;
    /**
     * Each cache miss submits a task here, so at most five lookups run at once and any further
     * tasks wait in the queue.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(MAX_THREAD_NUM);
    String MODULE_NAME_HTTPDNS = "common_httpdns";
    // Filled by the query threads and read on the callers' threads.
    Map<String, String> ipMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * setHostList replaces this list wholesale, and getHostList returns the same object; the
     * filter does not read this list.
     */
    List<String> sHostList = new ArrayList<>();
    /**
     * The filter reads this flag each time it runs, so changing it after init takes effect on the
     * next lookup.
     */
    boolean enable = true;
    /**
     * Only httpDnsFirst reports this flag back; nothing else here reads it.
     */
    boolean first = true;

    List<String> ipList = new ArrayList<>();

    /**
     * All query tasks share this index, so each task's retries begin where the previous task's
     * retries stopped.
     */
    int index = 0;

    /**
     * Seeds five default server addresses, which are used only for retries; init may replace them
     * from config.
     */
    private HttpDNSManager() {
        ipList.add("203.107.1.65");
        ipList.add("203.107.1.34");
        ipList.add("203.107.1.66");
        ipList.add("203.107.1.33");
        ipList.add("203.107.1.1");
    }

    public static HttpDNSManager getInstance() {
        return instance;
    }

    public void setHttpDNSEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHttpDNSFirst(boolean first) {
        this.first = first;
    }

    public void init(String url, final boolean debug) {
        requestUrl = url;
        filter = new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String hostName) {
                // When the flag is on and the host contains the shop host, debug builds never
                // degrade and release builds degrade only when a proxy is set. Any other host, or
                // a false enable flag, always degrades, so the caller gets no IP.
                return enable && hostName.contains("shop.example") ? debug ? false : detectIfProxyExist(SHGlobal.appContext) : true;
            }
        };
        sHostList.add("shop.example");
        // A non-empty JSON array under this config key replaces the default retry servers.
        String ipString = ConfigManager.getString("HttpDNSIpList");
        if (!TextUtils.isEmpty(ipString)) {
            ipList = JsonUtils.parseArray(ipString, String.class);
        }
    }

    @Override
    public void add(String host, String ip) {
        ipMap.put(host, ip);
    }

    @Override
    public void getIp(String host, final IHttpDNSCallback callback) {
        // A null callback makes this call a no-op, and no lookup is started.
        if (callback != null) {
            if (filter.shouldDegradeHttpDNS(host)) {
                callback.response(host, null);
            } else {
                String ip = ipMap.get(host);
                // On a miss the IP comes from disk, defaulting to an empty value, while the
                // background task refreshes the map; the very first lookup of a host therefore
                // gets that empty value.
                if (TextUtils.isEmpty(ip)) {
                    pool.submit(new QueryHostTask(host));
                    ip = SHStorageManager.get(MODULE_NAME_HTTPDNS, host, "");
                }
                callback.response(host, ip);
            }
        }
    }

    /**
     * Performs the same lookup as getIp but returns the value directly: null when degraded,
     * otherwise the cached, saved or empty IP.
     */
    @Override
    public String getIpByHostAsync(String host) {
        if (filter.shouldDegradeHttpDNS(host)) {
            return null;
        } else {
            String ip = ipMap.get(host);
            if (TextUtils.isEmpty(ip)) {
                pool.submit(new QueryHostTask(host));
                ip = SHStorageManager.get(MODULE_NAME_HTTPDNS, host, "");
            }
            return ip;
        }
    }

    @Override
    public void clear() {
        // Clears only memory, so IPs saved on disk still answer the next miss.
        ipMap.clear();
    }

    @Override
    public void setHostList(List<String> hostList) {
        sHostList = hostList;
    }

    @Override
    public List<String> getHostList() {
        return sHostList;
    }

    @Override
    public boolean httpDnsFirst() {
        return first;
    }

    class QueryHostTask implements Callable<String> {
        private String hostName;
        private int retryCount = 0;

        public QueryHostTask(String hostToQuery) {
            hostName = hostToQuery;
        }

        /**
         * Builds a GET to the given server with the host as a parameter; the callback below
         * handles success and errors.
         */
        private void request(final String requestUrl) {
            BaseRequest<HttpDnsResult> request = new BaseGetRequest<HttpDnsResult>() {
                @NonNull
                @Override
                protected String getRequestUrl() {
                    return requestUrl;
                }

                @Override
                protected TypeReference getTypeReference() {
                    return new TypeReference<HttpDnsResult>() {
                    };
                }
            };
            request.addParam("host", hostName);
            request.setCallBack(new IRequestCallBack<HttpDnsResult>() {
                @Override
                public void onResponseSuccess(HttpDnsResult response) {
                    // Accepts only a non-empty first IP and a non-empty host, and stores that IP
                    // under the host the server echoed, not under hostName.
                    if (response != null && response.ips != null && response.ips.size() > 0 && !TextUtils.isEmpty(response.ips.get(0)) && !TextUtils.isEmpty(response.host)) {
                        ipMap.put(response.host, response.ips.get(0));
                        SHStorageManager.putToDisk(MODULE_NAME_HTTPDNS, response.host, response.ips.get(0));
                    } else {
                        LogUtils.e("httpdns error:", hostName);
                    }
                }

                @Override
                public void onResponseError(int code) {
                    if (code != -1)
                        LogUtils.e("httpdns error:", hostName, String.valueOf(code));
                    // retry with the next HTTPDNS server, trying each server at most once
                    if (++retryCount >= ipList.size())
                        return;
                    // The first attempt used requestUrl, so with five servers up to four list
                    // servers are retried before the fifth error stops the loop. For example,
                    // index 4 becomes 5, wraps to 0, and the retry goes to ipList.get(0).
                    index++;
                    if (index >= ipList.size())
                        index = 0;
                    request("http://" + ipList.get(index) + "/YOUR_ACCOUNT_ID/d");
                }
            });
            // The map is re-checked before each send, including retries, so a host that another
            // task resolved meanwhile is not queried again; each send records one analytics event.
            if (TextUtils.isEmpty(ipMap.get(hostName))) {
                SHAnalyticManager.onEvent("httpdns");
                request.start();
            }
        }

        /**
         * Always returns an empty string; results reach callers only through ipMap and disk.
         */
        @Override
        public String call() {
            if (TextUtils.isEmpty(ipMap.get(hostName))) {
                request(requestUrl);
            }
            return "";
        }
    }

    /**
     * Reports a proxy only when both a host and a port are set, and before ICS it reads the
     * platform Proxy settings instead of system properties. For example, a host set with no
     * http.proxyPort gives port -1 and a result of false.
     */
    public static boolean detectIfProxyExist(Context ctx) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyHost;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyHost = Proxy.getHost(ctx);
            proxyPort = Proxy.getPort(ctx);
        }
        if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
            LogUtils.e("proxyHost: ", proxyHost, ", proxyPort:", String.valueOf(proxyPort));
            return true;
        }
        return false;
    }
}
