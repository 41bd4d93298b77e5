/*
 * Hosts the product detail screen, whose content comes from a DetailViewModel and the
 * detail_activity layout. onCreate rewrites a non-string "id" extra to its string form, then runs
 * the base setup, logs two analytics events and tints the status bar.
 */
package com.tordero.shop.module.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.detail.R;

public class DetailActivity extends BaseActivity<DetailViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A link's numeric id arrives as an int extra; the detail pages read it as a string.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        if (id != null && !(id instanceof String)) {
            getIntent().putExtra("id", String.valueOf(id));
        }
        // The rewrite comes before super.onCreate, so the intent already holds the string when the
        // base setup runs.
        super.onCreate(savedInstanceState);
        SHAnalyticManager.onEvent(SHActivityType.DETAIL.toPageString());
        SHAnalyticManager.onEvent("detailAction");
        // The status bar uses redPink, the same color DetailActivityTitleBar paints its
        // background.
        DeviceUtils.setStatusBarColor(activity, activity.getResources().getColor(R.color.redPink));
    }

    @NonNull
    @Override
    public DetailViewModel getViewModel() {
        // Each call builds a new view model bound to this activity.
        return new DetailViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_activity;
    }
}
