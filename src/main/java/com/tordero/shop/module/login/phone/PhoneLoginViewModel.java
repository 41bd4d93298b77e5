/*
 * Runs a login screen that offers phone number plus SMS code login and WeChat login. initView
 * binds the views and subscribes to WeChat authorization events, and initData wires the clicks.
 * PhoneLoginPresenter reports results back through the public getCode*, phoneLogin* and
 * weixinLogin* callbacks. Successful results of both paths go through handleShopInfo, which opens
 * the main screen, the invite screen or an explanatory dialog. The loading dialog, the isRegister
 * flag and the canGetCode flag, whose 60-second countdown is driven by the handler, are shared
 * across these steps.
 */
package com.tordero.shop.module.login.phone;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.util.RegexUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.BorderTextView;
import com.tordero.shop.common.view.LoadingDialog;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.login.R;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WeixinLoginEvent;
import com.tordero.view.SHTagView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class PhoneLoginViewModel extends BaseViewModel<PhoneLoginPresenter> {
    private Button accountLoginTest;
    private BorderTextView loginGetCode;
    private SHTagView loginBtn;
    private TextView loginRegister;
    private LoadingView loginLoadingView;
    private LinearLayout loginWeixin;
    private EditText loginPhoneEdit;
    private EditText loginCodeEdit;

    /**
     * One loading dialog serves both login paths. It is created once in initData and closed only
     * through dismissLoginDialog.
     */
    Dialog loginDialog;
    /**
     * True only when WeChat login was started from the register link. Plain WeChat and phone
     * clicks reset it, and handleShopInfo reads it to send an account without a paid shop to the
     * invite screen.
     */
    boolean isRegister;
    Subscription weixinLoginSubscription;
    String phoneNumber;

    /**
     * Wall-clock milliseconds at which a code request last succeeded; every countdown tick
     * measures elapsed time from here.
     */
    long responseTime;
    final int MSG_TIME_COUNT = 1;
    /**
     * Blocks overlapping code requests. A click clears it, and it is restored by getCodeFailure,
     * getCodeError or the end of the countdown.
     */
    boolean canGetCode = true;

    public PhoneLoginViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        accountLoginTest = ((Button) findViewById(R.id.account_login_test));
        loginRegister = ((TextView) findViewById(R.id.login_register));
        loginPhoneEdit = ((EditText) findViewById(R.id.login_phone_edit));
        loginCodeEdit = ((EditText) findViewById(R.id.login_code_edit));
        loginGetCode = ((BorderTextView) findViewById(R.id.login_get_code));
        loginBtn = ((SHTagView) findViewById(R.id.login_btn));
        loginLoadingView = ((LoadingView) findViewById(R.id.login_loading_view));
        loginWeixin = ((LinearLayout) findViewById(R.id.login_weixin));

        //点击开店下划线
        loginRegister.setText(Html.fromHtml("<u>还不是店主？点击这里开店</u>"));
        // The subscription is kept so onDestroy can release it. A failed authorization passes an
        // empty message to weixinLoginFailed, which then shows its default text. Stream errors are
        // ignored.
        weixinLoginSubscription = RxBus.getDefault().subscribe(WeixinLoginEvent.class, o -> {
            WeixinLoginEvent event = (WeixinLoginEvent) o;
            if (event.success) {//事件方式获取code
                presenter.startWeixinLogin(event.code);
            } else {
                SHAnalyticManager.onEvent("weixin_authorization_failed");
                toast("微信授权失败");
                weixinLoginFailed("");
            }

        }, throwable -> {

        });

        loginPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling depends only on the phone field; the click handler checks the code
                // field separately.
                if (!TextUtils.isEmpty(s)) {
                    loginBtn.setEnabled(true);
                    loginBtn.setColor(context.getResources().getColor(R.color.redPink));
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setColor(context.getResources().getColor(R.color.grey5));
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The shortcut to the test screen is shown only in non-release builds.
        if (!InjectionManager.getInjectionData().isRelease()) {
            accountLoginTest.setVisibility(View.VISIBLE);
            accountLoginTest.setOnClickListener(v -> {
                SHJump.startActivity(activity, SHIntent.getIntent(SHActivityType.TEST));
                finishActivity();
            });
        } else {
            accountLoginTest.setVisibility(View.GONE);
        }
        // The null check keeps a repeated initData from building a second dialog.
        if (loginDialog == null) {
            loginDialog = LoadingDialog.get(activity, "正在登录...");
        }

        loginRegister.setOnClickListener(v -> {
            isRegister = true;
            weixinLogin();
        });

        // The number is normalized before it is checked. For example, "+86 138-1234-5678" becomes
        // "+86 13812345678" after dashes are removed, then "+8613812345678" after spaces, and
        // "13812345678" once every "+86" is removed. The plus is escaped because replaceAll takes
        // a regex.
        loginGetCode.setOnClickListener(v -> {
            String phone = loginPhoneEdit.getText().toString().trim();
            phone = phone.replaceAll("-", "");
            phone = phone.replaceAll(" ", "");
            phone = phone.replaceAll("\\+86", "");
            if (TextUtils.isEmpty(phone)) {
                toast("请输入绑定的手机号码");
            } else if (!RegexUtils.checkMobile(phone)) {
                toast("请输入11位手机号码");
            } else if (canGetCode) {
                canGetCode = false;
                loginGetCode.setTextColor(context.getResources().getColor(R.color.grey5));
                loginGetCode.setBorderColor(context.getResources().getColor(R.color.grey5));
                loginLoadingView.setVisibility(View.VISIBLE);
                presenter.getCodeRequest(phone);
            }
        });

        loginBtn.setOnClickListener(v -> {
            // The number goes out as the code request sent it: without dashes, spaces and "+86".
            phoneNumber = loginPhoneEdit.getText().toString().trim().replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+86", "");
            // Unlike the code request, this path checks only that the number is non-empty and does
            // not call checkMobile.
            if (TextUtils.isEmpty(phoneNumber)) {
                toast("请输入绑定的手机号码");
            } else {
                String code = loginCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入短信验证码");
                } else {
                    SHAnalyticManager.onEvent("phone_login");
                    isRegister = false;
                    // The button stays disabled and the dialog stays up until a phoneLogin*
                    // callback answers.
                    loginBtn.setEnabled(false);
                    loginDialog.show();
                    presenter.phoneLogin(phoneNumber, code);
                }
            }
        });

        loginWeixin.setOnClickListener(v -> {
            isRegister = false;
            weixinLogin();
        });


        // This runs after the listeners are set. An already logged-in user skips straight to the
        // main screen; otherwise logOut clears any leftover user state.
        if (UserDataManager.isLogin()) {
            SHJump.openMain(activity);
            finishActivity();
        } else {
            UserDataManager.logOut();
        }
    }

    /**
     * Stops pending ticks first so a queued message cannot overwrite the reset label.
     */
    private void initCodeGet() {
        handler.removeMessages(MSG_TIME_COUNT);
        loginGetCode.setText("获取验证码");
        canGetCode = true;
        loginGetCode.setTextColor(context.getResources().getColor(R.color.black));
        loginGetCode.setBorderColor(context.getResources().getColor(R.color.black));
    }

    /**
     * canGetCode stays false here, and the countdown's first tick runs at once.
     */
    public void getCodeSuccess(String msg) {
        toast(msg);
        loginLoadingView.setVisibility(View.GONE);
        responseTime = System.currentTimeMillis();
        //开始计时
        handler.sendEmptyMessage(MSG_TIME_COUNT);
    }

    /**
     * Failure and error both make the button usable again immediately, with no countdown.
     */
    public void getCodeFailure(String msg) {
        toast(msg);
        SHAnalyticManager.onEvent("phone_login_code_failed");
        loginLoadingView.setVisibility(View.GONE);
        canGetCode = true;
        loginGetCode.setTextColor(context.getResources().getColor(R.color.black));
        loginGetCode.setBorderColor(context.getResources().getColor(R.color.black));
    }

    public void getCodeError(int errorCode) {
        toast("网络错误");
        loginLoadingView.setVisibility(View.GONE);
        canGetCode = true;
        loginGetCode.setTextColor(context.getResources().getColor(R.color.black));
        loginGetCode.setBorderColor(context.getResources().getColor(R.color.black));
    }



    @Override
    protected PhoneLoginPresenter getPresenter() {
        return new PhoneLoginPresenter(this);
    }

    /**
     * Checks run in order: network, then WeChat installed, then API support. Each failed check
     * shows a toast and returns before the dialog appears. On success the WeChat entry is
     * disabled, and the outcome arrives later as a WeixinLoginEvent on RxBus.
     */
    private void weixinLogin() {
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            toast(context.getString(R.string.network_unavailable));
            return;
        }
        if (!WeixinHelper.isWXAppInstalled(context)) {
            toast(context.getString(R.string.weixin_not_installed));
            SHAnalyticManager.onEvent("weixin_not_installed");
            return;
        }
        if (!WeixinHelper.isWXAppSupportAPI(context)) {
            toast(context.getString(R.string.weixin_not_support));
            SHAnalyticManager.onEvent("weixin_not_support");
            return;
        }
        SHAnalyticManager.onEvent("weixin_login");
        loginWeixin.setEnabled(false);
        loginDialog.show();
        WeixinHelper.login(context);
    }

    /**
     * shopInfo itself must be non-null; only its shop may be null. The paid branch does not
     * dismiss the dialog, because finishActivity leads to onDestroy, which dismisses it.
     */
    private void handleShopInfo(final ShopInfo shopInfo, boolean phoneLogin) {
        //shop可能为null
        if (shopInfo.shop != null && shopInfo.shop.paid) {
            if (phoneLogin) {
                //代表手机号登录
                //统计
                SHAnalyticManager.login("PHONE",String.valueOf(shopInfo.shop.userId));
            } else {
                //代表微信登录
                //统计
                SHAnalyticManager.login("WX", String.valueOf(shopInfo.shop.userId));}

            //更新cfg
            ConfigManager.update(true);
            //保存数据
            UserDataManager.saveShopInfo(shopInfo);
            //设置统计参数
            Map<String, String> params = new HashMap<>();
            // The IDs are read back from UserDataManager, so saveShopInfo must run before this.
            params.put("userId", String.valueOf(UserDataManager.getUserId()));
            params.put("shopId", String.valueOf(UserDataManager.getShopId()));
            params.put("version", InjectionManager.getInjectionData().getVersion());
            SHAnalyticManager.setParams(params);
            //打开主界面
            SHJump.openMain(activity);
            finishActivity();

        } else if (isRegister) {//新店主注册，无已付费店铺
            // Cleared so a later plain WeChat result is not treated as a registration.
            isRegister = false;
            SHJump.startActivity(activity, SHIntent.getIntent(SHActivityType.INVITE));
            dismissLoginDialog();
        } else {
            // Covers an account with no shop, or an unpaid one, outside registration. State is
            // logged out, and a non-cancelable dialog explains what to do, with different text for
            // phone and WeChat.
            dismissLoginDialog();
            UserDataManager.logOut();
            if (phoneLogin) {
                ShopDialog dialog = new ShopDialog();
                dialog.setCancelable(false);
                dialog.setContentGravity(Gravity.CENTER);
                dialog.setContent("该手机号码还未注册，如果您已经是店主请使用微信登录，并绑定手机号");
                dialog.setRightText("确定");
                dialog.setRightButtonColor(R.color.white, R.color.white, R.color.redPink, R.color.carmine);
                dialog.setRightClickListener(v1 -> dialog.dismissAllowingStateLoss()).show(activity);
            } else {
                ShopDialog dialog = new ShopDialog();
                dialog.setCancelable(false);
                dialog.setContentGravity(Gravity.CENTER);
                dialog.setContent("对不起！该微信未注册达人店账号，如果你有店铺请尝试使用手机号登录");
                dialog.setRightText("确定");
                dialog.setRightButtonColor(R.color.white, R.color.white, R.color.redPink, R.color.carmine);
                dialog.setRightClickListener(v1 -> dialog.dismissAllowingStateLoss()).show(activity);
            }
        }
    }


    /**
     * The userEd value and the binding flag are stored before handleShopInfo runs, so they are
     * already set whichever branch it takes.
     */
    public void weixinLoginSuccess(ShopInfo shopInfo) {
        UserDataManager.setUserEd(shopInfo.userEd);
        UserDataManager.bindWeixin(true);
        loginWeixin.setEnabled(true);
        handleShopInfo(shopInfo, false);
    }

    /**
     * An empty msg falls back to a default text. Unlike weixinLoginError, this also clears the
     * binding flag and logs out.
     */
    public void weixinLoginFailed(String msg) {
        dismissLoginDialog();
        toast(TextUtils.isEmpty(msg) ? "微信登录异常" : msg);
        UserDataManager.bindWeixin(false);
        UserDataManager.logOut();
        loginWeixin.setEnabled(true);
    }

    public void weixinLoginError(int code) {
        toast("网络错误");
        dismissLoginDialog();
        loginWeixin.setEnabled(true);
    }


    /**
     * The button is re-enabled only after handleShopInfo has chosen its branch.
     */
    public void phoneLoginSuccess(ShopInfo shopInfo) {
        handleShopInfo(shopInfo, true);
        loginBtn.setEnabled(true);
    }

    public void phoneLoginFailed(String msg) {
        toast(msg);
        dismissLoginDialog();
        // A failed phone login also clears the WeChat binding flag, as weixinLoginFailed does.
        UserDataManager.bindWeixin(false);
        UserDataManager.logOut();
        loginBtn.setEnabled(true);
    }

    /**
     * A network error leaves user state untouched; only the UI is reset.
     */
    public void phoneLoginError(int code) {
        toast("网络错误");
        dismissLoginDialog();
        loginBtn.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the WeChat entry that weixinLogin disabled. The null check covers a call
        // before initView has bound the view.
        if (loginWeixin != null) {
            loginWeixin.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the dialog, the RxBus subscription and any queued countdown ticks, so no tick
        // touches views after destruction.
        dismissLoginDialog();
        destroySubscription(weixinLoginSubscription);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates this view model.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_TIME_COUNT:
                    // Integer division makes the label step once per full second. At 0 ms elapsed
                    // it shows 60s, at 59,500 ms it shows 1s, and at 60,000 ms the value reaches 0
                    // and initCodeGet resets the button.
                    long during = 60 - ((System.currentTimeMillis() - responseTime) / 1000);
                    if(during <=0){
                        initCodeGet();
                    }else{
                        loginGetCode.setText("已发送" + during + "s");
                        // The next tick comes a second later; the label is recomputed from the
                        // clock each time rather than by counting ticks.
                        sendEmptyMessageDelayed(MSG_TIME_COUNT, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Guarded so every callback and onDestroy can call it whether or not the dialog is showing.
     */
    private void dismissLoginDialog(){
        if(loginDialog!=null && loginDialog.isShowing()){
            loginDialog.dismiss();
        }
    }
}
