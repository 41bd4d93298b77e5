/*
 * Runs a screen where the user enters a phone number, requests an SMS verification code for it,
 * and then binds that number to their account. initView must run before initData, because initData
 * attaches listeners to the views it looks up. The two click handlers pass requests to the
 * presenter, and the public success, failure and error methods take the outcomes. Those methods
 * hide the loading view and then start a 60-second countdown on the handler, reset the code
 * button, or show a skip-or-retry dialog. The canGetCode flag is shared by the click handler,
 * these callbacks and the countdown, and it blocks repeat code requests while one is pending or
 * counting down.
 */
package com.tordero.shop.module.account.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.account.R;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.RegexUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.BorderTextView;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopButton;
import com.tordero.shop.common.view.ShopDialog;

public class PhoneViewModel extends BaseViewModel<PhonePresenter> {
    private ActivityTitleBar userUpdatePhoneTitleView;
    private EditText userUpdatePhoneEdit;
    private EditText userUpdatePhoneCodeEdit;
    private BorderTextView userUpdatePhoneGetCode;
    private ShopButton userUpdatePhoneBtn;
    private LoadingView userUpdatePhoneLoadingView;
    /**
     * Shared by both code-request failure paths and onDestroy. getCodeFailure always builds a new
     * dialog, while getCodeError reuses an existing one.
     */
    ShopDialog tipDialog;
    /**
     * The only message type the handler acts on; each one is a single countdown tick.
     */
    final int MSG_TIME_COUNT = 1;
    /**
     * Wall-clock milliseconds at which a code request succeeded. Each tick derives the remaining
     * seconds from this value instead of decrementing a counter, so late-delivered messages do not
     * add drift.
     */
    long responseTime;
    /**
     * Becomes false when a code request starts. It becomes true again only on code failure or
     * error, when the countdown ends, or when a bind attempt fails or errors.
     */
    boolean canGetCode = true;

    public PhoneViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        userUpdatePhoneTitleView = (ActivityTitleBar) findViewById(R.id.user_update_phone_title_view);
        userUpdatePhoneEdit = (EditText) findViewById(R.id.user_update_phone_edit);
        userUpdatePhoneCodeEdit = (EditText) findViewById(R.id.user_update_phone_code_edit);
        userUpdatePhoneGetCode = (BorderTextView) findViewById(R.id.user_update_phone_code_get);
        userUpdatePhoneBtn = (ShopButton) findViewById(R.id.user_update_phone_btn);
        userUpdatePhoneLoadingView = (LoadingView) findViewById(R.id.user_update_phone_loading_view);
    }

    /**
     * Read from the "from" extra and defaulting to 2. A value of 1 makes every exit path open the
     * main screen before finishing.
     */
    int fromType = 2;

    @Override
    public void initData() {
        Bundle bundle = getParams();
        if (bundle != null) {
            fromType = bundle.getInt("from", 2);
        }

        userUpdatePhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bind button is enabled only while the number field holds text. Emptiness is
                // the only check here; the code field is checked later, on click.
                if (!TextUtils.isEmpty(s)) {
                    userUpdatePhoneBtn.setEnabled(true);
                } else {
                    userUpdatePhoneBtn.setEnabled(false);
                }
            }
        });

        userUpdatePhoneGetCode.setOnClickListener(v -> {
            // Removes hyphens, spaces and every "+86" anywhere in the text. For example, "+86
            // 138-0000-0000" becomes "13800000000" before it is validated.
            String phone = userUpdatePhoneEdit.getText().toString().trim().replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+86","");
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号");
            } else {
                if (!RegexUtils.checkMobile(phone)) {
                    toast("请输入11位手机号");
                } else {
                    if (canGetCode) {
                        // The flag is cleared and the button is greyed before the request goes
                        // out, so a second tap during the request does nothing. The grey stays
                        // through a successful countdown and is undone only by a reset.
                        canGetCode = false;
                        userUpdatePhoneGetCode.setTextColor(context.getResources().getColor(R.color.grey5));
                        userUpdatePhoneGetCode.setBorderColor(context.getResources().getColor(R.color.grey5));
                        userUpdatePhoneLoadingView.setVisibility(View.VISIBLE);
                        presenter.getCodeRequest(phone);
                    }
                }
            }
        });

        userUpdatePhoneBtn.setOnClickListener(v -> {
            // Normalized the same way as when requesting a code, so the bind request carries
            // the same number.
            String phone = userUpdatePhoneEdit.getText().toString().trim().replaceAll("-", "").replaceAll(" ", "").replaceAll("\\+86","");
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号");
            } else {
                String code = userUpdatePhoneCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入短信验证码");
                } else {
                    // Binding needs the encrypted user id. If it is empty, the user gets a toast
                    // and returns without the loading view ever being shown.
                    String ed = UserDataManager.getUserEd();
                    if (TextUtils.isEmpty(ed)) {
                        toast("userEd(加密的userId)为空");
                        return;
                    }
                    userUpdatePhoneLoadingView.setVisibility(View.VISIBLE);
                    presenter.bindPhone(phone, code,ed);
                }
            }
        });

    }

    /**
     * Records the success time and sends the first tick at once. canGetCode stays false until that
     * countdown runs out.
     */
    public void getCodeSuccess(String msg) {
        toast(msg);
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        responseTime = System.currentTimeMillis();
        handler.sendEmptyMessage(MSG_TIME_COUNT);
    }

    /**
     * Re-enables the code button and shows the server message. "Skip" stores
     * displayBindPhone=false under "user", logs an event, optionally opens main, and finishes. The
     * other button only dismisses the dialog.
     */
    public void getCodeFailure(String msg) {
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        canGetCode = true;
        userUpdatePhoneGetCode.setTextColor(context.getResources().getColor(R.color.black));
        userUpdatePhoneGetCode.setBorderColor(context.getResources().getColor(R.color.black));
        tipDialog = new ShopDialog();
        tipDialog.setLeftClickListener(v -> {
            SHStorageManager.putToDisk("user","displayBindPhone",false);
            SHAnalyticManager.onEvent("phone_bind_skip");
            tipDialog.dismissAllowingStateLoss();
            if (fromType == 1) {
                SHJump.openMain(activity);
            }
            finishActivity();
        }).setLeftText("跳过")
            .setContent(msg)
            .setRightText("重新绑定")
            .setRightClickListener(v -> tipDialog.dismissAllowingStateLoss())
            .show(activity);
    }

    /**
     * Mirrors getCodeFailure but with the buttons swapped (skip on the right, retry on the left)
     * and fixed network-error text. errorCode is not read.
     */
    public void getCodeError(int errorCode) {
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        canGetCode = true;
        userUpdatePhoneGetCode.setTextColor(context.getResources().getColor(R.color.black));
        userUpdatePhoneGetCode.setBorderColor(context.getResources().getColor(R.color.black));
        if (tipDialog == null) {
            tipDialog = new ShopDialog();
        }
        tipDialog.setRightClickListener(v -> {
            SHStorageManager.putToDisk("user","displayBindPhone",false);
            SHAnalyticManager.onEvent("phone_bind_skip");
            tipDialog.dismissAllowingStateLoss();
            if (fromType == 1) {
                SHJump.openMain(activity);
            }
            finishActivity();
        }).setRightText("跳过")
                .setContent("网络错误")
                .setLeftText("重新输入")
                .setLeftClickListener(v -> tipDialog.dismissAllowingStateLoss())
                .show(activity);
    }

    /**
     * Saves the bound number to user data and then closes through activity.finish() directly, not
     * through finishActivity.
     */
    public void bindPhoneSuccess(String phone ,String msg) {
        toast(msg);
        SHAnalyticManager.onEvent("phone_bind_success");
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        UserDataManager.setPhone(phone);
        if (1 == fromType) {
            SHJump.openMain(activity);
        }
        activity.finish();
    }

    /**
     * Cancels any running countdown through initCodeGet, so the user can request a fresh code
     * right away.
     */
    public void bindPhoneFailure(String msg) {
        toast(msg);
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        initCodeGet();
    }

    public void bindPhoneError(int errorCode) {
        userUpdatePhoneLoadingView.setVisibility(View.GONE);
        initCodeGet();
    }

    /**
     * Pending ticks are removed first; otherwise a queued tick could overwrite the restored label
     * after the reset.
     */
    private void initCodeGet() {
        handler.removeMessages(MSG_TIME_COUNT);
        userUpdatePhoneGetCode.setText("获取验证码");
        canGetCode = true;
        userUpdatePhoneGetCode.setTextColor(context.getResources().getColor(R.color.black));
        userUpdatePhoneGetCode.setBorderColor(context.getResources().getColor(R.color.black));
    }

    /**
     * Each tick reschedules itself one second later until the remaining time reaches zero.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_COUNT:
                    // seconds left of the 60-second wait before a new code can be requested
                    long during = 60 - (System.currentTimeMillis() - responseTime) / 1000;
                    // For example, a success 12.4 s ago gives 60 - 12 = 48 by integer division, so
                    // the label reads "已发送48s". At 60 s or later the button resets.
                    if (during <= 0) {
                        initCodeGet();
                    } else {
                        userUpdatePhoneGetCode.setText("已发送" + during + "s");
                        sendEmptyMessageDelayed(MSG_TIME_COUNT, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected PhonePresenter getPresenter() {
        // A new presenter, bound to this view model, is created each time this is called.
        return new PhonePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing every queued message and nulling the handler stops further ticks from
            // touching views after teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Any Throwable from dismissing the dialog is logged rather than propagated out of
        // onDestroy.
        try {
            if (tipDialog != null) {
                tipDialog.dismissAllowingStateLoss();
            }
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // Null until initView has run.
        return userUpdatePhoneTitleView;
    }

}
