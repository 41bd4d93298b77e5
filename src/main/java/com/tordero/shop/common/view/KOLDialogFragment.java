/*
 * Dialog over a blurred background with three actions. Edit opens the URL given to newInstance.
 * The live action runs a chain of requests: a black-list check, then a certification lookup, whose
 * result picks the next screen. Cancel dismisses. The blur is tuned through hooks overridden from
 * the base class.
 */
package com.tordero.shop.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tordero.shop.common.R;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.blurutil.BlurDialogFragment;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.CertificationRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.request.UserBlackRequest;
import com.tordero.shop.common.router.RouterHelper;
import com.tordero.shop.common.util.ToastUtils;

/**
 * KOLDialogFragment
 * 高斯模糊弹窗
 */
public class KOLDialogFragment extends BlurDialogFragment {

    /**
     * Kept so that click handlers and request callbacks can dismiss the dialog. It is assigned
     * after the handlers are built, which is fine because they only run on later clicks.
     */
    private AlertDialog alertDialog;

    public static KOLDialogFragment newInstance(String url) {
        KOLDialogFragment dialogFragment = new KOLDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyBlurDialog);
        View dilaogView = View.inflate(getActivity(), R.layout.layout_blur_dialog, null);
        TextView tvEdit = (TextView) dilaogView.findViewById(R.id.blur_dialog_edit);
        TextView tvLive = (TextView) dilaogView.findViewById(R.id.blur_dialog_livechat);
        TextView tvCancel = (TextView) dilaogView.findViewById(R.id.blur_dialog_cancel);

        builder.setView(dilaogView);
        // getArguments is assumed non-null, so instances must come from newInstance, which always
        // sets the url.
        final String url = getArguments().getString("url");
        tvEdit.setOnClickListener((v) -> {
            alertDialog.dismiss();
            SHJump.openUrl(getActivity(), url);
        });

        // This action does not dismiss at once. The dialog closes in the black-list callback once
        // a response arrives.
        tvLive.setOnClickListener((v) -> {
            requestUserBlack();
        });

        tvCancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });

        alertDialog = builder.create();

        return alertDialog;
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return 4f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    public void requestUserBlack() {
        UserBlackRequest userBlackRequest = new UserBlackRequest();
        userBlackRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                // A null response shows a toast and returns before the dismiss below, so the
                // dialog stays open for another try.
                if (response == null) {
                    ToastUtils.toast("系统异常，请稍后重试");
                    return;
                }

                // 验证是否加入黑名单，
                if (!response.isSuccess || response.data != null) {
                    // A failed check, or any non-null data, routes to the black-list page with
                    // argument 2. Only a success with null data goes on to certification. Both
                    // branches dismiss right away, before certification answers.
                    RouterHelper.openUserBlackPage(getActivity(), 2);
                } else {
                    // 获取 直播验证ID
                    requestCertification();
                }

                alertDialog.dismiss();
            }
        });

        userBlackRequest.start();
    }

    /**
     * 获取 直播验证ID
     */
    private void requestCertification() {
        CertificationRequest certificationRequest = new CertificationRequest();
        certificationRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    ToastUtils.toast("系统异常，请稍后尝试!");
                    return;
                }

                // Both a success flag and non-null data are needed. Otherwise the server's message
                // is shown as a toast.
                if (response.isSuccess && response.data != null) {
                    showSuccess(response.data);
                } else {
                    // 获取失败
                    ToastUtils.toast(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
            }
        });
        certificationRequest.start();
    }


    private void showSuccess(Object data) {
        // The dialog may already be dismissed by now, so navigation uses the base class's activity
        // field and is skipped when it is null.
        if (mActivity != null) {
            // String.valueOf lets both an Integer 1 and a String "1" match. For example, data 2
            // becomes "2" and goes to the verification page.
            if ("1".equals(String.valueOf(data))) {  //跳转添加页
                Intent intent = SHIntent.getIntent(SHActivityType.LIVE_EDIT);
                SHJump.startActivity(mActivity, intent);
            } else {  //其他状态跳转到身份验证页
                SHJump.openUrl(mActivity, SHHost.getShopMobileHost() + "weexCommon/talent-community-verifi-id-weex.html");
            }
        }
    }
}
