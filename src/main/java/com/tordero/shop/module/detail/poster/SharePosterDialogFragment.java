/*
 * Shows a dialog for picking where to share a poster, with an optional tip text read from
 * ConfigManager, and reports the choice through ShareClickListener. Tapping a target first
 * dismisses the dialog and then sends a code to the listener: SHARE_TO_SAVE (-1) for the save
 * view, 0 for the Weixin view and 1 for the moments view. Cancel only dismisses and sends nothing.
 * A listener set before the tap receives it, and without one a tap just closes the dialog.
 */
package com.tordero.shop.module.detail.poster;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.detail.R;

/**
 * 海报选择分享平台
 */

public class SharePosterDialogFragment extends BaseDialogFragment {
    private TextView detailSharePosterDialogTip;
    private View sharePosterSave;
    private View sharePosterWeixin;
    private View sharePosterMoments;
    private RelativeLayout sharePosterCancel;

    /**
     * Receives the chosen code. It may stay null, in which case share drops the tap.
     */
    private ShareClickListener shareClickListener;

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getContentView() {
        return R.layout.detail_share_poster_dialog;
    }

    @Override
    public void initView(View view) {
        detailSharePosterDialogTip = (TextView) findViewById(R.id.detail_share_poster_dialog_tip);
        sharePosterSave = view.findViewById(R.id.share_poster_save);
        sharePosterWeixin = view.findViewById(R.id.share_poster_weixin);
        sharePosterMoments = view.findViewById(R.id.share_poster_moments);
        sharePosterCancel = (RelativeLayout) view.findViewById(R.id.share_poster_cancel);

        // An empty or missing config value hides the tip and clears its text, so no earlier text
        // stays in the view.
        String detailSharePosterTip = ConfigManager.getString("detailSharePosterTip");
        if(TextUtils.isEmpty(detailSharePosterTip)){
            detailSharePosterDialogTip.setVisibility(View.GONE);
            detailSharePosterDialogTip.setText("");
        }else{
            detailSharePosterDialogTip.setVisibility(View.VISIBLE);
            detailSharePosterDialogTip.setText(detailSharePosterTip);
        }

        initEvent();
    }

    private void initEvent() {
        sharePosterSave.setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the dismissal go through even after the host has saved
            // its state, instead of throwing.
            dismissAllowingStateLoss();
            share(SHARE_TO_SAVE);
        });

        sharePosterWeixin.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            share(0);
        });

        sharePosterMoments.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            share(1);
        });

        sharePosterCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    /**
     * Forwards the code only when a listener is set.
     */
    private void share(int type){
        if(shareClickListener != null){
            shareClickListener.click(type);
        }
    }

    public interface ShareClickListener {
        void click(int type);
    }

    /**
     * -1 differs from the 0 and 1 codes sent by the other targets, so a listener can tell a save
     * apart from a share.
     */
    public static final int SHARE_TO_SAVE = -1;
}
