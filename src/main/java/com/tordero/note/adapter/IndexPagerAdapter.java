package com.tordero.note.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordero.note.model.DarenConstant;

import java.util.List;

/**
 * Pages built from a tab set: one fragment per DarenConstant.Param, titled by it. The fragments
 * and the params share indices, because both come from the same array. A new adapter (a
 * refresh) shows its own fragments: none is kept from the one before.
 */
public class IndexPagerAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final DarenConstant.Param[] mParams;

    public IndexPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, DarenConstant.Param[] params) {
        super(fm);
        mFragments = fragments;
        mParams = params;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mParams[position].title;
    }
}
