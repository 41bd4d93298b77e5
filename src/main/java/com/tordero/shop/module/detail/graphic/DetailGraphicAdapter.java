/*
 * Pager adapter for the product detail tabs: two fixed tabs, plus a third when the config holds a
 * detailTab JSON with both a title and a url. The title list decides getCount. getItem builds
 * position 0 as DetailIntroFragment with the skuId, position 1 as DetailDesFragment, and position
 * 2 as a web fragment loaded by class name and pointed at extraUrl.
 */
package com.tordero.shop.module.detail.graphic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.module.detail.graphic.description.DetailDesFragment;
import com.tordero.shop.module.detail.graphic.entities.DetailTabInfo;
import com.tordero.shop.module.detail.graphic.intro.DetailIntroFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailGraphicAdapter extends FragmentPagerAdapter {

    /**
     * The size of this list is the page count, so a third title is added only together with
     * extraUrl, which position 2 depends on.
     */
    private List<String> titles = new ArrayList<>();
    String skuId , extraUrl;

    public DetailGraphicAdapter(FragmentManager fm, String skuId) {
        super(fm);
        this.skuId = skuId;

        titles.add("商品详情");
        titles.add("商品参数");
        // Config is read once, at construction. A missing entry, a null parse result, or an empty
        // title or url leaves only the two fixed tabs.
        String detailTabJson = ConfigManager.getString("detailTab");
        if (!TextUtils.isEmpty(detailTabJson)) {
            DetailTabInfo detailTabInfo = JsonUtils.parseObject(detailTabJson, DetailTabInfo.class);
            if (detailTabInfo != null && !TextUtils.isEmpty(detailTabInfo.title)
                    && !TextUtils.isEmpty(detailTabInfo.url)) {
                titles.add(detailTabInfo.title);
                extraUrl = detailTabInfo.url;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        Bundle bundle;
        switch (position) {
            case 0:
                fragment = new DetailIntroFragment();
                bundle = new Bundle();
                // The sku is passed under the key "id", not "skuId".
                bundle.putString("id", skuId);
                fragment.setArguments(bundle);
                break;
            case 1:
                // The description fragment gets no arguments.
                fragment = new DetailDesFragment();
                break;
            case 2:
                try {
                    // Created by reflection from its class name; if this fails, the exception is
                    // only logged and getItem returns null for this position.
                    fragment = (BaseFragment) Class.forName("com.tordero.shop.module.web.fragment.WebFragment").newInstance();
                    bundle = new Bundle();
                    bundle.putString("link", extraUrl);
                    bundle.putBoolean("newPage", true);
                    bundle.putBoolean("pullToRefresh", false);
                    bundle.putBoolean("resumeLoad", true);
                    bundle.putBoolean("titleBar", false);
                    bundle.putBoolean("FromDetail", true);
                    fragment.setArguments(bundle);
                    // Fires each time this position's fragment is built, not on each tab visit.
                    SHAnalyticManager.onEvent("detail_guide_click");
                } catch (InstantiationException e) {
                    LogUtils.d(e);
                } catch (IllegalAccessException e) {
                    LogUtils.d(e);
                } catch (ClassNotFoundException e) {
                    LogUtils.d(e);
                }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below getCount, or List.get throws.
        return titles.get(position);
    }

}
