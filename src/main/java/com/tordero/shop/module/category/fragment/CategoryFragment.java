/*
 * Fragment that inflates the category_fragment layout and builds a new fragment-level
 * CategoryViewModel, which drives the tab list and the item grid.
 */
package com.tordero.shop.module.category.fragment;

import android.support.annotation.NonNull;

import com.tordero.shop.category.R;
import com.tordero.shop.common.base.BaseFragment;

public class CategoryFragment extends BaseFragment<CategoryViewModel> {


    @NonNull
    @Override
    public CategoryViewModel getViewModel() {
        return new CategoryViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.category_fragment;
    }


}
