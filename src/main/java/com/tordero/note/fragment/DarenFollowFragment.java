/*
 * The fragment for a follow or fan list. get() builds it with type and userId in its arguments,
 * and the screen's model comes from getViewModel.
 */
package com.tordero.note.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.note.R;

/**
 * 达人主页的关注、粉丝列表
 */
public class DarenFollowFragment extends BaseFragment<DarenFollowModel> {

    /**
     * The values go into setArguments rather than fields, so they survive when the system
     * recreates the fragment.
     */
    public static DarenFollowFragment get(int type, int userId) {
        DarenFollowFragment fragment = new DarenFollowFragment();
        Bundle bundle = new Bundle();
        // Stored under "type" and "userId", the keys any reader of these arguments must use.
        bundle.putInt("type", type);
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public DarenFollowModel getViewModel() {
        return new DarenFollowModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.fragment_daren_follow;
    }
}
