/*
 * Hosts the live-stream section of the expert home page: the fragment supplies only its layout
 * resource and a new DarenIndexLiveModel, which does all view setup and data loading.
 */
package com.tordero.note.live;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.note.R;

/**
 * 达人home页里的直播
 */
public class DarenIndexLiveFragment extends BaseFragment<DarenIndexLiveModel> {

    /**
     * 构造Fragment对象
     *
     * @return Fragment
     */
    public static DarenIndexLiveFragment get() {
        DarenIndexLiveFragment fragment = new DarenIndexLiveFragment();
        return fragment;
    }

    @NonNull
    @Override
    public DarenIndexLiveModel getViewModel() {
        return new DarenIndexLiveModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.fragment_daren_live;
    }
}
