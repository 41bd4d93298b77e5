/*
 * Test screen wired to a TestPresenter and the test_activity layout, which closes itself as soon
 * as it is created.
 */
package com.tordero.shop.module.test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;

public class TestActivity extends BaseActivity {

    @NonNull
    @Override
    public BasePresenter createDelegate() {
        return newDelegate();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate, so the activity ends immediately after base setup
        // instead of staying open.
        finish();
    }

    @NonNull
    public TestPresenter newDelegate() {
        return new TestPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_activity;
    }

}
