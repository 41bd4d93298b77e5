/*
 * Hosts the share popup as a BaseActivity backed by a fresh ShareViewModel and the share_activity
 * layout. It logs a page event and a shareAction event on each creation and fades out when
 * finished.
 */
package com.tordero.shop.module.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.share.R;

/**
 * 分享弹窗
 */

public class ShareActivity extends BaseActivity<ShareViewModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition animation is switched off before the base onCreate runs.
        setNeedTransitionAnimation(false);
        super.onCreate(savedInstanceState);
        SHAnalyticManager.onEvent(SHActivityType.SHARE.toPageString());
        SHAnalyticManager.onEvent("shareAction");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @NonNull
    @Override
    public ShareViewModel getViewModel() {
        return new ShareViewModel(this);
    }

    @NonNull
    @Override
    public int getContentViewRes() {
        return R.layout.share_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish(): no enter animation for the screen underneath, and an alpha
        // fade-out for this one.
        overridePendingTransition(0, R.anim.activity_enter_alpha_out);
    }
}
