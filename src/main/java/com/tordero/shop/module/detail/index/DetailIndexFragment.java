/*
 * Fragment for the detail "view more" page. It supplies the page layout and builds its view model,
 * passing itself so the view model can find views and manage child fragments.
 */
package com.tordero.shop.module.detail.index;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

/**
 * <p/>
 * 商详查看更多页Fragment
 */
public class DetailIndexFragment extends BaseFragment<DetailIndexViewModel> {
    @NonNull
    @Override
    public DetailIndexViewModel getViewModel() {
        // A new view model is built on each call.
        return new DetailIndexViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_index_fragment;
    }
}
