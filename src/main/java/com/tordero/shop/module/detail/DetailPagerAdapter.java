/*
 * Backs a two-page detail pager: page 0 is the index fragment and page 1 the graphic fragment.
 * Each page gets its own copy of the bundle given to the constructor, and the graphic page also
 * gets KEY_TYPE 1.
 */
package com.tordero.shop.module.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.module.detail.graphic.DetailGraphicFragment;
import com.tordero.shop.module.detail.index.DetailIndexFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {
    Bundle mTransBundle;

    public DetailPagerAdapter(FragmentManager fm, Bundle bundle) {
        super(fm);
        this.mTransBundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0: {
                fragment = new DetailIndexFragment();
                // Copying keeps one page's arguments from altering the shared bundle or the other
                // page's.
                Bundle b = new Bundle(mTransBundle);
                fragment.setArguments(b);
                break;
            }
            case 1: {
                Bundle b = new Bundle(mTransBundle);
                fragment = new DetailGraphicFragment();
                b.putInt("KEY_TYPE", 1);
                fragment.setArguments(b);
                break;
            }
        }

        // getCount returns 2, so the pager asks only for positions 0 and 1; any other position
        // returns null.
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
