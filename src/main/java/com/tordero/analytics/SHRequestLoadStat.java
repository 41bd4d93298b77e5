/*
 * Times network requests per URL: one start time feeds both a response-time and a parse-time
 * event. Every method needs SHAnalyticManager.isInited() and isSubmitRequestLog() to be true.
 * statWhenResponded leaves the start time in place, and statWhenParsered reports and then removes
 * it, so the expected order is start, response, parse.
 */
package com.tordero.analytics;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求耗时统计
 */
public class SHRequestLoadStat {
    static final String EVENT_REQUEST_LOAD_TIME = "request_loadtime";
    static final String EVENT_REQUEST_PARSER_TIME = "request_parsertime";

    /**
     * Start times keyed by URL; a second request to the same URL before parsing overwrites the
     * first start.
     */
    static Map<String, Long> recordStartedTimeList = new HashMap<String, Long>();

    /**
     * 记录请求启动时间
     *
     * @param time 通常传递System.currentTimeMillis();
     */
    public static void recordStartTime(String url, long time) {
        try {
            if (SHAnalyticManager.isInited() && SHAnalyticManager.isSubmitRequestLog()) {
                recordStartedTimeList.put(url, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求返回事件
     */
    public static void statWhenResponded(String URL) {
        try {
            if (SHAnalyticManager.isInited() && SHAnalyticManager.isSubmitRequestLog()) {
                if (recordStartedTimeList.get(URL) != null) {
                    long onStartMs = recordStartedTimeList.get(URL);

                    if (0 < onStartMs) {
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("url", URL);

                        // Example: started at 1000 and responded at 1200 gives request_loadtime
                        // 200; the entry stays for the parse step.
                        int duration = (int) (System.currentTimeMillis() - onStartMs);
                        MobclickAgent.onEventValue(SHAnalyticManager.getContext(), EVENT_REQUEST_LOAD_TIME, m, duration);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据解析完成事件
     */
    public static void statWhenParsered(String URL) {
        try {
            if (SHAnalyticManager.isInited() && SHAnalyticManager.isSubmitRequestLog()) {
                if (recordStartedTimeList.get(URL) != null) {
                    long onStartMs = recordStartedTimeList.get(URL);

                    if (0 < onStartMs) {
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("url", URL);

                        // Measured from the same start as the response, so it includes the request
                        // time; with parsing done at 1350 the value is 350.
                        int duration = (int) (System.currentTimeMillis() - onStartMs);
                        MobclickAgent.onEventValue(SHAnalyticManager.getContext(), EVENT_REQUEST_PARSER_TIME, m, duration);

                        // Removed only here, so a response with no later parse leaves its entry in
                        // the map.
                        recordStartedTimeList.remove(URL);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
