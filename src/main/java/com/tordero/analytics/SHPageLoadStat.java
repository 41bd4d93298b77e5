/*
 * Measures how long an Activity takes from a recorded start to its resume and reports it as the
 * page_loadtime event with the page name. Start times are kept per Activity local class name and
 * removed once reported. Both steps do nothing unless SHAnalyticManager.isInited() is true.
 */
package com.tordero.analytics;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面性能统计
 */
public class SHPageLoadStat {
    static final String EVENT_PAGE_LOAD_TIME = "page_loadtime";

    static Map<String, Long> recordCreatedTimeList = new HashMap<String, Long>();

    /**
     * 记录页面加载开始事件
     *
     * @param activity Activity
     * @param time     通常传递System.currentTimeMillis();
     */
    public static void recordCreatedTime(Activity activity, long time) {
        try {
            if (SHAnalyticManager.isInited()) {
                // Keyed by local class name, so two instances of one Activity share an entry and
                // the later start wins.
                recordCreatedTimeList.put(activity.getLocalClassName(), time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void statWhenResumed(Activity activity) {
        try {
            if (SHAnalyticManager.isInited()) {
                String className = activity.getLocalClassName();

                if (recordCreatedTimeList.get(className) != null) {
                    long onCreatedMs = recordCreatedTimeList.get(className);

                    if (0 < onCreatedMs) {
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("page", className);

                        // Example: recorded at 5000 and resumed at 5320 gives a duration of 320.
                        int duration = (int) (System.currentTimeMillis() - onCreatedMs);
                        MobclickAgent.onEventValue(SHAnalyticManager.getContext(), EVENT_PAGE_LOAD_TIME, m, duration);

                        // Removing the entry limits reporting to the first resume after each
                        // recorded start.
                        recordCreatedTimeList.remove(className);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
