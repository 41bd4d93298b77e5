/*
 * Supplies one fragment per PagerParams entry to a ViewPager. Each entry's h5 link is resolved
 * through SHWeexManager. A link with no Intent opens in a WebFragment without a title bar, and any
 * other link opens in a WeexFragment built from the Intent's extras. Every page receives the
 * owner's Weex instance id as parentInstanceId.
 */
package com.tordero.weex.extend.module.component.PagerComponent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.module.web.fragment.WebFragment;
import com.tordero.weex.SHWeexManager;
import com.tordero.weex.entities.PagerParams;
import com.tordero.weex.fragment.WeexFragment;

import java.util.List;

public class PagerAdapter
        extends FragmentStatePagerAdapter {
    List<PagerParams> paramsList;
    String             instanceId;

    public PagerAdapter(FragmentManager fm, String instanceId) {
        super(fm);
        this.instanceId = instanceId;
    }

    /**
     * Keeps the caller's list itself, not a copy. The pager only sees the change after
     * notifyDataSetChanged, which PagerComponent calls right after this.
     */
    public void setData(List<PagerParams> urlList) {
        paramsList = urlList;
    }

    @Override
    public Fragment getItem(int position) {
        String h5 = paramsList.get(position).h5;
        Intent intent = SHWeexManager.get().getIntentByUrl(h5);
        BaseFragment fragment;
        if (intent == null) {
            fragment = new WebFragment();
            Bundle b = new Bundle();
            b.putString("link", h5);
            b.putBoolean("titleBar", false);
            b.putString("parentInstanceId", instanceId);

            fragment.setArguments(b);
        } else {
            fragment = new WeexFragment();
            Bundle extras = intent.getExtras();
            // The Intent's extras become the fragment arguments, so parentInstanceId is added to
            // that same bundle.
            extras.putString("parentInstanceId", instanceId);
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Reports zero pages until setData supplies a list.
        return paramsList == null ? 0 : paramsList.size();
    }
}
