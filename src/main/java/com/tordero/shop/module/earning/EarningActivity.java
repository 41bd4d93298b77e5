/*
 * Hosts the earning screen as one fragment. The activity returns an anonymous fragment view model
 * that creates a new EarningFragment on each call and gives no title bar. BaseFragmentActivity
 * does the rest of the hosting.
 */
package com.tordero.shop.module.earning;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;

/**
 * 我的收益（route earning）：放 EarningFragment。
 */
public class EarningActivity extends BaseFragmentActivity<BaseFragmentViewModel> {

    @NonNull
    @Override
    public BaseFragmentViewModel getViewModel() {
        return new BaseFragmentViewModel(this) {
            @Override
            public BaseFragment getFragment() {
                return new EarningFragment();
            }

            @Override
            public ActivityTitleBar getTitleBar() {
                return null;
            }
        };
    }
}
