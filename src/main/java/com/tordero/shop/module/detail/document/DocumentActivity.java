package com.tordero.shop.module.detail.document;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.fragment.BaseFragmentActivity;

/**
 * Hosts DocumentFragment through DocumentViewModel. A new view model is returned on each call.
 */
public class DocumentActivity extends BaseFragmentActivity {

    @NonNull
    @Override
    public DocumentViewModel getViewModel() {
        return new DocumentViewModel(this);
    }
}
