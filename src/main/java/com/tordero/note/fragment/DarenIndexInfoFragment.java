/*
 * Builds the feed fragment from a type, and optionally a user id, stored in its arguments bundle.
 * Types 0 and 1 are also tagged with a page name for the URL. Layout and view-model creation go
 * through the BaseFragment hooks below.
 */
package com.tordero.note.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.note.R;

/**
 * 达人圈首页Fragment，按类型展示关注或推荐内容
 */
public class DarenIndexInfoFragment extends BaseFragment<DarenIndexInfoModel> {

    /**
     * Constants
     */
    public static final String TYPE = "type";
    public static final String USER_ID = "userId";

    /**
     * Android re-creates fragments through this public no-argument constructor, so any state must
     * live in the arguments bundle that the factories set.
     */
    public DarenIndexInfoFragment() {

    }

    public static DarenIndexInfoFragment get(int type) {
        DarenIndexInfoFragment fragment = new DarenIndexInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        addPageName(type, bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Works like get(type) but also stores userId under USER_ID, a key the one-argument form never
     * writes.
     */
    public static DarenIndexInfoFragment get(int type, int userId) {
        DarenIndexInfoFragment fragment = new DarenIndexInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        addPageName(type, bundle);
        bundle.putInt(USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only types 0 and 1 get a pageNameInUrl entry, and any other type leaves the key absent. For
     * example, get(1) stores talent-circle-recommend.
     */
    private static void addPageName(int type, Bundle bundle) {
        switch (type) {
            case 0:
                bundle.putString("pageNameInUrl", "talent-circle-follow");
                break;
            case 1:
                bundle.putString("pageNameInUrl", "talent-circle-recommend");
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public DarenIndexInfoModel getViewModel() {
        // A new model is built on each call and is bound to this fragment.
        return new DarenIndexInfoModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.fragment_daren_index;
    }
}
