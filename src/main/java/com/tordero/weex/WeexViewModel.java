/*
 * Fragment view model that gives its host activity no title bar and a WeexFragment as content;
 * WeexTransparentActivity builds it.
 */
package com.tordero.weex;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.weex.fragment.WeexFragment;

public class WeexViewModel extends BaseFragmentViewModel {

    public WeexViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    public BaseFragment getFragment() {
        // Builds a new fragment instance on each call.
        return new WeexFragment();
    }
}
