/*
 * Hosts the poster editing screen. It inflates activity_poster_make, hands the work to a
 * PosterMakeViewModel, and records a page_poster_make analytics event each time it is created.
 */
package com.tordero.shop.module.user.poster;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

public class PosterMakeActivity extends BaseActivity<PosterMakeViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is sent after super.onCreate, so the base activity has finished its own setup
        // first.
        SHAnalyticManager.onEvent("page_poster_make");
    }

    @NonNull
    @Override
    public PosterMakeViewModel getViewModel() {
        return new PosterMakeViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_poster_make;
    }
}
