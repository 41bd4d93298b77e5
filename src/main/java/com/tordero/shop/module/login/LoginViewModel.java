/*
 * Drives the login screen. It wires the register, WeChat, chat, phone and account buttons, shows a
 * test entry outside release builds, and updates the account entry's visibility from LoginUtils in
 * initView, on resume and on each config update. A WeChat login checks the network and WeChat
 * support, disables the button and shows a dialog; the WeixinLoginEvent then arrives over RxBus
 * and either starts LoginPresenter's request or ends in failure. The presenter's callbacks send a
 * paid shop to verification or main, and otherwise to the invite or main page depending on
 * isRegister.
 */
package com.tordero.shop.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.config.ConfigUpdateListener;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingDialog;
import com.tordero.shop.login.R;
import com.tordero.shop.module.login.phone.PhoneLoginActivity;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WeixinLoginEvent;
import com.tordero.view.SHTagView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * ViewModel for LoginActivity.
 *
 */
public class LoginViewModel extends BaseViewModel<LoginPresenter> {
    private SHTagView loginRegister;
    private SHTagView loginWeixin;
    private LinearLayout loginChat;
    private Button loginTest;
    private LinearLayout loginPhone;
    private View accountLogin;

    public LoginViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        loginRegister = (SHTagView) findViewById(R.id.login_register);
        loginWeixin = (SHTagView) findViewById(R.id.login_weixin);
        loginChat = (LinearLayout) findViewById(R.id.login_chat);
        loginTest = (Button) findViewById(R.id.login_test);
        loginPhone = (LinearLayout) findViewById(R.id.login_phone);
        accountLogin = findViewById(R.id.login_account_btn);

        // 免费注册
        loginRegister.setOnClickListener(v -> {
            // isRegister is read in handleShopInfo to choose the invite page over the main page
            // for a shop that is not paid.
            isRegister = true;
            weixinLogin();
        });
        loginWeixin.setOnClickListener(v -> {
            isRegister = false;
            weixinLogin();
        });

        // 联系客服
        loginChat.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("login_chat");
            SHJump.startActivity(activity, SHIntent.getIntent(SHActivityType.CHAT));
        });
        loginPhone.setOnClickListener(v -> {
            // The WeChat subscription is dropped before leaving, so events arriving while the
            // phone page is open are ignored here; onResume subscribes again on return.
            destroySubscription(weixinLoginSubscription);
            SHJump.startActivity(activity, new Intent(context, PhoneLoginActivity.class));
        });
        accountLogin.setOnClickListener(v -> {
            destroySubscription(weixinLoginSubscription);
            SHJump.startActivity(activity, SHIntent.getIntent(SHActivityType.ACCOUNT_LOGIN));
        });
        if (LoginUtils.displayAccountLoginEntry()) {
            accountLogin.setVisibility(View.VISIBLE);
        } else {
            accountLogin.setVisibility(View.GONE);
        }

        // Test page
        if (!InjectionManager.getInjectionData().isRelease()) {
            loginTest.setVisibility(View.VISIBLE);
            if (SHHost.isOnline()) {
                loginTest.setText("测试入口（当前线上环境）");
            } else if (SHHost.isPreTest()) {
                loginTest.setText("测试入口（当前预发环境）");
            } else if (SHHost.isOnlineTest()) {
                loginTest.setText("测试入口（当前线上测试环境）");
            } else {
                loginTest.setText("测试入口（当前线下环境）");
            }
            loginTest.setOnClickListener(v -> {
                SHJump.startActivity(activity, SHActivityType.TEST);
                finishActivity();
            });
        } else {
            loginTest.setVisibility(View.GONE);
        }

        // The listener is kept in a field so that onDestroy can unregister this same instance.
        configUpdateListener = new ConfigUpdateListener() {
            @Override
            public void updated() {
                if (LoginUtils.displayAccountLoginEntry()) {
                    accountLogin.setVisibility(View.VISIBLE);
                } else {
                    accountLogin.setVisibility(View.GONE);
                }
            }
        };

        ConfigManager.registerUpdateListener(configUpdateListener);
    }

    @Override
    protected void initData() {
        // The dialog is created once; weixinLogin calls show on it without a null check.
        if (loginDialog == null) {
            loginDialog = LoadingDialog.get(activity, "正在登录...");
        }
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Null until onResume subscribes; it is unsubscribed when the user leaves for phone or account
     * login and on destroy.
     */
    Subscription weixinLoginSubscription;
    Dialog loginDialog;
    ConfigUpdateListener configUpdateListener;
    // Judge is an weixin-register or weixin-login.
    boolean isRegister;

    private void weixinLogin() {
        // The old session is cleared even when a check below stops the login.
        UserDataManager.logOut();
        // Judge the network
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            toast(context.getString(R.string.network_unavailable));
            return;
        }

        // Judge the weixin is install.
        if (!WeixinHelper.isWXAppInstalled(context)) {
            toast(context.getString(R.string.weixin_not_installed));
            SHAnalyticManager.onEvent("weixin_not_installed");
            return;
        } else if (!WeixinHelper.isWXAppSupportAPI(context)) {
            toast(context.getString(R.string.weixin_not_support));
            SHAnalyticManager.onEvent("weixin_not_support");
            return;
        }

        SHAnalyticManager.onEvent("weixin_login");
        // Prevent multiple clicked.
        loginWeixin.setEnabled(false);
        // The button is enabled again by the success, failure and error callbacks, and in
        // onResume.
        loginDialog.show();
        // The result does not return here; it comes back as a WeixinLoginEvent on RxBus, handled
        // by the subscription made in onResume.
        WeixinHelper.login(context);
    }

    public void weixinLoginSuccess(ShopInfo shopInfo) {
        // userId stays 0 when shop is null, so for version 3.1 the event value is "0_3.1", and
        // with userId 42 it is "42_3.1".
        int userId = 0;
        if (shopInfo.shop != null) {
            userId = shopInfo.shop.userId;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId_version", userId + "_" + InjectionManager.getInjectionData().getVersion());
        SHAnalyticManager.onEvent("weixin_login_success", map);
        UserDataManager.setUserEd(shopInfo.userEd);
        UserDataManager.bindWeixin(true);
        loginWeixin.setEnabled(true);
        // handleShopInfo decides which page follows and whether the dialog is dismissed.
        handleShopInfo(shopInfo);
    }

    public void weixinLoginFailed(String msg) {
        dismissLoginDialog();
        toast(TextUtils.isEmpty(msg) ? "微信登录异常" : msg);
        UserDataManager.bindWeixin(false);
        // Failure marks WeChat as unbound and clears the session, so a retry starts from nothing.
        UserDataManager.logOut();
        loginWeixin.setEnabled(true);
    }

    public void weixinLoginError(int errorCode) {
        toast("网络错误");
        dismissLoginDialog();
        loginWeixin.setEnabled(true);
    }

    private void handleShopInfo(ShopInfo shopInfo) {
        // Only a present, paid shop counts as a completed login; a null or unpaid shop takes the
        // else branch.
        if (shopInfo.shop != null && shopInfo.shop.paid) {
            SHAnalyticManager.login("WX", String.valueOf(shopInfo.shop.userId));
            ConfigManager.update(true);
            // Save user information into memory.
            UserDataManager.saveShopInfo(shopInfo);
            // Analytics parameters are read back from UserDataManager after saveShopInfo, so they
            // reflect the saved shop.
            Map<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(UserDataManager.getUserId()));
            params.put("shopId", String.valueOf(UserDataManager.getShopId()));
            params.put("version", InjectionManager.getInjectionData().getVersion());
            SHAnalyticManager.setParams(params);
            // If phone is blank, open the account verification page
            if (TextUtils.isEmpty(UserDataManager.getPhone())) {
                // The login screen stays open under the verification page, so the dialog is
                // dismissed here.
                SHJump.openUrl(activity, SHHost.getMobileHost() + "verifyAccount.html?redirectAppUrl=/shop/seller_home");
                dismissLoginDialog();
            } else {
                // Goto main activity.
                SHJump.openMain(activity);
                // The dialog is not dismissed on this path; onDestroy dismisses it when the
                // activity finishes.
                finishActivity();
            }
        } else {
            // Judge is an register shop or login shop.
            if (isRegister) {
                // The flag is reset so that a later plain login is not treated as a registration.
                isRegister = false;
                SHJump.startActivity(activity, SHIntent.getIntent(SHActivityType.INVITE));
                dismissLoginDialog();
            } else {
                dismissLoginDialog();
                Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
                SHJump.startActivity(activity, intent);
                finishActivity();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // loginWeixin is null until initView has run.
        if (loginWeixin != null) {
            loginWeixin.setEnabled(true);
        }
        // A new subscription is made only when none is live, so repeated resumes do not stack
        // handlers.
        if (weixinLoginSubscription == null || weixinLoginSubscription.isUnsubscribed()) {
            weixinLoginSubscription = RxBus.getDefault().
                    subscribe(WeixinLoginEvent.class, weixinLoginEvent -> {
                        if (weixinLoginEvent.success) {
                            presenter.startWeixinLogin(weixinLoginEvent.code);
                        } else {
                            SHAnalyticManager.onEvent("weixin_authorization_failed");
                            toast("微信授权失败");
                            // Auth failed
                            weixinLoginFailed("");
                        }
                    }, throwable -> {
                    });
        }

        // Both conditions must hold: a debug build whose package name contains "debug".
        if (InjectionManager.getInjectionData().isDebug() && context.getPackageName().contains("debug")) {
            ToastUtils.toast("开发版本不支持微信登录和微信支付");
        }

        // Visibility is checked again here because the config may have changed while the screen
        // was hidden.
        if (LoginUtils.displayAccountLoginEntry()) {
            accountLogin.setVisibility(View.VISIBLE);
        } else {
            accountLogin.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops config updates from reaching this screen's views after it is
        // destroyed.
        ConfigManager.unregisterUpdateListener(configUpdateListener);
        dismissLoginDialog();
        destroySubscription(weixinLoginSubscription);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // No title bar is used on this screen.
        return null;
    }

    private void dismissLoginDialog() {
        // This guards against a dialog that was never created or is already closed, since several
        // paths call it more than once.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }
}
