package com.tordero.shop.module.detail.poster;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.detail.R;

/**
 * 生成海报Activity
 */

public class SharePosterActivity extends BaseActivity<SharePosterViewModel> {

    @NonNull
    @Override
    public SharePosterViewModel getViewModel() {
        // Only shop owners make posters; the view model closes the page for anyone else.
        return new SharePosterViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_share_poster_activity;
    }

}
