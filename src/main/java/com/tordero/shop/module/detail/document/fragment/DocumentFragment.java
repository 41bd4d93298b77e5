/*
 * Fragment that inflates R.layout.document_fragment and builds a new DocumentViewModel bound to
 * itself each time getViewModel is called.
 */
package com.tordero.shop.module.detail.document.fragment;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

public class DocumentFragment extends BaseFragment<DocumentViewModel> {
    @NonNull
    @Override
    public DocumentViewModel getViewModel() {
        return new DocumentViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.document_fragment;
    }
}
