/*
 * Launch screen that turns off its own transition animation and checks the environment config. It
 * also stores a flag when it was opened from a chat notification and starts push registration for
 * certain device brands. The screen's flow (requests and navigation) lives in SplashViewModel,
 * which getViewModel creates. finish adds a fade-out exit.
 */
package com.tordero.shop.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.push.ThirdPushTokenMgr;
import com.tordero.shop.config.SHConfig;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * 闪屏页
 *
 */

public class SplashActivity extends BaseActivity<SplashViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setNeedTransitionAnimation(false); // splash 页面不要进出动画
        super.onCreate(savedInstanceState);
        SHConfig.checkEnv();
        // When the launching intent carries the notification extra, a disk flag openChat is stored
        // under the APP group for other code to read.
        if (getIntent() != null && getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            SHStorageManager.putToDisk("APP", "openChat", true);
        }
        fetchPushTokenBySystem();
    }

    @Override
    @NonNull
    public SplashViewModel getViewModel() {
        return new SplashViewModel(this);
    }

    @Override
    @NonNull
    public int getContentViewRes() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Gives the exit a fade-out, with no enter animation for the next screen.
        overridePendingTransition(0, R.anim.activity_exit_alpha);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sets the same flag as onCreate, for when a running instance receives a new intent
        // instead of being recreated.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            SHStorageManager.putToDisk("APP", "openChat", true);
        }
    }

    /**
     * Registers for offline push according to device brand, and other brands do nothing. On the
     * first branch, success state 0 reads the registration id, hands it to ThirdPushTokenMgr and
     * then calls setPushTokenToTIM. The second branch connects the agent and asks for a token, and
     * both of its callbacks ignore their result codes. The catch block swallows any exception
     * thrown during setup.
     */
    private void fetchPushTokenBySystem() {
        try {
            if (IMFunc.isBrandVivo()) {
                // vivo 在启动页注册离线推送
                // 通过 turnOnPush 获取第三方推送 id
                PushClient.getInstance(this).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // 0代表成功
                        if (state == 0) {
                            // The id is read back from the client after the state callback,
                            // because the callback does not pass it in.
                            String regId = PushClient.getInstance(getApplicationContext()).getRegId();

                            // 在此记录token
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    }
                });
            } else if (IMFunc.isBrandHuawei()) {
                // 注册 huawei sdk
                HMSAgent.connect(this, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {

                    }
                });

                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
