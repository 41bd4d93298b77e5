/*
 * Runs the shop home screen: it finds the views, wires pull-to-refresh, item taps and
 * scroll-driven paging to ShopPresenter, and draws the shop, goods and share data handed back
 * through its public methods. The refreshing, loadingMore and noMoreData flags gate requests so a
 * new refresh or page load starts only when none is pending. Most result and error methods end in
 * changePullToRefreshView, which clears those flags and closes the pull indicators. initData uses
 * views found in initView, so initView must run first; initBasicResults feeds ShareShopHelper,
 * whose dataReady check decides whether the shop can be shared.
 */
package com.tordero.shop.module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.PriceUtils;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.detail.BasicDetailResult;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.module.select.event.SelectEvent;
import com.tordero.shop.module.shop.fragment.adapter.HomeShopListAdapter;
import com.tordero.shop.module.shop.fragment.entities.GoodsResult;
import com.tordero.shop.module.shop.fragment.entities.ShopResult;
import com.tordero.shop.module.shop.fragment.view.ShopGuideDialog;
import com.tordero.shop.module.shop.fragment.view.ShopHeaderView;
import com.tordero.shop.module.shop.share.ShareShopHelper;
import com.tordero.shop.shop.R;
import com.tordero.view.SHListViewFooterView;
import com.tordero.view.SHPullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

public class ShopViewModel extends BaseViewModel<ShopPresenter> {

    private ListView homeShopListView;
    private SHListViewFooterView homeShopListFooterView;
    private LoadingView shopLoadingView;
    ShopHeaderView shopHeaderView;
    private ScrollView homeShareShopRoot;
    private ActivityTitleBar homeTitleBar;
    private ShopIconView homeBackToTop;

    /**
     * Subscribed once in initData and released in onDestroy.
     */
    Subscription refreshSubscription;
    private SHPullToRefreshView pullToRefreshView;

    private HomeShopListAdapter homeShopListAdapter;

    ShopGuideDialog shopGuideDialog;
    ShareShopHelper shareShop;
    ShopDialog notShareDialog;

    /**
     * Reset to false in initData and set to true by every SelectEvent posted on the RxBus.
     */
    boolean toRefresh;

    /**
     * Reused list of at most three preview items, rebuilt by initBasicResults and passed to
     * ShareShopHelper.
     */
    private List<BasicDetailResult> basicDetailResults;

    /**
     * Set just before a request starts and cleared by changePullToRefreshView; together with
     * noMoreData these gate the gesture and scroll listeners.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    boolean noMoreData = false;

    public ShopViewModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void initView() {

        homeShareShopRoot = (ScrollView) findViewById(R.id.home_share_shop_root);
        homeTitleBar = (ActivityTitleBar) findViewById(R.id.home_title_bar);
        pullToRefreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        shopHeaderView = new ShopHeaderView(activity);
        homeShopListView = (ListView) findViewById(R.id.home_shop_list_view);
        homeShopListFooterView = new SHListViewFooterView(context);
        // Count checks keep the footer and header from being added a second time if initView runs
        // again on the same ListView; the footer stays hidden until noMoreGoods shows it as the
        // end marker.
        if (homeShopListView.getFooterViewsCount() <= 0) {
            homeShopListView.addFooterView(homeShopListFooterView);
            homeShopListFooterView.setVisibility(View.GONE);
        }
        if (homeShopListView.getHeaderViewsCount() <= 0)
            homeShopListView.addHeaderView(shopHeaderView.getView());
        shopLoadingView = (LoadingView) findViewById(R.id.home_loading_view);
        homeBackToTop = (ShopIconView) findViewById(R.id.home_back_to_top);

        homeBackToTop.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("home_back_to_top");
            homeShopListAdapter.notifyDataSetChanged();
            // Position 0 is the header row, so this scrolls to the very top of the list.
            homeShopListView.setSelection(0);
        });
    }

    @Override
    public void initData() {

        toRefresh = false;
        initNav();

        // Both gestures start disabled: showHomeView turns on refresh and updateGoodsList turns on
        // load-more once data has arrived.
        pullToRefreshView.setEnableLoadMore(false);
        pullToRefreshView.setEnableRefresh(false);
        pullToRefreshView.setOnHeaderRefreshListener(view -> {
            if(!refreshing){
                refresh();
            }
        });

        // loadingMore is set before the request so repeated pulls cannot stack page loads.
        pullToRefreshView.setOnFooterRefreshListener(view -> {
            if(!loadingMore) {
                loadingMore = true;
                presenter.loadNext();
            }
        });

        homeShopListView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count header rows. With one header, a tap at position 1 maps to
            // adapter item 0.
            int newPosition = position - homeShopListView.getHeaderViewsCount();

            if (homeShopListAdapter != null) {
                GoodsResult goodsResult = homeShopListAdapter.getItem(newPosition);
                if (goodsResult != null) {
                    SHAnalyticManager.onEvent("shop_to_detail");
                    SHJump.openSpuCommodityDetail(activity, String.valueOf(goodsResult.id));
                }
            }
        });

        homeShopListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows only once the header row has scrolled out of view.
                if (firstVisibleItem == 0) {
                    homeBackToTop.setVisibility(View.GONE);
                } else {
                    homeBackToTop.setVisibility(View.VISIBLE);
                }
                // Prefetches when the last visible row is within ten of the end. With 30 rows in
                // total (header and footer included), first visible 18 and 3 visible, lastItem is
                // 21, which is at least 20, so the next page is requested.
                if(totalItemCount > 0 && !noMoreData && !refreshing && !loadingMore) {
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if(lastItem >= totalItemCount - 10) {
                        loadingMore = true;
                        presenter.loadNext();
                    }

                }
            }
        });

        // The presenter's answer decides whether the loading view shows before the first result.
        if(presenter.requestOnStart()) {
            shopLoadingView.setVisibility(View.VISIBLE);
        } else {
            shopLoadingView.setVisibility(View.GONE);
        }

        shareShop = new ShareShopHelper(context, homeShareShopRoot);

        // Only one subscription is made. The empty error handler drops bus errors.
        if(refreshSubscription == null) {
            refreshSubscription = RxBus.getDefault().subscribe(SelectEvent.class, shopRefreshEvent -> toRefresh = true, throwable -> {
            });
        }
    }

    private void shareShop() {
        // When the helper lacks preview data, a dialog is shown instead of opening the share
        // screen.
        if (shareShop.dataReady()) {

            SHAnalyticManager.onEvent("share_shop");
            Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
            // The shared image is a bitmap drawn from the first child of the share layout, which
            // ShareShopHelper was built on.
            intent.putExtra("localImgUrl", ViewUtils.toBitmap(context, homeShareShopRoot.getChildAt(0)));
            intent.putExtra("shareType", 4);
            intent.putExtra("title", String.format("我的达人店【%s】正在营业，快进来看看呀！", UserDataManager.getShopName()));
            intent.putExtra("desc", "全球精选好货，限时限量抢购中，吃的用的穿的要啥有啥，带我回家不要纠结啦");
            // The link is the mobile host with the stored shop id, so it depends on showHomeView
            // having stored that id.
            intent.putExtra("link", String.format(Locale.getDefault(), "%sshop/seller_home?shopId=%d", SHHost.getShopMobileHost(), UserDataManager.getShopId()));
            intent.putExtra("imgUrl", UserDataManager.getShopPortrait());
            SHJump.startActivity(activity, intent);

        } else {
            // The dialog is built once and reused; the isAdded check keeps it from being shown
            // twice at once.
            if(notShareDialog == null) {
                notShareDialog = new ShopDialog();
                notShareDialog.setIcon("&#xe601;")
                        .setContent("您至少需要上架三款商品，分享出去才会提升顾客的购买几率哦")
                        .setLeftText("知道啦")
                        .setLeftClickListener(v -> {
                            notShareDialog.dismissAllowingStateLoss();
                        });
            }
            if(!notShareDialog.isAdded()) {
                notShareDialog.show(activity);
            }
        }
    }

    private void refresh() {
        // The flag is set before the request and cleared when any result or error method calls
        // changePullToRefreshView.
        refreshing = true;
        shopLoadingView.setVisibility(View.VISIBLE);
        presenter.refresh();
    }

    private void initNav() {
        homeTitleBar.setLeftClickListener(v -> finishActivity());
        homeTitleBar.setRightVisible(true);
        homeTitleBar.setRightText("分享店铺");
        homeTitleBar.setRightIcon("&#xe61f;");
        homeTitleBar.setRightPressedIcon("&#xe61e;");
        homeTitleBar.setRightClickListener(v -> shareShop());
    }

    public void showHomeView(ShopResult shopResult) {
        changePullToRefreshView();

        // The id, portrait and name stored here are the values shareShop later reads for the link,
        // image and title.
        UserDataManager.setShopId(shopResult.shopId);
        if (shopResult.shop != null) {
            UserDataManager.setShopPortrait(shopResult.shop.headImage);
            UserDataManager.setShopName(shopResult.shop.name);
        }
        if (shopResult.shop != null)
            homeTitleBar.setTitle(shopResult.shop.name);

        shopHeaderView.initData(shopResult);
        // Pull-to-refresh is enabled only after the first shop result has arrived.
        pullToRefreshView.setEnableRefresh(true);
    }

    private void changePullToRefreshView() {
        // Each indicator is completed only when its request is pending, so a result with no
        // gesture in progress leaves the view alone.
        if (loadingMore) {
            loadingMore = false;
            pullToRefreshView.onFooterRefreshComplete();
        }
        if(refreshing) {
            refreshing = false;
            pullToRefreshView.onHeaderRefreshComplete();
        }

    }

    private void showShopEmpty() {
        changePullToRefreshView();
        shopLoadingView.setVisibility(View.GONE);
        shopHeaderView.setEmptyVisible(true);
        homeShopListFooterView.setVisibility(View.GONE);
        // Load-more is turned off because an empty shop has no further pages.
        pullToRefreshView.setEnableLoadMore(false);
    }

    public void noMoreGoods() {
        changePullToRefreshView();
        // Stops the scroll listener from paging until updateGoodsList resets the flag.
        noMoreData = true;
        pullToRefreshView.setEnableLoadMore(false);
        homeShopListFooterView.setVisibility(View.VISIBLE);
    }

    public void updateGoodsList(List<GoodsResult> goodsResultList) {
        // The state for a filled list is set first and then overridden by showShopEmpty when the
        // list is null or empty. noMoreData is set after that call so paging stays off.
        noMoreData = false;
        changePullToRefreshView();
        shopHeaderView.setEmptyVisible(false);
        shopLoadingView.setVisibility(View.GONE);
        pullToRefreshView.setEnableLoadMore(true);
        homeShopListFooterView.setVisibility(View.GONE);
        if (goodsResultList == null || goodsResultList.size() == 0) {
            showShopEmpty();
            noMoreData = true;
        }

        // The adapter and its listener are made on the first result; later results replace its
        // data in place.
        if (homeShopListAdapter == null) {
            homeShopListAdapter = new HomeShopListAdapter(context, goodsResultList);
            homeShopListAdapter.setListener(new HomeShopListAdapter.HomeShopListAdapterListener() {
                @Override
                public void remove(GoodsResult goodsResult) {
                    // The loading view is shown while the removal runs; removeRequestError hides
                    // it again on failure.
                    shopLoadingView.setVisibility(View.VISIBLE);
                    presenter.remove(goodsResult);
                    SHAnalyticManager.onEvent("home_goods_remove");
                }

                @Override
                public void replace(GoodsResult goodsResult) {
                    // Opens the classify page in replace mode for this item's shopProductId.
                    String url = String.format("%sshop/getClassify?isReplace=1&replaceShopProductId=%s&replaceType=3", SHHost.getShopMobileHost(), String.valueOf(goodsResult.shopProductId));
                    SHJump.openUrl(activity, url);
                    SHAnalyticManager.onEvent("home_goods_replace");
                }

                @Override
                public void share(GoodsResult goodsResult) {
                    if(goodsResult != null){
                        SHAnalyticManager.onEvent("home_goods_share");
                        Intent intent = SHIntent.getIntent(SHActivityType.DETAIL_SHARE);
                        Bundle bundle = new Bundle();
                        bundle.putString("fromPage", "_shop");
                        bundle.putString("id", String.valueOf(goodsResult.id));
                        bundle.putString("title", goodsResult.title);
                        bundle.putString("image", goodsResult.image);
                        bundle.putString("price", PriceUtils.formatPrice(goodsResult.price));
                        bundle.putString("originalPrice", PriceUtils.formatPrice(goodsResult.originalPrice));
                        bundle.putString("brandName", goodsResult.brand);
                        bundle.putString("commission", goodsResult.commission);
                        intent.putExtras(bundle);
                        SHJump.startActivity(activity, intent);
                    }
                }
            });
            homeShopListView.setAdapter(homeShopListAdapter);
        } else {
            homeShopListAdapter.setData(goodsResultList);
            homeShopListAdapter.notifyDataSetChanged();
        }

        // The guide shows at most once for as long as the stored flag persists, and only for users
        // who have a shop. The flag is written before the dialog opens.
        if(UserDataManager.hasShop() && !(boolean) SHStorageManager.get("shop", "guide", false)) {
            SHStorageManager.putToDisk("shop", "guide", true);
            if(shopGuideDialog == null) {
                shopGuideDialog = new ShopGuideDialog();
            }
            shopGuideDialog.show(activity);
        }

    }

    /**
     * Builds at most three previews: the header's hottest item, then its newest, then goods in
     * list order until the size reaches three. If both header items exist, only the first goods
     * item is added. A null list leaves the preview list empty.
     */
    public void initBasicResults(List<GoodsResult> goodsResultList) {
        if(basicDetailResults != null) {
            basicDetailResults.clear();
        } else {
            basicDetailResults = new ArrayList<>(3);
        }
        if(goodsResultList != null) {
            if(shopHeaderView.getHottestBasic() != null) {
                basicDetailResults.add(shopHeaderView.getHottestBasic());
            }
            if(shopHeaderView.getNewestBasic() != null) {
                basicDetailResults.add(shopHeaderView.getNewestBasic());
            }
            for (GoodsResult goodsResult : goodsResultList) {
                BasicDetailResult detailResult = new BasicDetailResult();
                detailResult.imageUrl = goodsResult.image;
                detailResult.goodName = goodsResult.productName;
                detailResult.price = goodsResult.price;
                detailResult.originalPrice = goodsResult.originalPrice;
                basicDetailResults.add(detailResult);
                // The size check runs after each add, so the loop never grows the list beyond
                // three.
                if(basicDetailResults.size() >= 3) {
                    break;
                }
            }
        }
        shareShop.initData(basicDetailResults);
    }

    @Override
    protected ShopPresenter getPresenter() {
        return new ShopPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the guide only while it is showing, then releases the header's handler.
        destroySubscription(refreshSubscription);
        if(shopGuideDialog != null && shopGuideDialog.getDialog() != null && shopGuideDialog.getDialog().isShowing()) {
            shopGuideDialog.dismissAllowingStateLoss();
            shopGuideDialog = null;
        }
        if(shopHeaderView != null) {
            shopHeaderView.destroyHandler();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the shop and shows the loading view. The banner starts here and
        // stops in onPause.
        refresh();
        shopHeaderView.bannerStartTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        shopHeaderView.bannerStopTurning();
    }

    @Override
    public void responseError(int requestCode) {
        super.responseError(requestCode);
        // Clears pending flags and closes the indicators so the next gesture or scroll can request
        // again.
        changePullToRefreshView();
        shopLoadingView.setVisibility(View.GONE);
    }

    public void goodsRequestError(int requestCode) {
        changePullToRefreshView();
        shopLoadingView.setVisibility(View.GONE);
    }

    public void removeRequestError(int requestCode) {
        // Only the loading view is hidden, since a removal sets neither refreshing nor
        // loadingMore.
        shopLoadingView.setVisibility(View.GONE);
    }

    public void responseFailure(String msg) {
        changePullToRefreshView();
        shopLoadingView.setVisibility(View.GONE);
        // Like goodsRequestError, but also shows the given message as a toast.
        toast(msg);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return homeTitleBar;
    }
}
