/*
 * Fragment for the graphic detail tab: it inflates detail_graphic_fragment and forwards each
 * visibility hint change to its view model.
 */
package com.tordero.shop.module.detail.graphic;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.detail.R;

public class DetailGraphicFragment extends BaseFragment<DetailGraphicViewModel> {

    public static final String TAG = DetailGraphicFragment.class.getSimpleName();

    @NonNull
    @Override
    public DetailGraphicViewModel getViewModel() {
        // Reuses the viewModel field when it is set, and otherwise returns a new instance that
        // this method does not store.
        return viewModel != null ? viewModel : new DetailGraphicViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.detail_graphic_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getViewModel().setUserVisibleHint(isVisibleToUser);
    }
}
