/*
 * Hosts the intro screen by creating a DetailIntroViewModel bound to this fragment and giving the
 * base class the detail_intro_fragment layout.
 */
package com.tordero.shop.module.detail.graphic.intro;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

public class DetailIntroFragment extends BaseFragment<DetailIntroViewModel> {
    @Override
    @NonNull
    public DetailIntroViewModel getViewModel() {
        return new DetailIntroViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_intro_fragment;
    }
}
