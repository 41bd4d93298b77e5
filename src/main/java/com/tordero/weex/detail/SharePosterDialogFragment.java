/*
 * Shows a dialog with save, weixin, moments and cancel buttons, and shows a tip text read from
 * ConfigManager. Each of the three share buttons asks for dismissal first and then passes a type
 * code to the registered ShareClickListener. Cancel only dismisses. The listener should be set
 * before the user taps, because share drops the code when no listener is set.
 */
package com.tordero.weex.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.weex.R;

public class SharePosterDialogFragment extends BaseDialogFragment {


    /**
     * Type code passed for the save button. The weixin and moments buttons pass 0 and 1, so a
     * listener tells the three buttons apart by these values.
     */
    public static final int SHARE_TO_SAVE=-1;
    private View sharePosterSave;
    private View sharePosterWeixin;
    private View sharePosterMoments;
    private RelativeLayout sharePosterCancel;
    private TextView detailSharePosterDialogTip;

    /**
     * Receives the type code of the tapped share button. It may be null, in which case a tap only
     * dismisses the dialog.
     */
    private ShareClickListener shareClickListener;

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Called with SHARE_TO_SAVE, 0 or 1 after dismissal of the dialog has been requested.
     */
    public interface ShareClickListener {
        void click(int type);
    }

    @Override
    public int getContentView() {
        return R.layout.detail_share_poster_dialog;
    }

    @Override
    public void initView(View contentView) {
        detailSharePosterDialogTip = (TextView) findViewById(R.id.detail_share_poster_dialog_tip);
        sharePosterSave = contentView.findViewById(R.id.share_poster_save);
        sharePosterWeixin = contentView.findViewById(R.id.share_poster_weixin);
        sharePosterMoments = contentView.findViewById(R.id.share_poster_moments);
        sharePosterCancel = (RelativeLayout) contentView.findViewById(R.id.share_poster_cancel);
        // A missing or empty config value hides the tip and clears its text. Any other value is
        // shown as the tip.
        String tips = ConfigManager.getString("detailSharePosterTip");
        if (TextUtils.isEmpty(tips)) {
            detailSharePosterDialogTip.setVisibility(View.GONE);
            detailSharePosterDialogTip.setText("");
        } else {
            detailSharePosterDialogTip.setVisibility(View.VISIBLE);
            detailSharePosterDialogTip.setText(tips);
        }
        // Listeners are attached only after every view has been looked up, because initEvent
        // dereferences those views.
        initEvent();
    }

    private void initEvent() {
        // Dismissing with state loss allowed keeps a tap that comes after the host saved its state
        // from throwing. The type code is forwarded afterwards.
        sharePosterSave.setOnClickListener(v -> {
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
        // Cancel only dismisses, and no type code reaches the listener.
        sharePosterCancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    private void share(int type) {
        // With no listener set, the type code is dropped silently.
        if (null != shareClickListener) {
            shareClickListener.click(type);
        }
    }
}
