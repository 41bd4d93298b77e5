/*
 * Shows the user information screen from the user_fragment layout, creating a new UserViewModel
 * tied to this fragment whenever the view model is asked for.
 */
package com.tordero.shop.module.user;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.user.R;

/**
 * <p/>
 * 用户信息页面
 */

public class UserFragment extends BaseFragment<UserViewModel> {

    @NonNull
    @Override
    public UserViewModel getViewModel() {
        return new UserViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.user_fragment;
    }

}
