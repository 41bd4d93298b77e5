/*
 * Static facade that sends analytics events, errors, account sign-in and page lifecycle to
 * MobclickAgent and, when enableCountly is set, to Countly. In DEBUG mode most calls log through
 * SHAnalyticLog instead of sending. Countly events are recorded on a five-thread pool, each
 * merging its own parameters with the shared sParams and dropping the event if any key or value is
 * null or empty. isInited gates the duration helpers here and in the page and request stat
 * classes, so those record nothing in DEBUG or before init supplies a context.
 */
package com.tordero.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.count.android.sdk.Countly;

/**
 * 分析管理类
 */
public class SHAnalyticManager {

    static boolean DEBUG = false;
    static boolean SUBMIT_REQUEST_LOG = false;

    static Context context;

    /**
     * Common parameters merged into every Countly event; setParams adds to it and never removes.
     */
    static Map<String, String> sParams = new HashMap<>();
    static boolean enableCountly = false;
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

    public static void init(Context ctx, boolean debug, String server, String key) {
        context = ctx;
        DEBUG = debug;
    }

    /**
     * 设置公共参数
     *
     * @param params Map<String, String>
     */
    public static void setParams(Map<String, String> params) {
        if (params != null) {
            sParams.putAll(params);
        }
    }

    /**
     * 分析组件是否初始化
     */
    public static boolean isInited() {
        // False in DEBUG even after init, so timing helpers stay silent while debugging.
        return !DEBUG && (context != null);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isSubmitRequestLog() {
        return SUBMIT_REQUEST_LOG;
    }

    /**
     * Start times keyed by event ID, filled by recordCreatedTime and consumed by submitDuration.
     */
    static Map<String, Long> recordCreatedTimeList = new HashMap<>();

    /**
     * 记录创建事件
     *
     * @param eventID event Id
     * @param time    通常传递System.currentTimeMillis();
     */
    public static void recordCreatedTime(String eventID, long time) {
        try {
            if (isInited()) {
                // A second call with the same ID overwrites the earlier start time.
                recordCreatedTimeList.put(eventID, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录event时长
     *
     * @param eventID     事件ID
     * @param onResumeMs 记录时间, 一般通过call System.currentTimeMillis()获得event的结束时间
     */
    public static void submitDuration(String eventID, long onResumeMs) {
        try {
            // Example: recorded at 1000 and submitted at 1450, the event value is 450 and the
            // entry is removed; a start of zero or less is neither sent nor removed.
            if (isInited() && recordCreatedTimeList.get(eventID) != null) {
                long onCreatedMs = recordCreatedTimeList.get(eventID);

                if (0 < onCreatedMs) {
                    MobclickAgent.onEventValue(SHAnalyticManager.getContext(), eventID, null, (int) (onResumeMs - onCreatedMs));
                    recordCreatedTimeList.remove(eventID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * （一）采用普通统计
     *
     * @param evtID 自定义事件id
     */
    public static void onEvent(final String evtID) {
        if (!TextUtils.isEmpty(evtID)) {
            try {
                if (DEBUG) {
                    SHAnalyticLog.d("analytics event:", evtID);
                } else {
                    MobclickAgent.onEvent(context, evtID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (enableCountly && !executorService.isShutdown()) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each event fills its own map: the pool's threads run at once.
                            Map<String, String> recordMap = new HashMap<>();
                            // Only the common parameters are sent for this variant.
                            recordMap.putAll(sParams);

                            if (checkRecordMapLegal(recordMap)) {
                                Countly.sharedInstance().recordEvent(evtID, recordMap, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * （二）采用数值统计
     *
     * @param evtID 自定义事件id
     * @param m     参数的map，String-String
     * @param du    整型参数值
     */
    public static void onEvent(final String evtID, final Map<String, String> m, final int du) {
        if (!TextUtils.isEmpty(evtID)) {
            try {
                if (DEBUG) {
                    // A null map throws on toString here; the catch keeps the Countly path below
                    // running.
                    SHAnalyticLog.d("analytics event:", evtID, m.toString(), du);
                } else {
                    MobclickAgent.onEventValue(context, evtID, m, du);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (enableCountly && !executorService.isShutdown()) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each event fills its own map: the pool's threads run at once.
                            Map<String, String> recordMap = new HashMap<>();

                            if (m != null) {
                                recordMap.putAll(m);
                            }

                            // Common parameters go in last, so on a shared key the sParams value
                            // replaces the caller's.
                            recordMap.putAll(sParams);

                            if (checkRecordMapLegal(recordMap)) {
                                Countly.sharedInstance().recordEvent(evtID, recordMap, 1, du);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * （三）采用自定义参数统计
     *
     * @param evtID 自定义事件id
     * @param m     参数的map，String-String
     */
    public static void onEvent(final String evtID, final Map<String, String> m) {
        if (!TextUtils.isEmpty(evtID)) {
            try {
                // Outside DEBUG this variant sends nothing to MobclickAgent; only the Countly path
                // reports it.
                if (DEBUG) {
                    SHAnalyticLog.d("analytics event:", evtID, m.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (enableCountly && !executorService.isShutdown()) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each event fills its own map: the pool's threads run at once.
                            Map<String, String> recordMap = new HashMap<>();

                            if (m != null) {
                                recordMap.putAll(m);
                            }

                            recordMap.putAll(sParams);

                            if (checkRecordMapLegal(recordMap)) {
                                Countly.sharedInstance().recordEvent(evtID, recordMap, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 检测countly事件的合法性，key、value不能为null或空
     *
     * @param recordMap 需要检测的map
     * @return 合法返回true, 否则false
     */
    private static boolean checkRecordMapLegal(Map<String, String> recordMap) {
        // One empty or null key or value rejects the whole event rather than dropping that entry.
        for (String key : recordMap.keySet()) {
            if (key == null || key.length() == 0) {
                return false;
            }

            if (recordMap.get(key) == null || recordMap.get(key).length() == 0) {
                return false;
            }
        }

        return true;
    }

    public static void reportError(String error) {
        try {
            if (DEBUG) {
                SHAnalyticLog.e("analytics error:", error);
            } else {
                MobclickAgent.reportError(context, error);
                // BuglyManager applies its own inited check, so this is a no-op there until Bugly
                // is set up.
                BuglyManager.reportError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(Throwable thr) {
        if (thr != null) {
            try {
                if (DEBUG) {
                    SHAnalyticLog.e("analytics error:", thr.toString());
                } else {
                    MobclickAgent.reportError(context, thr);
                    BuglyManager.reportError(thr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当已知的账户系统登录后使用它，可以把用户行为细化到某个具体账号上
     *
     * @param accountProvider 账户类型，如微博、微信、QQ等
     * @param accountID       账户ID
     */
    public static void login(String accountProvider, String accountID) {
        if (DEBUG) {
            SHAnalyticLog.d("analytics login provider:", accountProvider, ", ID", accountID);
        } else {
            // An empty provider uses the single-argument sign-in with only the account ID.
            if (TextUtils.isEmpty(accountProvider)) {
                MobclickAgent.onProfileSignIn(accountID);
            } else {
                MobclickAgent.onProfileSignIn(accountProvider, accountID);
            }
        }
    }

    /**
     * 当业务层清除用户状态或者退出用户账户后使用此方法
     */
    public static void logout() {
        if (DEBUG) {
            SHAnalyticLog.d("analytics logout");
        } else {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 页面开始
     *
     * @param activity Activity
     */
    public static void onPageStart(Activity activity) {
        try {
            // The Activity's simple class name is the page name, so onPageStop must be called from
            // the same Activity class to close the page.
            MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面resume
     *
     * @param activity Activity
     */
    public static void onPageResume(Activity activity) {
        try {
            MobclickAgent.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面pause
     *
     * @param activity Activity
     */
    public static void onPagePause(Activity activity) {
        try {
            MobclickAgent.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面结束
     *
     * @param activity Activity
     */
    public static void onPageStop(Activity activity) {
        try {
            MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
