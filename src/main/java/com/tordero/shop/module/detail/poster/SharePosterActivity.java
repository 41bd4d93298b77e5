package com.tordero.shop.module.detail.poster;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.detail.R;

/**
 * 生成海报Activity
 */

public class SharePosterActivity extends BaseActivity<SharePosterViewModel> {

    @NonNull
    @Override
    public SharePosterViewModel getViewModel() {
        // The view model and the layout both depend on UserDataManager.hasShop(), so the two
        // checks must stay in step.
        return UserDataManager.hasShop() ? new SharePosterViewModel(this) : null;
    }

    @Override
    public int getContentViewRes() {
        return UserDataManager.hasShop() ?  R.layout.detail_share_poster_activity : 0;
    }

}
