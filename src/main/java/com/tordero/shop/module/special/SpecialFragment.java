/*
 * Fragment that supplies the special_fragment layout and gets its presenter through
 * createPresenter, so each initPresenter call returns a new SpecialPresenter bound to this
 * fragment.
 */
package com.tordero.shop.module.special;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.special.R;

public class SpecialFragment extends BaseFragment {

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @NonNull
    public SpecialPresenter createPresenter() {
        return new SpecialPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.special_fragment;
    }

}
