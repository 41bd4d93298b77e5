/*
 * Fragment that inflates weex_fragment and builds a new WeexViewModel bound to itself through the
 * base fragment's hooks.
 */
package com.tordero.weex.fragment;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.weex.R;

public class WeexFragment extends BaseFragment<WeexViewModel> {

    @NonNull
    @Override
    public WeexViewModel getViewModel() {
        return new WeexViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.weex_fragment;
    }

    /**
     * Returns the inherited viewModel field without building one, as getViewModel does.
     */
    public WeexViewModel getViewModelNoCreate(){
        return viewModel;
    }
}
