/*
 * Fragment that pairs a TestHomePresenter bound to itself with the test_home_fragment layout for
 * its base class.
 */
package com.tordero.shop.module.test.home;

import android.support.annotation.NonNull;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;

public class TestHomeFragment extends BaseFragment {

    @NonNull
    @Override
    public BasePresenter createDelegate() {
        return newDelegate();
    }

    @NonNull
    public TestHomePresenter newDelegate() {
        // Each call builds a new presenter bound to this fragment.
        return new TestHomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_home_fragment;
    }

}
