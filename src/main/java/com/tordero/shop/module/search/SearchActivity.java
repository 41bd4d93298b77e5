/*
 * Screen for search: it gives the base activity the search_activity layout and a SearchPresenter
 * bound to itself, and reports a page event for the search screen during creation.
 */
package com.tordero.shop.module.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.search.R;

public class SearchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.search_activity;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public SearchPresenter newPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after the base class has handled creation, and again on each recreation of the
        // activity, such as after a rotation.
        SHAnalyticManager.onEvent(SHActivityType.SEARCH.toPageString());
    }
}
