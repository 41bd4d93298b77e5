/*
 * Hosts the description screen by creating a DetailDesViewModel bound to this fragment and giving
 * the base class the detail_des_fragment layout.
 */
package com.tordero.shop.module.detail.graphic.description;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

public class DetailDesFragment extends BaseFragment<DetailDesViewModel> {
    @Override
    @NonNull
    public DetailDesViewModel getViewModel() {
        return new DetailDesViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_des_fragment;
    }
}
