/*
 * Fragment that supplies the home_special_fragment layout; initPresenter returns whatever
 * createPresenter builds, so each call gives a new HomeSpecialPresenter bound to this fragment.
 */
package com.tordero.shop.module.special.item;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.special.R;

public class HomeSpecialFragment extends BaseFragment {

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @NonNull
    public HomeSpecialPresenter createPresenter() {
        return new HomeSpecialPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_special_fragment;
    }

}
