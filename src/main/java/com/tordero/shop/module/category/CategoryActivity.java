/*
 * Activity for the category screen that supplies a new CategoryViewModel from this package, which
 * in turn provides the category fragment as its content.
 */
package com.tordero.shop.module.category;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;

public class CategoryActivity extends BaseFragmentActivity {
    @NonNull
    @Override
    public BaseViewModel getViewModel() {
        return new CategoryViewModel(this);
    }
}
