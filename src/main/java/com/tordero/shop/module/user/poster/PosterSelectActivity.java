/*
 * Hosts the poster source picker: it inflates activity_poster_select and hands all behaviour to a
 * PosterSelectViewModel.
 */
package com.tordero.shop.module.user.poster;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

public class PosterSelectActivity extends BaseActivity<PosterSelectViewModel> {

    @NonNull
    @Override
    public PosterSelectViewModel getViewModel() {
        return new PosterSelectViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_poster_select;
    }
}
