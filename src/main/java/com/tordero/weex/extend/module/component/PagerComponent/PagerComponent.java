/*
 * Weex component that shows a ViewPagerFixed whose pages come from PagerAdapter. The "src" prop
 * parses a JSON array of PagerParams into the adapter, and "current" selects a page. Selecting a
 * page fires "currentChange" with its position. RxBus WXScrollEvents whose parentInstanceId equals
 * this instance's id are re-fired as "scroll", carrying the current page and the event's y.
 * destroy ends that subscription.
 */
package com.tordero.weex.extend.module.component.PagerComponent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.weex.WXScrollEvent;
import com.tordero.weex.commons.util.JsonUtils;
import com.tordero.weex.entities.PagerParams;
import com.tordero.weex.views.ViewPagerFixed;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class PagerComponent
        extends WXComponent<ViewPagerFixed> {
    /**
     * Updated on page selection and read by the scroll handler, so "scroll" reports 0 until a page
     * has been selected.
     */
    int currentPosition = 0;
    ViewPagerFixed viewPager;
    Context        context;
    PagerAdapter pagerAdapter;
    Subscription scrollSubscription;

    public PagerComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        viewPager = new ViewPagerFixed(getContext());
        context = getContext();
        // The adapter needs the activity's FragmentManager, so it exists only when the context is
        // a BaseActivity. The instance id is handed down so that pages carry it as
        // parentInstanceId.
        if (context instanceof BaseActivity) {
            pagerAdapter = new PagerAdapter(((BaseActivity) context).getSupportFragmentManager(),
                                            instance.getInstanceId());
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Map<String, Object> data = new HashMap<>();
                data.put("position", position);
                fireEvent("currentChange", data);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Kept so that destroy can unsubscribe. The id check drops events meant for other pagers,
        // and errors are ignored.
        scrollSubscription = RxBus.getDefault().subscribe(WXScrollEvent.class, scrollEvent -> {
            if (instance.getInstanceId().equals(scrollEvent.parentInstanceId)) {

                Map<String, Object> data = new HashMap<>();
                data.put("position", currentPosition);
                data.put("positionOffset", scrollEvent.y);
                fireEvent("scroll", data);
            }
        }, throwable -> {
        });
    }


    @NonNull
    @Override
    protected ViewPagerFixed initComponentHostView(@NonNull Context context) {


        // The pager is built in the constructor, so its listener and adapter are already in place
        // when Weex asks for the host view.
        return viewPager;
    }

    @WXComponentProp(name = "src")
    public void setData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (getHostView() == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<PagerParams> pagerParamsList = JsonUtils.parseArray(data, PagerParams.class);
        pagerAdapter.setData(pagerParamsList);
        // Keeps the configured number of pages (default 1) alive on each side of the current one.
        viewPager.setOffscreenPageLimit(ConfigManager.getInt("weexViewpagerLimit", 1));
        // Makes the pager query getCount and getItem again for the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    @WXComponentProp(name = "current")
    public void setCurrentItem(int current) {
        // Out-of-range indexes are ignored: with 3 pages, 3 or -1 does nothing. A "current" set
        // before "src" sees a count of 0 and is dropped.
        if (current < 0 || current >= pagerAdapter.getCount()) return;
        viewPager.setCurrentItem(current);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (scrollSubscription != null && !scrollSubscription.isUnsubscribed()) {
            scrollSubscription.unsubscribe();
            scrollSubscription = null;
        }
    }
}
