/*
 * About screen: hands BaseActivity an AboutPresenter bound to this activity and the about_activity
 * layout.
 */
package com.tordero.shop.module.about;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;

public class AboutActivity extends BaseActivity {
    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, which returns the concrete AboutPresenter type.
        return newPresenter();
    }

    public AboutPresenter newPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }
}
