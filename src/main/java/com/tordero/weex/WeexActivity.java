/*
 * A Weex screen built on the shared fragment activity base, which gets its behaviour from a new
 * WeexViewModel bound to this activity.
 */
package com.tordero.weex;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.fragment.BaseFragmentActivity;

/**
 * Weex 页面（extras: pageName、pageNameInUrl、url 及链接参数）。
 */
public class WeexActivity extends BaseFragmentActivity<WeexViewModel> {

    @NonNull
    @Override
    public WeexViewModel getViewModel() {
        return new WeexViewModel(this);
    }
}
