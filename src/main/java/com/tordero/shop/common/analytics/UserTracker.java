/*
 * Collects user-behaviour events as MetaData records, fills in shared device, session, page and
 * user fields, and hands them to a DataHandler built with the configured upload and maximum
 * counts. init must run first: it sets the initialized flag, reads the remote switch and limits,
 * loads page-name-to-id mappings from cache and network, builds the constant device data and
 * records a session start. Until then every public static entry returns without acting. Page ids
 * come from matching the names of the living activities against the loaded PageItem list, which
 * gives both the current page and the from trail. A shutdown broadcast records the session end
 * through onTerminate, and going to the background flushes pending data.
 */
package com.tordero.shop.common.analytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.app.util.ChannelUtil;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.app.BackgroundEvent;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserTracker {


    /**
     * Remote config key whose JSON holds the string entries enable, uploadNum and maxNum read by
     * parseConfig.
     */
    private static final String USER_TRACK_CONFIG = "talentUserTrackConfig";
    /**
     * Disk key, in the analytics store, for the last page-id JSON array received from the server.
     */
    private static final String USER_TRACK_PAGE_IDS = "talentUserTrackPageIds";

    /**
     * Set once when the class loads; onTerminate measures the session duration from this time.
     */
    private static long startTime = System.currentTimeMillis();

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private DataHandler dataHandler;
    /**
     * Template filled by initConstantData; populateCommonData copies its device, app and session
     * fields into each event that lacks them.
     */
    private MetaData constantData;
    private boolean initialized;
    private ExitReceiver exitReceiver = new ExitReceiver();
    /**
     * List matching page names to ids; while it is null, every page id resolves to 0.
     */
    private List<PageItem> pageItems;
    /**
     * Last positive id passed to recordActId, stamped onto later events that have no actId; 0
     * means none.
     */
    private int actId;


    /**
     * Page name that stands in for MainActivity in getPageName; recordMainPage replaces it with
     * the name of the main fragment being shown.
     */
    private String mainPageName = "owner-home-weex";
    private String talentPageName = "talent-circle-recommend";


    /*------------------- config items -----------------*/
    private boolean enable = true;
    /**
     * Defaults used when the remote config is absent or cannot be parsed; init passes them to the
     * DataHandler.
     */
    private int uploadNum = 10;
    private int maxNum = 300;


    private UserTracker() {
    }

    private static class SingletonHolder {
        static final UserTracker instance = new UserTracker();
    }

    public static UserTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * initialized is set before updateConfig because updateConfig checks isDisabled after parsing
     * the config, and with the flag still false it would skip loading page ids. When the config
     * turns tracking off, init stops before creating the DataHandler, so later calls stay no-ops
     * through isDisabled.
     */
    public synchronized void init(Context context) {
        initialized = true;
        updateConfig();
        if (isDisabled()) return;
        dataHandler = new DataHandler(context, uploadNum, maxNum);
        initConstantData(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tordero.shop.SHUT_DOWN");
        LocalBroadcastManager.getInstance(context).registerReceiver(exitReceiver, filter);
        // Each move to the background flushes pending events; errors from the subscription are
        // ignored.
        RxBus.getDefault().subscribe(BackgroundEvent.class, backgroundEvent -> {
            if (backgroundEvent.background) flush();
        }, throwable -> {
        });
        // Session-start event: type session with sessionType 1 and a duration of 0, paired with
        // sessionType 2 written by onTerminate.
        MetaData metaData = new MetaData();
        metaData.setType("session");
        metaData.setSessionType("1");
        metaData.setSessionDu("0");
        track(metaData);
    }

    private void initConstantData(Context context) {
        constantData = new MetaData();
        constantData.setAppOs("android");
        constantData.setDownLoadSource(ChannelUtil.getChannel(context));
        constantData.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        constantData.setDeviceIMEI(getDeviceUniqueID(context));
        // The session id is the device id followed by the current millisecond time, so a new one
        // is made on each init.
        constantData.setSessionId(constantData.getDeviceIMEI() + System.currentTimeMillis());
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                String versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                if (!TextUtils.isEmpty(versionName)) constantData.setVersion(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * populate some common data into MetaData
     *
     * @param metaData
     */
    private void populateCommonData(MetaData metaData) {
        // From trail: the page ids of the living activities in list order, skipping pages with no
        // known id.
        List<Integer> from = getFromList();
        int size = from.size();
        if (metaData.getFrom() == null) metaData.setFrom(from);
        // An unknown page is stored as an empty string rather than 0, which the next check then
        // treats as empty.
        if (TextUtils.isEmpty(metaData.getCurrentPageId())) {
            Activity activity = InjectionManager.getInjectionData().getCurrentActivity();
            if (activity != null) {
                int pageId = getPageId(getPageName(activity));
                String idString = pageId > 0 ? String.valueOf(pageId) : "";
                metaData.setCurrentPageId(idString);
            }
        }
        // When the current page is known it is normally the last trail entry, so the previous page
        // is the entry before it; otherwise the last entry is used. With from [3, 7, 9] and
        // current page 9 this gives 7; with no current id it gives 9.
        if (TextUtils.isEmpty(metaData.getPrePageId())) {
            if (TextUtils.isEmpty(metaData.getCurrentPageId())) {
                metaData.setPrePageId(size > 0 ? String.valueOf(from.get(size - 1)) : "");
            } else {
                metaData.setPrePageId(size > 1 ? String.valueOf(from.get(size - 2)) : "");
            }
        }
        if (TextUtils.isEmpty(metaData.getSessionId())) metaData.setSessionId(constantData.getSessionId());
        if (TextUtils.isEmpty(metaData.getTime())) metaData.setTime(formatter.format(new Date()));
        if (TextUtils.isEmpty(metaData.getAppOs())) metaData.setAppOs(constantData.getAppOs());
        if (TextUtils.isEmpty(metaData.getDownLoadSource())) metaData.setDownLoadSource(constantData.getDownLoadSource());
        if (TextUtils.isEmpty(metaData.getDeviceName())) metaData.setDeviceName(constantData.getDeviceName());
        if (TextUtils.isEmpty(metaData.getDeviceIMEI())) metaData.setDeviceIMEI(constantData.getDeviceIMEI());
        if (TextUtils.isEmpty(metaData.getVersion())) metaData.setVersion(constantData.getVersion());
        // A user or shop id of 0 means none and is stored as an empty string.
        if (TextUtils.isEmpty(metaData.getUserId())) {
            int userId = UserDataManager.getUserId();
            String idStr = userId == 0 ? "" : String.valueOf(userId);
            metaData.setUserId(idStr);
        }
        if (TextUtils.isEmpty(metaData.getShopId())) {
            int shopId = UserDataManager.getShopId();
            String idStr = shopId == 0 ? "" : String.valueOf(shopId);
            metaData.setShopId(idStr);
        }
        if (TextUtils.isEmpty(metaData.getActId()) && actId > 0) metaData.setActId(String.valueOf(actId));
    }

    /**
     * The given MetaData is filled in place and handed to the DataHandler on the caller's thread.
     */
    public static void track(MetaData metaData) {
        if (isDisabled()) return;
        getInstance().populateCommonData(metaData);
        getInstance().dataHandler.handle(metaData);
        Log.i("cyg", metaData.toString());
    }

    public static void track(JSONObject jsonObject) {
        if (isDisabled()) return;
        try {
            // Any conversion failure is printed and the event is dropped.
            MetaData metaData = TypeUtils.castToJavaBean(jsonObject, MetaData.class);
            track(metaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付上传的事件
     */
    public static void trackPay(String result, String orderNumber) {
        if (isDisabled()) return;
        MetaData metaData = new MetaData();
        metaData.setType("payment");
        metaData.setResult(result);
        metaData.setOrderNumber(orderNumber);
        List<Integer> from = getFromList();
        // getActIndex returns the position of the topmost WebActivity in the living list, or 0
        // when there is none.
        int actIndex = getActIndex();
        // actIndex counts the living screens, so the slice is taken there: the screens from the
        // one before the web page up to, not including, the last, each with a page id.
        if (from.size() > 2 && actIndex > 0) {
            List<Activity> living = InjectionManager.getInjectionData().getLivingActivities();
            List<Integer> payFrom = new ArrayList<>();
            // Example: with five living activities and the web page at index 3, this is subList(2,
            // 4), the activities at 2 and 3. When the slice is skipped, the event keeps the full
            // trail added by populateCommonData.
            for (Activity activity : living.subList(actIndex - 1, living.size() - 1)) {
                int pageId = getPageId(getPageName(activity));
                if (pageId > 0) payFrom.add(pageId);
            }
            metaData.setFrom(payFrom);
        }
        track(metaData);
    }

    /**
     * 这里不统计 ’SplashActivity‘ 和 ’TransProcessPayActivity‘ 停留时间
     *
     * @param activity
     * @param startTime 开启时的时间 如果 startTime == 0 不进行上传
     */
    public static void trackRemain(Activity activity, long startTime) {
        if (isDisabled()) return;
        // A startTime of 0 skips the upload, as do the two screens excluded by simple class name.
        if (startTime == 0L || activity == null
                || "SplashActivity".equals(activity.getClass().getSimpleName())
                || "TransProcessPayActivity".equals(activity.getClass().getSimpleName())) {
            return;
        }
        MetaData metaData = new MetaData();
        metaData.setType("remain");
        // Stay time in whole seconds, truncated: 2500 ms gives "2".
        long time = System.currentTimeMillis() - startTime;
        metaData.setStayTime(String.valueOf(time / 1000));
        // The spu id comes from the intent extra and is empty when it is missing or not positive.
        metaData.setSpuId(getSpuId(activity));

        track(metaData);
    }

    /**
     * @param startTime 开启时的时间 如果 startTime == 0 不进行上传
     */
    public static void trackRemain(BaseFragment fragment, long startTime) {
        if (isDisabled()) return;
        if (startTime == 0L) return;
        MetaData metaData = new MetaData();
        metaData.setType("remain");
        long time = System.currentTimeMillis() - startTime;
        metaData.setStayTime(String.valueOf(time / 1000));

        track(metaData);
        // After tracking, ends the StatService page that recordMainPage started, but only when the
        // current activity is MainActivity and the build is not debug.
        Activity activity = InjectionManager.getInjectionData().getCurrentActivity();
        if (activity != null && "MainActivity".equals(activity.getClass().getSimpleName())
                && !(InjectionManager.getInjectionData().isDebug())) {
            StatService.onPageEnd(fragment.getContext(), getInstance().mainPageName);
        }
    }

    public static void recordActId(int actId) {
        // Non-positive ids are ignored, so an existing actId is never cleared here.
        if (isDisabled() || actId <= 0) return;
        getInstance().actId = actId;
    }

    public static void recordMainPage(Fragment fragment) {
        if (isDisabled()) return;
        recordMainPage(fragment, false);
    }

    public static void recordMainPage(Fragment fragment, boolean isTalentPage) {
        // A talent page with a name updates both talentPageName and mainPageName. A fragment
        // without a name matters only if it is DarenIndexFragment, which reuses the stored
        // talentPageName. Each update starts a StatService page outside debug builds.
        if (isDisabled() || fragment == null) return;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            String pageName = arguments.getString("pageNameInUrl");
            if (isTalentPage && !TextUtils.isEmpty(pageName)) {
                getInstance().talentPageName = pageName;
            }
            if (!TextUtils.isEmpty(pageName)) {
                getInstance().mainPageName = pageName;
                if (!(InjectionManager.getInjectionData().isDebug())) StatService.onPageStart(fragment.getContext(), pageName);
            } else {
                if ("DarenIndexFragment".equals(fragment.getClass().getSimpleName())) {
                    getInstance().mainPageName = getInstance().talentPageName;
                    if (!(InjectionManager.getInjectionData().isDebug())) StatService.onPageStart(fragment.getContext(), getInstance().talentPageName);
                }
            }
        }
    }

    public static void flush() {
        if (isDisabled()) return;
        getInstance().dataHandler.flush();
    }


    /**
     * Returns Settings.Secure.ANDROID_ID, which is stored as deviceIMEI and used as the start of
     * the session id.
     */
    private String getDeviceUniqueID(Context context) {
        String devIDShort = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return devIDShort;
    }

    private static List<Integer> getFromList() {
        List<Integer> from = new ArrayList<>();
        List<Activity> livingActivities = InjectionManager.getInjectionData().getLivingActivities();
        // Returns an empty list rather than null when nothing is living, so callers can read its
        // size directly.
        if (livingActivities == null || livingActivities.size() <= 0) return from;

        for (Activity adjustActivity : livingActivities) {
            int fromId = getPageId(getPageName(adjustActivity));
            if (fromId > 0) from.add(fromId);
        }

        return from;
    }

    @Nullable
    private static String getPageName(Activity activity) {
        // Name lookup order: the pageNameInUrl intent extra, then the activity's simple class
        // name, with MainActivity mapped to the current mainPageName.
        if (activity == null) return null;

        String pageName = activity.getIntent().getStringExtra("pageNameInUrl");
        if (TextUtils.isEmpty(pageName)) {
            pageName = activity.getClass().getSimpleName();
        }
        if ("MainActivity".equals(pageName)) pageName = getInstance().mainPageName;
        return pageName;
    }

    /**
     * Linear search by exact name; 0 means unknown, and callers keep only ids above 0.
     */
    private static int getPageId(String pageName) {
        if (getInstance().pageItems != null) {
            for (PageItem pageItem : getInstance().pageItems) {
                if (pageItem.getName().equals(pageName)) return pageItem.getId();
            }
        }
        return 0;
    }

    private static int getActIndex() {
        List<Activity> livingActivities = InjectionManager.getInjectionData().getLivingActivities();
        if (livingActivities == null || livingActivities.size() <= 0) return 0;
        // Scans from the end of the list, so the most recent WebActivity wins; a match at index 0
        // and no match both return 0, and trackPay treats either as no web page.
        for (int i = livingActivities.size() - 1; i >= 0; i--) {
            if ("WebActivity".equals(getPageName(livingActivities.get(i)))) {
                return i;
            }
        }
        return 0;
    }

    private static String getSpuId(Activity activity) {
        if (activity == null) return null;
        Intent intent = activity.getIntent();
        int spuId = intent.getIntExtra("spuId", 0);
        return spuId > 0 ? String.valueOf(spuId) : "";
    }

    /**
     * True until init has run and whenever the remote config has turned tracking off; every public
     * entry point checks it first.
     */
    private static boolean isDisabled() {
        return !getInstance().enable || !getInstance().initialized;
    }

    /**
     * track the end of the session and flush the pending data
     */
    public static void onTerminate() {
        if (isDisabled()) return;
        MetaData metaData = new MetaData();
        metaData.setType("session");
        metaData.setSessionType("2");
        // Duration in whole seconds since the class loaded, e.g. 95000 ms gives "95"; the flush
        // that follows sends it with any pending events.
        metaData.setSessionDu("" + (System.currentTimeMillis() - startTime) / 1000);
        track(metaData);
        flush();
    }


    /**
     * The config is parsed first; if tracking is disabled, neither the network request nor the
     * cache parse runs. Cached ids are parsed right away, while the network reply fills pageItems
     * only if it is still null and refreshes the cache for the next run.
     */
    private void updateConfig() {
        parseConfig();
        if (isDisabled()) return;
        requestPageIds();
        String pageIdsJson = SHStorageManager.get("analytics", USER_TRACK_PAGE_IDS, "");
        parsePageIds(pageIdsJson);
    }


    private void requestPageIds() {
        PageIdsRequest pageIdsRequest = new PageIdsRequest();
        pageIdsRequest.setCallBack(new AbsRequestCallback<SHResponse<JSONArray>>() {
            @Override
            public void onResponseSuccess(SHResponse<JSONArray> response) {
                JSONArray data = response.data;
                if (data != null) {
                    String string = data.toJSONString();
                    if (pageItems == null) parsePageIds(string);
                    SHStorageManager.putToDisk("analytics", USER_TRACK_PAGE_IDS, string);
                }
            }
        });
        pageIdsRequest.startRequest("android");
    }

    private void parseConfig() {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        String filter = ConfigManager.getString(USER_TRACK_CONFIG);
        try {
            if (!TextUtils.isEmpty(filter)) {
                Map<String, String> configs = gson.fromJson(filter, type);
                // Values are read in order, so a missing or non-numeric uploadNum throws after
                // enable is set and leaves uploadNum and maxNum at their defaults; enable is true
                // only for the exact string true.
                enable = "true".equals(configs.get("enable"));
                uploadNum = Integer.parseInt(configs.get("uploadNum"));
                maxNum = Integer.parseInt(configs.get("maxNum"));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void parsePageIds(String pageIds) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PageItem>>() {
        }.getType();
        try {
            // Empty input leaves pageItems unchanged, and a parse error is logged and also leaves
            // it unchanged.
            if (!TextUtils.isEmpty(pageIds)) pageItems = gson.fromJson(pageIds, type);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Handles the shutdown broadcast registered in init: it records the session end, unregisters
     * itself and clears the field, so it acts once.
     */
    private class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserTracker.onTerminate();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            exitReceiver = null;
        }
    }


}
