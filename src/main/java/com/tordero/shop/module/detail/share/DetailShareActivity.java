/*
 * Hosts the share-choice dialog for a product detail page: the activity supplies its layout and a
 * DetailShareViewModel, which shows the dialog, and it closes with a fade-out animation.
 */
package com.tordero.shop.module.detail.share;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.detail.R;

/**
 * <pre>
 *     desc   : 详情页分享
 * </pre>
 */
public class DetailShareActivity extends BaseActivity<DetailShareViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedTransitionAnimation(false);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public DetailShareViewModel getViewModel() {
        return new DetailShareViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_share_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs right after super.finish() so the exit uses the alpha-out animation, and the 0
        // gives the screen underneath no enter animation.
        this.overridePendingTransition(0, R.anim.activity_enter_alpha_out);
    }

}
