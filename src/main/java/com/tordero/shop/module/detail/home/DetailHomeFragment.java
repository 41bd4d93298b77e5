/*
 * Fragment for the detail home screen: it uses the detail_home_fragment layout and builds a new
 * DetailHomeViewModel, passing itself, each time the base class asks for one.
 */
package com.tordero.shop.module.detail.home;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

public class DetailHomeFragment extends BaseFragment<DetailHomeViewModel> {

    @NonNull
    @Override
    public DetailHomeViewModel getViewModel() {
        return new DetailHomeViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_home_fragment;
    }
}
