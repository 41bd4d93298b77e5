/*
 * Dialog for entering a verification code sent to the bound phone. On setup it starts a 60-second
 * resend countdown and asks the host, through CodeGetListener, to send a code. The six-digit
 * CodeEditText reports a finished entry, which is passed on through CodeCheckListener. The
 * countdown runs on a Handler that reposts itself once a second: it reads responseTime, the moment
 * of the last send, and stores the remaining seconds in during, which also gates the resend
 * button. Listeners must be set before initView runs for the automatic first send to reach them.
 */
package com.tordero.shop.module.trade.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.trade.R;

public class CheckCodeDialog extends BaseDialogFragment {

    private LinearLayout checkCodeClose;
    private TextView checkCodeTip;
    private CodeEditText checkCodeEdit;
    private Button checkCodeSend;

    final int MSG_TIME_COUNT = 1;

    /**
     * Seconds left in the countdown; it starts at 0, so the send button works on the first click.
     */
    long during;
    /**
     * Time in ms of the last send; starting at 0 makes initData treat the first show as outside
     * the 60-second window.
     */
    long responseTime;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: 15,500 ms after responseTime, during is 60 - 15 = 45, so the label
                // shows 45s and the tick reposts; at 60,000 ms or later it is 0 or below and the
                // loop stops.
                case MSG_TIME_COUNT:
                    during = System.currentTimeMillis() - responseTime;
                    during = 60 - during / 1000;
                    if (during <= 0) {
                        checkCodeSend.setText("重新发送");
                        checkCodeSend.setTextColor(0xff21437f);
                    } else {
                        checkCodeSend.setText("重新发送（" + during + "s）");
                        checkCodeSend.setTextColor(0xffb2b2b2);
                        sendEmptyMessageDelayed(MSG_TIME_COUNT, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Width is 75% of the display width; -2 equals the framework's WRAP_CONTENT constant, used
        // here for the height.
        setSize((int) (ViewUtils.getDisplayWidth(context) * 0.75), -2);
    }

    @Override
    public int getContentView() {
        return R.layout.view_check_code;
    }

    @Override
    public void initView(View view) {
        checkCodeClose = (LinearLayout) findViewById(R.id.check_code_close);
        checkCodeTip = (TextView) findViewById(R.id.check_code_tip);
        checkCodeEdit = (CodeEditText) findViewById(R.id.check_code_edit);
        checkCodeSend = (Button) findViewById(R.id.check_code_send);

        initEvent();
        // initData may call codeGetListener immediately, so that listener has to be set before the
        // view is initialised.
        initData();
    }

    private void initEvent() {
        checkCodeClose.setOnClickListener(v -> dismissAllowingStateLoss());
        checkCodeSend.setOnClickListener(v -> {
            // Ignored while the countdown runs; once it ends, a click restarts the 60-second
            // window and requests a new code.
            if (during <= 0) {
                responseTime = System.currentTimeMillis();
                handler.sendEmptyMessage(MSG_TIME_COUNT);
                if(codeGetListener != null) {
                    codeGetListener.codeGet();
                }
            }
        });
        checkCodeEdit.setOnInputFinishedListener(code -> {
            // Reached when CodeEditText holds six digits; the empty check guards before the code
            // is handed on.
            if(TextUtils.isEmpty(code)) {
                ToastUtils.toast("请输入验证码");
            } else if(codeCheckListener != null) {
                codeCheckListener.codeCheck(code);
            }
        });
    }

    private void initData() {
        setBottom(false);
        // Back presses and outside taps do not close the dialog; the close button does.
        setCancelable(false);

        String phone = UserDataManager.getPhone();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.toast("请绑定手机号");
        } else {
            // Masks the middle of the number: indices 0-2 stay, 3-6 become ****, and everything
            // from index 7 stays, so an 11-digit number shows its first three and last four; it
            // needs at least seven characters.
            checkCodeTip.setText(Html.fromHtml("系统已向您绑定的手机号" + "<font color='#f93450'>" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) +"</font>" + "发送验证码，请输入验证码进行安全验证。"));
        }

        // A new code is only requested when more than 60 seconds have passed since responseTime,
        // so re-running setup within the window does not send a second code.
        if((System.currentTimeMillis() - responseTime) / 1000 > 60) {
            responseTime = System.currentTimeMillis();
            handler.sendEmptyMessage(MSG_TIME_COUNT);
            if(codeGetListener != null) {
                codeGetListener.codeGet();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the host after any dismissal, including one triggered by the close button.
        if(dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public interface CodeCheckListener {
        void codeCheck(String code);
    }

    CodeCheckListener codeCheckListener;

    /**
     * Returns this so the setters can be chained.
     */
    public CheckCodeDialog setCodeCheckListener(CodeCheckListener codeCheckListener) {
        this.codeCheckListener = codeCheckListener;
        return this;
    }

    public interface CodeGetListener {
        void codeGet();
    }

    CodeGetListener codeGetListener;

    public CheckCodeDialog setCodeGetListener(CodeGetListener codeGetListener) {
        this.codeGetListener = codeGetListener;
        return this;
    }

    public interface DismissListener {
        void dismiss();
    }

    DismissListener dismissListener;

    public CheckCodeDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Call this when the dialog is done; otherwise the handler keeps reposting every second until
     * the countdown reaches zero.
     */
    public void destroyHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
