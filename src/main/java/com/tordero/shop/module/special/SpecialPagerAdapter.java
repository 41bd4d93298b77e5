/*
 * Supplies exactly four pages, each a new HomeSpecialFragment whose arguments hold its pager
 * position and that position minus one; FragmentStatePagerAdapter creates these as pages are
 * needed.
 */
package com.tordero.shop.module.special;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordero.shop.module.special.item.HomeSpecialFragment;

public class SpecialPagerAdapter extends FragmentStatePagerAdapter {

    final int pageCount = 4;

    public SpecialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        HomeSpecialFragment fragment = new HomeSpecialFragment();
        Bundle bundle = new Bundle();
        // Position 0 gives specialDay -1 and specialIndex 0, while position 3 gives specialDay 2
        // and specialIndex 3.
        bundle.putInt("specialDay", position - 1);
        bundle.putInt("specialIndex", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

}
