/*
 * Builds and fills a shop screen's header: a banner carousel, a best-seller card, a newest-product
 * card, a shop avatar and a grid of hot brands. The constructor inflates the layout and looks up
 * the views in init. It then attaches the listeners that need no data in initEvent. initData feeds
 * one ShopResult through showBanner, showBestSeller, showNewest and showHotBrands. These leave
 * state in fields: the brand list and banner count, read later by listeners and the turning
 * controls, and two product snapshots returned by the getters.
 */
package com.tordero.shop.module.shop.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.PriceUtils;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.detail.BasicDetailResult;
import com.tordero.shop.common.select.SelectType;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ExpandGridView;
import com.tordero.shop.common.view.ImageHolderView;
import com.tordero.shop.module.home.view.BestNewEmptyView;
import com.tordero.shop.module.shop.fragment.adapter.HomeBrandGridAdapter;
import com.tordero.shop.module.shop.fragment.entities.ShopResult;
import com.tordero.shop.shop.R;

import java.util.ArrayList;
import java.util.List;

public class ShopHeaderView {
    /**
     * Snapshots of the featured products, built in showBestSeller and showNewest for the getters.
     * Each is replaced only when a result carries that product, so a later result without one
     * keeps the earlier snapshot.
     */
    BasicDetailResult hottestBasic;
    BasicDetailResult newestBasic;
    Activity activity;
    Context context;
    View rootView;

    private SHCircleImageView homeAvatar;
    ImageHolderView bannerHolderView;
    private SHImageView homeNewBestBackground;
    private ConvenientBanner homeBanner;
    private RelativeLayout homeBestSellerContainer;
    private View homeBestSellerEdit;
    private LinearLayout homeBestSellerContent;
    private SHCircleImageView homeBestSellerImg;
    private TextView homeBestSellerDiscount;
    private TextView homeBestSellerPrice;
    private TextView homeBestSellerName;
    private BestNewEmptyView homeBestSellerEmpty;

    private RelativeLayout homeNewestContainer;
    private View homeNewestEdit;
    private LinearLayout homeNewestContent;
    private SHCircleImageView homeNewestImg;
    private TextView homeNewestDiscount;
    private TextView homeNewestPrice;
    private TextView homeNewestName;
    private BestNewEmptyView homeNewestEmpty;

    private ExpandGridView homeBrandGridView;
    private HomeBrandGridAdapter homeBrandGridAdapter;
    private List<ShopResult.HotBrandsBean> hotBrandsBeans;
    private LinearLayout homeShopListEmpty;

    /**
     * Interval passed to the banner's startTurning, both when data arrives in showBanner and when
     * bannerStartTurning resumes it.
     */
    final long AUTO_TURNING_TIME = 3000;

    /**
     * Image count from the latest showBanner call. bannerStartTurning reads it so that resuming
     * only auto-scrolls with two or more images. For example, 3 banners store 3 and turning
     * restarts, while 1 banner stores 1 and the carousel stays still.
     */
    int bannerSize = 0;

    /**
     * Inflates with the application context and keeps the activity only for navigation and
     * finishing. init must run before initEvent because the listeners are attached to views that
     * init looks up.
     */
    public ShopHeaderView(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        rootView = View.inflate(context, R.layout.shop_fragment_header, null);
        init(rootView);
        initEvent();
    }

    private void init(View rootView) {
        homeBanner = (ConvenientBanner) rootView.findViewById(R.id.home_banner);
        homeBestSellerContainer = (RelativeLayout) rootView.findViewById(R.id.home_best_seller_container);
        homeBestSellerEdit = rootView.findViewById(R.id.home_best_seller_edit);
        homeBestSellerContent = (LinearLayout) rootView.findViewById(R.id.home_best_seller_content);
        homeBestSellerImg = (SHCircleImageView) rootView.findViewById(R.id.home_best_seller_img);
        homeBestSellerDiscount = (TextView) rootView.findViewById(R.id.home_best_seller_discount);
        homeBestSellerPrice = (TextView) rootView.findViewById(R.id.home_best_seller_price);
        homeBestSellerName = (TextView) rootView.findViewById(R.id.home_best_seller_name);
        homeBestSellerEmpty = (BestNewEmptyView) rootView.findViewById(R.id.home_best_seller_empty);

        homeNewestContainer = (RelativeLayout) rootView.findViewById(R.id.home_newest_container);
        homeNewestEdit = rootView.findViewById(R.id.home_newest_edit);
        homeNewestContent = (LinearLayout) rootView.findViewById(R.id.home_newest_content);
        homeNewestImg = (SHCircleImageView) rootView.findViewById(R.id.home_newest_img);
        homeNewestDiscount = (TextView) rootView.findViewById(R.id.home_newest_discount);
        homeNewestPrice = (TextView) rootView.findViewById(R.id.home_newest_price);
        homeNewestName = (TextView) rootView.findViewById(R.id.home_newest_name);
        homeNewestEmpty = (BestNewEmptyView) rootView.findViewById(R.id.home_newest_empty);

        homeAvatar = (SHCircleImageView) rootView.findViewById(R.id.home_avatar);
        homeBrandGridView = (ExpandGridView) rootView.findViewById(R.id.home_brand_grid_view);
        homeShopListEmpty = (LinearLayout) rootView.findViewById(R.id.home_shop_list_empty);
        homeNewBestBackground = (SHImageView) rootView.findViewById(R.id.home_new_best_bg);
        // The background image is a fixed address, set once here and never taken from the result.
        homeNewBestBackground.setImageUrl("http://cdn.shop.example/images/62/62e26e1a777d4887b0f5b0f2998cceec.png");

        // 设置广告条
        homeBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // A single holder instance serves the carousel, because the creator lambda below always
        // returns this same object. That lets showBanner later replace its click listener in one
        // place.
        bannerHolderView = new ImageHolderView(context, 185);
        bannerHolderView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        homeBanner.setPages(() -> bannerHolderView, null);
    }

    private void initEvent() {
        // Reads the hotBrandsBeans field at click time, so it uses the list from the latest
        // showHotBrands call. The non-empty check stops clicks before any data from indexing a
        // null or empty list. An empty brandZhName opens a plain search; otherwise the query gets
        // the suffix &q=brandZhName: followed by the name.
        homeBrandGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (hotBrandsBeans != null && hotBrandsBeans.size() > 0) {
                if (TextUtils.isEmpty(hotBrandsBeans.get(position).brandZhName)) {
                    SHJump.openUrl(activity, URLConstants.getSearch(""));
                } else {
                    SHJump.openUrl(activity, URLConstants.getSearch("&q=brandZhName:" + hotBrandsBeans.get(position).brandZhName));
                }
            }
        });

        // The empty-shop-list prompt opens the classify page with isReplace=1 and replaceType=3,
        // prefixed with the shop mobile host.
        homeShopListEmpty.setOnClickListener(v -> SHJump.openUrl(activity, String.format("%sshop/getClassify?isReplace=1&replaceType=3", SHHost.getShopMobileHost())));
    }

    /**
     * Hides the grid for a null or empty list. Otherwise the adapter is created on the first
     * non-empty result and reused afterwards through setData plus notifyDataSetChanged, so the
     * grid keeps one adapter across refreshes.
     */
    private void showHotBrands(ShopResult result) {
        hotBrandsBeans = result.hotBrands;
        if (hotBrandsBeans == null || hotBrandsBeans.size() <= 0) {
            homeBrandGridView.setVisibility(View.GONE);
        } else {
            if (homeBrandGridAdapter == null) {
                homeBrandGridAdapter = new HomeBrandGridAdapter(context, hotBrandsBeans);
                homeBrandGridView.setAdapter(homeBrandGridAdapter);
            } else {
                homeBrandGridAdapter.setData(hotBrandsBeans);
                homeBrandGridAdapter.notifyDataSetChanged();
            }
            homeBrandGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the banners into two parallel lists by index, so image i and link i come from the
     * same banner. A null banner list yields two empty lists.
     */
    private void showBanner(ShopResult result) {
        List<String> imageUrls = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<ShopResult.BannersBean> bannersBeans = result.banners;
        if (bannersBeans != null) {
            for (ShopResult.BannersBean bannersBean : bannersBeans) {
                imageUrls.add(bannersBean.imageUrl);
                urls.add(bannersBean.linkUrl);
            }
        }
        homeBanner.setData(imageUrls);
        bannerSize = imageUrls.size();
        // Exactly one image turns off swiping, looping and auto-turning. Any other count turns
        // them on, sets the two-drawable page indicator and starts turning at AUTO_TURNING_TIME.
        if (imageUrls.size() == 1) {
            homeBanner.setManualPageable(false);
            homeBanner.setCanLoop(false);
            homeBanner.stopTurning();
        } else {
            homeBanner.setManualPageable(true);
            homeBanner.setPageIndicator(new int[]{R.drawable.home_banner_point_normal, R.drawable.home_banner_point_select});
            homeBanner.setCanLoop(true);
            homeBanner.startTurning(AUTO_TURNING_TIME);
        }

        // Logs one scroll event per page selection. A new listener is set on every showBanner
        // call.
        homeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SHAnalyticManager.onEvent("home_banner_scroll");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The lambda captures this call's urls list, so clicks resolve against the banners loaded
        // most recently. The event name is 1-based: position 0 logs home_click_banner_1. The size
        // check ignores positions that have no matching link, and blank links do nothing.
        bannerHolderView.setListener((view, position, path) -> {
            SHAnalyticManager.onEvent("home_click_banner_" + (position + 1));
            if (urls != null && urls.size() > position) {
                String url = urls.get(position);
                if (!TextUtils.isEmpty(url)) {
                    url = url.trim();
                    // A native link ending in the CATEGORY activity type is not opened directly.
                    // Instead, the MAIN activity starts with extra t set to 0 and the current
                    // activity is finished. Any other link goes through openUrl with the flag
                    // true.
                    if (SHIntent.isNative(url) && url.endsWith(SHActivityType.CATEGORY.toString())) {
                        Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
                        intent.putExtra("t", 0);
                        SHJump.startActivity(activity, intent);
                        activity.finish();
                    } else {
                        SHJump.openUrl(activity, url, true);
                    }
                }
            }

        });
    }

    // 最优宝贝
    private void showBestSeller(ShopResult result) {
        ShopResult.TreasureProductBean productBean = result.treasureProduct;
        // With no product the id falls back to 0. The edit listener is attached either way and
        // carries that id and the HOTTEST select type in the classify URL.
        int shopProductId = productBean == null ? 0 : productBean.shopProductId;
        homeBestSellerEdit.setOnClickListener(v -> {
            SHJump.openUrl(activity, String.format("%sshop/getClassify?isReplace=1&replaceShopProductId=%s&replaceType=%s", SHHost.getShopMobileHost(), String.valueOf(shopProductId), String.valueOf(SelectType.HOTTEST)));
            SHAnalyticManager.onEvent("home_edit_hottest");
        });
        if (productBean != null) {
            homeBestSellerEdit.setVisibility(View.VISIBLE);
            homeBestSellerContent.setVisibility(View.VISIBLE);
            homeBestSellerEmpty.setVisibility(View.GONE);

            // Copies image, name, price and original price into hottestBasic for getHottestBasic.
            // The other BasicDetailResult fields keep whatever a new instance holds.
            BasicDetailResult basicDetailResult = new BasicDetailResult();
            basicDetailResult.imageUrl = productBean.image;
            basicDetailResult.goodName = productBean.productName;
            basicDetailResult.price = productBean.price;
            basicDetailResult.originalPrice = productBean.originalPrice;
            hottestBasic = basicDetailResult;

            homeBestSellerImg.setImageUrl(productBean.image);
            homeBestSellerDiscount.setText(productBean.discount);

            // The price text is "¥" followed by PriceUtils.formatPrice of the raw price.
            homeBestSellerPrice.setText("¥" + PriceUtils.formatPrice(productBean.price));
            homeBestSellerName.setText(productBean.productName);

            // Opens the detail page with productBean.id, not shopProductId.
            homeBestSellerContainer.setOnClickListener(v -> {
                SHAnalyticManager.onEvent("shop_to_detail");
                SHJump.openSpuCommodityDetail(activity, String.valueOf(productBean.id));
            });
        } else {
            homeBestSellerEdit.setVisibility(View.GONE);
            homeBestSellerContent.setVisibility(View.GONE);
            // The empty placeholder is shown only for users who have a shop. Without one, the
            // placeholder's visibility is left as it was.
            if (UserDataManager.hasShop()) {
                homeBestSellerEmpty.setVisibility(View.VISIBLE);
                homeBestSellerEmpty.setOnClickListener(v -> SHJump.openUrl(activity, String.format("%sshop/getClassify?isReplace=1&replaceType=%s", SHHost.getShopMobileHost(), String.valueOf(SelectType.HOTTEST))));
            }
        }
        // Runs after both branches, so a user without a shop never sees the edit control, even
        // when a product is present.
        if (!UserDataManager.hasShop()) {
            homeBestSellerEdit.setVisibility(View.GONE);
        }
    }

    // 新品推荐
    private void showNewest(ShopResult result) {
        // Mirrors showBestSeller, using the newProduct entry, the NEWEST select type and the
        // home_edit_newest event. newestBasic is updated only when a product exists.
        ShopResult.NewProductBean productBean = result.newProduct;
        int shopProductId = productBean == null ? 0 : productBean.shopProductId;
        homeNewestEdit.setOnClickListener(v -> {
            SHJump.openUrl(activity, String.format("%sshop/getClassify?isReplace=1&replaceShopProductId=%s&replaceType=%s", SHHost.getShopMobileHost(), String.valueOf(shopProductId), String.valueOf(SelectType.NEWEST)));
            SHAnalyticManager.onEvent("home_edit_newest");
        });
        if (productBean != null) {
            homeNewestEdit.setVisibility(View.VISIBLE);
            homeNewestContent.setVisibility(View.VISIBLE);
            homeNewestEmpty.setVisibility(View.GONE);

            BasicDetailResult basicDetailResult = new BasicDetailResult();
            basicDetailResult.imageUrl = productBean.image;
            basicDetailResult.goodName = productBean.productName;
            basicDetailResult.price = productBean.price;
            basicDetailResult.originalPrice = productBean.originalPrice;
            newestBasic = basicDetailResult;

            homeNewestImg.setImageUrl(productBean.image);
            homeNewestDiscount.setText(productBean.discount);

            homeNewestPrice.setText("¥" + PriceUtils.formatPrice(productBean.price));
            homeNewestName.setText(productBean.productName);

            homeNewestContainer.setOnClickListener(v -> {
                SHAnalyticManager.onEvent("shop_to_detail");
                SHJump.openSpuCommodityDetail(activity, String.valueOf(productBean.id));
            });
        } else {
            homeNewestEdit.setVisibility(View.GONE);
            homeNewestContent.setVisibility(View.GONE);
            if (UserDataManager.hasShop()) {
                homeNewestEmpty.setVisibility(View.VISIBLE);
                homeNewestEmpty.setOnClickListener(v -> SHJump.openUrl(activity, String.format("%sshop/getClassify?isReplace=1&replaceType=%s", SHHost.getShopMobileHost(), String.valueOf(SelectType.NEWEST))));
            }
        }
        if (!UserDataManager.hasShop()) {
            homeNewestEdit.setVisibility(View.GONE);
        }
    }

    public BasicDetailResult getHottestBasic() {
        return hottestBasic;
    }

    public BasicDetailResult getNewestBasic() {
        return newestBasic;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Expects a non-null result, because every show step reads its fields. The avatar changes only
     * when the result carries a shop, so a missing shop keeps the previous image.
     */
    public void initData(ShopResult result) {
        showBanner(result);
        showBestSeller(result);
        showNewest(result);
        if (result.shop != null) {
            homeAvatar.setImageUrl(result.shop.headImage);
        }
        showHotBrands(result);
    }

    public void setEmptyVisible(boolean isVisible) {
        // The prompt appears only when the caller asks for it and the user has a shop. If either
        // is missing, it is hidden.
        if (isVisible && UserDataManager.hasShop()) {
            homeShopListEmpty.setVisibility(View.VISIBLE);
        } else {
            homeShopListEmpty.setVisibility(View.GONE);
        }
    }

    public void bannerStartTurning() {
        // 至少两个元素时自动滚动才有意义
        if (homeBanner != null && bannerSize > 1) {
            homeBanner.startTurning(AUTO_TURNING_TIME);
        }
    }

    /**
     * Stops turning whatever bannerSize holds, unlike bannerStartTurning, which checks the count.
     */
    public void bannerStopTurning() {
        if (homeBanner != null) {
            homeBanner.stopTurning();
        }
    }

    /**
     * Hands teardown of the banner's handler to its destoryHandler method.
     */
    public void destroyHandler(){
        homeBanner.destoryHandler();
    }
}
