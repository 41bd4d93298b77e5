/*
 * Shows the share choices as a dialog: an optional title, WeChat, moments, QQ and link targets,
 * and a cancel button. Picking a target clears toFinishActivity, dismisses the dialog and passes
 * the target index to the ShareClickListener; cancel only dismisses. onStop then finishes the host
 * ShareActivity unless a target was picked, so closing the dialog any other way also closes the
 * popup activity. The title is read in initView, so setShareDialogTitle has to be called before
 * the view is built.
 */
package com.tordero.shop.module.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.share.R;

public class ShareDialogFragment extends BaseDialogFragment {


    private TextView shareTitle;
    private View shareTitleEmpty;
    private View shareWeixin;
    private View shareMoments;
    private View shareLink;
    private View shareQq;
    private TextView shareCancel;
    private ShareClickListener shareClickListener;
    String shareDialogTitle;

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getContentView() {
        return R.layout.share_dialog;
    }

    @Override
    public void initView(View view) {
        shareTitle = (TextView) findViewById(R.id.share_title);
        shareTitleEmpty = findViewById(R.id.share_title_empty);
        shareWeixin = view.findViewById(R.id.share_weixin);
        shareMoments = view.findViewById(R.id.share_moments);
        shareLink = view.findViewById(R.id.share_link);
        shareQq = view.findViewById(R.id.share_qq);
        shareCancel = (TextView) view.findViewById(R.id.share_cancel);

        initEvent();

        shareTitle.setText(shareDialogTitle);
        // An empty or null title hides the title text and shows the shareTitleEmpty view in its
        // place.
        if (TextUtils.isEmpty(shareDialogTitle)) {
            shareTitle.setVisibility(View.GONE);
            shareTitleEmpty.setVisibility(View.VISIBLE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitleEmpty.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismissing because dismissal stops the fragment, and onStop would
                // otherwise finish the host activity.
                toFinishActivity = false;
                dismissAllowingStateLoss();
                share(0);
            }
        });
        shareMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFinishActivity = false;
                dismissAllowingStateLoss();
                share(1);
            }
        });

        // The link option appears when the arguments carry a shareType other than -1, or when
        // there are no arguments at all. Otherwise it is hidden and has no click listener.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getInt("shareType", -1) == -1) {
            shareLink.setVisibility(View.GONE);
            shareLink.setOnClickListener(null);
        } else {
            shareLink.setVisibility(View.VISIBLE);
            shareLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toFinishActivity = false;
                    dismissAllowingStateLoss();
                    share(3);
                }
            });
        }

        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFinishActivity = false;
                dismissAllowingStateLoss();
                share(2);
            }
        });
        // Cancel leaves toFinishActivity true, so the onStop that follows finishes the host
        // ShareActivity.
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismissAllowingStateLoss();

            }
        });
    }

    // which: 0 WeChat, 1 moments, 2 QQ, 3 link
    private void share(int which) {
        // With no listener set, a target click only dismisses the dialog.
        if (shareClickListener != null) {
            shareClickListener.click(which);
        }
    }

    public void setShareDialogTitle(String shareDialogTitle) {
        this.shareDialogTitle = shareDialogTitle;
    }

    /**
     * Starts true and is cleared only by a target click. onStop also runs when the app goes to the
     * background, and while this is still true that finishes the host as well.
     */
    boolean toFinishActivity = true;

    @Override
    public void onStop() {
        super.onStop();
        if (toFinishActivity) {
            finish();
        }
    }

    private void finish() {
        // Only a ShareActivity host that is not already finishing is closed; any other host stays
        // open.
        if (activity != null && !activity.isFinishing() && activity instanceof ShareActivity) {
            activity.finish();
        }
    }

    public interface ShareClickListener {
        void click(int which);
    }
}
