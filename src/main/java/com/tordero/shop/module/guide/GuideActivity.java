/*
 * Hosts the guide screen. It turns off the default transition, uses the guide_activity layout,
 * hands all view work to GuideViewModel, and fades out on finish.
 */
package com.tordero.shop.module.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.guide.R;

public class GuideActivity extends BaseActivity<GuideViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the flag is already set when the base class's
        // creation code runs.
        setNeedTransitionAnimation(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public GuideViewModel getViewModel() {
        // Builds a new model on each call.
        return new GuideViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.guide_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish, so closing uses the alpha enter and exit animations.
        overridePendingTransition(R.anim.activity_enter_alpha, R.anim.activity_exit_alpha);
    }
}
