package com.tordero.shop.module.earning;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;

public class EarningFragment extends BaseFragment {
    @Override
    public BasePresenter createPresenter() {
        // Goes through newPresenter so callers that need the EarningPresenter type can get it.
        return newPresenter();
    }

    public EarningPresenter newPresenter() {
        return new EarningPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.earning_fragment;
    }
}
