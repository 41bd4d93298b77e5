package com.tordero.shop.module.detail.document;

import android.os.Bundle;
import android.support.annotation.Nullable;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.fragment.BaseFragmentActivity;

/**
 * Hosts DocumentFragment through DocumentViewModel. A new view model is returned on each call.
 */
public class DocumentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A link's numeric skuId arrives as an int extra; the document page reads it as a string.
        Object skuId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("skuId");
        if (skuId != null && !(skuId instanceof String)) {
            getIntent().putExtra("skuId", String.valueOf(skuId));
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public DocumentViewModel getViewModel() {
        return new DocumentViewModel(this);
    }
}
