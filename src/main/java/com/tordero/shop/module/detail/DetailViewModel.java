/*
 * Runs the product detail screen. It reads the SKU id from the launch params and may redirect to a
 * configured web page instead; otherwise it binds the title bar, a fragment pager and a bottom bar
 * with buy, cart and list buttons. Product data arrives through RxBus events, not return values: a
 * DetailEvent fills shared fields such as detailHomeEntity, selected, shopId and cartCount, and
 * updateItem then rebuilds the bottom bar from stock and sale status. Buy, cart, list and share
 * taps read those same fields. The public callbacks update the screen after add-to-cart, list and
 * unlist requests. Bus subscriptions are registered in initData and onResume and released in
 * onPause and onDestroy.
 */
package com.tordero.shop.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.select.SelectType;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.document.fragment.DocumentFragment;
import com.tordero.shop.module.detail.entities.DetailH5Info;
import com.tordero.shop.module.detail.event.DetailEvent;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsShowEvent;
import com.tordero.shop.module.detail.event.DetailIndexEvent;
import com.tordero.shop.module.detail.event.DocumentDataUpdateEvent;
import com.tordero.shop.module.detail.event.QuantityEvent;
import com.tordero.shop.module.detail.graphic.event.DetailToTopEvent;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.shop.module.detail.poster.SharePosterHelper;
import com.tordero.shop.module.detail.poster.entities.PosterInfo;
import com.tordero.shop.module.detail.view.GoodsAttrsDialog;
import com.tordero.weex.views.ViewPagerFixed;
import com.tordero.shop.module.select.event.SelectEvent;
import com.tordero.view.SHTagView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import com.tordero.android.utils.ViewUtils;

/**
 * Holds the screen state that the event handlers, click listeners and presenter callbacks share;
 * all of it is touched on whatever thread RxBus and the views deliver on, with no locking.
 */
public class DetailViewModel extends BaseViewModel<DetailPresenter> {
    private LinearLayout detailBottomBarContainer;
    private DetailActivityTitleBar detailTitleBar;
    private ViewPagerFixed detailViewPager;
    private ShopIconView detailChatBtn, detailAddBtn, detailCartBtn;
    private TextView detailCart, detailBuy;
    private SHTagView detailNoGoods;
    private RelativeLayout detailNoGoodsFloat;
    private ScrollView detailShareLayout;

    /**
     * One handle per RxBus event type, kept so each can be released on pause and re-created on
     * resume.
     */
    Subscription topSubscription, graphicSubscription, detailSubscription, quantitySubscription, tagViewShowSubscription;
    DetailPagerAdapter detailPagerAdapter;
    private LinearLayout detailDocument;

    DocumentFragment documentFragment;
    SharePosterHelper sharePosterHelper;
    GoodsAttrsDialog goodsAttrsDialog;

    /**
     * Raw "id" param as a string; used for the chat link, the H5 redirect match and the first
     * document fragment, while skuId is the parsed int that updateItem may later replace.
     */
    String extraSkuId;
    int quantity = 1;//添加购物车的数量
    int cartCount = 0;//购物车总数量
    int selectType = SelectType.NORMAL;//选品中心传入的类型
    /**
     * Comes from the "shopProductId" intent extra (0 when absent); a value above 0 makes
     * selectSuccess leave for the shop screen.
     */
    int shopProductId = 0;

    /**
     * Shop the order and cart requests are tied to: parent shop for buyers, own shop for shop
     * owners, else 0, and replaced by the entity's shopId when that is above 0.
     */
    private int shopId;

    /**
     * Stays 0 if the id param is missing or not an integer, because the parse failure is only
     * logged.
     */
    int skuId = 0;
    /**
     * Whether the SKU is listed in the user's shop; isStopSale reads it, so it must be current
     * before updateItem runs.
     */
    boolean selected = false;

    public DetailViewModel(final BaseActivity activity) {
        super(activity);
        Bundle bundle = getParams();
        if (bundle != null) {
            // The "id" value must be set for anything below to run; with no bundle or an empty id,
            // skuId and shopId stay 0.
            extraSkuId = bundle.getString("id");
            if(!TextUtils.isEmpty(extraSkuId)) {
                try {
                    // A non-numeric id throws here, is logged, and leaves shopId unset, but the H5
                    // redirect check below still runs.
                    skuId = Integer.parseInt(extraSkuId);
                    if (UserDataManager.isBuyer()) {
                        shopId = UserDataManager.getParentShopId();
                    } else if (UserDataManager.hasShop()) {
                        shopId = UserDataManager.getShopId();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // The "detailH5" config is a JSON array of skuId/url pairs; the first entry whose
                // skuId matches this id and has a non-empty url wins.
                String detailH5 = ConfigManager.getString("detailH5");
                if (!TextUtils.isEmpty(detailH5)) {
                    List<DetailH5Info> detailH5Info = JsonUtils.parseArray(detailH5, DetailH5Info.class);
                    if (detailH5Info != null && detailH5Info.size() != 0) {
                        for (DetailH5Info h5Info : detailH5Info) {
                            if (extraSkuId.equals(h5Info.skuId)) {
                                if (!TextUtils.isEmpty(h5Info.url)) {
                                    Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
                                    intent.putExtra("link", h5Info.url);
                                    intent.putExtra("right_menu", true);
                                    intent.putExtra("force", true);
                                    // Opens the web page with right menu and force flags, then
                                    // closes this screen; the return skips nothing else because
                                    // this is the constructor's last step.
                                    SHJump.startActivity(activity, intent);
                                    finishActivity();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        detailBottomBarContainer = (LinearLayout) findViewById(R.id.detail_bottom_bar_container);
        detailTitleBar = (DetailActivityTitleBar) findViewById(R.id.detail_title_bar);
        detailViewPager = (ViewPagerFixed) findViewById(R.id.detail_view_pager);

        detailChatBtn = (ShopIconView) findViewById(R.id.detail_chat_btn);

        detailDocument = (LinearLayout) findViewById(R.id.detail_document);
        detailShareLayout = (ScrollView) findViewById(R.id.detail_share_layout);

        detailAddBtn = (ShopIconView) findViewById(R.id.detail_add_btn);
        detailCartBtn = (ShopIconView) findViewById(R.id.detail_cart_icon);
        detailCart = (TextView) findViewById(R.id.detail_cart);
        detailBuy = (TextView) findViewById(R.id.detail_buy);

        detailNoGoods = (SHTagView) findViewById(R.id.detail_no_goods);
        detailNoGoodsFloat = (RelativeLayout) findViewById(R.id.detail_no_goods_float);

        // Builds the chat "from" link at tap time, so it reflects the user's role then: a buyer
        // gets the parent shop id, a shop owner their own shop id, anyone else no shopId query.
        detailChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = SHIntent.getIntent(SHActivityType.CHAT);
                String detailUrl;
                if (UserDataManager.isBuyer()) {
                    detailUrl = SHHost.getMobileHost() + "shop/sku/" + extraSkuId + ".html?shopId=" + UserDataManager.getParentShopId();
                } else if (UserDataManager.hasShop()) {
                    detailUrl = SHHost.getMobileHost() + "shop/sku/" + extraSkuId + ".html?shopId=" + UserDataManager.getShopId();
                } else {
                    detailUrl = SHHost.getMobileHost() + "shop/sku/" + extraSkuId + ".html";
                }
                intent.putExtra("EXTRA_FROM_URL", detailUrl);
                intent.putExtra("EXTRA_FROM_TITLE", "详情页");
                SHJump.startActivity(activity, intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are read again here rather than from getParams, and feed presenter.select
        // and the post-select redirect.
        selectType = activity.getIntent().getIntExtra("type", SelectType.NORMAL);
        shopProductId = activity.getIntent().getIntExtra("shopProductId", 0);

        // Two tabs (detail and document) plus the list button are shown only to logged-in users
        // who are not buyers; buyers and guests get a single title and no list button.
        if (UserDataManager.isLogin()) {
            if (UserDataManager.isBuyer()) {
                detailTitleBar.setIsDoubleTitle(false);
                detailAddBtn.setVisibility(View.GONE);
            } else {
                detailTitleBar.setIsDoubleTitle(true);
                detailAddBtn.setVisibility(View.VISIBLE);
            }
        } else {
            detailTitleBar.setIsDoubleTitle(false);
            detailAddBtn.setVisibility(View.GONE);
        }

        // Back arrow mirrors onBackPressed: return the pager to its first page if it is on a later
        // one, otherwise close the screen.
        detailTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailViewPager.getCurrentItem() > 0) {
                    detailViewPager.setCurrentItem(0);
                } else {
                    activity.finish();
                }
            }
        });

        detailTitleBar.setDoubleTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailTitleBar.selectDoubleTitleLeft(true);
                detailViewPager.setVisibility(View.VISIBLE);
                detailDocument.setVisibility(View.GONE);
            }
        });

        detailTitleBar.setDoubleTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sharePosterHelper is created only by initPosterInfo for users with a shop, after
                // a DetailEvent arrives, so the document tab shows a wait toast until then.
                if (sharePosterHelper == null) {
                    toast("请等待数据加载完全");
                } else {
                    detailTitleBar.selectDoubleTitleLeft(false);
                    detailViewPager.setVisibility(View.GONE);
                    detailDocument.setVisibility(View.VISIBLE);

                    if (documentFragment == null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        documentFragment = new DocumentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId", extraSkuId);
                        bundle.putBoolean("titleBar", false);
                        bundle.putString("postUrl", "file://" + ViewUtils.toBitmap(context, sharePosterHelper.getView()));
                        documentFragment.setArguments(bundle);
                        transaction.replace(R.id.detail_document, documentFragment);
                        transaction.commitAllowingStateLoss();

                    } else {
                        // Later opens reuse the fragment and push a freshly rendered poster
                        // through the bus, keyed by the current skuId rather than extraSkuId.
                        RxBus.getDefault().post(new DocumentDataUpdateEvent(String.valueOf(skuId), "file://" + ViewUtils.toBitmap(context, sharePosterHelper.getView())));
                    }
                }
            }
        });

        // Adapter is built once from the launch params and kept across repeated initData calls.
        if (detailPagerAdapter == null) {
            detailPagerAdapter = new DetailPagerAdapter(activity.getSupportFragmentManager(), getParams());
        }
        detailViewPager.setAdapter(detailPagerAdapter);
        // Registers the bus listeners; onResume calls this again, and the guards inside keep a
        // second call from adding duplicates.
        initSubscription();
    }

    @Override
    protected DetailPresenter getPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(topSubscription);
        destroySubscription(graphicSubscription);
        destroySubscription(detailSubscription);
        destroySubscription(quantitySubscription);
        destroySubscription(tagViewShowSubscription);

        try {
            FileUtils.deleteDirectory(new File(ImageUtils.getPhotoPath(context), "imageTmp"));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroySubscription(topSubscription);
        destroySubscription(graphicSubscription);
        destroySubscription(detailSubscription);
        destroySubscription(quantitySubscription);
        destroySubscription(tagViewShowSubscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in buyers with a parent shop id above 0 trigger the page-view request, sent
        // with that parent shop id.
        if (UserDataManager.isLogin() && UserDataManager.isBuyer() && UserDataManager.getParentShopId() > 0) {
            presenter.setPvRequest(UserDataManager.getParentShopId());
        }
        initSubscription();
    }

    @Override
    public boolean onBackPressed() {
        if (detailViewPager.getCurrentItem() > 0) {
            detailViewPager.setCurrentItem(0);
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return detailTitleBar;
    }

    /**
     * Each block re-subscribes only when its handle is null or already unsubscribed, so calling
     * this from both initData and onResume leaves one listener per event type.
     */
    private void initSubscription() {
        if (topSubscription == null || topSubscription.isUnsubscribed()) {
            // A DetailToTopEvent only acts when the pager is past its first page; the cast result
            // is not used.
            topSubscription = RxBus.getDefault().subscribe(DetailToTopEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    DetailToTopEvent detailToTopEvent = (DetailToTopEvent) o;
                    if (detailViewPager.getCurrentItem() > 0) {
                        detailViewPager.setCurrentItem(0);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                }
            });
        }

        // DetailEvent carries the loaded product; an event with no detailHomeEntity changes
        // nothing.
        if (detailSubscription == null || detailSubscription.isUnsubscribed()) {
            detailSubscription = RxBus.getDefault().subscribe(DetailEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    DetailEvent detailEvent = (DetailEvent) o;
                    if (detailEvent.detailHomeEntity == null) {
                        if (detailEvent.detailBasicInfo != null) {
                        }
                    } else {
                        // Poster and share data are set up first, so the document tab and share
                        // button work as soon as this event is handled.
                        initPosterInfo(detailEvent.detailHomeEntity);
                        initDetailShareInfo(detailEvent.detailHomeEntity);

                        // The cart badge shows the count only when it is above 0; 0 or a negative
                        // value clears it.
                        cartCount = detailEvent.detailHomeEntity.cartCount;
                        if (cartCount > 0) {
                            detailCartBtn.setPointerText(String.valueOf(cartCount));
                        } else {
                            detailCartBtn.setPointerText("");
                        }

                        // The entity and selected flag must be stored before updateItem, because
                        // updateItem and isStopSale read the fields, not the event.
                        detailHomeEntity = detailEvent.detailHomeEntity;
                        if (detailHomeEntity.shopId > 0) {
                            shopId = detailHomeEntity.shopId;
                        }
                        selected = detailHomeEntity.isSelect;
                        initStatus(selected);
                        updateItem();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                }
            });
        }
        if (quantitySubscription == null || quantitySubscription.isUnsubscribed()) {
            // Keeps the quantity used by addCart and buy in step with the quantity event; a
            // DetailGoodsAttrsShowEvent also overwrites it.
            quantitySubscription = RxBus.getDefault().subscribe(QuantityEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    QuantityEvent quantityEvent = (QuantityEvent) o;
                    quantity = quantityEvent.quantity;
                }
            }, new Action1() {
                @Override
                public void call(Object throwable) {
                    LogUtils.e((Throwable) throwable);
                }
            });
        }
        if (graphicSubscription == null || graphicSubscription.isUnsubscribed()) {
            // Moves the pager to whatever index the event carries; no range check is done here.
            graphicSubscription = RxBus.getDefault().subscribe(DetailIndexEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    DetailIndexEvent detailIndexEvent = (DetailIndexEvent) o;
                    detailViewPager.setCurrentItem(detailIndexEvent.index);
                }
            }, new Action1() {
                @Override
                public void call(Object throwable) {
                    LogUtils.e((Throwable) throwable);
                }
            });
        }

        if (tagViewShowSubscription == null || tagViewShowSubscription.isUnsubscribed()) {
            // Replaces cache, detailHomeEntity and quantity with the event's values before opening
            // the attributes dialog, so later bottom-bar taps reuse them.
            tagViewShowSubscription = RxBus.getDefault().subscribe(DetailGoodsAttrsShowEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    DetailGoodsAttrsShowEvent dialogShowEvent = (DetailGoodsAttrsShowEvent) o;
                    cache = dialogShowEvent.cache;
                    detailHomeEntity = dialogShowEvent.detailHomeEntity;
                    quantity = dialogShowEvent.quantity;
                    initGoodsAttrsDialog(cache, detailHomeEntity, quantity);
                }
            }, new Action1() {
                @Override
                public void call(Object throwable) {
                    LogUtils.e((Throwable) throwable);
                }
            });
        }
    }

    /**
     * Written both by the DetailEvent handler and the dialog-show event; the dialog reads them.
     */
    boolean cache;
    DetailHomeEntity detailHomeEntity;

    /**
     * Rebuilds the bottom bar from detailHomeEntity.item and does nothing if item is null. Three
     * cases: out of stock (inventory 0, not stopped) shows the notify button and hides buy and
     * cart; stopped (salesStatus 2 and not listed) shows the "invalid" overlay with buy and cart
     * disabled; otherwise buy and cart are enabled. For example, inventory 0 with salesStatus 2
     * and selected false counts as stopped, not out of stock.
     */
    private void updateItem() {
        if (detailHomeEntity.item != null) {
            // skuId is replaced by the loaded item's id, so later requests use it rather than the
            // launch id.
            skuId = detailHomeEntity.item.id;
            int inventory = detailHomeEntity.item.inventory;
            final boolean isStopSale = isStopSale(detailHomeEntity.item.salesStatus);

            detailBuy.setEnabled(!isStopSale);
            detailCart.setEnabled(!isStopSale);

            if (inventory == 0 && !isStopSale) {
                // 显示有货提醒
                detailNoGoods.setVisibility(View.VISIBLE);
                detailNoGoodsFloat.setVisibility(View.VISIBLE);
                ((TextView) detailNoGoodsFloat.getChildAt(0)).setText("该商品无货，非常抱歉！");

                detailBuy.setVisibility(View.GONE);
                detailCart.setVisibility(View.GONE);

                // Out-of-stock items cannot be listed, so the list button is dimmed and loses its
                // listener.
                initAddBtnClick(false);

                detailNoGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notify-on-restock requires login; a guest is sent to login instead and
                        // no request is sent.
                        if (UserDataManager.isLogin()) {
                            Map<String, String> skuIdMap = new HashMap<>();
                            skuIdMap.put("skuId", String.valueOf(skuId));
                            skuIdMap.put("skuId_userId", String.valueOf(skuId) + "_" + String.valueOf(UserDataManager.getUserId()));
                            SHAnalyticManager.onEvent("detail_shortage_click", skuIdMap);

                            presenter.shortage(String.valueOf(skuId));
                        } else {
                            SHJump.openLogin(activity);
                        }
                    }
                });
            } else {
                // 隐藏有货提醒
                detailNoGoods.setVisibility(View.GONE);
                if (isStopSale) {
                    detailNoGoodsFloat.setVisibility(View.VISIBLE);
                    ((TextView) detailNoGoodsFloat.getChildAt(0)).setText("商品已失效~");
                } else {
                    detailNoGoodsFloat.setVisibility(View.GONE);
                }
                // Listing stays possible unless the item is stopped.
                initAddBtnClick(!isStopSale);

                detailBuy.setVisibility(View.VISIBLE);
                detailCart.setVisibility(View.VISIBLE);

                detailCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With "add_cart_directly" off (the default), the cart button opens the
                        // attributes dialog instead of adding at once; "buy_directly" does the
                        // same for buy.
                        if (ConfigManager.getBoolean("add_cart_directly", false)) {
                            addCart("click_add_to_cart");
                        } else {
                            initGoodsAttrsDialog(cache, detailHomeEntity, quantity);
                        }
                    }
                });
                detailBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConfigManager.getBoolean("buy_directly", false)) {
                            buy("click_buy");
                        } else {
                            initGoodsAttrsDialog(cache, detailHomeEntity, quantity);
                        }
                    }
                });
            }
            // Cart icon is bound in every case, so it opens the cart even for out-of-stock or
            // stopped items.
            detailCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserDataManager.isLogin()) {
                        Map<String, String> skuIdMap = new HashMap<>();
                        skuIdMap.put("skuId", String.valueOf(skuId));
                        SHAnalyticManager.onEvent("detail_cart_click", skuIdMap);

                        SHJump.openUrl(activity, URLConstants.getCart());
                    } else {
                        SHJump.openLogin(activity);
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a loaded item. Each call builds a new dialog and stores it in
     * goodsAttrsDialog, so cartSuccess can close the latest one.
     */
    private void initGoodsAttrsDialog(final boolean cache, final DetailHomeEntity detailHomeEntity, final int quantity) {
        if (detailHomeEntity == null || detailHomeEntity.item == null) {
            return;
        }
        goodsAttrsDialog = new GoodsAttrsDialog();
        goodsAttrsDialog.setData(cache, detailHomeEntity, quantity);
        goodsAttrsDialog.setBuyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialog taps log their own "_pop" events and close the dialog right after
                        // the request is started.
                        buy("click_buy_pop");
                        goodsAttrsDialog.dismiss();
                    }
                })
                .setCartClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCart("click_add_to_cart_pop");
                        goodsAttrsDialog.dismiss();
                    }
                })
                .setShortageClickListener(new GoodsAttrsDialog.OnShortageClickListener() {
                    @Override
                    public void onShortageClick(View v, String skuId) {
                        presenter.shortage(skuId);
                    }
                }).show(activity);
    }

    /**
     * Guests are sent to login. For logged-in users the cart button is disabled before the
     * request, so repeated taps cannot add twice; cartResponsed or a later updateItem enables it
     * again.
     */
    private void addCart(String analyticEvent) {
        if (UserDataManager.isLogin()) {
            UserTrackManager.event(
                    "cart",
                    "",
                    null);
            Map<String, String> skuIdMap = new HashMap<>();
            skuIdMap.put("skuId", String.valueOf(skuId));
            SHAnalyticManager.onEvent(analyticEvent, skuIdMap);
            detailCart.setEnabled(false);
            // Uses the quantity field, which starts at 1 and is updated by quantity and dialog
            // events.
            presenter.addToCart(skuId, shopId, quantity);
        } else {
            SHJump.openLogin(activity);
        }
    }

    /**
     * Logged-in users get nothing at all when no item is loaded yet; there is no message.
     */
    private void buy(String analyticEvent) {
        if (UserDataManager.isLogin()) {
            if (detailHomeEntity != null && detailHomeEntity.item != null) {
                if (detailHomeEntity.item.isHaiTao) {
                    SHAnalyticManager.onEvent("buy_haitao");
                }
                Map<String, String> skuIdMap = new HashMap<>();
                skuIdMap.put("skuId", String.valueOf(skuId));
                SHAnalyticManager.onEvent(analyticEvent, skuIdMap);
                buy(skuId, shopId, quantity);
            }
        } else {
            SHJump.openLogin(activity);
        }
    }

    /*
     *初始化海报信息
     */
    private void initPosterInfo(DetailHomeEntity detailHomeEntity) {
        PosterInfo posterInfo = new PosterInfo();
        if (detailHomeEntity.item != null) {
            posterInfo.id = String.valueOf(detailHomeEntity.item.id);
            posterInfo.introduction = detailHomeEntity.item.introduction;
            posterInfo.brandName = detailHomeEntity.item.brandName;
            posterInfo.image = detailHomeEntity.item.image;
            posterInfo.title = detailHomeEntity.item.zhName;
            posterInfo.price = String.valueOf(detailHomeEntity.item.price);
            posterInfo.originalPrice = String.valueOf(detailHomeEntity.item.originalPrice);
        }
        if (detailHomeEntity.saleInfo != null) {
            posterInfo.specialStartTime = detailHomeEntity.saleInfo.startTime;
            posterInfo.specialEndTime = detailHomeEntity.saleInfo.endTime;
            posterInfo.specialPrice = String.valueOf(detailHomeEntity.saleInfo.price);
        }
        // The poster helper is built only for users with a shop, once, on the first child of the
        // share layout, and then refilled on every DetailEvent.
        if (UserDataManager.hasShop()) {
            if (sharePosterHelper == null) {
                sharePosterHelper = new SharePosterHelper(context, detailShareLayout.getChildAt(0));
            }
            sharePosterHelper.initData(posterInfo);
        }
    }

    /*
     *初始化分享信息
     */
    private void initDetailShareInfo(final DetailHomeEntity detailHomeEntity) {
        // Share is wired only when an item is loaded. The listener reads skuId at tap time, not
        // when it is attached.
        if (detailHomeEntity.item != null) {
            detailTitleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHAnalyticManager.onEvent("share_detail");
                    SHAnalyticManager.onEvent("detail_share_goods");
                    try{
                        boolean enableWeexAlert = Boolean.parseBoolean(SHStorageManager.get("config", "enableWeexAlert", ""));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Buyers share a link to the parent shop's copy of the SKU, and only when that
                    // shop id is above 0; otherwise the tap only logs the events.
                    if (UserDataManager.isBuyer()) {
                        if (UserDataManager.getParentShopId() > 0) {
                            SHAnalyticManager.onEvent("share_goods_link_detail");

                            Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                            intent.putExtra("link", SHHost.getMobileHost() + "shop/sku/" + skuId + ".html?shopId=" + UserDataManager.getParentShopId());
                            intent.putExtra("title", detailHomeEntity.item.zhName);
                            intent.putExtra("desc", detailHomeEntity.item.introduction);
                            intent.putExtra("imgUrl", detailHomeEntity.item.image);
                            intent.putExtra("shareType", 2);
                            intent.putExtra("contentType", 7);
                            intent.putExtra("shareDialogTitle", "分享商品");
                            intent.putExtra("fromPage", "_detail");
                            SHJump.startActivity(activity, intent);
                        }
                    } else {
                        // Everyone else opens the detail share screen with formatted prices,
                        // commission and, when present, the sale window and sale price.
                        Bundle bundle = new Bundle();
                        bundle.putString("fromPage", "_detail");
                        bundle.putString("id", String.valueOf(skuId));
                        bundle.putString("title", detailHomeEntity.item.zhName);
                        bundle.putString("image", detailHomeEntity.item.image);
                        bundle.putString("price", PriceUtils.formatPrice(detailHomeEntity.item.price));
                        bundle.putString("originalPrice", PriceUtils.formatPrice(detailHomeEntity.item.originalPrice));
                        bundle.putString("brandName", detailHomeEntity.item.brandName);
                        bundle.putString("commission", detailHomeEntity.commission);
                        if (detailHomeEntity.saleInfo != null) {
                            bundle.putLong("specialStartTime", detailHomeEntity.saleInfo.startTime);
                            bundle.putLong("specialEndTime", detailHomeEntity.saleInfo.endTime);
                            bundle.putString("specialPrice", PriceUtils.formatPrice(detailHomeEntity.saleInfo.price));
                        }

                        Intent intent = SHIntent.getIntent(SHActivityType.DETAIL_SHARE);
                        intent.putExtras(bundle);
                        SHJump.startActivity(activity, intent);
                    }
                }
            });
        }
    }

    /**
     * Opens the confirm-order page with SKU/shop and SKU/quantity pairs; skuId 123, shopId 45 and
     * quantity 2 give "?shopInfos=123:45&itemInfos=123:2".
     */
    public void buy(int skuId, int shopId, int quantity) {
        SHJump.openUrl(activity, URLConstants.getConfirmOrder() + "?shopInfos=" + skuId + ":" + shopId + "&itemInfos=" + skuId + ":" + quantity);
    }

    /**
     * data is taken as the new cart total and redrawn the same way as in the DetailEvent handler;
     * the dialog is closed only if it is still attached.
     */
    public void cartSuccess(int data, String msg) {
        if (goodsAttrsDialog != null && goodsAttrsDialog.isAdded()) {
            goodsAttrsDialog.dismissAllowingStateLoss();
        }
        toast(msg);

        cartCount = data;
        if (cartCount > 0) {
            detailCartBtn.setPointerText(String.valueOf(cartCount));
        } else {
            detailCartBtn.setPointerText("");
        }
    }

    /**
     * Counterpart to the disable in addCart.
     */
    public void cartResponsed(){
        detailCart.setEnabled(true);
    }

    /**
     * By now the list tap has already called initStatus(true), so selected is true, isStopSale is
     * false and updateItem always runs. It reads detailHomeEntity.item directly, so it needs a
     * loaded item.
     */
    public void selectSuccess() {
        try {
            RxBus.getDefault().post(new SelectEvent(true, skuId));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        final boolean isStopSale = isStopSale(detailHomeEntity.item.salesStatus);
        selected = true;
        if (!isStopSale) {
            updateItem();
        }

        // When opened from the selection center with a non-normal type, or with a shopProductId
        // above 0, a successful listing jumps to the shop screen and closes this one.
        if (selectType != SelectType.NORMAL || shopProductId > 0) {
            Intent intent = SHIntent.getIntent(SHActivityType.SHOP);
            activity.startActivity(intent);
            finishActivity();
        }
    }

    public void selectFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        // Resets the flag and the button to their state before the tap.
        initStatus(false);
    }

    /**
     * The unlist tap already cleared selected, so isStopSale turns true only for salesStatus 2;
     * then updateItem redraws the bar as stopped.
     */
    public void removeSuccess() {
        try {
            RxBus.getDefault().post(new SelectEvent(false, skuId));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        selected = false;
        final boolean isStopSale = isStopSale(detailHomeEntity.item.salesStatus);
        if (isStopSale) {
            updateItem();
        }
    }

    public void removeFailure(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        // Resets the flag and the button to their state before the tap.
        initStatus(true);
    }

    /**
     * Listed items never count as stopped: selected true with salesStatus 2 gives false, and
     * selected false with salesStatus 2 gives true.
     */
    private boolean isStopSale(int salesStatus) {
        return !selected && salesStatus == 2;
    }

    /**
     * Updates both the flag and the list button's color, icon and label together, so the button
     * always matches selected.
     */
    private void initStatus(boolean selected) {
        this.selected = selected;
        if (selected) {
            detailAddBtn.setNormalIconColor(context.getResources().getColor(R.color.redPink));
            detailAddBtn.setNormalIconText("&#xe6f5;");
            detailAddBtn.setTextColor(context.getResources().getColor(R.color.redPink));
            detailAddBtn.setText("已上架");
        } else {
            detailAddBtn.setNormalIconColor(context.getResources().getColor(R.color.detail_warmGreyTwo));
            detailAddBtn.setNormalIconText("&#xe6ea;");
            detailAddBtn.setTextColor(context.getResources().getColor(R.color.detail_warmGreyTwo));
            detailAddBtn.setText("上架");
        }
    }

    /**
     * Enables or disables the list button. When it is enabled, a tap toggles the state before the
     * request is sent; the failure callbacks undo it if the request fails.
     */
    private void initAddBtnClick(boolean isClick) {
        if (isClick) {
            detailAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected) {
                        initStatus(false);
                        SHAnalyticManager.onEvent("detail_unselect");
                        presenter.remove(String.valueOf(skuId));
                    } else {
                        initStatus(true);
                        SHAnalyticManager.onEvent("detail_add_goods");
                        presenter.select(String.valueOf(skuId), selectType, shopProductId);
                    }
                }
            });
            detailAddBtn.setAlpha(1f);
        } else {
            detailAddBtn.setOnClickListener(null);
            // Half alpha plus a null listener is how the button is shown as disabled.
            detailAddBtn.setAlpha(0.5f);
        }
    }
}
