package com.tordero.note;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.note.R;

public class DarenIndexFragment extends BaseFragment<DarenIndexModel> {
    @NonNull
    @Override
    public DarenIndexModel getViewModel() {
        return new DarenIndexModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_daren_index;
    }
}
