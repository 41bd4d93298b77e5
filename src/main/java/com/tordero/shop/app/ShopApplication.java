/*
 * Sets up the app's modules once per process in onCreate. The order matters: storage comes before
 * the environment it holds, and config comes before the modules that read its switches. As
 * InjectionData, it gives shared code the app's facts: the debug flag, versions, keys, and the
 * current and living activities. The ActivityTracker registered in onCreate maintains those
 * activity fields and the foreground count. A default crash handler installed last logs each
 * uncaught exception and relaunches the app.
 */
package com.tordero.shop.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.tordero.analytics.BuglyManager;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.push.xg.SHXgPushManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.network.base.IRequestInjector;
import com.tordero.shop.R;
import com.tordero.shop.app.common.NetReceiver;
import com.tordero.shop.app.common.init.ImageInit;
import com.tordero.shop.app.common.init.LogInit;
import com.tordero.shop.app.common.init.RequestInit;
import com.tordero.shop.app.hotfix.HotfixManager;
import com.tordero.shop.app.util.ChannelUtil;
import com.tordero.shop.app.util.UmengUtil;
import com.tordero.shop.common.CommonConfig;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.app.BackgroundEvent;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BroadcastAction;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.BaseConstants;
import com.tordero.shop.common.search.SearchHistoryManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.market.im.IMManager;
import com.tordero.shop.common.webview.H5ToNativeManager;
import com.tordero.shop.config.SHConfig;
import com.tordero.shop.mime.MimeUtils;
import com.tordero.shop.module.update.UpdateManager;
import com.tordero.weex.SHWeexManager;
import com.tordero.weex.ShopWeexManager;
import com.tordero.weex.lifecycle.WeexAppLifeCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城的 Application：按依赖顺序初始化各模块，向公共代码注入应用信息，并跟踪页面前后台。
 */
public class ShopApplication extends Application implements InjectionManager.InjectionData {

    /** TEST/ENV_KEY 的取值（调试浮窗里切换）对应的环境 */
    private static final String[] ENV_KEYS = {"production-increment", "production-preview", "release-test", "hz-test"};
    /**
     * Parallel to ENV_KEYS, index for index. "release-test" at index 2 selects SHHost.ONLINE_TEST,
     * so both arrays must keep the same length and order.
     */
    private static final int[] ENVS = {SHHost.ONLINE, SHHost.PRETEST, SHHost.ONLINE_TEST, SHHost.OFFLINE};

    /** XG push keys of the app's account (none in this build) */
    private static final String XG_ACCESS_ID = "YOUR_XG_ACCESS_ID";
    private static final String XG_ACCESS_KEY = "YOUR_XG_ACCESS_KEY";

    /**
     * Activities in creation order, from onActivityCreated to onActivityDestroyed. getFootprint
     * walks this list, and getLivingActivities hands out the list object itself.
     */
    private final List<Activity> livingActivities = new ArrayList<>();
    /**
     * One instance, so every call to getBaseActivityLifecycleCallbacks returns the same object.
     */
    private final ShopActivityLifecycleCallbacks lifecycleCallbacks = new ShopActivityLifecycleCallbacks();
    /**
     * Set on resume and cleared when that activity is destroyed, so it can be null between screens
     * or before the first one.
     */
    private Activity currentActivity;
    private Activity lastActivity;
    /**
     * Counts activities started but not yet stopped; the foreground state changes only when it
     * passes through 0.
     */
    private int startedActivities;
    /**
     * Taken from the installed app's debuggable flag, before any init that reads it.
     */
    private boolean debug;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate and every init in it.
        SHConfig.multiDexInstall(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The global context is set before any other init runs.
        SHGlobal.appContext = this;
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Registered before the module inits, so anything they read through InjectionManager
        // already comes from this object.
        InjectionManager.setInjectionData(this);
        // Storage must be ready before applyEnv, which reads the stored environment key from it.
        SHStorageManager.init(this);
        CommonConfig.LOG_DEBUG = debug;
        // The environment is set before the config, analytics and request setups below run.
        applyEnv();
        ConfigManager.init();
        SHAnalyticManager.init(this, debug, null, null);
        LogInit.init(this);
        String channel = ChannelUtil.getChannel(this);
        UpdateManager.init();
        // Bugly starts unless remote config turns "bugly_enable" off; a missing value counts as
        // on. ConfigManager.init therefore has to come first. The user id passed is the one known
        // at startup.
        if (ConfigManager.getBoolean("bugly_enable", true)) {
            BuglyManager.init(this, debug, String.valueOf(UserDataManager.getUserId()));
            BuglyManager.setChannel(this, channel);
        }
        UmengUtil.init(this, channel);
        RequestInit.init(this, debug);
        // A response with status 401 counts as unauthorized, and every other status does not.
        BaseRequest.setRequestInjector(new IRequestInjector() {
            @Override
            public boolean isUnauthorized(com.android.volley.NetworkResponse response) {
                return response.statusCode == 401;
            }
        });
        ImageInit.init(this);
        HotfixManager.getInstance().doFix(this);
        SearchHistoryManager.init();
        H5ToNativeManager.init();
        // Each config update runs H5ToNativeManager.updateConfig again.
        ConfigManager.registerUpdateListener(H5ToNativeManager::updateConfig);
        // Every method reads its value fresh from UserDataManager, SHHost or ConfigManager on each
        // call, so logins and config changes apply without registering again. The cache limit is
        // 10 when config has no "userTrackMaxCount".
        UserTrackManager.setUserTrackService(new UserTrackManager.UserTrackService() {
            @Override
            public int[] getUserIdAndShopId() {
                return new int[]{UserDataManager.getUserId(), UserDataManager.getShopId()};
            }

            @Override
            public String getHost() {
                return SHHost.getDataAnalysisHost();
            }

            @Override
            public boolean isLogin() {
                return UserDataManager.isLogin();
            }

            @Override
            public boolean isUserTrackEnable(String key, boolean value) {
                return ConfigManager.getBoolean(key, value);
            }

            @Override
            public int getMaxCountCache() {
                return ConfigManager.getInt("userTrackMaxCount", 10);
            }
        });
        UserTracker.getInstance().init(this);
        initXgPush();
        IMManager.getInstance().init(this);
        ShopWeexManager.getInstance().init(this);
        WeexAppLifeCycle.getInstance().init();
        // Weex's callbacks are registered before ActivityTracker, so Weex receives each lifecycle
        // event first.
        registerActivityLifecycleCallbacks(WeexAppLifeCycle.getInstance());
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Debug settings apply only to debuggable builds, while the test SDK is registered on
        // every build.
        if (debug) {
            SHConfig.debugSetting(this);
        }
        SHConfig.registerTestSdk(this);
        // NetReceiver gets every connectivity change broadcast for the life of the process.
        registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Installed last, so it wraps whatever default handler the inits above left in place.
        installCrashHandler();
    }

    /**
     * XG push: a clicked notification's custom content {"url": ...} opens that link from the main
     * page, like a Umeng push. The account is the logged-in user.
     */
    private void initXgPush() {
        // A null parse result or a missing "url" does nothing. Content that fails to parse is
        // logged and dropped, so a bad push can't throw out of the click.
        SHXgPushManager.initPushService((activity, customContent) -> {
            String url;
            try {
                JSONObject content = JSON.parseObject(customContent);
                url = content == null ? null : content.getString("url");
            } catch (RuntimeException e) {
                LogUtils.e(e);
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
                intent.putExtra("redirect", url);
                activity.startActivity(intent);
            }
        });
        // Config comes before registration. The account is the user id when logged in, and null
        // otherwise.
        SHXgPushManager.initConfig(this, "drd-", debug, XG_ACCESS_ID, XG_ACCESS_KEY);
        SHXgPushManager.registerPush(this, UserDataManager.isLogin() ? String.valueOf(UserDataManager.getUserId()) : null);
    }

    /**
     * The environment stored by the debug switch (TEST/ENV_KEY); production when none is stored.
     */
    private void applyEnv() {
        // When nothing is stored, the default ENV_KEYS[0] selects SHHost.ONLINE. A stored value
        // that matches no key never calls setEnv, so SHHost keeps its own default.
        String env = SHStorageManager.get("TEST", "ENV_KEY", ENV_KEYS[0]);
        for (int i = 0; i < ENV_KEYS.length; i++) {
            if (ENV_KEYS[i].equals(env)) {
                SHHost.setEnv(ENVS[i]);
            }
        }
    }

    /**
     * An uncaught exception is written to logs.txt; the app then starts again with it in the
     * "base_crash" extra, which a debug build shows.
     */
    private void installCrashHandler() {
        // The handler in place now is captured, so it still runs after the log and the relaunch.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogInit.writeFile(this, throwable);
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                // String.valueOf gives the exception's class and message, or "null" for a null
                // throwable.
                intent.putExtra(BaseConstants.CRASH, String.valueOf(throwable));
                // NEW_TASK is needed to start an activity from the application context, and
                // CLEAR_TASK drops the old back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    // ---- InjectionData ----

    @Override
    public Bitmap getLauncherIcon() {
        // Decodes a new bitmap on every call.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isRelease() {
        return !debug;
    }

    @Override
    public int getVersionCode() {
        // Version code 0, or an empty version name below, when the package lookup fails.
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public String getVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    @Override
    public String getUmengKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean isCharity() {
        return false;
    }

    @Override
    public boolean crashLog() {
        return true;
    }

    @Override
    public String getWXApiId() {
        // The WeChat app id comes from remote config, with a fixed fallback.
        return ConfigManager.getString("weChatAppId", "YOUR_WECHAT_APP_ID");
    }

    @Override
    public String getQQApiId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public Intent getWeexIntent(String component) {
        return SHWeexManager.get().getIntentByPage(component);
    }

    @Override
    public Intent getWeexIntentByUrl(String url) {
        return SHWeexManager.get().getIntentByUrl(url);
    }

    @Override
    public boolean isSupportHttps() {
        // Stored under APP/HTTPS, and true when never stored.
        return SHStorageManager.get("APP", BaseConstants.HTTPS, true);
    }

    @Override
    public BaseActivity.BaseActivityLifecycleCallbacks getBaseActivityLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    @Override
    public String getScheme() {
        return SHIntent.DEFAULT_SCHEME;
    }

    @Override
    public void trackRequest(String method, String url) {
        LogUtils.d("request", method, url);
    }

    @Override
    public void callMime(String orderNumber) {
        // Falls back to the application context when no activity is current. An empty order number
        // opens the wallet without an order.
        Context context = currentActivity == null ? this : currentActivity;
        if (TextUtils.isEmpty(orderNumber)) {
            MimeUtils.useWallet(context);
        } else {
            MimeUtils.useWallet(context, orderNumber);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public Activity getLastActivity() {
        return lastActivity;
    }

    @Override
    public List<Activity> getLivingActivities() {
        return livingActivities;
    }

    @Override
    public String getFootprint() {
        // Simple class names in creation order, each followed by '>': MainActivity then
        // NoteContentActivity gives "MainActivity>NoteContentActivity>". With no activities it is
        // "".
        StringBuilder footprint = new StringBuilder();
        for (Activity activity : livingActivities) {
            footprint.append(activity.getClass().getSimpleName()).append('>');
        }
        return footprint.toString();
    }

    /**
     * Keeps the living activities, the current and the previous one, and whether the app is in
     * the foreground (posted as BackgroundEvent when it changes).
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            livingActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment matches only the first start (0 to 1). Going from screen A to
            // screen B, B starts (count 2) before A stops (count 1), so no event is posted.
            if (startedActivities++ == 0) {
                SHGlobal.isForeground = true;
                RxBus.getDefault().post(new BackgroundEvent(false));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            SHConfig.onActivityResumed(activity);
            // Resuming the same activity again leaves lastActivity untouched.
            if (currentActivity != activity) {
                lastActivity = currentActivity;
                currentActivity = activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            SHConfig.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                SHGlobal.isForeground = false;
                RxBus.getDefault().post(new BackgroundEvent(true));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            livingActivities.remove(activity);
            // A destroyed activity is cleared from both fields, so neither points at a dead
            // screen.
            if (currentActivity == activity) {
                currentActivity = null;
            }
            if (lastActivity == activity) {
                lastActivity = null;
            }
            // The last screen closed: the app exits.
            if (livingActivities.isEmpty() && activity.isFinishing()) {
                // isFinishing is false when an activity is recreated for a configuration change,
                // such as rotation, so a recreate never sends SHUT_DOWN.
                LocalBroadcastManager.getInstance(ShopApplication.this).sendBroadcast(new Intent(BroadcastAction.SHUT_DOWN));
            }
        }
    }
}
