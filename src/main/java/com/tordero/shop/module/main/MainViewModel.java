/*
 * Drives the shop app's main screen: a bottom tab bar and a ViewPager whose pages come from
 * MainPagerAdapter. The tab list is read from ConfigManager, chosen by whether the user has a
 * shop, or else from built-in JSON, and is filtered by each tab's time window. It is then fed to
 * both initBar and the adapter. The adapter keeps its own page list, so tab indexes and page
 * indexes are mapped onto each other through each tab's track name. RxBus events, config updates
 * and login changes seen in onResume switch tabs or rebuild the bar, and a Handler drives an
 * optional translucent introduce web page. initView must run before initData, and onDestroy
 * releases the subscriptions, the config listener and pending messages.
 */
package com.tordero.shop.module.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.event.CommonEvent;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.app.util.CacheUtil;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.base.LifeState;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.config.ConfigUpdateListener;
import com.tordero.shop.common.event.SwitchTabEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.KOLDialogFragment;
import com.tordero.shop.common.view.LoadingDialog;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.main.R;
import com.tordero.shop.module.account.weixin.WeixinBind;
import com.tordero.shop.module.account.weixin.WeixinBindCallback;
import com.tordero.shop.module.account.weixin.WeixinBindEvent;
import com.tordero.shop.module.main.entities.MainBar;
import com.tordero.shop.module.main.event.RefreshEvent;
import com.tordero.shop.module.main.event.SwitchEvent;
import com.tordero.shop.module.web.fragment.WebFragment;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.webview.SHWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class MainViewModel extends BaseViewModel<MainPresenter> {

    /**
     * Holds one BarItemView per tab; initBar clears and refills it each time the tab list is
     * rebuilt.
     */
    LinearLayout mainBarContainer;

    /**
     * Holds the introduce WebFragment; its visibility is what the handler messages and
     * onBackPressed toggle.
     */
    LinearLayout floatWebContainer;

    SHImageView mainBarContainerBG;

    private ViewPager mainViewpager;

    /**
     * Created once in initData; later tab changes are pushed into it with setMainBarList plus
     * notifyDataSetChanged instead of replacing it.
     */
    MainPagerAdapter mainPagerAdapter;

    /**
     * Raw JSON of the tab list last used by getMainBarList. When the config string equals it and
     * mainBarList exists, the list is reused instead of being parsed again.
     */
    String barItemList;

    ShopDialog chatDialog;

    /**
     * homeSwitch, tabSwitch and chat are each created at most once, guarded by null checks in
     * initData. weixinBindSubscription is assigned in the bind click handler. All four are passed
     * to destroySubscription in onDestroy.
     */
    Subscription homeSwitchSubscription, tabSwitchSubscription, weixinBindSubscription, chatSubscription;

    WeixinBind weixinBind;

    Dialog bindWeixinDialog;

    /**
     * Tabs as currently shown, indexed like the bar items; after each adapter update it is
     * reassigned from the adapter's getMainBarList before initBar runs.
     */
    List<MainBar> mainBarList;

    /**
     * Tracks the bar's image views and badges by tab index and knows which index is selected;
     * onPageSelected, setCurrentItem and the click handler all go through it.
     */
    TabBarHelper tabBarHelper = new TabBarHelper();

    ConfigUpdateListener configUpdateListener;

    /**
     * Back-press window in milliseconds. touchTime keeps the time of the last press that only
     * showed the toast; it starts at 0, so the first press always just shows the toast.
     */
    long waitTime = 2000;
    long touchTime = 0;

    View mainLine;

    /**
     * Index into mainBarList of the selected tab, reapplied by onResume after a login change
     * rebuilds the bar.
     */
    int selectedTab;

    /**
     * enableAllJudgeKOL is read once here, so later config updates do not change how a click on
     * the focused tab is judged.
     */
    public MainViewModel(BaseActivity activity) {
        super(activity);
        enableAllJudgeKOL = ConfigManager.getBoolean("enableAllJudgeKOL", false);
    }

    @Override
    public void initView() {
        mainViewpager = (ViewPager) findViewById(R.id.main_viewpager);
        mainLine = findViewById(R.id.main_bar_line);
        mainBarContainer = (LinearLayout) findViewById(R.id.main_bar_container);
        mainBarContainerBG = (SHImageView) findViewById(R.id.main_bar_container_bg);
        floatWebContainer = (LinearLayout) findViewById(R.id.main_webview_container);
    }

    @Override
    public void initData() {
        // The bar is built before the adapter exists; initBar does nothing for a null list.
        mainBarList = getMainBarList();
        initBar(mainBarList);
        // The adapter is created only on the first call, so a repeated initData keeps the existing
        // pages and only rebuilds the bar.
        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter(activity.getSupportFragmentManager(), mainBarList);
            mainBarList = mainPagerAdapter.getMainBarList();
            // A limit of size - 1 keeps every other page alive while one is shown. For example, 5
            // tabs give a limit of 4, so switching tabs does not recreate pages.
            mainViewpager.setOffscreenPageLimit(mainBarList.size() - 1);
            mainViewpager.setAdapter(mainPagerAdapter);
        }
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is a page index in the adapter's no-login list. It is turned into a
                // track name and then into a tab index in mainBarList. If no tab has that track,
                // the result is -1 and selectedTab and the bar stay as they were, but the unread
                // request and page record below still run.
                int tabIndex = getIndexByName(getNameByIndex(position, mainPagerAdapter.getNoNeedLoginMainBarList()), mainBarList);
                if (tabIndex >= 0) {
                    selectedTab = tabIndex;
                    SHAnalyticManager.onEvent(mainBarList.get(tabIndex).track);
                    tabBarHelper.selectTab(tabIndex);
                }
                presenter.requestUnreadMsg();
                UserTracker.recordMainPage(mainPagerAdapter.getItem(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first tab; setCurrentItem(0) changes nothing if the first tab's track has
        // no page.
        selectedTab = 0;
        setCurrentItem(0);
        if (homeSwitchSubscription == null) {
            // SwitchEvent only acts on Tab.USER and selects the last tab, which in both built-in
            // lists is tab_user_home. With no list, -1 maps to the empty name and no page, so
            // nothing moves.
            homeSwitchSubscription = RxBus.getDefault().subscribe(SwitchEvent.class, o -> {
                        SwitchEvent switchEvent = (SwitchEvent) o;
                        if(switchEvent.tab== Tab.USER){
                            setCurrentItem(mainBarList != null ? mainBarList.size()-1 : -1);
                        }
                    }, throwable -> {

                    }
            );
        }
        if(tabSwitchSubscription == null){
            tabSwitchSubscription = RxBus.getDefault().subscribe(SwitchTabEvent.class,o->{
                SwitchTabEvent switchTabEvent = (SwitchTabEvent) o;
                // An index above 0 and inside the list is used directly. Index 0, an out-of-range
                // index or a missing list falls back to matching the event name against each tab's
                // track, and the first match wins. A name with no match changes nothing.
                if(switchTabEvent.getIndex() >0 && mainBarList != null && switchTabEvent.getIndex() < mainBarList.size()){
                    setCurrentItem(switchTabEvent.getIndex());
                }else if(!TextUtils.isEmpty(switchTabEvent.getName()) && mainBarList!=null){
                    for(int index=0;index<mainBarList.size();index++){
                        MainBar mainBar = mainBarList.get(index);
                        if(switchTabEvent.getName().equals(mainBar.track)){
                            setCurrentItem(index);
                            break;
                        }
                    }
                }
            },throwable -> {

            });
        }
        // The chat event class is loaded by name at runtime, and only when SHHost.online is set.
        // If it cannot be found, the exception is logged, no subscription exists, and chat dialogs
        // then appear only through the chatDialog call in onResume.
        if (SHHost.online&&chatSubscription == null) {
            try {
                Class eventClass = Class.forName("com.tordero.shop.module.chat.event.ChatNewMessageEvent");
                chatSubscription = RxBus.getDefault().subscribe(eventClass, o -> {
                    // The dialog is only shown while the activity is resumed. A message that
                    // arrives in the background is picked up by onResume, which reads the same
                    // stored unread count and content.
                    if (LifeState.RESUMED == activity.getLifeState()) {
                        chatDialog();
                    }
                }, throwable -> {

                });
            } catch (ClassNotFoundException e) {
                LogUtils.e(e);
            }
        }
        if (configUpdateListener == null) {
            // Built once and kept in the field, so the same instance can be unregistered in
            // onDestroy.
            configUpdateListener = () -> {
                if(!activity.isFinishing()) {
                    //更新样式
                    updateStyle();
                    List<MainBar> mainBarList = getMainBarList();
                    if (mainBarList != null) {
                        // Comparing the JSON of the new and current lists skips the rebuild when a
                        // config change did not touch the tabs; a null serialisation also leaves
                        // the bar as it is.
                        String newJson = JsonUtils.toJson(mainBarList);
                        if (newJson != null) {
                            String srcJson = JsonUtils.toJson(MainViewModel.this.mainBarList);
                            if (!newJson.equals(srcJson)) {
                                MainViewModel.this.mainBarList = mainBarList;
                                // The order matters: push the list into the adapter, notify, then
                                // take back the adapter's list before initBar. The bar items are
                                // then numbered by the same list that setCurrentItem maps through.
                                mainPagerAdapter.setMainBarList(MainViewModel.this.mainBarList);
                                mainPagerAdapter.notifyDataSetChanged();
                                MainViewModel.this.mainBarList = mainPagerAdapter.getMainBarList();
                                initBar(MainViewModel.this.mainBarList);
                            }
                        }
                    }
                }
            };
        }
        // Registered on every initData call; onDestroy unregisters the same instance.
        ConfigManager.registerUpdateListener(configUpdateListener);
        //引导页面
        if ("1".equals(SHStorageManager.get("weex", "app-revision-guide", "0"))) {
            // The 3 second delay goes through the handler, so onDestroy can drop it if the screen
            // closes first.
            handler.sendEmptyMessageDelayed(MSG_SHOW_INTRODUCE,3000);
        }
    }

    /**
     * Message codes for the handler. SHOW_INTRODUCE builds the fragment, VISIBLE follows a
     * finished page load, and GONE follows a link tap or close.
     */
    final int MSG_SHOW_INTRODUCE = 1;
    final int MSG_SHOW_INTRODUCE_VISIBLE = 2;
    final int MSG_SHOW_INTRODUCE_GONE = 3;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_INTRODUCE:
                    initIntroduceWebView();
                    break;
                case MSG_SHOW_INTRODUCE_VISIBLE:
                    //判断应用处于前台再显示，否则替换成成员变量，在onResume方法中显示
                    if (activity.getLifeState() == LifeState.RESUMED) {
                        introduceLoaded = false;
                        if (floatWebContainer != null) {
                            floatWebContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        introduceLoaded = true;
                    }
                    break;
                case MSG_SHOW_INTRODUCE_GONE:
                    if (floatWebContainer != null) {
                        floatWebContainer.setVisibility(View.GONE);
                        // The close time is stored in whole seconds, matching the seconds
                        // arithmetic in the interval check of initIntroduceWebView.
                        SHStorageManager.putToDisk("APP", "introduceUrlShowTime", System.currentTimeMillis() / 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Set when the introduce page finished loading while the activity was not resumed; onResume
     * then shows the container and clears the flag.
     */
    boolean introduceLoaded = false;

    @Override
    protected MainPresenter getPresenter() {
        return new MainPresenter(this);
    }

    /**
     * tabIndex indexes mainBarList, but the pager holds only the adapter's no-login list, so the
     * two are matched by track name. For example, with tab tracks [tab_home, tab_street_home,
     * tab_cart_home] and pager tracks [tab_home, tab_cart_home], tab index 2 gives tab_cart_home
     * and page 1. An out-of-range index or a track with no page leaves both pager and bar
     * unchanged.
     */
    public void setCurrentItem(int tabIndex) {
        String name = getNameByIndex(tabIndex, mainBarList);
        int pageIndex = getIndexByName(name, mainPagerAdapter.getNoNeedLoginMainBarList());
        if (pageIndex >= 0) {
            mainViewpager.setCurrentItem(pageIndex);
            tabBarHelper.selectTab(tabIndex);
        }
    }

    /**
     * A name not found in mainBarList gives -1, which maps to the empty name and so to no page.
     */
    public void setCurrentItem(String name) {
        int tabIndex = getIndexByName(name, mainBarList);
        setCurrentItem(tabIndex);
    }

    /**
     * Returns the empty string rather than null for a null list or an out-of-range index. The
     * name.equals call in getIndexByName therefore has a non-null receiver for these lookups.
     */
    private String getNameByIndex(int index, List<MainBar> mainBarList) {
        if (mainBarList != null && index >= 0 && index < mainBarList.size()) {
            return mainBarList.get(index).track;
        }
        return "";
    }

    /**
     * Linear search. The first tab whose track equals name wins, so duplicate tracks resolve to
     * the lowest index. Returns -1 for a null list or no match.
     */
    private int getIndexByName(String name, List<MainBar> mainBarList) {
        if (mainBarList != null) {
            for (int i = 0; i < mainBarList.size(); i++) {
                MainBar mainBar = mainBarList.get(i);
                if (name.equals(mainBar.track)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void refresh() {
        // Only posts RefreshEvent(true); what reloads is up to the event's subscribers.
        RxBus.getDefault().post(new RefreshEvent(true));
    }

    boolean isLogin = false;
    int imUserId;

    @Override
    public void onResume() {
        super.onResume();
        // Shows an introduce page whose load finished while the activity was in the background.
        if (introduceLoaded) {
            introduceLoaded = false;
            if (floatWebContainer != null) {
                floatWebContainer.setVisibility(View.VISIBLE);
            }
        }
        chatDialog();
        // isLogin starts false, so the first onResume of a logged-in user rebuilds the bar once.
        // After that, a rebuild happens only when the login state has flipped since the last
        // resume. selectedTab is then applied as an index into the rebuilt list.
        if (isLogin != UserDataManager.isLogin()) {
            updateStyle();
            mainBarList = getMainBarList();
            mainPagerAdapter.setMainBarList(mainBarList);
            mainPagerAdapter.notifyDataSetChanged();
            mainBarList = mainPagerAdapter.getMainBarList();
            initBar(mainBarList);
            setCurrentItem(selectedTab);
        }
        isLogin = UserDataManager.isLogin();
        // The IM follows the user who is logged in now, also one who logged in as another user.
        if (isLogin && imUserId != UserDataManager.getUserId()) {
            imUserId = UserDataManager.getUserId();
            RxBus.getDefault().post(new CommonEvent("im_login", null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the delayed introduce message and any queued visibility messages, so none of
            // them reach the views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        ConfigManager.unregisterUpdateListener(configUpdateListener);
        destroySubscription(homeSwitchSubscription);
        destroySubscription(tabSwitchSubscription);
        destroySubscription(weixinBindSubscription);
        destroySubscription(chatSubscription);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // The main screen supplies no title bar.
        return null;
    }

    /**
     * Takes the tab JSON for the user's role from config. If the config value is empty or does not
     * parse, the built-in string for that role is used instead, and barItemList records the string
     * actually used. If the chosen string equals barItemList and mainBarList exists, the current
     * list is reused without parsing. In every path, the list then goes through the time filter
     * below into a new list.
     */
    private List<MainBar> getMainBarList() {
        String defaultHome = "[{\"normal\":\"http://cdn1.storefront.example/images/a3/a301101989e84950adf7a4c5b2a4f6c5.png\",\"focus\":\"http://cdn1.storefront.example/images/ae/ae61cacb829d41268811b3c2d7cf9b86.png\",\"page\":\"https://shop.m.storefront.example/weexVisitorCommon/owner-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_home\"}," +
                "{\"normal\":\"http://cdn1.storefront.example/images/b9/b9482a069f1f44afa23ff2d7728292af.png\",\"focus\":\"http://cdn1.storefront.example/images/1e/1ee116944eab484499604391588ae4e8.png\",\"page\":\"https://shop.m.storefront.example/weexCommon/street-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_street_home\"}," +
                "{ \"normal\":\"https://cdn1.storefront.example/shop/images/20190401/1OZA5N8BPQMK72KKTLEA1554090184324.png\", \"focus\":\"http://cdn1.storefront.example/images/5c/5c94e9e66de9414ab67528ed1290a256.png\", \"page\":\"com.tordero.note.DarenIndexFragment\", \"params\":\"\", \"track\":\"tab_talent_shop\" }," +
                "{ \"normal\":\"http://cdn1.storefront.example/images/a2/a2e9fa77c64c4088b028c381c9084139.png\", \"focus\":\"http://cdn1.storefront.example/images/a5/a502b9db555b4ffd9751057c439ce8fe.png\", \"page\": \"https://shop.m.storefront.example/shopCart.html?fromHome=true\", \"params\": \"{\\\"titleBar\\\":\\\"false\\\"}\", \"track\": \"tab_cart_home\", \"login\": true, }," +
                "{\"normal\":\"http://cdn1.storefront.example/images/65/65f7385344f7473d9a5e61911a513ebe.png\",\"focus\":\"http://cdn1.storefront.example/images/bd/bd51852ca70942cebb2165e2013bbcd1.png\",\"page\":\"https://shop.m.storefront.example/weexCommon/user-info-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_user_home\", \"login\": true, }]";
        String daren = "[{\"normal\":\"http://cdn1.storefront.example/images/a3/a301101989e84950adf7a4c5b2a4f6c5.png\",\"focus\":\"http://cdn1.storefront.example/images/ae/ae61cacb829d41268811b3c2d7cf9b86.png\",\"page\":\"https://shop.m.storefront.example/weexVisitorCommon/owner-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_home\"}," +
                "{\"normal\":\"http://cdn1.storefront.example/images/b9/b9482a069f1f44afa23ff2d7728292af.png\",\"focus\":\"http://cdn1.storefront.example/images/1e/1ee116944eab484499604391588ae4e8.png\",\"page\":\"https://shop.m.storefront.example/weexCommon/street-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_street_home\"}," +
                "{\"normal\":\"https://cdn1.storefront.example/shop/images/20190328/7OZKMBHKZJ63KDPG1WYL1553767341097.png\",\"focus\":\"https://cdn1.storefront.example/shop/images/20190328/UBOZVECSGAZUDYOT6NL31553767358149.png\",\"page\":\"com.tordero.note.DarenIndexFragment\",\"params\":\"\",\"track\":\"tab_talent_home\",\"login\":true,\"width\":80,\"height\":80,\"top\":15,\"fromBottom\":true,\"focusParams\":\"http://shop.m.storefront.example/shop/talent_edit_note\",\"normalBadge\":\"darenquan\"}," +
                "{ \"normal\":\"http://cdn1.storefront.example/images/a2/a2e9fa77c64c4088b028c381c9084139.png\", \"focus\":\"http://cdn1.storefront.example/images/a5/a502b9db555b4ffd9751057c439ce8fe.png\", \"page\": \"https://shop.m.storefront.example/shopCart.html?fromHome=true\", \"params\": \"{\\\"titleBar\\\":\\\"false\\\"}\", \"track\": \"tab_cart_home\", \"login\": true, }," +
                "{\"normal\":\"http://cdn1.storefront.example/images/65/65f7385344f7473d9a5e61911a513ebe.png\",\"focus\":\"http://cdn1.storefront.example/images/bd/bd51852ca70942cebb2165e2013bbcd1.png\",\"page\":\"https://shop.m.storefront.example/weexCommon/user-info-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_user_home\"}]";
        // Shop owners and buyers read different config keys and fall back to different built-in
        // lists (daren and defaultHome), each with five tabs.
        String barItemListTmp = ConfigManager.getString(UserDataManager.hasShop() ? "tabShopHomeBar-v500" : "tabBuyerHomeBar-v500");
        if (TextUtils.isEmpty(barItemListTmp)) {

            if (UserDataManager.hasShop()) {
                barItemListTmp = daren;
            } else {
                barItemListTmp = defaultHome;
            }
        }
        List<MainBar> mainBarList1 = null;
        if (barItemListTmp.equals(barItemList)) {
            if (mainBarList == null) {
                mainBarList1 = JsonUtils.parseArray(barItemList, MainBar.class);
                if(mainBarList1 == null) {
                    if (UserDataManager.hasShop()) {
                        barItemList = daren;
                        mainBarList1 = JsonUtils.parseArray(daren, MainBar.class);
                    } else {
                        barItemList = defaultHome;
                        mainBarList1 = JsonUtils.parseArray(defaultHome, MainBar.class);
                    }
                }
            } else {
                mainBarList1 = mainBarList;
            }
        } else {
            // The assignment inside the call records the new string before parsing. If parsing
            // fails, the fallback below overwrites it with the built-in string.
            mainBarList1 = JsonUtils.parseArray(barItemList = barItemListTmp, MainBar.class);
            if(mainBarList1 == null){
                if (UserDataManager.hasShop()) {
                    barItemList = daren;
                    mainBarList1 = JsonUtils.parseArray(daren, MainBar.class);
                } else {
                    barItemList = defaultHome;
                    mainBarList1 = JsonUtils.parseArray(defaultHome, MainBar.class);
                }
            }
        }
        // A tab is kept while now lies within [startTime, endTime], and both ends are inclusive. A
        // missing time leaves that end open, and a malformed time makes parse throw, and the catch
        // keeps the tab. A tab with a
        // valid startTime but no endTime is therefore shown from its start on. Returns null only
        // when the fallback JSON also fails to parse.
        if (mainBarList1 != null) {
            // Times are read as local wall-clock values in the device's default time zone, using
            // this exact pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            List<MainBar> result = new ArrayList<>();
            for (MainBar mainBar : mainBarList1) {
                boolean show = false;
                try {
                    Date startTime = TextUtils.isEmpty(mainBar.startTime) ? null : formatter.parse(mainBar.startTime);
                    if (startTime == null || !startTime.after(currentTime)) {
                        Date endTime = TextUtils.isEmpty(mainBar.endTime) ? null : formatter.parse(mainBar.endTime);
                        if (endTime == null || !endTime.before(currentTime)) {
                            show = true;
                        }
                    }
                } catch (Exception e) {
                    show = true;
                    LogUtils.d(e);
                }
                if (show) {
                    result.add(mainBar);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Rebuilds the bar views from scratch. Item i gets index i of the given list, which is why
     * callers pass the list they also keep in mainBarList.
     */
    private void initBar(List<MainBar> mainBarList) {
        if (mainBarList != null) {
            mainBarContainer.removeAllViews();
            int size = mainBarList.size();
            for (int i = 0; i < size; i++) {
                MainBar mainBar = mainBarList.get(i);
                BarItemView barItemView = new BarItemView(context, mainBar, i);
                tabBarHelper.addTab(i, barItemView.imageView, barItemView.focusImageView, barItemView.badge);
                final int flag = i;
                barItemView.setOnClickListener(v -> {
                    // A tab marked login sends a logged-out user to the login screen without
                    // switching pages.
                    if (mainBar.login && !UserDataManager.isLogin()) {
                        SHJump.openLogin(activity);
                    } else {
                        int index = tabBarHelper.getIndex();
                        // A click on the tab that is already selected does not switch pages. If
                        // that tab has focusParams, it starts the KOL check. With
                        // enableAllJudgeKOL, the presenter is skipped and storageKOL runs as if
                        // the answer were "1".
                        if (index == flag) {
                            String focusParams = mainBar.focusParams;
                            if (!TextUtils.isEmpty(focusParams)) {
                                if (enableAllJudgeKOL) {
                                    storageKOL(focusParams, "1");
                                } else {
                                    presenter.requestJudgeKOL(focusParams);
                                }
                            }
                        } else {
                            setCurrentItem(barItemView.getIndex());
                        }
                    }
                });
                mainBarContainer.addView(barItemView.getView());
            }
            // Unread counts are requested once per rebuild, after every bar item has been added.
            presenter.requestUnreadMsg();
        }
    }

    //是否启用全局验证KOL
    boolean enableAllJudgeKOL;

    public void storageKOL(String focusParams, Object response) {
        // response is compared through String.valueOf, so both the String "1" and the Integer 1
        // show the KOL dialog. Anything else, including null, which becomes "null", opens
        // focusParams as a URL.
        if ("1".equals(String.valueOf(response))) {
            KOLDialogFragment dialogFragment = KOLDialogFragment.newInstance(focusParams);
            dialogFragment.show(activity.getSupportFragmentManager(), "dialog");
        } else {
            SHJump.openUrl(activity, focusParams);
        }
    }

    public void showError(String message) {
        // Shows the message as a toast.
        ToastUtils.toast(message);
    }

    @Override
    public boolean onBackPressed() {
        //首先处理半透明的WebFragment
        if (floatWebContainer != null && floatWebContainer.getVisibility() == View.VISIBLE) {
            floatWebContainer.setVisibility(View.GONE);
        } else {
            // getCurrentItem is a page index. On any page but the first, a WebFragment page that
            // can go back inside its web view does so and stops. Otherwise the pager returns to
            // tab index 0 through setCurrentItem, which maps by track name.
            if (mainViewpager.getCurrentItem() > 0) {
                Fragment fragment = mainPagerAdapter.getItem(mainViewpager.getCurrentItem());
                if (fragment instanceof  WebFragment) {
                    WebFragment webFragment = (WebFragment)fragment;
                    if(webFragment.getViewModel().goLastPage()) {
                        return true;
                    }
                }
                setCurrentItem(0);
            } else {
                long currentTime = System.currentTimeMillis();
                // Example: a first press at 10000 ms with touchTime 0 gives 10000 >= 2000, so it
                // shows the toast and sets touchTime to 10000. A second press at 11500 gives 1500
                // < 2000, so it logs the exit event, clears the cache and finishes.
                if ((currentTime - touchTime) >= waitTime) {
                    toast("再按一次退出");
                    touchTime = currentTime;
                } else {
                    SHAnalyticManager.onEvent("exit_app");
                    CacheUtil.clear();
                    finishActivity();
                }
            }
        }
        // Always returns true, so the caller never falls through to its default back handling; the
        // screen only closes through finishActivity.
        return true;
    }

    private void checkWeixinBind() {
        boolean isBindWeixin = SHStorageManager.get("APP", "WEIXIN_BIND_NOTE", false);
        if (!isBindWeixin) {
            if (!UserDataManager.isBindWeixin()) {
                ShopDialog shopDialog = new ShopDialog();
                shopDialog.setCancelable(false);
                shopDialog.setTitle("微信绑定");
                shopDialog.setContentGravity(Gravity.CENTER);
                shopDialog.setContent("注意：达人店账户升级，绑定微信后，下次可直接使用微信登录");
                shopDialog.setLeftText("绑定");
                shopDialog.setLeftButtonColor(R.color.white, R.color.white, R.color.redPink, R.color.carmine);
                shopDialog.setRightText("跳过");
                shopDialog.setRightButtonColor(R.color.white, R.color.white, R.color.grey5, R.color.grey5);
                shopDialog.setLeftClickListener(v -> {
                            shopDialog.dismissAllowingStateLoss();
                            if (bindWeixinDialog == null) {
                                bindWeixinDialog = LoadingDialog.get(activity, "正在绑定微信...");
                            }
                            bindWeixinDialog.show();
                            weixinBindSubscription = RxBus.getDefault().subscribe(WeixinBindEvent.class, o -> {
                                WeixinBindEvent weixinBindEvent = (WeixinBindEvent) o;
                                if (weixinBindEvent.success) {
                                    if (weixinBind == null) {
                                        weixinBind = new WeixinBind();
                                    }
                                    weixinBind.startWeixinBindRequest(UserDataManager.getUserId(), weixinBindEvent.code, new WeixinBindCallback() {
                                        @Override
                                        public void wxBindSuccess(String message) {
                                            if (bindWeixinDialog != null && bindWeixinDialog.isShowing()) {
                                                bindWeixinDialog.dismiss();
                                            }
                                            toast(message);
                                            SHStorageManager.putToDisk("APP", "WEIXIN_BIND_NOTE", true);
                                        }

                                        @Override
                                        public void wxBindFailure(String message) {
                                            if (bindWeixinDialog != null && bindWeixinDialog.isShowing()) {
                                                bindWeixinDialog.dismiss();
                                            }
                                            toast(message);
                                            SHStorageManager.putToDisk("APP", "WEIXIN_BIND_NOTE", true);
                                        }

                                        @Override
                                        public void wxBindError() {
                                            if (bindWeixinDialog != null && bindWeixinDialog.isShowing()) {
                                                bindWeixinDialog.dismiss();
                                            }
                                            toast("网络错误");
                                            SHStorageManager.putToDisk("APP", "WEIXIN_BIND_NOTE", true);
                                        }
                                    });
                                }
                            }, throwable -> {

                            });
                            WeixinHelper.bindWeixin(context);
                        })
                        .setRightClickListener(v -> {
                            shopDialog.dismissAllowingStateLoss();
                        })
                        .show(activity);
            }
        }
    }

    /**
     * Shows the configured introduce URL in a translucent WebFragment inside floatWebContainer
     * when the interval rule allows it. A URL that differs from the stored one resets the stored
     * close time to 0, so it counts as never closed.
     */
    private void initIntroduceWebView() {
        String introduceUrl = ConfigManager.getString("introduceUrl");
        if (!TextUtils.isEmpty(introduceUrl)) {
            String lastIntroduceUrl = SHStorageManager.get("APP", "introduceUrl", "");
            if (!introduceUrl.equals(lastIntroduceUrl)) {
                SHStorageManager.putToDisk("APP", "introduceUrl", introduceUrl);
                SHStorageManager.putToDisk("APP", "introduceUrlShowTime", 0L);
            }
            long showTime = SHStorageManager.get("APP", "introduceUrlShowTime", 0L);
            Uri uri = Uri.parse(introduceUrl);
            // interval comes from the URL's own interval query parameter; a missing or non-numeric
            // value leaves it at 0.
            int interval = 0;
            try {
                String intervalStr = uri.getQueryParameter("interval");
                if (!TextUtils.isEmpty(intervalStr)) {
                    interval = Integer.parseInt(intervalStr);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // interval 0: only while never closed; > 0: once per interval hours; < 0: every time
            if ((interval != 0 || showTime <= 0) && (interval <= 0 || ((System.currentTimeMillis() / 1000) - showTime) >= (interval * 3600))) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                // No title bar and no pull-to-refresh, so the page sits as a plain overlay over
                // the tabs.
                bundle.putBoolean("titleBar", false);
                bundle.putBoolean("newPage", true);
                bundle.putBoolean("pullToRefresh", false);
                bundle.putString("link", introduceUrl);
                webFragment.setArguments(bundle);
                // The callbacks only post messages; the handler changes the container's visibility
                // and stores the close time.
                webFragment.getViewModel().setWebCallback(new WebFragment.WebCallback() {
                    @Override
                    public void onPageFinished() {
                        SHAnalyticManager.onEvent("introduce_show");
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_VISIBLE);
                        }
                    }

                    @Override
                    public void shouldOverrideUrlLoading(SHWebView view, String url) {
                        SHAnalyticManager.onEvent("introduce_enter");
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_GONE);
                        }
                    }

                    @Override
                    public void onClose() {
                        SHAnalyticManager.onEvent("introduce_close");
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_GONE);
                        }
                    }
                });
                // The container's visibility is not changed here. It becomes visible only after
                // the page finishes and MSG_SHOW_INTRODUCE_VISIBLE is handled.
                webFragment.getViewModel().setTransparent(true);
                webFragment.getViewModel().setActivity(activity);
                transaction.add(R.id.main_webview_container, webFragment);
                try {
                    // commitAllowingStateLoss allows the commit after the activity state has been
                    // saved; any exception is logged and the overlay is simply not added.
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Reads the unread chat count and content from storage and shows a dialog only when the count
     * is above 0 and the content is non-empty. A single ShopDialog instance is reused across
     * calls.
     */
    private void chatDialog() {
        int noReadCount = SHStorageManager.get("chat", "noReadCount", 0);
        String imgs = SHStorageManager.get("chat", "noReadContent", "");
        if (noReadCount > 0 && !TextUtils.isEmpty(imgs)) {
            if (chatDialog == null) {
                chatDialog = new ShopDialog();
            }
            // isAdded stops a second show while the dialog is already on screen, since both
            // onResume and chat events call this.
            if (!chatDialog.isAdded()) {
                SHAnalyticManager.onEvent("chat_dialog_show");
                try {
                    chatDialog.setContent(imgs)
                            .setTitle("客服消息")
                            .setRightText("立刻查看")
                            .setLeftText("稍后")
                            .setRightClickListener(v -> {
                                chatDialog.dismissAllowingStateLoss();
                                SHAnalyticManager.onEvent("chat_dialog_confirm");
                                SHJump.startActivity(activity, SHActivityType.CHAT);
                            })
                            .setLeftClickListener(v -> {
                                SHAnalyticManager.onEvent("chat_dialog_cancel");
                                chatDialog.dismissAllowingStateLoss();
                            })
                            .show(activity);
                } catch (Exception e) {
                    // A failed show is logged and the unread values stay stored, so the next call
                    // tries again.
                    LogUtils.e(e);
                }
            }
        }
    }

    /**
     * Applies tab bar colours from config. The divider line defaults to black. A background image
     * URL takes precedence over a background colour, which defaults to white.
     */
    private void updateStyle() {
        String tabbarLineColor = ConfigManager.getString("tabbarLineColor");
        int color = Color.BLACK;
        if (!TextUtils.isEmpty(tabbarLineColor)) {
            color = Color.parseColor(tabbarLineColor);
        }
        if (mainLine != null) {
            mainLine.setBackgroundDrawable(new ColorDrawable(color));
        }
        String tabbarBackGroundImg = ConfigManager.getString("tabbarBackGroundImg");
        // If the image URL is set but the background view is missing, the else branch runs, and
        // its null check then skips the colour as well.
        if (!TextUtils.isEmpty(tabbarBackGroundImg) && mainBarContainerBG != null) {
            mainBarContainerBG.setImageUrl(tabbarBackGroundImg);
        } else {
            String tabbarBackGroundColor = ConfigManager.getString("tabbarBackGroundColor");
            color = Color.WHITE;
            if (!TextUtils.isEmpty(tabbarBackGroundColor)) {
                color = Color.parseColor(tabbarBackGroundColor);
            }
            if (mainBarContainerBG != null) {
                mainBarContainerBG.setBackgroundDrawable(new ColorDrawable(color));
            }
        }
    }

    public void handleShopInfo(ShopInfo shopInfo) {
        // A null ShopInfo sends the user to login and stores nothing.
        if (shopInfo != null) {
            //Store ShopInfo
            UserDataManager.saveShopInfo(shopInfo);
            //绑定手机号提示
            if(TextUtils.isEmpty(UserDataManager.getPhone())){
                ShopDialog dialog = new ShopDialog();
                dialog.setCancelable(false);
                dialog.setRightText("确定")
                        .setContent("达人店账户安全升级，为了您的财产安全，请绑定手机号码，微信登录-绑定手机号码")
                        .setRightClickListener(v -> {
                            UserDataManager.logOut();
                            SHJump.openLogin(activity);
                            finishActivity();
                        })
                        .show(activity);
            }
        } else {
            SHJump.openLogin(activity);
        }
    }
}
