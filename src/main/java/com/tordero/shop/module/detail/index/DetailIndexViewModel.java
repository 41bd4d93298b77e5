/*
 * Hosts a two-page drag layout, with the product summary fragment in the first frame and the
 * graphic detail fragment in the second. initView must run before initData, because initData uses
 * the drag layout. initData registers the page listener, subscribes to back-to-top events on
 * RxBus, and then either reuses fragments the fragment manager restored or adds new ones built
 * with the page arguments. Page changes post BottomEvents so the bottom hint switches between
 * "pull down to return" and "pull up for more". onDestroy releases the subscription.
 */
package com.tordero.shop.module.detail.index;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.SHDragLayout;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.event.BottomEvent;
import com.tordero.shop.module.detail.graphic.DetailGraphicFragment;
import com.tordero.shop.module.detail.graphic.event.DetailToTopEvent;
import com.tordero.shop.module.detail.home.DetailHomeFragment;

import rx.Subscription;

/**
 * <p/>
 * 商详查看更多页ViewModel
 */
public class DetailIndexViewModel extends BaseViewModel<DetailIndexPresenter> {
  private FrameLayout detailFirst;
  private FrameLayout detailSecond;
  private SHDragLayout detailDragLayout;
  DetailHomeFragment detailHomeFragment;
  DetailGraphicFragment detailGraphicFragment;
  /**
   * Kept so that initData can avoid subscribing twice and onDestroy can release it.
   */
  Subscription topSubscription;

  public DetailIndexViewModel(BaseFragment activity) {
    super(activity);
  }

  @Override
  protected DetailIndexPresenter getPresenter() {
    return new DetailIndexPresenter(this);
  }

  @Override
  public void initView() {
    detailDragLayout = (SHDragLayout) findViewById(R.id.detail_drag_layout);
    detailFirst = (FrameLayout) findViewById(R.id.detail_first);
    detailSecond = (FrameLayout) findViewById(R.id.detail_second);
  }

  @Override
  public void initData() {
    detailDragLayout.setNextPageListener(new SHDragLayout.ShowNextPageNotifier() {
      @Override
      public void onDragNext() {
        SHAnalyticManager.onEvent("detail_graphic");
        RxBus.getDefault().post(new BottomEvent("&#xe6d9;", "下拉返回商品简介", true));
        detailGraphicFragment.getViewModel().initPagerShow();
      }

      @Override
      public void onDragLast() {
        // 上拉查看更多详情
        RxBus.getDefault().post(new BottomEvent("&#xe6f2;", "上拉查看更多详情", false));
      }
    });
    // A new subscription is made only when none is active, so repeated initData calls do not stack
    // handlers.
    if (topSubscription == null || topSubscription.isUnsubscribed()) {
      // A back-to-top event logs the action, restores the "pull up" hint and jumps the drag layout
      // to the first page. Errors are ignored.
      topSubscription = RxBus.getDefault().subscribe(DetailToTopEvent.class, detailToTopEvent -> {
        SHAnalyticManager.onEvent("detail_back_to_top");
        RxBus.getDefault().post(new BottomEvent("&#xe6f2;", "上拉查看更多详情", false));
        detailDragLayout.setCurrentItem(0);
      }, throwable -> {
      });
    }

    // After the fragment is recreated, the fragment manager may already hold the children in both
    // frames. Reusing them avoids adding duplicates, but only when both have the expected types.
    Object restoredHome = activity.getSupportFragmentManager().findFragmentById(R.id.detail_first);
    Object restoredGraphic = activity.getSupportFragmentManager().findFragmentById(R.id.detail_second);
    if (restoredHome instanceof DetailHomeFragment && restoredGraphic instanceof DetailGraphicFragment) {
      detailHomeFragment = (DetailHomeFragment) restoredHome;
      detailGraphicFragment = (DetailGraphicFragment) restoredGraphic;
      return;
    }
    detailHomeFragment = new DetailHomeFragment();
    detailGraphicFragment = new DetailGraphicFragment();
    // Both fragments get the same Bundle instance, so the KEY_TYPE of 2 put after the home
    // fragment's setArguments is also seen in its arguments.
    Bundle bundle = getParams();
    if (bundle != null) {
      detailHomeFragment.setArguments(bundle);
      bundle.putInt("KEY_TYPE", 2);
      detailGraphicFragment.setArguments(bundle);
    }
    // commitAllowingStateLoss lets the add go through even after state has been saved, at the cost
    // that the transaction may not survive a state restore.
    activity.getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.detail_first, detailHomeFragment)
            .add(R.id.detail_second, detailGraphicFragment)
            .commitAllowingStateLoss();
  }

  @Override
  public void responseError(int errorMsg) {
    super.responseError(errorMsg);
  }

  @Override
  public ActivityTitleBar getTitleBar() {
    return null;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the back-to-top subscription so the handler stops touching this view model's views.
    destroySubscription(topSubscription);
  }
}
