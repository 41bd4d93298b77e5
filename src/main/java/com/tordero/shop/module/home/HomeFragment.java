/*
 * Home tab fragment that gives the base fragment the home_fragment layout and, through
 * createPresenter, a HomeFragmentPresenter bound to this fragment.
 */
package com.tordero.shop.module.home;

import android.support.annotation.NonNull;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;

public class HomeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @NonNull
    public HomeFragmentPresenter newPresenter() {
        return new HomeFragmentPresenter(this);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }
}
