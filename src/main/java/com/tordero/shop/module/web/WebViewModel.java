/*
 * Supplies WebFragment as the content of the web activity and shows no activity title bar. Once
 * the fragment exists, back presses go to it so the page can consume them. Before that, the base
 * handling applies.
 */
package com.tordero.shop.module.web;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.web.fragment.WebFragment;

public class WebViewModel extends BaseFragmentViewModel {

    public WebViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseFragment getFragment() {
        return new WebFragment();
    }

    @Override
    public boolean onBackPressed() {
        return fragment == null ? super.onBackPressed() : fragment.onBackPressed();
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
