/*
 * Hosts the share screen. It builds a ChatShareViewModel bound to itself, inflates the share
 * layout and logs two analytics events when created. When finished, it leaves with a custom alpha
 * exit animation.
 */
package com.tordero.livechat.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.livechat.R;

public class ChatShareActivity extends BaseActivity<ChatShareViewModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's creation
        // logic runs.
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
    public ChatShareViewModel getViewModel() {
        // A fresh view model is built on each call and bound to this activity.
        return new ChatShareViewModel(this);
    }

    @NonNull
    @Override
    public int getContentViewRes() {
        return R.layout.share_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. It passes 0 for no enter animation and uses the alpha-out
        // resource for the leaving screen.
        overridePendingTransition(0, R.anim.activity_enter_alpha_out);
    }
}
