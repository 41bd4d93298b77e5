/*
 * Earnings screen: builds an EarningViewModel around this fragment and an EarningPresenter around
 * that view model, and supplies earning_fragment as its layout.
 */
package com.tordero.shop.module.earning;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.module.earning.fragment.EarningPresenter;
import com.tordero.shop.module.earning.fragment.EarningViewModel;

public class EarningFragment extends BaseFragment<EarningViewModel> {
    @Override
    public EarningViewModel getViewModel() {
        // Each call returns a new view model instance.
        return new EarningViewModel(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public EarningPresenter newPresenter() {
        // Reads the inherited viewModel field, which must already be set when this runs; a null
        // there is passed straight to the presenter.
        return new EarningPresenter(viewModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.earning_fragment;
    }
}
