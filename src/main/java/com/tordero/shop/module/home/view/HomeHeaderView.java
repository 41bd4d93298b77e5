/*
 * Home screen header that inflates home_fragment_header into itself and then builds a set of four
 * fixed menu entries. Each entry shows an icon over a label; a tap tracks the entry's event and
 * opens its link. init must fill the menu list before findViews runs, because findViews builds the
 * menu views from that list. bind later fills in the role, earnings, today's figures, member count
 * and header image from a HomeResult. Callers can attach an earnings click handler to the header
 * area and a double-click handler to the title bar; the time of the last tap is kept between taps.
 */
package com.tordero.shop.module.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.analytics.Analytics;
import com.tordero.android.utils.ViewUtils;
import com.tordero.android.util.NumberFormatter;
import com.tordero.image.SHImageView;
import com.tordero.shop.R;
import com.tordero.shop.common.LinkRouter;
import com.tordero.shop.common.PagePresenter;
import com.tordero.shop.common.config.ImageConfigs;
import com.tordero.shop.common.page.PageUrls;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.module.home.entities.HomeMenu;
import com.tordero.shop.module.home.entities.HomeResult;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends LinearLayout {

    private TextView bankIncome;
    private SHImageView headerImage;
    private RelativeLayout headerContainer;
    private TextView titleBar;
    private TextView titleView;
    private TextView roleView;

    private TextView earningsView;

    private LinearLayout todayEarningsContainer;
    private TextView todayEarnings;

    private RelativeLayout todayContainer;
    private TextView todaySalesTip;
    private TextView todaySales;
    private TextView todayFamily;

    private LinearLayout menuContainer;
    /**
     * Context from the constructor, reused to build the menu views and to open menu links.
     */
    Context headerContext;
    /**
     * Menu entries in display order; filled in init before findViews reads it.
     */
    List<HomeMenu> menus;

    /**
     * Callback for two title-bar taps close together in time; the timing is decided in
     * onTitleClick.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    public HomeHeaderView(Context context) {
        super(context);
        init(context,null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * All three constructors route here; the layout is inflated with this view as its parent, so
     * findViewById can reach its children.
     */
    private void init(Context context,@Nullable AttributeSet attrs) {
        inflate(context, R.layout.home_fragment_header,this);
        headerContext=context;
        menus=new ArrayList<>();
        HomeMenu homeMenu1 = new HomeMenu("&#xe631;", "订单管理", PageUrls.orderUrl(), "home_order_click");
        menus.add(homeMenu1);
        HomeMenu homeMenu2 = new HomeMenu("&#xe632;", "客户管理", PageUrls.customerUrl(), "home_family_click");
        menus.add(homeMenu2);
        // The shop link is built from the presenter's base URL plus a fixed path rather than taken
        // from PageUrls.
        HomeMenu homeMenu3 = new HomeMenu("&#xe634;", "我的店铺", PagePresenter.getInstance().getBaseUrl() + "page.sh/shop", "home_shop_click");
        menus.add(homeMenu3);
        HomeMenu homeMenu4 = new HomeMenu("&#xe633;", "邀请好友", PageUrls.inviteUrl(), "home_invite_click");
        menus.add(homeMenu4);

        // Must follow the filling of menus, since findViews adds one menu view per entry.
        findViews();
    }

    private void findViews() {
        bankIncome = (TextView) findViewById(R.id.home_header_bank_income);
        headerImage = (SHImageView) findViewById(R.id.home_header_image);
        headerContainer = (RelativeLayout) findViewById(R.id.home_header_container);
        titleBar = (TextView) findViewById(R.id.home_title_bar);
        titleView = (TextView) findViewById(R.id.home_header_title);
        roleView = (TextView) findViewById(R.id.home_header_role);
        earningsView = (TextView) findViewById(R.id.home_header_earnings);
        todayEarningsContainer = (LinearLayout) findViewById(R.id.home_header_today_earnings_container);
        todayEarnings = (TextView) findViewById(R.id.home_header_today_earnings);
        todayContainer = (RelativeLayout) findViewById(R.id.home_header_today_container);
        todaySalesTip = (TextView) findViewById(R.id.home_header_today_sales_tip);
        todaySales = (TextView) findViewById(R.id.home_header_today_sales);
        todayFamily = (TextView) findViewById(R.id.home_header_today_family);

        menuContainer = (LinearLayout) findViewById(R.id.home_header_menu_container);
        // Items are added in list order: orders, customers, shop, invite.
        for (HomeMenu menu : menus) {
            menuContainer.addView(createMenuItem(menu));
        }
    }

    /**
     * Null data leaves every view unchanged. data.shop must be non-null because its membersCount
     * is read.
     */
    public void bind(HomeResult data) {
        if (data != null) {
            roleView.setText(data.position);
            // Shown earnings are total commission minus income; for example, totalCommission 120.5
            // with income 20.5 shows the formatted value 100.0.
            earningsView.setText(NumberFormatter.format(data.totalCommission - data.income));
            todayEarnings.setText(NumberFormatter.format(data.todayCommission));
            todaySales.setText(NumberFormatter.format(data.todaySumSale));
            todayFamily.setText(String.valueOf(data.shop.membersCount));
            headerImage.setImageUrl(ImageConfigs.get("homeHeader"));
            // Income below 0.001, including zero or a negative value, hides the line and clears
            // its text; 0.0005 is hidden, while 12.3 shows as "+" followed by the formatted 12.3.
            if (data.income < 0.001f) {
                bankIncome.setVisibility(GONE);
                bankIncome.setText("");
            } else {
                bankIncome.setVisibility(VISIBLE);
                bankIncome.setText("+" + NumberFormatter.format(data.income));
            }
        }
    }

    private View createMenuItem(final HomeMenu menu) {
        LinearLayout menuView = new LinearLayout(headerContext);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 makes the items share the container's space equally by weight.
        menuView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setGravity(Gravity.CENTER);
        // A single listener is set on both the icon and the whole item, so a tap on either tracks
        // menu.track and then opens menu.link.
        final OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.track(menu.track);
                LinkRouter.open(headerContext, menu.link, false);
            }
        };
        //icon
        ShopIconView menuIcon = new ShopIconView(headerContext);
        menuIcon.setNormalIconText(menu.iconFont);
        menuIcon.setNormalIconColor(Color.WHITE);
        // Pressed color is white with 0xcc alpha, so the icon dims slightly while held.
        menuIcon.setPressedIconColor(Color.parseColor("#ccffffff"));
        menuIcon.setIconTextSize(ViewUtils.dp2px(headerContext,39.0F));
        menuIcon.setOnClickListener(clickListener);
        menuView.addView(menuIcon, menuParams);
        //text
        TextView menuText = new TextView(headerContext);
        menuText.setText(menu.title);
        menuText.setTextColor(Color.WHITE);
        menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        menuText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        menuView.addView(menuText);
        menuView.setOnClickListener(clickListener);
        return menuView;
    }

    public void setHeaderClickListener(final OnClickListener clickListener) {
        // Each tap tracks home_earning_click before the view is passed on to the caller's
        // listener.
        headerContainer.setOnClickListener(v -> onEarningsClick(clickListener, v));
    }

    private static void onEarningsClick(OnClickListener clickListener, View view) {
        Analytics.track("home_earning_click");
        clickListener.onClick(view);
    }

    public void setDoubleClickListener(final DoubleClickListener clickListener) {
        titleBar.setOnClickListener(v -> onTitleClick(clickListener, v));
    }

    /**
     * Time of the tap that opened the current double-click window; it starts at 0, so the first
     * tap always opens a window.
     */
    long lastClickTime;

    // a second click within 500 ms counts as a double click
    private void onTitleClick(DoubleClickListener clickListener, View view) {
        // A tap more than 500 ms after the stored time opens a new window; otherwise onDoubleClick
        // fires and the stored time stays. For example, taps at 1000 and 1300 ms fire, a third at
        // 1450 fires again, and one at 1600 opens a new window.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
        } else {
            clickListener.onDoubleClick();
        }
    }

    public void setTitle(String title) {
        titleBar.setText(title);
    }
}
