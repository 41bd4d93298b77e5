/*
 * Home pager adapter with four pages, each a newly built HomeSpecialFragment whose "specialDay"
 * argument is derived from its page position.
 */
package com.tordero.shop.module.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordero.shop.module.special.item.HomeSpecialFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HomeSpecialFragment();
        Bundle bundle = new Bundle();
        // Position is shifted down by one, so pages 0, 1, 2 and 3 receive specialDay values -1, 0,
        // 1 and 2.
        bundle.putInt("specialDay", position - 1);
        bundle.putInt("specialDay", position - 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Protected, so only code in this package or a subclass can create the adapter.
     */
    protected HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
