/*
 * Runs the app's main tabbed screen. onCreate requests storage and camera permissions, sets
 * analytics parameters from the current user, and routes the launch intent through handleIntent;
 * later intents take the same path through onNewIntent. handleIntent selects tabs, forwards an
 * inner-tab index over RxBus, can trigger a refresh or a redirect, and records whether the launch
 * came from an account login. onStart uses that flag to either log the user out and go to login,
 * or refresh config and check for updates. A static push-manager flag is set in onCreate and
 * cleared in onDestroy.
 */
package com.tordero.shop.module.main;

import android.Manifest.permission;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.tordero.analytics.BuglyManager;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.push.xg.SHXgPushManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.R;
import com.tordero.shop.app.util.ChannelUtil;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.event.SwitchTabEvent;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.PermissionUtil;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.config.SHConfig;
import com.tordero.shop.module.login.LoginUtils;
import com.tordero.shop.module.update.UpdateManager;
import com.tordero.weex.SHWeexManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity<MainViewModel> {

    /**
     * Set only from intents that carry a data URI. It keeps its previous value as the default, so
     * once true it stays true until an intent explicitly sends false.
     */
    boolean fromAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the choice is already in place while the base class creates
        // the activity.
        setNeedTransitionAnimation(false);
        super.onCreate(savedInstanceState);
        SHXgPushManager.sIsHomePageAlive = true;
        String[] PERMISSIONS_CONTACT = {permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE, permission.CAMERA};
        PermissionUtil.checkPermission(activity, PERMISSIONS_CONTACT);
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(UserDataManager.getUserId()));
        params.put("shopId", String.valueOf(UserDataManager.getShopId()));
        // The same literal version string is stored in onStart, so the two must be changed
        // together.
        params.put("version", "5.11.1");
        SHAnalyticManager.setParams(params);
        BuglyManager.setUserId(String.valueOf(UserDataManager.getUserId()));
        SHAnalyticManager.onEvent(SHActivityType.MAIN.toPageString());
        SHAnalyticManager.onEvent("activeAction");
        SHConfig.checkEnv();
        // Intent handling calls into viewModel, so it is placed after super.onCreate.
        handleIntent(getIntent());
        try {
            // The device model is logged at most once per install. The remote config value and the
            // stored flag both default to true, and the stored flag is set to false after the
            // first log on a device with a visible navigation bar. Any exception is only logged,
            // so startup continues.
            if (ConfigManager.getBoolean("ModelDebug", true) && SHStorageManager.get("APP", "ModelDebug", true)
                    && isNavigationBarShow()) {
                LogUtils.e("weex model:" + Build.MODEL);
                SHStorageManager.putToDisk("APP", "ModelDebug", false);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    @NonNull
    @Override
    public MainViewModel getViewModel() {
        return new MainViewModel(this);
    }

    @NonNull
    @Override
    public int getContentViewRes() {
        return R.layout.main_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the launch came from an account login that is no longer offered, the user is logged
        // out, sent to login and this activity finishes. Otherwise config, weex settings and
        // update checks run again on every start.
        if (fromAccount && !LoginUtils.displayAccountLoginEntry()) {
            UserDataManager.logOut();
            ToastUtils.toast("请用微信登录");
            SHJump.openLogin(activity);
            finish();
        } else {
            ConfigManager.update(true);
            SHWeexManager.get().requestConfig();//更新weex的host配置
            String channel = ChannelUtil.getChannel(context);
            LogUtils.d("channel", channel);

            SHStorageManager.putToDisk("APP", "version", "5.11.1");
            UpdateManager.checkUpgrade(this, false, false);
            UpdateManager.downloadPatch();
        }

    }

    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // Every step below runs only when the intent has a data URI; an intent with extras but no
        // data changes nothing.
        if (uri != null) {
            fromAccount = intent.getBooleanExtra("fromAccount", fromAccount);
            // The URI's t parameter is applied first; a non-numeric value is logged and ignored.
            String queryTab = uri.getQueryParameter("t");//对应 t=3&type=2
            if (!TextUtils.isEmpty(queryTab)) {
                try {
                    int t = Integer.valueOf(queryTab);//t是Tab的索引
                    viewModel.setCurrentItem(t);
                } catch (NumberFormatException e) {
                    LogUtils.e(e);
                }
            }


            // Extras are applied after the URI, so a t extra of 0 or more wins; for example, URI
            // t=3 with extra t=1 ends on tab 1. The name extra is used only when no such t extra
            // is present.
            int t = intent.getIntExtra("t", -1);
            int topTabIndex = intent.getIntExtra("topTabIndex", -1);
            String name = intent.getStringExtra("name");
            if (t >= 0) {
                try {
                    viewModel.setCurrentItem(t);
                } catch (Exception e) {
                    LogUtils.e(e);//避免抛出异常
                }
            } else if (!TextUtils.isEmpty(name)) {
                viewModel.setCurrentItem(name);
            }

            // The inner tab index is not applied here but posted as a SwitchTabEvent for RxBus
            // subscribers.
            if (topTabIndex >= 0) {
                SwitchTabEvent event = new SwitchTabEvent();
                event.setTopTabIndex(topTabIndex);
                RxBus.getDefault().post(event);
            }

            boolean refresh = intent.getBooleanExtra("refresh", false);
            if (refresh) {
                viewModel.refresh();
            }

            String url = intent.getStringExtra("redirect");
            if (!TextUtils.isEmpty(url)) {
                SHJump.openUrl(activity, url);
            }
            // openChat is a one-shot stored flag: it is cleared before the chat screen starts, so
            // a later intent does not open chat again.
            if (SHStorageManager.get("APP", "openChat", false)) {
                SHStorageManager.putToDisk("APP", "openChat", false);
                Intent intent1 = SHIntent.getIntent(SHActivityType.CHAT);
                intent1.putExtra("EXTRA_FROM_TITLE", "通知栏");//标记统计
                SHJump.startActivity(activity, intent1);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Cookie removal on stop stays off unless the remote config enables it, and failures
            // are only logged.
            if (ConfigManager.getBoolean("rmCkOnMainStop", false)) {
                CookiesManager.removeWebViewCookie(SHGlobal.appContext);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies to every finish, including the one triggered from onStart.
        overridePendingTransition(R.anim.activity_exit_alpha, 0);
    }

    /**
     * 底部导航栏是否可见（即是否可按）
     */
    public boolean isNavigationBarShow() {
        boolean show;
        try {
            // On API 17 and up, the bar counts as shown when the real display height differs from
            // the usable height; for example, real 1920 against usable 1794 gives true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2或以上
                //获取可用高度
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                show = realSize.y != size.y;
            } else {
                // On older devices, a hardware menu or back key is taken to mean there is no
                // on-screen bar.
                boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                if (menu || back) {
                    show = false;
                } else {
                    show = true;
                }
            }
        } catch (Exception e) {
            // Any failure reports the bar as hidden, which also skips the model logging in
            // onCreate.
            show = false;
            LogUtils.e(e);
        }
        return show;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SHXgPushManager.sIsHomePageAlive = false;
    }
}
