/*
 * Fragment-hosting view model for the category activity: each getFragment call returns a new
 * CategoryFragment, and it supplies no title bar of its own.
 */
package com.tordero.shop.module.category;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.category.fragment.CategoryFragment;

public class CategoryViewModel extends BaseFragmentViewModel {


    public CategoryViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // Returns null; the title bar is the one found by the fragment-level view model in the
        // fragment's layout.
        return null;
    }

    @Override
    public BaseFragment getFragment() {
        return new CategoryFragment();
    }


}
