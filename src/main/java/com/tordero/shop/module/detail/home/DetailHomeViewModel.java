/*
 * Drives the product detail home screen, the first page of a product detail view. initView looks
 * up the views and wires their listeners. initData subscribes to RxBus events and renders
 * placeholder data from the launch Bundle. updateView then renders a DetailHomeEntity, which comes
 * either from the local cache through showCache or from DetailHomePresenter, and it re-posts that
 * entity as events for other listeners. A main-looper Handler runs the flash-sale countdown.
 * onDestroy clears that Handler's queue and unsubscribes every RxBus subscription the class holds.
 */
package com.tordero.shop.module.detail.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseDialog;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.select.SelectType;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ConvertUtils;
import com.tordero.shop.common.util.PriceFormatUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.ImageHolderView;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.entities.DetailBasicInfo;
import com.tordero.shop.module.detail.event.BottomEvent;
import com.tordero.shop.module.detail.event.DetailEvent;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsDataUpdateEvent;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsShowEvent;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsTagViewEvent;
import com.tordero.shop.module.detail.event.DetailIndexEvent;
import com.tordero.shop.module.detail.event.QuantityEvent;
import com.tordero.shop.module.detail.graphic.description.event.DetailDesEvent;
import com.tordero.shop.module.detail.graphic.event.DetailRefreshEvent;
import com.tordero.shop.module.detail.graphic.event.DetailResponseEvent;
import com.tordero.shop.module.detail.graphic.event.DetailToTopEvent;
import com.tordero.shop.module.detail.graphic.event.RecommendEvent;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.shop.module.detail.view.HorizontalEntryView;
import com.tordero.shop.module.select.event.SelectEvent;
import com.tordero.view.SHIconFontTextView;
import com.tordero.view.SHPullToRefreshView;
import com.tordero.view.SHTagView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Detail base页面的ViewModel
 */
public class DetailHomeViewModel extends BaseViewModel<DetailHomePresenter> {

    /**
     * RxBus subscriptions kept so onDestroy can release them. Bottom, quantity, tag-view and
     * detail-response subscriptions are created only while their field is null, but top and select
     * are replaced on every initData call.
     */
    Subscription topSubscription;
    Subscription quantitySubscription;
    Subscription bottomSubscription;
    Subscription selectSubscription;
    Subscription tagViewSubscription;


    /**
     * Set in initView; the header-refresh listener sets isPullToRefreshView, and updateView or
     * responseFailure consume that flag to finish the header animation.
     */
    private SHPullToRefreshView detailPullToRefreshView;
    boolean isPullToRefreshView = false;

    private RelativeLayout detailService;
    private View detailServiceLine;
    private LinearLayout detailServiceContainer;
    private FlexboxLayout detailTagContainer;
    private SHTagView detailGglTag;
    private SHTagView detailCommission;

    private SHTagView detailRateTag;
    private TextView detailSpecialDate;

    private View detailNoticeContainer;
    private View detailNoticeClose;
    private TextView detailBottomText;
    private SHIconFontTextView detailBottomIcon;

    private ConvenientBanner detailBanner;
    private View detailSpecialContainer;
    private TextView detailOriginalPrice;
    private TextView detailPrice;
    private TextView detailPriceSymbol;
    private SHImageView detailBrandImage;
    private SHImageView detailHomeCountryFlag;
    private TextView detailTitle;
    private TextView detailSubTitle;
    private SHTagView detailCouponTag;
    private TextView detailNoticeTextView;
    private View detailBottomIconLine;
    private ScrollView detailScrollView;
    private ShopIconView detailShelvesCount;
    private LinearLayout detailMultiCoupon;
    private View detailMultiCouponLine;
    private LinearLayout detailPromotion;
    private View detailPromotionLine;
    private HorizontalEntryView detailTagSku;
    private TextView detailDesc;
    private RelativeLayout detailDescShrink;
    private SHIconFontTextView detailDescShrinkIcon;

    private SHImageView detailAtmosphere;
    private LinearLayout detailPriceContainer;
    private SHImageView detailPriceBg;

    private LoadingView detailLoading;

    /**
     * Digit views for the sale time. Each unit is split into a tens digit and a ones digit, and
     * mins shows tenths of a second while the countdown runs.
     */
    TextView hour1;
    TextView hour2;
    TextView min1;
    TextView min2;
    TextView sec1;
    TextView sec2;
    TextView mins;

    /**
     * Last entity passed to updateView, or null before the first one. The SelectEvent filter and
     * showPromotionToolDialog both read it.
     */
    DetailHomeEntity detailHomeEntity;
    Subscription detailResponseSubscription;

    /**
     * Becomes true on the first BottomEvent and never resets. Once true, a finished
     * pull-to-refresh posts DetailRefreshEvent instead of completing this view's header itself.
     */
    private boolean isDragBottom;

    /**
     * Current SKU id as a string. It is first read from the Bundle, then replaced by each
     * DetailGoodsAttrsTagViewEvent, and then overwritten with item.id in updateView. selectSuccess
     * and removeSuccess parse it as an int.
     */
    String skuId;
    /**
     * Purchase quantity, starting at 1. QuantityEvent updates it, and the attribute-row click
     * listener reads the current value at click time.
     */
    int quantity = 1;
    int inventory = 0;
    int htCountLimit = 0;
    /**
     * Set to true only at the end of updateView.
     */
    boolean inited = false;
    boolean selected = false;
    /**
     * selectType and shopProductId come from the launch Bundle. In selectSuccess, a non-NORMAL
     * type or a positive shop product id makes the screen jump to the shop page and finish.
     */
    int selectType = SelectType.NORMAL;
    int shopProductId = 0;

    /**
     * End time of the running sale in epoch millis. While it is 0, handler ignores tick messages,
     * so no countdown runs.
     */
    long specialEndTime = 0;

    int MSG_SPECIAL_TICK = 1;
    /**
     * One holder is shared by every banner page through the page factory, so setListener calls in
     * initDataWithParams and updateView replace the click target for all pages.
     */
    ImageHolderView imageHolderView;

    public DetailHomeViewModel(BaseFragment activity) {
        super(activity);
    }

    /**
     * Binds views and sets up their listeners. The banner is made square by giving it a height
     * equal to the screen width in pixels. The method ends by starting the notice request.
     */
    @Override
    public void initView() {

        detailPullToRefreshView = (SHPullToRefreshView) findViewById(R.id.detail_pull_to_refresh_view);
        // Marks this request as a pull-to-refresh so the response path knows to close the header.
        detailPullToRefreshView.setOnHeaderRefreshListener(view -> {
            isPullToRefreshView = true;
            presenter.startRequest();
        });
        detailService = (RelativeLayout) findViewById(R.id.detail_service);
        detailServiceLine = findViewById(R.id.detail_service_line);
        detailServiceContainer = (LinearLayout) findViewById(R.id.detail_service_container);
        detailTagContainer = (FlexboxLayout) findViewById(R.id.detail_tag_container);
        detailGglTag = (SHTagView) findViewById(R.id.detail_ggl_tag);
        detailCouponTag = (SHTagView) findViewById(R.id.detail_coupon_tag);
        detailRateTag = (SHTagView) findViewById(R.id.detail_rate_tag);
        detailSpecialDate = (TextView) findViewById(R.id.detail_special_date);
        detailNoticeContainer = findViewById(R.id.detail_notice_container);
        detailNoticeClose = findViewById(R.id.detail_notice_close);
        detailNoticeTextView = (TextView)findViewById(R.id.detail_notice_text_view);

        detailBanner = (ConvenientBanner) findViewById(R.id.detail_banner);
        detailSpecialContainer = findViewById(R.id.detail_special_container);
        detailOriginalPrice = (TextView) findViewById(R.id.detail_original_price);
        // ORs the strike-through flag into the existing paint flags, so flags already set on the
        // paint are kept.
        detailOriginalPrice.getPaint().setFlags(detailOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        detailCommission = (SHTagView) findViewById(R.id.detail_commission_price);
        detailBrandImage = (SHImageView) findViewById(R.id.detail_brand_image);
        detailBrandImage.setWrapContentEnable(true);
        detailHomeCountryFlag = (SHImageView) findViewById(R.id.detail_home_country_flag);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailSubTitle = (TextView) findViewById(R.id.detail_sub_title);

        detailPrice = (TextView) findViewById(R.id.detail_price);
        detailPriceSymbol = (TextView) findViewById(R.id.detail_price_symbol);
        detailLoading = (LoadingView) findViewById(R.id.detail_loading);

        detailScrollView = (ScrollView) findViewById(R.id.detail_home_scroll_view);
        detailTagSku = (HorizontalEntryView) findViewById(R.id.detail_tag_sku);

        detailDesc = (TextView) findViewById(R.id.detail_desc);
        detailDescShrink = (RelativeLayout)findViewById(R.id.detail_desc_shrink);
        detailDescShrinkIcon = (SHIconFontTextView)findViewById(R.id.detail_desc_shrink_icon);
        // Tapping the description toggles between seven lines ending in an ellipsis and unlimited
        // lines. descIsOpen records the current state and the icon text is swapped to match.
        detailDesc.setOnClickListener(v -> {
            if(descIsOpen){
                descIsOpen = false;
                detailDesc.setMaxLines(7);
                detailDesc.setEllipsize(TextUtils.TruncateAt.END);
                detailDescShrinkIcon.setIconText("&#xe6d9;");
            } else {
                descIsOpen = true;
                detailDesc.setMaxLines(Integer.MAX_VALUE);
                detailDesc.setEllipsize(null);
                detailDescShrinkIcon.setIconText("&#xe6f2;");
            }
        });

        detailBottomIcon = (SHIconFontTextView) findViewById(R.id.detail_home_bottom_icon);
        detailBottomText = (TextView) findViewById(R.id.detail_home_bottom_text);
        detailBottomIconLine = findViewById(R.id.detail_home_bottom_icon_line);

        detailShelvesCount = (ShopIconView) findViewById(R.id.detail_shelves_count);
        detailMultiCoupon = (LinearLayout) findViewById(R.id.detail_multi_coupon);
        detailMultiCouponLine = findViewById(R.id.detail_multi_coupon_line);
        detailPromotion = (LinearLayout) findViewById(R.id.detail_promotion_tool);
        detailPromotionLine = findViewById(R.id.detail_promotion_tool_line);

        detailAtmosphere = (SHImageView)findViewById(R.id.detail_atmosphere);
        detailPriceContainer = (LinearLayout)findViewById(R.id.detail_price_container);
        detailPriceBg = (SHImageView)findViewById(R.id.detail_price_bg);

        hour1 = (TextView) findViewById(R.id.detail_special_time_hour_1);
        hour2 = (TextView) findViewById(R.id.detail_special_time_hour_2);
        min1 = (TextView) findViewById(R.id.detail_special_time_min_1);
        min2 = (TextView) findViewById(R.id.detail_special_time_min_2);
        sec1 = (TextView) findViewById(R.id.detail_special_time_sec_1);
        sec2 = (TextView) findViewById(R.id.detail_special_time_sec_2);
        mins = (TextView) findViewById(R.id.detail_special_time_mins);

        // Title size comes from remote config, with 16 as the default. The title is made
        // selectable so its text can be copied.
        detailTitle.setTextSize(ConfigManager.getInt("productDetailTitleFontSize", 16));
        detailTitle.setTextIsSelectable(true);

        // The banner does not loop, its indicator is right-aligned, and the user can page it by
        // hand.
        detailBanner.setManualPageable(true);
        detailBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        detailBanner.setCanLoop(false);
        detailBanner.setRightIndicator(true);

        // The promotion row and the more icon share one listener that opens the promotion dialog.
        View.OnClickListener listener = v -> showPromotionToolDialog();
        detailPromotion.setOnClickListener(listener);
        findViewById(R.id.more_iconv).setOnClickListener(listener);

        // The configured image height (default 320dp) is converted to pixels and given to
        // ImageHolderView. The banner's own height is set separately below.
        int detailImageHeight = ViewUtils.dp2px(context, ConfigManager.getInt("detailImageHeight", 320));

        // If the banner has no layout params yet, new ones are created; otherwise only the height
        // of the existing params is changed. Either way the height equals the screen width in
        // pixels, e.g. 1080px wide gives a 1080px tall banner.
        ViewGroup.LayoutParams layoutParams = detailBanner.getLayoutParams();
        int squreSize = activity.getResources().getDisplayMetrics().widthPixels;
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, squreSize);
        } else {
            layoutParams.height = squreSize;
        }
        detailBanner.setLayoutParams(layoutParams);

        imageHolderView = new ImageHolderView(context, detailImageHeight);
        imageHolderView.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The page factory always returns the same imageHolderView instance.
        detailBanner.setPages(() -> imageHolderView, null);
        detailBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SHAnalyticManager.onEvent("detail_banner_scroll");
                // When the selected position equals the banner's count, the screen logs a swipe to
                // the graphic page and posts DetailIndexEvent(1).
                if (position == detailBanner.getCount()) {
                    SHAnalyticManager.onEvent("detail_left_to_graphic");
                    RxBus.getDefault().post(new DetailIndexEvent(1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        presenter.startNoticeRequest();
    }

    private PromotionToolDialog mPromotionToolDialog;

    /**
     * Opens the promotion list dialog, but only when an entity with promotion data has been
     * rendered; otherwise the tap does nothing.
     */
    private void showPromotionToolDialog() {
        if (detailHomeEntity != null && detailHomeEntity.promotionInfo != null) {
            // The dialog keeps the promotion list it was created with, so it is built again
            // whenever detailHomeEntity carries a different list.
            if (mPromotionToolDialog == null || mPromotionToolDialog.mPromotionInfos != detailHomeEntity.promotionInfo) {
                mPromotionToolDialog = new PromotionToolDialog(activity, detailHomeEntity.promotionInfo);
            }
            mPromotionToolDialog.show();
        }
    }

    /**
     * Sets the price and commission visibility by user role, registers the RxBus listeners and
     * then renders the Bundle data. Logged-out users and buyers see the struck-through original
     * price; other logged-in users see the commission tag instead. updateView may later override
     * the commission visibility.
     */
    @Override
    public void initData() {

        if (UserDataManager.isLogin()) {
            //有用户身份的情况
            if (UserDataManager.isBuyer()) {
                detailOriginalPrice.setVisibility(View.VISIBLE);
                detailCommission.setVisibility(View.GONE);
            } else {
                detailOriginalPrice.setVisibility(View.GONE);
                detailCommission.setVisibility(View.VISIBLE);
            }
        } else {
            detailOriginalPrice.setVisibility(View.VISIBLE);
            detailCommission.setVisibility(View.GONE);
        }

        // The loading view stays visible until updateView, responseError or responseFailure hides
        // it.
        detailLoading.setVisibility(View.VISIBLE);
        topSubscription = RxBus.getDefault().subscribe(DetailToTopEvent.class, toTopEvent -> detailScrollView.scrollTo(0, 0), throwable -> new Object());
        // A selection change is applied only when it is for the item currently shown and an entity
        // has been rendered.
        selectSubscription = RxBus.getDefault().subscribe(SelectEvent.class, selectEvent -> {
            if (detailHomeEntity != null && selectEvent.skuId == detailHomeEntity.item.id) {
                initStatus(selectEvent.selected);
            }
        }, throwable -> new Object());
        // The bottom hint text and icon come from the event. The hide flag chooses between GONE
        // and VISIBLE for the separator line.
        if (bottomSubscription == null) {
            bottomSubscription = RxBus.getDefault().subscribe(BottomEvent.class, bottomEvent -> {
                isDragBottom = true;
                detailBottomText.setText(bottomEvent.text);
                detailBottomIcon.setIconText(bottomEvent.icon);
                if (bottomEvent.hide) {
                    detailBottomIconLine.setVisibility(View.GONE);
                } else {
                    detailBottomIconLine.setVisibility(View.VISIBLE);
                }
            }, throwable -> new Object());
        }
        // When the user picks a spec, this handler rebuilds the attribute subtitle. Example: spec
        // values red and L with quantity 2 give "red，L，2件". An empty map leaves subTitles null, so
        // null is passed to the subtitle.
        if (tagViewSubscription == null) {
            tagViewSubscription = RxBus.getDefault().subscribe(DetailGoodsAttrsTagViewEvent.class, tagViewEvent -> {
                String subTitles = null;
                for (Map.Entry<String, String> entry : tagViewEvent.selectSpec.entrySet()) {
                    subTitles = (subTitles == null ? "" : subTitles) + entry.getValue() + "，";
                }
                if (subTitles != null) {
                    subTitles = subTitles + tagViewEvent.quantity + "件";
                }
                detailTagSku.setEntrySubTitleText(subTitles);
                // Order matters here. The new SKU's cached entity is drawn at once, other pages
                // are told to refresh, and only then is the network refresh started with the
                // loader shown.
                skuId = tagViewEvent.skuId;
                showCache(skuId);
                RxBus.getDefault().post(new DetailRefreshEvent(skuId));
                detailLoading.setVisibility(View.VISIBLE);
                presenter.refresh(skuId);
            }, throwable -> LogUtils.e(throwable));
        }
        if (quantitySubscription == null) {
            // Keeps everything up to and including the last "，" and appends the new count. For
            // example "red，L，2件" with quantity 3 becomes "red，L，3件". With no separator,
            // lastIndexOf gives -1, so only the count and unit remain. Quantities of 0 or less
            // leave the text unchanged.
            quantitySubscription = RxBus.getDefault().subscribe(QuantityEvent.class, quantityEvent -> {
                quantity = quantityEvent.quantity;
                if (quantity > 0) {
                    String subTitleText = detailTagSku.getEntrySubTitleText();
                    subTitleText = subTitleText.substring(0, subTitleText.lastIndexOf("，") + 1) + quantity + "件";
                    detailTagSku.setEntrySubTitleText(subTitleText);
                }
            }, throwable -> LogUtils.e(throwable));
        }
        if (detailResponseSubscription == null) {
            // When another page reports a response, this handler finishes this view's refresh
            // header. The completion is delayed by one second.
            detailResponseSubscription = RxBus.getDefault().subscribe(DetailResponseEvent.class, detailResponseEvent -> {
                if (detailPullToRefreshView != null) {
                    detailPullToRefreshView.headerUpdateAfterResponse();
                    handler.postDelayed(() -> detailPullToRefreshView.onHeaderRefreshComplete(), 1000);
                }
            }, throwable -> LogUtils.e(throwable));
        }

        // Runs last, after the subscriptions are registered, so the DetailEvent it posts is sent
        // with every listener in this class already in place.
        initDataWithParams(getParams());
    }

    /**
     * Renders provisional data passed in by the launching screen, so the page shows content before
     * the network response. A null Bundle skips everything, including the DetailEvent post.
     */
    private void initDataWithParams(Bundle bundle) {
        if (bundle == null)
            return;
        // The type and shop product id fall back to NORMAL and 0 when absent.
        selectType = bundle.getInt("type", SelectType.NORMAL);
        shopProductId = bundle.getInt("shopProductId", 0);

        skuId = bundle.getString("id");
        String title = bundle.getString("title");
        String brand = bundle.getString("brand");
        String price = bundle.getString("price");
        String originalPrice = bundle.getString("originalPrice");
        String image = bundle.getString("image");
        String discount = bundle.getString("discount");
        boolean selected = bundle.getBoolean("selected");
        String commission = bundle.getString("commission");
        String specialPrice = bundle.getString("specialPrice");

        // Packs the Bundle values into DetailBasicInfo and broadcasts them. A non-empty
        // specialPrice only sets the special flag; its value is not displayed here.
        DetailBasicInfo detailBasicInfo = new DetailBasicInfo();
        detailBasicInfo.title = title;
        detailBasicInfo.brand = brand;
        detailBasicInfo.price = price;
        detailBasicInfo.originalPrice = originalPrice;
        detailBasicInfo.image = image;
        detailBasicInfo.discount = discount;
        detailBasicInfo.selected = selected;
        detailBasicInfo.commission = commission;
        if (!TextUtils.isEmpty(specialPrice)) {
            detailBasicInfo.special = true;
        }
        RxBus.getDefault().post(new DetailEvent(detailBasicInfo));

        // When a brand is given, the title is shown as "【brand】title".
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(brand)) {
                detailTitle.setText(title);
            } else {
                detailTitle.setText("【" + brand + "】" + title);
            }
        }
        if (!TextUtils.isEmpty(price)) {
            String formatPrice = PriceFormatUtils.format(price);
            detailPrice.setText(formatPrice);
        }
        if (!TextUtils.isEmpty(originalPrice)) {
            detailOriginalPrice.setText("￥" + PriceFormatUtils.format(originalPrice));
        }
        // The special layout centers the price block vertically, shows the price background,
        // whitens the price and commission text, and pushes the tag row down by 10dp.
        if (detailBasicInfo.special) {
            detailPriceBg.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailPriceContainer.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            detailPriceContainer.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailTagContainer.getLayoutParams();
            params1.topMargin = ViewUtils.dp2px(context, 10);
            detailTagContainer.setLayoutParams(params1);
            detailPrice.setTextColor(Color.WHITE);
            detailPriceSymbol.setTextColor(Color.WHITE);
            detailCommission.setTextColor(Color.WHITE);
            detailCommission.setStroke(1, Color.WHITE);
            detailCommission.setColor(Color.TRANSPARENT);
            detailOriginalPrice.setTextColor(0xffffccd5);
        } else {
            // The normal layout puts the price block 15dp from the top and leaves a 2dp gap above
            // the tags.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailPriceContainer.getLayoutParams();
            params.topMargin = ViewUtils.dp2px(context, 15);
            detailPriceContainer.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailTagContainer.getLayoutParams();
            params1.topMargin = ViewUtils.dp2px(context, 2);
            detailTagContainer.setLayoutParams(params1);
            detailOriginalPrice.setTextColor(0xffb2b2b2);
        }
        // The banner starts with at most the one image from the Bundle; if none was passed, it
        // gets an empty list.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            images.add(image);
        }
        detailBanner.setData(images);
        detailBanner.setPageIndicator(R.layout.detail_page_indicator);
        // A tapped image opens the image viewer with the list and the tapped position. updateView
        // later replaces this listener with one for the full image list.
        imageHolderView.setListener((view, position, path) -> {
            SHAnalyticManager.onEvent("detail_click_image");
            Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
            intent.putStringArrayListExtra("images", images);
            intent.putExtra("position", position);
            SHJump.startActivity(activity, intent);
        });
        // Double.valueOf throws on a non-numeric commission string.
        if (!TextUtils.isEmpty(commission)) {
            detailCommission.setText("赚:￥" + PriceUtils.formatPrice(Double.valueOf(commission)));
        }
        initStatus(selected);
    }

    /**
     * Renders a full entity, either from the cache (cache true, via showCache) or from a response.
     * It first broadcasts the entity's parts to the description, detail, recommendation and
     * attribute listeners, then closes a pending pull-to-refresh, then fills every section.
     * Sections that are absent are hidden. Layout params are set in both branches because this
     * method can run repeatedly on the same views.
     */
    public void updateView(boolean cache, DetailHomeEntity detailHomeEntity) {

        RxBus.getDefault().post(new DetailDesEvent(detailHomeEntity.productDeatilParam, detailHomeEntity.item.isHaiTao));
        RxBus.getDefault().post(new DetailEvent(detailHomeEntity));
        RxBus.getDefault().post(new RecommendEvent(detailHomeEntity.recommend, skuId));
        RxBus.getDefault().post(new DetailGoodsAttrsDataUpdateEvent(cache, detailHomeEntity));
        // The pull-to-refresh flag is cleared once. If a BottomEvent was ever received,
        // DetailRefreshEvent is posted instead of completing this header directly.
        if (isPullToRefreshView) {
            isPullToRefreshView = false;
            if (isDragBottom) {
                RxBus.getDefault().post(new DetailRefreshEvent(skuId));
            } else if (detailPullToRefreshView != null) {
                detailPullToRefreshView.headerUpdateAfterResponse();
                handler.postDelayed(() -> detailPullToRefreshView.onHeaderRefreshComplete(), 1000);
            }
        }

        this.detailHomeEntity = detailHomeEntity;
        htCountLimit = detailHomeEntity.item.htCountLimit;
        // The listener captures this entity and cache flag but reads quantity when clicked.
        detailTagSku.setClickListener(v -> RxBus.getDefault().post(new DetailGoodsAttrsShowEvent(cache, detailHomeEntity, quantity)));
        // The coupon tag appears only for a positive maximum coupon amount.
        if (detailHomeEntity.maxCouponAmount > 0) {
            detailCouponTag.setText(detailHomeEntity.maxCouponAmount + "元优惠券可用");
            detailCouponTag.setVisibility(View.VISIBLE);
        } else {
            detailCouponTag.setVisibility(View.GONE);
        }
        // The activity banner is shown only when an icon URL exists. It is never hidden again when
        // a later entity has none.
        if (!TextUtils.isEmpty(detailHomeEntity.activityIcon)) {
            detailAtmosphere.setWrapContentEnable(true);
            detailAtmosphere.setImageUrl(detailHomeEntity.activityIcon);
            detailAtmosphere.setVisibility(View.VISIBLE);
            detailAtmosphere.setOnClickListener(v -> {
                SHAnalyticManager.onEvent("detail_activity_entry");
                SHJump.openUrl(activity, detailHomeEntity.activityUrl);
            });
        }

        if (detailHomeEntity.item != null) {
            inventory = detailHomeEntity.item.inventory;
            skuId = String.valueOf(detailHomeEntity.item.id);
            DetailHomeEntity.ItemBean itemBean = detailHomeEntity.item;
            // A null image list is replaced in the entity itself. If the list is empty, the single
            // main image is used instead, so an entity with only image still fills the banner.
            if (itemBean.images == null) {
                itemBean.images = new ArrayList<>();
            }
            int imageSize = itemBean.images.size();
            if (imageSize == 0) {
                if (!TextUtils.isEmpty(itemBean.image)) {
                    itemBean.images.add(itemBean.image);
                }
            }
            // If no image at all is available, the banner keeps whatever it showed before.
            if (itemBean.images.size() > 0) {
                detailBanner.setData(itemBean.images);
                detailBanner.setPageIndicator(R.layout.detail_page_indicator);
                imageHolderView.setListener((view, position, path) -> {
                    SHAnalyticManager.onEvent("detail_click_image");
                    Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
                    intent.putStringArrayListExtra("images", ConvertUtils.toArrayList(itemBean.images));
                    intent.putExtra("position", position);
                    SHJump.startActivity(activity, intent);
                });
            }

            // With stock, the bottom icon line is 60dp tall; without stock, it is 90dp.
            if (inventory > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailBottomIconLine.getLayoutParams();
                params.height = ViewUtils.dp2px(context, 60);
                detailBottomIconLine.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailBottomIconLine.getLayoutParams();
                params.height = ViewUtils.dp2px(context, 90);
                detailBottomIconLine.setLayoutParams(params);
            }

            detailBrandImage.setImageUrl(detailHomeEntity.item.brandImage, false);

            detailTitle.setText(itemBean.productTitle);
            if (!TextUtils.isEmpty(detailHomeEntity.item.flagIcon)) {
                detailHomeCountryFlag.setImageUrl(detailHomeEntity.item.flagIcon);
                detailHomeCountryFlag.setVisibility(View.VISIBLE);
                detailTitle.setText(detailTitle.getText().toString());
            } else {
                detailHomeCountryFlag.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(detailHomeEntity.item.skuSubtitle)) {
                detailSubTitle.setVisibility(View.GONE);
            } else {
                detailSubTitle.setText(detailHomeEntity.item.skuSubtitle);
                detailSubTitle.setVisibility(View.VISIBLE);
            }
            // The price symbol lives in its own view, so only the struck-through original price
            // gets the "￥" prefix.
            String formatPrice = PriceUtils.formatPrice(itemBean.price);
            detailPrice.setText(formatPrice);
            detailOriginalPrice.setText("￥" + PriceUtils.formatPrice(itemBean.originalPrice));
            detailDesc.setText(detailHomeEntity.item.introduction);

            // A description longer than 7 lines starts collapsed, and the expand control is shown.
            // Shorter text hides the control.
            if(detailDesc.getLineCount() > 7) {
                detailDescShrink.setVisibility(View.VISIBLE);
                detailDesc.setMaxLines(7);
                detailDesc.setEllipsize(TextUtils.TruncateAt.END);
                detailDescShrinkIcon.setIconText("&#xe6d9;");
            } else {
                detailDescShrink.setVisibility(View.GONE);
            }
        }

        // These replace the coupon and promotion rows. Each helper clears its container first, so
        // a cache render followed by a network render does not duplicate entries.
        initSalesPromotion(detailHomeEntity.salesPromotion);

        initPromotionTool(detailHomeEntity.promotionInfo);

        // Numbers of 10000 or more are shortened; see getFormatAddedCount.
        detailShelvesCount.setText(context.getString(R.string.detail_added_count, getFormatAddedCount(detailHomeEntity.shelveCount)));

        if (!TextUtils.isEmpty(detailHomeEntity.taxRate)) {
            detailRateTag.setText(String.valueOf(detailHomeEntity.taxRate));
            detailRateTag.setVisibility(View.VISIBLE);
        } else {
            detailRateTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailHomeEntity.commission)) {
            detailCommission.setText("赚¥" + PriceUtils.formatPrice(Double.valueOf(detailHomeEntity.commission)));
        }
        initStatus(detailHomeEntity.isSelect);

        // Only for users with a shop does the entity decide whether the commission is visible.
        // Otherwise the visibility set in initData stays.
        if(UserDataManager.hasShop()){
            if (detailHomeEntity.showCommission) {
                detailCommission.setVisibility(View.VISIBLE);
            } else {
                detailCommission.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(detailHomeEntity.byStages)) {
            detailGglTag.setText(detailHomeEntity.byStages);
            detailGglTag.setVisibility(View.VISIBLE);
        } else {
            detailGglTag.setVisibility(View.GONE);
        }
        detailLoading.setVisibility(View.GONE);

        // A saleInfo switches on the sale styling. Its start time, compared with the
        // server-provided nowDate, chooses between a pre-sale date and a running countdown.
        if(detailHomeEntity.saleInfo != null) {
            detailOriginalPrice.setTextColor(0xffffccd5);
            detailSpecialContainer.setVisibility(View.VISIBLE);
            Date date = new Date(detailHomeEntity.saleInfo.startTime);

            detailPriceBg.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailPriceContainer.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            detailPriceContainer.setLayoutParams(params);


            detailPrice.setTextColor(0xffffffff);
            detailPriceSymbol.setTextColor(0xffffffff);
            detailCommission.setTextColor(Color.WHITE);
            detailCommission.setStroke(1, Color.WHITE);
            detailCommission.setColor(Color.TRANSPARENT);

            // Upcoming sale: shows the start date and the start hour and minute as two digits
            // each. For example, 9:05 shows 0 9 and 0 5, and 14:30 shows 1 4 and 3 0. Date, hour
            // and minute use the device's default time zone.
            if (date.after(new Date(detailHomeEntity.nowDate))) {
                TextView titleTV = (TextView)findViewById(R.id.detail_special_tip);
                titleTV.setText("特卖时间");

                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                String dataStr = formatter.format(date);
                detailSpecialDate.setText(dataStr);

                TextView hour1 = (TextView) findViewById(R.id.detail_special_time_hour_1);
                TextView hour2 = (TextView) findViewById(R.id.detail_special_time_hour_2);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                if (hourOfDay >= 10) {
                    hour1.setText(String.valueOf(hourOfDay / 10));
                    hour2.setText(String.valueOf(hourOfDay % 10));
                } else {
                    hour1.setText("0");
                    hour2.setText(String.valueOf(hourOfDay));
                }

                int minOfHour = calendar.get(Calendar.MINUTE);
                if (minOfHour >= 10) {
                    min1.setText(String.valueOf(minOfHour / 10));
                    min2.setText(String.valueOf(minOfHour % 10));
                } else {
                    min1.setText("0");
                    min2.setText(String.valueOf(minOfHour));
                }
            }else{
                // Running sale: removes any queued tick before sending a new one, so only one tick
                // chain drives the countdown. The seconds block is then shown.
                specialEndTime = detailHomeEntity.saleInfo.endTime;

                TextView titleTV = (TextView)findViewById(R.id.detail_special_tip);
                titleTV.setText("距结束仅剩");

                detailSpecialDate.setText("");
                handler.removeMessages(MSG_SPECIAL_TICK);
                handler.sendEmptyMessage(MSG_SPECIAL_TICK);

                View secContainer = findViewById(R.id.detail_special_time_sec_container);
                secContainer.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) detailTagContainer.getLayoutParams();
            params1.topMargin = ViewUtils.dp2px(context, 10);
            detailTagContainer.setLayoutParams(params1);
        } else {
            detailOriginalPrice.setTextColor(0xffb2b2b2);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailTagContainer.getLayoutParams();
            params.topMargin = ViewUtils.dp2px(context, 2);
            detailTagContainer.setLayoutParams(params);

            detailSpecialContainer.setVisibility(View.GONE);
            detailPriceBg.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) detailPriceContainer.getLayoutParams();
            // Passing 0 removes the CENTER_VERTICAL rule that the sale branch may have added to
            // these reused params.
            params1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params1.topMargin = ViewUtils.dp2px(context, 15);
            detailPriceContainer.setLayoutParams(params1);
            detailPrice.setTextColor(0xfff93450);
            detailPriceSymbol.setTextColor(0xfff93450);
            detailCommission.setTextColor(0xfff93450);
            detailCommission.setStroke(1, 0xfff93450);
        }

        //商品属性
        initGoodsAttrs(detailHomeEntity.skuList);
        //服务保障
        createServiceItem(detailServiceContainer, detailHomeEntity.skuEnsures);

        //没有标签的时候 “已加入” 微微下移

        if (detailGglTag.getVisibility() == View.GONE
                && detailRateTag.getVisibility() == View.GONE
                && detailCouponTag.getVisibility() == View.GONE
                ) {
            // The shelves-count row sits 11dp down when all three tags are hidden, and 25dp down
            // otherwise.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailShelvesCount.getLayoutParams();
            params.topMargin = ViewUtils.dp2px(context, 11);
            detailShelvesCount.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailShelvesCount.getLayoutParams();
            params.topMargin = ViewUtils.dp2px(context, 25);
            detailShelvesCount.setLayoutParams(params);
        }

        // Marks that at least one full render has run.
        inited = true;
    }

    /**
     * Fills the attribute row with the names of spec values whose skuId matches the current skuId,
     * each followed by "，". Null or empty value lists and null values are skipped. For example,
     * red and L both tied to SKU 5, with skuId "5", give "red，L，1件".
     */
    private void initGoodsAttrs(List<DetailHomeEntity.SkuListBean> skuList) {
        StringBuilder sb = new StringBuilder();
        if (skuList != null && skuList.size() > 0) {
            for (DetailHomeEntity.SkuListBean skuListBean : skuList) {
                if (skuListBean.value == null || skuListBean.value.size() == 0) {
                    continue;
                }
                for (int i = 0; i < skuListBean.value.size(); i++) {
                    DetailHomeEntity.SkuListBean.ValueBean valueBean = skuListBean.value.get(i);
                    if (valueBean == null) {
                        continue;
                    }
                    if (skuId.equals(valueBean.skuId)) {
                        sb.append(valueBean.name).append("，");
                    }
                }
            }
        }
        // Without stock, the row keeps its previous title and subtitle.
        if (inventory > 0) {
            detailTagSku.setEntryTitleText("已选");
            detailTagSku.setEntrySubTitleText(sb.toString() + 1 + "件");
        }
    }

    /**
     * Counts below 10000 are returned as is. Larger counts are divided by 10000 and passed to
     * ConvertUtils.oneDecimalformat with "万" appended, e.g. 12345 becomes
     * oneDecimalformat(1.2345f) followed by "万".
     */
    private String getFormatAddedCount(int shelvesCount) {
        if (shelvesCount < 10000) {
            return String.valueOf(shelvesCount);
        } else {
            return ConvertUtils.oneDecimalformat(shelvesCount / 10000f) + "万";
        }
    }

    /**
     * Lays out the service badges side by side at equal widths, or hides the section when the list
     * is null or empty. The only caller passes detailServiceContainer as container.
     */
    private void createServiceItem(LinearLayout container, List<DetailHomeEntity.SkuEnsures> skuEnsures) {
        if (skuEnsures != null && skuEnsures.size() != 0) {
            detailService.setVisibility(View.VISIBLE);
            detailServiceLine.setVisibility(View.VISIBLE);
            detailServiceContainer.removeAllViews();
            // Width per item is the screen width minus 20dp, divided by the item count. For
            // example, 1080px minus 60px (if 20dp is 60px) across 3 items gives 340px each.
            int screenWidth = ViewUtils.getDisplayWidth(context) - ViewUtils.dp2px(context, 20);
            int width = screenWidth / skuEnsures.size();
            for (int i = 0; i < skuEnsures.size(); i++) {
                View view = View.inflate(context, R.layout.detail_service_item, null);
                SHImageView imageView = (SHImageView) view.findViewById(R.id.detail_service_image_view);
                TextView textView = (TextView) view.findViewById(R.id.detail_service_title);
                imageView.setImageUrl(skuEnsures.get(i).picUrl);
                textView.setText(skuEnsures.get(i).zhName);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(view, layoutParams);
            }
        } else {
            detailService.setVisibility(View.GONE);
            detailServiceLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one non-clickable row per sales promotion with a 10dp top gap, or hides the block and
     * its divider when there are none.
     */
    private void initSalesPromotion(List<DetailHomeEntity.SalesPromotion> salesPromotions) {
        if (salesPromotions != null && salesPromotions.size() >= 1) {
            detailMultiCoupon.setVisibility(View.VISIBLE);
            detailMultiCouponLine.setVisibility(View.VISIBLE);
            detailMultiCoupon.removeAllViews();
            for (DetailHomeEntity.SalesPromotion salesPromotion : salesPromotions) {
                HorizontalEntryView entryView = new HorizontalEntryView(context);
                entryView.setEntryTagText(salesPromotion.salesType);
                entryView.setEntryTitleText(salesPromotion.salesTitle);
                entryView.setEntryTitleColor(0xff4c4c4c);
                entryView.setEntryTitleSize(ViewUtils.dp2px(context, 12));
                entryView.setEntryArrowVisible(false);
                detailMultiCoupon.addView(entryView);

                // The top margin is set after addView, because that is when the container gives
                // the row LinearLayout params.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) entryView.getLayoutParams();
                params.topMargin = ViewUtils.dp2px(context, 10);
                entryView.setLayoutParams(params);
            }
        } else {
            detailMultiCoupon.setVisibility(View.GONE);
            detailMultiCouponLine.setVisibility(View.GONE);
        }
    }

    /**
     * Works like initSalesPromotion for promotion tools. It also reveals the wrapper view, which
     * the empty branch never hides again.
     */
    private void initPromotionTool(List<DetailHomeEntity.PromotionInfo> promotionInfos) {
        if (promotionInfos != null && promotionInfos.size() >= 1) {
            findViewById(R.id.detail_promotion_wrap).setVisibility(View.VISIBLE);
            detailPromotion.setVisibility(View.VISIBLE);
            detailPromotionLine.setVisibility(View.VISIBLE);
            detailPromotion.removeAllViews();
            for (DetailHomeEntity.PromotionInfo promotionInfo : promotionInfos) {
                HorizontalEntryView entryView = new HorizontalEntryView(context);
                entryView.setEntryTagText(promotionInfo.promotionTypeDes);
                entryView.setEntryTitleText(promotionInfo.promotionName);
                entryView.setEntryTitleColor(0xff4c4c4c);
                entryView.setEntryTitleSize(ViewUtils.dp2px(context, 12));
                entryView.setEntryArrowVisible(false);
                detailPromotion.addView(entryView);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) entryView.getLayoutParams();
                params.topMargin = ViewUtils.dp2px(context, 10);
                entryView.setLayoutParams(params);
            }
        } else {
            detailPromotion.setVisibility(View.GONE);
            detailPromotionLine.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the selection state; it changes no views.
     */
    private void initStatus(boolean selected) {
        this.selected = selected;
    }

    /**
     * Renders a cached entity for the SKU from storage area "detail" without waiting for the
     * network. A missing entry, empty text or an unparsable entity leaves the screen as it is.
     */
    public void showCache(String skuId) {
        String detail = SHStorageManager.get("detail", skuId, "");
        if (!TextUtils.isEmpty(detail)) {
            DetailHomeEntity detailHomeEntity = JsonUtils.parseObject(detail, DetailHomeEntity.class);
            if (detailHomeEntity != null) {
                SHAnalyticManager.onEvent("detail_cache_hit");
                updateView(true, detailHomeEntity);
            }
        }
    }

    /**
     * Hides the loader after the base class handles the error code.
     */
    @Override
    public void responseError(int error) {
        super.responseError(error);
        detailLoading.setVisibility(View.GONE);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * A failed request closes a pending pull-to-refresh the same way updateView does, hides the
     * loader and shows the message.
     */
    public void responseFailure(String msg) {
        if (isPullToRefreshView) {
            isPullToRefreshView = false;
            if (isDragBottom) {
                RxBus.getDefault().post(new DetailRefreshEvent(skuId));
            } else if (detailPullToRefreshView != null) {
                detailPullToRefreshView.headerUpdateAfterResponse();
                handler.postDelayed(() -> detailPullToRefreshView.onHeaderRefreshComplete(), 1000);
            }
        }
        detailLoading.setVisibility(View.GONE);
        toast(msg);
    }

    @Override
    protected DetailHomePresenter getPresenter() {
        return new DetailHomePresenter(this);
    }

    /**
     * Clears the handler queue, which stops the countdown and the delayed header completions, and
     * releases every RxBus subscription this class holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        destroySubscription(bottomSubscription);
        destroySubscription(topSubscription);
        destroySubscription(selectSubscription);
        destroySubscription(tagViewSubscription);
        destroySubscription(quantitySubscription);
        destroySubscription(detailResponseSubscription);
    }

    /**
     * Broadcasts the selection for the current SKU. A skuId that does not parse is logged, and the
     * local state is still set. Screens opened with a special select type or a shop product id
     * then move to the shop page and close.
     */
    public void selectSuccess() {
        try {
            RxBus.getDefault().post(new SelectEvent(true, Integer.parseInt(skuId)));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        selected = true;
        if (selectType != SelectType.NORMAL || shopProductId > 0) {
            Intent intent = SHIntent.getIntent(SHActivityType.SHOP);
            activity.startActivity(intent);
            finishActivity();
        }
    }

    /**
     * A failed select leaves the item unselected and shows the message if one is given.
     */
    public void selectFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        selected = false;
    }

    /**
     * Mirrors selectSuccess for removal, but never leaves the screen.
     */
    public void removeSuccess() {
        try {
            RxBus.getDefault().post(new SelectEvent(false, Integer.parseInt(skuId)));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        selected = false;
    }

    /**
     * A failed remove restores the selected state.
     */
    public void removeFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        selected = true;
    }

    /**
     * Whether the description is fully expanded; the click toggle in initView flips it.
     */
    boolean descIsOpen = false;

    /**
     * Countdown driver on the main looper. Each tick redraws the remaining time to specialEndTime
     * and re-queues itself with no delay. When the time has run out it shows the loader and
     * refreshes the SKU instead of re-queuing.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SPECIAL_TICK && specialEndTime > 0) {
                // Worked example: 3,725,450 ms left gives 3725 s. That is hour 1 (shown 0 1),
                // minute (3725 − 3600) / 60 = 2 (shown 0 2), second 3725 % 60 = 5 (shown 0 5), and
                // tenths 450 / 100 = 4.
                long time = specialEndTime - System.currentTimeMillis();
                if (time > 0) {
                    long timeTmp = time / 1000;
                    long hour = timeTmp / 3600;
                    // Hours of 100 or more cannot fit in two digits, so the display is capped at
                    // 99.
                    if ((hour / 10) > 9) {
                        hour1.setText("9");
                        hour2.setText("9");
                    } else {
                        hour1.setText(String.valueOf(hour / 10));
                        hour2.setText(String.valueOf(hour % 10));
                    }

                    long min = (timeTmp - 3600 * hour) / 60;
                    min1.setText(String.valueOf(min / 10));
                    min2.setText(String.valueOf(min % 10));

                    long sec = timeTmp % 60;
                    sec1.setText(String.valueOf(sec / 10));
                    sec2.setText(String.valueOf(sec % 10));

                    mins.setText(String.valueOf((time % 1000) / 100));

                    handler.sendEmptyMessage(MSG_SPECIAL_TICK);
                } else {
                    detailLoading.setVisibility(View.VISIBLE);
                    presenter.refresh(skuId);
                }
            }
        }
    };

    /**
     * An empty notice hides the bar. A non-empty one is shown only when config flag
     * detailShowNotice is true; otherwise the bar's visibility is left unchanged. Close hides the
     * bar and logs the event.
     */
    public void showNotice(String notice) {
        if(TextUtils.isEmpty(notice)){
            detailNoticeContainer.setVisibility(View.GONE);
        } else {
            if(ConfigManager.getBoolean("detailShowNotice",false)) {
                detailNoticeTextView.setText(notice);
                detailNoticeClose.setOnClickListener(v -> {
                    SHAnalyticManager.onEvent("detail_notice_close");
                    detailNoticeContainer.setVisibility(View.GONE);
                });
                detailNoticeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ends the pull-to-refresh header one second after the response; it does not touch the loader.
     */
    public void responseError() {
        if (detailPullToRefreshView != null) {
            detailPullToRefreshView.headerUpdateAfterResponse();
            handler.postDelayed(() -> detailPullToRefreshView.onHeaderRefreshComplete(), 1000);
        }
    }

    /**
     * Bottom sheet listing every promotion tool in its own row, with a divider under each row. It
     * keeps the list it was built with, which lets showPromotionToolDialog tell when a new one is
     * needed.
     */
    static class PromotionToolDialog extends BaseDialog {

        private List<DetailHomeEntity.PromotionInfo> mPromotionInfos;
        private LinearLayout mContainer;

        public PromotionToolDialog(Context context, List<DetailHomeEntity.PromotionInfo> promotionInfos) {
            super(context);
            mPromotionInfos = promotionInfos;
        }

        /**
         * Binds the list container, makes the close icon dismiss the sheet, and fills the rows
         * from the stored list.
         */
        @Override
        protected void initViewOnCreate() {
            mContainer = (LinearLayout) getView(R.id.detail_promotion_tool_dialog_container);
            setClickListener(v -> {
                dismiss();
            }, R.id.close_iconv);

            initPromotionTool(mPromotionInfos, mContainer);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.detail_promotion_tool;
        }

        /**
         * The sheet spans the full width and 60% of the screen height, pinned to the bottom. For
         * example, a 2000px tall screen gives a 1200px sheet.
         */
        @Override
        protected void setWindowParams() {
            int height = (int) (0.6f * getContext().getResources().getDisplayMetrics().heightPixels);
            setDialogAttributes(MATCH, height, Gravity.BOTTOM);
            setAnimationBottomToCenter();
        }

        /**
         * Rebuilds the container from scratch. A null or empty list hides it, and an exception
         * while building is logged, leaving any rows already added in place.
         */
        private void initPromotionTool(List<DetailHomeEntity.PromotionInfo> promotionInfos,
                                       LinearLayout container) {
            if (promotionInfos != null && promotionInfos.size() >= 1) {
                try {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    for (DetailHomeEntity.PromotionInfo promotionInfo : promotionInfos) {
                        HorizontalEntryView entryView = new HorizontalEntryView(getContext());
                        // Each row is fixed at 45dp tall.
                        entryView.setLayoutParams(new LinearLayout.LayoutParams(MATCH,
                                ViewUtils.dp2px(getContext(), 45)));
                        entryView.setEntryTagText(promotionInfo.promotionTypeDes);
                        entryView.setEntryTitleText(promotionInfo.promotionName);
                        entryView.setEntryTitleColor(0xff4c4c4c);
                        entryView.setEntryTitleSize(ViewUtils.dp2px(getContext(), 12));
                        entryView.setEntryArrowVisible(false);
                        container.addView(entryView);

                        // A 1dp divider follows every row, including the last one.
                        View view = new View(getContext());
                        view.setBackgroundColor(Color.parseColor("#efefef"));
                        view.setLayoutParams(new LinearLayout.LayoutParams(MATCH, ViewUtils.dp2px(getContext(), 1)));
                        container.addView(view);

                        // The 10dp top margin is set on the params already assigned to the row, so
                        // the 45dp height is kept.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) entryView.getLayoutParams();
                        params.topMargin = ViewUtils.dp2px(getContext(), 10);
                        entryView.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }


    }
}
