/*
 * The second detail page keeps the latest parameter and recommendation events from the bus as they
 * arrive. On first display it creates the tab adapter for the product id and posts those events
 * again for the new tabs. initView must run before initPagerShow can build anything, and onDestroy
 * releases both subscriptions.
 */
package com.tordero.shop.module.detail.graphic;

import android.os.Bundle;
import android.view.View;

import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.graphic.description.event.DetailDesEvent;
import com.tordero.shop.module.detail.graphic.event.DetailToTopEvent;
import com.tordero.shop.module.detail.graphic.event.RecommendEvent;
import com.tordero.shop.module.detail.view.DetailTabLayout;
import com.tordero.weex.views.ViewPagerFixed;

import rx.Subscription;

/**
 * 详情第二页：图文详情、商品参数（及配置的网页）标签。页面在第一次到这一页时才建（上拉，或商品页翻过最后一张图）。
 */
public class DetailGraphicViewModel extends BaseViewModel<DetailGraphicPresenter> {

    private DetailTabLayout tabLayout;
    private ViewPagerFixed viewPager;
    private DetailGraphicAdapter adapter;
    // The product load posts these before the tabs exist; the latest are kept for the tabs.
    private DetailDesEvent desEvent;
    private RecommendEvent recommendEvent;
    /**
     * Kept so onDestroy can release the two bus subscriptions made in initView.
     */
    private Subscription desSubscription, recommendSubscription;

    public DetailGraphicViewModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected DetailGraphicPresenter getPresenter() {
        return new DetailGraphicPresenter(this);
    }

    @Override
    public void initView() {
        tabLayout = (DetailTabLayout) findViewById(R.id.detail_graphic_tab);
        viewPager = (ViewPagerFixed) findViewById(R.id.detail_graphic_pager);
        // The button only posts DetailToTopEvent; any scrolling is left to its subscribers.
        findViewById(R.id.detail_graphic_to_top).setOnClickListener((View v) -> RxBus.getDefault().post(new DetailToTopEvent()));
        // Each new event replaces the one held, so only the latest of each kind is posted again
        // later.
        desSubscription = RxBus.getDefault().subscribe(DetailDesEvent.class, event -> desEvent = event);
        recommendSubscription = RxBus.getDefault().subscribe(RecommendEvent.class, event -> recommendEvent = event);
    }

    @Override
    protected void initData() {
    }

    /**
     * The detail's pager shows this page when the banner is swiped past its last picture.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing the page asks for the tabs each time, but initPagerShow returns early once they
        // exist; hiding does nothing.
        if (isVisibleToUser) {
            initPagerShow();
        }
    }

    /**
     * Builds the tabs the first time the page is shown.
     */
    public void initPagerShow() {
        // An adapter means the tabs are built; a null pager means initView has not run yet, so
        // building waits for a later call.
        if (adapter != null || viewPager == null) {
            return;
        }
        Bundle bundle = getParams();
        // The product id is read from the page parameters under "id"; with no parameters the
        // adapter gets null.
        adapter = new DetailGraphicAdapter(fragment.getChildFragmentManager(), bundle == null ? null : bundle.getString("id"));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs have subscribed now; hand them what was posted before.
        RxBus.getDefault().post(desEvent);
        RxBus.getDefault().post(recommendEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(desSubscription);
        destroySubscription(recommendSubscription);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
