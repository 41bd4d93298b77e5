/*
 * Fragment that supplies its base class with a TestActivitiesPresenter bound to itself and with
 * the test_activities_fragment layout.
 */
package com.tordero.shop.module.test.activities;

import android.support.annotation.NonNull;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;

public class TestActivitiesFragment extends BaseFragment {

    @NonNull
    @Override
    public BasePresenter createDelegate() {
        // Delegates to newDelegate so the typed presenter is built in one place.
        return newDelegate();
    }

    @NonNull
    public TestActivitiesPresenter newDelegate() {
        return new TestActivitiesPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_activities_fragment;
    }

}
