/*
 * Shows share targets and an optional title, and hands the chosen target to a ShareClickListener
 * as an integer index. When the dialog stops, it finishes the hosting ChatShareActivity unless a
 * target was picked. The title must be set before initView runs, since it is read only there,
 * while the listener is read at click time. The toFinishActivity flag is shared between the click
 * handlers and onStop and decides whether the host closes.
 */
package com.tordero.livechat.module.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.livechat.R;

public class ChatShareDialogFragment extends BaseDialogFragment {
    String shareDialogTitle;

    private View shareWeixin, shareMoments, shareLink, shareQq;
    private TextView shareCancel;
    private TextView shareTitle;
    private View shareTitleEmpty;

    private ShareClickListener shareClickListener;
    /**
     * Cleared by the three share-target clicks before they dismiss; while it stays true, every
     * onStop finishes the host activity.
     */
    boolean toFinishActivity = true;

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getContentView() {
        return R.layout.layout_share_dialog;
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
        // A null or empty title hides the title view and shows the empty placeholder view instead.
        if (TextUtils.isEmpty(shareDialogTitle)) {
            shareTitle.setVisibility(View.GONE);
            shareTitleEmpty.setVisibility(View.VISIBLE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitleEmpty.setVisibility(View.GONE);
        }
    }


    private void initEvent() {
        shareWeixin.setOnClickListener(view -> {
            // Cleared before dismissing, so the onStop that follows the dismissal does not finish
            // the host activity.
            toFinishActivity = false;
            dismissAllowingStateLoss();
            // The three targets pass 0, 1 and 2 here; the listener decides what each index means.
            share(0);
        });

        shareMoments.setOnClickListener(view -> {
            toFinishActivity = false;
            dismissAllowingStateLoss();
            share(1);
        });

        shareQq.setOnClickListener(view -> {
            toFinishActivity = false;
            dismissAllowingStateLoss();
            share(2);
        });

        // Cancel leaves the flag true, so after dismissal onStop finishes the host activity.
        shareCancel.setOnClickListener(view -> dismissAllowingStateLoss());
    }


    /**
     * Does nothing when no listener is set. A share click then only dismisses the dialog and, with
     * the flag cleared, leaves the activity open.
     */
    private void share(int which) {
        if (shareClickListener != null) {
            shareClickListener.click(which);
        }
    }

    public void setShareDialogTitle(String shareDialogTitle) {
        this.shareDialogTitle = shareDialogTitle;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (toFinishActivity)
            finish();
    }

    private void finish() {
        // Finishes only a ChatShareActivity that is not already finishing, so other hosts and
        // repeated stops are left alone.
        if (activity != null && !activity.isFinishing() && (activity instanceof ChatShareActivity)) {
            activity.finish();

        }
    }


    /**
     * Callback that receives the chosen target index from share.
     */
    public interface ShareClickListener {
        void click(int which);
    }
}
