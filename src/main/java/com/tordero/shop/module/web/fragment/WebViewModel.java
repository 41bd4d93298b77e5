/*
 * Runs one web page screen inside a fragment: it reads the launch bundle, normalizes and loads the
 * link, styles the native title bar and status bar, and bridges page events and script calls to
 * native sharing, payment, login, live chat and file download. The constructor reads the bundle
 * first. initView then finds the views, installs the WebView callback and the JavaScript bridge,
 * and applies transparency and the bar style. initData rewrites the link and starts the first
 * load, unless the bundle defers it to onResume; the inited flag keeps the two from both loading.
 * Bridge methods run on a WebView worker thread, so most of them hand work to the handler as
 * message codes, and onDestroy clears that queue. State such as shareInfo, lastUrl, pageFinished,
 * titleBarStyle and the cookie snapshot is written by these callbacks and read by navigation,
 * sharing and back handling.
 */
package com.tordero.shop.module.web.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.base.LifeState;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.entities.IntroducePages;
import com.tordero.shop.common.event.LiveChatEvent;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.PermissionUtil;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingDialog;
import com.tordero.shop.common.view.SHSwipeToRefresh;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.common.webview.JavascriptInterfaceImp;
import com.tordero.shop.common.weex.WXScrollEvent;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.web.ShareInviteHelper;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.shop.module.web.WebViewCallBackImp;
import com.tordero.weex.entities.ShareInfo;
import com.tordero.shop.webview.R;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WeixinLoginEvent;
import com.tordero.view.SHIconFontTextView;
import com.tordero.webview.SHWebView;
import com.tordero.webview.SHWebViewManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import rx.Subscription;

public class WebViewModel extends BaseViewModel {

    /**
     * The "Single" views are floating back and share buttons. Only the titleBarStyle 2 code paths
     * make them visible, while the faded bar is near the top of the page.
     */
    View activityTitleBarLeftSingle;
    View activityWebTitleBar;
    /**
     * Static, so it is shared by every instance. It holds the time in milliseconds of the last
     * failed page authentication, which lets onPageFinished skip opening the login screen when
     * failures follow each other within 6000 ms.
     */
    private static long sLastLoginTime = 0;
    /**
     * Set from the bundle in the constructor, and set again in initData, which may add a scheme,
     * swap a host suffix or upgrade http to https before loading.
     */
    private String url;
    SHWebView webView;
    ScrollView shareInviteLayout;
    private View rootView;
    private LinearLayout bottomEmpty;
    private View activityTitleBarLeft;
    private View activityTitleBarRight;
    private TextView activityTitleBarTitle;
    private SHIconFontTextView activityWebNavLeftIcon;
    /**
     * Loading dialog shown just before launching the other package in MSG_OPEN_SHOP_PAID; onStop
     * dismisses it.
     */
    Dialog jumpDialog;
    private SHIconFontTextView activityWebNavRightIcon;
    private ImageView webNetworkNoneRefresh;
    private LinearLayout webNetworkNoneContainer;
    /**
     * True when the bundle says so or the checkActivityRegExp pattern matches the link; onDestroy
     * then resets the recorded activity id to 0.
     */
    private boolean isActivity;
    /**
     * When non-empty, every scroll change is reposted on RxBus as a WXScrollEvent tagged with this
     * id.
     */
    String parentInstanceId;

    /**
     * Does nothing unless the WebView exists and the transparent flag is set. Because initView
     * finds rootView and webSwipeRefresh before webView, a non-null webView means both are already
     * assigned.
     */
    private void setTransparent() {
        if (webView != null && transparent) {
            webView.setLayerType(1, null); //关闭硬件加速
            // 0x000000 has an alpha byte of 0, so this is a fully transparent color, not black.
            webView.setBackgroundColor(0x000000);
            rootView.setBackgroundColor(0x000000);
            webSwipeRefresh.setBackgroundColor(0x000000);
        }
    }

    /**
     * Built lazily by goBack the first time the back action happens on the pay confirm page, and
     * then reused.
     */
    ShopDialog registerDialog;

    private View activityTitleBarRightSingle;

    /**
     * Shared by DownloaderTask and the show/close helpers. The dismiss listener sets it back to
     * null, so a later download builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * True after the page has scrolled at least 500 px in titleBarStyle 2, so the full-opacity
     * update runs once per crossing instead of on every scroll event.
     */
    boolean is500px;
    /**
     * 0 unless checkAlphaRegExp matches (then 2). customStatusBarAndTitleBar replaces it with the
     * link's navStyle query value when that parses as an integer.
     */
    private int titleBarStyle;
    /** false: the page is shown without the native title bar (a tab, an overlay, an activity page) */
    private boolean showTitleBar = true;
    /**
     * From bundle "left_menu", default true. While true, onPageFinished never hides the back
     * buttons, even when the history is empty.
     */
    boolean leftMenu;
    ShareInviteHelper shareInviteHelper;
    /**
     * Held from openFileChooser until onActivityResult answers it, then cleared so each chooser is
     * answered once.
     */
    ValueCallback<Uri> uploadFileCallback;
    /**
     * Only built when both Bugly config switches are on. onProgressChanged uses it to attach the
     * JavaScript monitor.
     */
    CrashReport.WebViewInterface webViewInterface;
    /**
     * Set by enableShare(). The style 2 scroll handler reads it to bring the floating share button
     * back when the page returns to the top.
     */
    boolean enableShare;
    /**
     * Message codes handled by the handler below. Bridge methods post them so the view work runs
     * on the handler's thread instead of the bridge thread.
     */
    final int MSG_SHARE_INVITE = 1;
    final int MSG_SHARE = 2;
    final int MSG_ENABLE_SHARE = 3;
    final int MSG_SHARE_CHARITY = 4;
    final int MSG_OPEN_SHOP_PAID = 5;
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this model. onDestroy drops every queued message and callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHARE_INVITE:
                    // The invite share needs the invite layout filled with the link and laid out
                    // first. The helper is created lazily, and the layout is made INVISIBLE rather
                    // than GONE so that it still takes part in layout without being shown.
                    final ShareResult shareResult = (ShareResult) msg.obj;
                    if (shareInviteHelper == null) {
                        shareInviteLayout.setVisibility(View.INVISIBLE);
                        shareInviteHelper = new ShareInviteHelper(context, shareInviteLayout);
                    }
                    shareInviteHelper.initData(shareResult.link);
                    ViewTreeObserver vto = shareInviteLayout.getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first call, so jump2share
                                // runs once per message. Below API 16 only the older method name
                                // exists.
                                if (Build.VERSION.SDK_INT < 16) {
                                    shareInviteLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    shareInviteLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                jump2share(shareResult);
                            }
                        });
                    } else {
                        // When the observer is no longer alive no layout callback would arrive, so
                        // the share proceeds at once.
                        jump2share(shareResult);
                    }
                    break;
                case MSG_SHARE:
                    // obj is the raw JSON string from c_share. When it does not parse, the share
                    // falls back to the shareInfo gathered from the page and its title.
                    ShareInfo cshareInfo = JsonUtils.parseObject((String) msg.obj, ShareInfo.class);
                    if (cshareInfo == null) {
                        shareUrl(shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.imgUrl);
                    } else {
                        // An extra analytics event when the shared link points at the charity
                        // invitation page.
                        if (cshareInfo.link != null && cshareInfo.link.contains("shop.m.tordero.com/shop/invitationApp")) {
                            SHAnalyticManager.onEvent("share_charity_invitation_from_btn");
                        }
                        shareUrl(cshareInfo.title, cshareInfo.desc, cshareInfo.link, cshareInfo.imgUrl);
                    }
                    break;
                case MSG_ENABLE_SHARE:
                    enableShare();
                    break;
                // obj is the raw JSON string from shopc_send_donateShare. It is passed untouched
                // to the share screen under "charity", with share type 5.
                case MSG_SHARE_CHARITY:
                    SHAnalyticManager.onEvent("share_charity");
                    Intent shareIntent = SHIntent.getIntent(SHActivityType.SHARE);
                    shareIntent.putExtra("charity", (String) msg.obj);
                    shareIntent.putExtra("shareType", 5);
                    SHJump.startActivity(activity, shareIntent);
                    break;
                // When the other package is installed, a loading dialog is shown and that
                // package's launch intent is started. Otherwise a dialog offers its download link
                // and closes itself after opening it.
                case MSG_OPEN_SHOP_PAID:
                    SHAnalyticManager.onEvent("charity_withdraw");
                    boolean installed = DeviceUtils.isPkgInstalled(context, "com.tordero.shop");
                    if (installed) {
                        SHAnalyticManager.onEvent("charity_withdraw_open");
                        jumpDialog = LoadingDialog.get(activity, "即将打开达人店标准版进行提现");
                        jumpDialog.show();
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage("com.tordero.shop");
                            SHJump.startActivity(activity, intent);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    } else {
                        final ShopDialog shopDialog = new ShopDialog();
                        shopDialog.setContent("请到达人店标准版app内进行提现操作哦！").setRightText("去下载").setRightClickListener(v -> {
                            SHAnalyticManager.onEvent("charity_withdraw_download");
                            SHJump.openUrl(activity, URLConstants.getShopAppDownloadLink());
                            shopDialog.dismissAllowingStateLoss();
                        });
                        shopDialog.show(activity);
                    }
                    break;
            }
        }
    };
    /**
     * When true, canSwipeRefreshChildScrollUp reports that the child can scroll, which blocks the
     * pull gesture even at the top of the page. It comes from the bundle's "pullToRefresh" and
     * from the page's data attribute.
     */
    boolean noEnablePullRefresh = false;
    SHSwipeToRefresh webSwipeRefresh;
    WebViewCallBackImp webViewCallBackImp;
    /**
     * At most one download runs at a time: a new download request cancels the previous task before
     * starting its own.
     */
    DownloaderTask downloaderTask;
    /**
     * Snapshot from CookiesManager, written back into the WebView before each manual refresh.
     * initData and onResume take the snapshot.
     */
    List<String> cookies;
    /**
     * Marks that the first load has been issued, so initData and onResume do not both load.
     * onDestroy resets it.
     */
    boolean inited = false;
    /**
     * From bundle "newPage". When set, links tapped after the page has finished loading open in a
     * new screen instead of this WebView.
     */
    boolean newPage = false;
    /**
     * The last URL loaded or finished. It is given to WebViewUtils as context for link and
     * authentication handling, and reloadFromLastPage rebuilds its query.
     */
    String lastUrl = "";
    //保存当前WebView 链接 和  其Title
    Map<String, String> titleMap = new HashMap<>();
    /**
     * Optional listener of the hosting fragment, told about finished pages, link overrides and
     * close requests.
     */
    WebFragment.WebCallback webCallback;
    /**
     * WebView是否为透明
     */
    boolean transparent = false;
    /**
     * At most one pending subscription to WeixinLoginEvent. It unsubscribes itself after the first
     * event, and onDestroy ends it if still open.
     */
    Subscription weixinSubscription;
    /**
     * The last download progress in KB, kept so onProgressUpdate can reapply it when given no
     * value.
     */
    private int progressCount = 0;
    /**
     * MIME type reported by the download listener. getFileIntent uses it when opening the saved
     * file.
     */
    private String mineType;
    /**
     * False from onPageStarted until a page passes authentication in onPageFinished. Together with
     * newPage it decides whether a link opens a new screen.
     */
    boolean pageFinished = false;
    /**
     * Start time of the current load in milliseconds. 0 means no duration report is pending.
     */
    private long startTime;
    /**
     * Toggle state of the right icon on the commission order page. Each tap flips it and tells the
     * page which way.
     */
    boolean rightMenuShowing = true;

    /**
     * Reads the bundle at construction, before any view exists, so later steps can use the link,
     * the title bar flag and the style. The two config patterns are checked in separate try
     * blocks, so a bad first pattern does not skip the second.
     */
    public WebViewModel(BaseFragment fragment) {
        super(fragment);
        Bundle bundle = getParams();
        if (bundle != null) {
            parentInstanceId = bundle.getString("parentInstanceId");
            url = bundle.getString("link");
            isActivity = bundle.getBoolean("isActivity", false);
            showTitleBar = bundle.getBoolean("titleBar", true);
            if (!TextUtils.isEmpty(url)) {
                try {
                    String regExp = ConfigManager.getString("checkActivityRegExp");
                    if (!TextUtils.isEmpty(regExp)) {
                        Pattern p = Pattern.compile(regExp);
                        boolean b = p.matcher(url).find();
                        if (b) {
                            isActivity = true;
                            // Takes the id between the last '/' and the last ".html". For a path
                            // ending in /123.html the substring is "123", which is recorded. The
                            // start > 0 test skips links without a usable slash, and a non-numeric
                            // id throws into the catch below.
                            int start = url.lastIndexOf("/");
                            int end = url.lastIndexOf(".html");
                            if (end > start && start > 0) {
                                int id = Integer.parseInt(url.substring(start + 1, end));
                                UserTracker.recordActId(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                try {
                    // A match of this second remote pattern selects titleBarStyle 2, the
                    // transparent bar that fades in as the page scrolls.
                    String regExp = ConfigManager.getString("checkAlphaRegExp");
                    if (!TextUtils.isEmpty(regExp)) {
                        Pattern p = Pattern.compile(regExp);
                        boolean b = p.matcher(url).find();
                        if (b) {
                            titleBarStyle = 2;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    public void setWebCallback(WebFragment.WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * May be called before initView. Then only the flag is stored, and the call to
     * setTransparent() at the end of initView applies it.
     */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        setTransparent();
    }

    /**
     * Order matters: views are found first, then click and scroll callbacks, then initWebView
     * installs the page callback and bridge, and last the transparency and bar style, which need
     * both the views and the link read by the constructor.
     */
    @Override
    public void initView() {
        rootView = findViewById(R.id.web_root_view);
        bottomEmpty = (LinearLayout) findViewById(R.id.bottom_empty);
        shareInviteLayout = (ScrollView) findViewById(R.id.share_invite_layout);
        webSwipeRefresh = (SHSwipeToRefresh) findViewById(R.id.web_swipe_refresh);
        webView = (SHWebView) findViewById(R.id.web_webview);
        activityWebTitleBar = findViewById(R.id.activity_web_title_bar);
        activityTitleBarLeft = findViewById(R.id.activity_web_title_bar_left);
        activityTitleBarRight = findViewById(R.id.activity_web_title_bar_right);
        activityTitleBarTitle = (TextView) findViewById(R.id.activity_web_title_bar_title);
        activityTitleBarRightSingle = findViewById(R.id.activity_web_title_bar_right_single);
        activityTitleBarLeftSingle = findViewById(R.id.activity_web_title_bar_left_single);
        activityWebNavLeftIcon = (SHIconFontTextView) findViewById(R.id.activity_web_nav_left_icon);
        activityWebNavRightIcon = (SHIconFontTextView) findViewById(R.id.activity_web_nav_right_icon);
        webNetworkNoneContainer = (LinearLayout) findViewById(R.id.web_network_none_container);
        webNetworkNoneRefresh = (ImageView) findViewById(R.id.web_network_none_refresh);

        // The bar button and the floating "single" button share the same back and share handlers,
        // so either style behaves the same.
        activityTitleBarLeft.setOnClickListener(v -> {
            goBack();
        });
        activityTitleBarLeftSingle.setOnClickListener(v -> {
            goBack();
        });
        activityTitleBarRight.setOnClickListener(v -> {
            performShareClick();
        });
        activityTitleBarRightSingle.setOnClickListener(v -> {
            performShareClick();
        });

        webSwipeRefresh.setCanChildScrollUpCallback(new SHSwipeToRefresh.CanChildScrollUpCallback() {
            @Override
            public boolean canSwipeRefreshChildScrollUp() {
                // Any scroll offset means the page can scroll up, so the pull gesture is left to
                // the page. At the very top, returning noEnablePullRefresh blocks the gesture when
                // pull-to-refresh is disabled.
                return (webView.getWebScrollY() > 0) ? true : noEnablePullRefresh;
            }

            @Override
            public int getChildScrollY() {
                return webView.getWebScrollY();
            }

            @Override
            public int getChildHeight() {
                // Content height is in page units, so it is multiplied by the current scale to get
                // view pixels.
                return (int) (webView.getContentHeight() * webView.getScale());
            }
        });


        initWebView();
        // Manual refresh writes the cookie snapshot back for the current link before reloading, so
        // a refreshed page sends the session cookies.
        webSwipeRefresh.setOnRefreshListener(() -> {
            SHAnalyticManager.onEvent("h5_pull_to_refresh");
            CookiesManager.setWebViewCookie(SHGlobal.appContext, url, cookies);
            webView.reload();
        });
        webSwipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.redPink));
        // Retry button of the offline panel. It reloads only when the network is back and
        // otherwise shows a toast.
        webNetworkNoneRefresh.setOnClickListener(v -> {
            if (NetWorkUtils.isNetworkAvailable(context)) {
                SHAnalyticManager.onEvent("h5_pull_to_refresh");
                CookiesManager.setWebViewCookie(SHGlobal.appContext, url, cookies);
                webView.reload();
            } else {
                toast(context.getString(R.string.network_unavailable));
            }
        });
        setTransparent();
        customStatusBarAndTitleBar();
    }

    /**
     * Shares the gathered shareInfo. shareUrl does nothing when no user is logged in.
     */
    private void performShareClick() {
        SHAnalyticManager.onEvent("share_webview");
        if (shareInfo.link.contains("shop.m.tordero.com/shop/invitationApp")) {
            SHAnalyticManager.onEvent("share_charity_invitation_from_bar");
        }
        shareUrl(shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.imgUrl);
    }

    private void initWebViewCallBack() {
        // Each override calls the base implementation first (where it does so) and then updates
        // this screen's state.
        webViewCallBackImp = new WebViewCallBackImp(activity) {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (!TextUtils.isEmpty(parentInstanceId)) {
                    RxBus.getDefault().post(new WXScrollEvent(l, t, parentInstanceId));
                }
                // In style 2 the bar alpha follows the scroll offset: t=250 gives 250/500 = 0.5,
                // and any t of 500 or more gives 1.0 once. While t > 0 the floating buttons hide.
                // At t = 0 they return only if leftMenu or enableShare allow them.
                if (titleBarStyle == 2) {
                    if (t >= 500 && !is500px) {
                        activityWebTitleBar.setAlpha(1.0f);
                        activityWebTitleBar.setVisibility(View.VISIBLE);
                        is500px = true;
                    } else if (t < 500) {
                        activityWebTitleBar.setAlpha(t / 500f);
                        activityWebTitleBar.setVisibility(View.VISIBLE);
                        is500px = false;

                        if (t > 0) {
                            activityTitleBarLeftSingle.setVisibility(View.INVISIBLE);
                            activityTitleBarRightSingle.setVisibility(View.INVISIBLE);
                        } else {
                            if (leftMenu) {
                                activityTitleBarLeftSingle.setVisibility(View.VISIBLE);
                            }
                            if (enableShare) {
                                activityTitleBarRightSingle.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onReceivedError(SHWebView view, Uri uri, int code, String des) {
                super.onReceivedError(view, uri, code, des);
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    webNetworkNoneContainer.setVisibility(View.VISIBLE);
                }
                try {
                    String payTypeStr;
                    if (!SHHost.isOnline()) {
                        payTypeStr = "线下-";
                    } else {
                        payTypeStr = "线上-";
                    }
                    LogUtils.e(payTypeStr + "H5 错误", "code:" + code + "\n\n" + "des: " + des + "\n\n"
                            + "request:" + uri.toString() + "\n\n"
                            + "url: " + webView.getUrl() + "\n\n"
                            + "lastUrl: " + lastUrl + "\n\n");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onReceivedTitle(SHWebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(shareInfo.title)) {
                    shareInfo.title = title;
                }
                activityTitleBarTitle.setText(title);
                titleMap.put(webView.getUrl(), title);
            }

            @Override
            public void onPageStarted(SHWebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startTime = System.currentTimeMillis();
                String title = titleMap.get(url);
                if (!TextUtils.isEmpty(title)) {
                    activityTitleBarTitle.setText(title);
                }
                pageFinished = false;
            }

            @Override
            public void onPageFinished(SHWebView webview, String url) {
                super.onPageFinished(webview, url);
                if (NetWorkUtils.isNetworkAvailable(context)) {
                    webNetworkNoneContainer.setVisibility(View.GONE);
                }
                if (!WebViewUtils.authentication(activity, url, lastUrl)) {
                    // 6秒内重复鉴权失败时不再重复跳转登录
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - sLastLoginTime < 6000) {
                        sLastLoginTime = currentTime;
                    } else {
                        sLastLoginTime = currentTime;
                        UserDataManager.logOut();
                        SHJump.openLogin(activity);
                    }
                } else {
                    // Copies the cookies the WebView holds for the environment's root domain, and
                    // then for the page's own host, into CookiesManager, so the app's cookie store
                    // sees what the page set.
                    CookieManager cookieManager = CookieManager.getInstance();
                    // The root domain of the environment's hosts (SHHost).
                    String host;
                    if (SHHost.isOnline() || SHHost.isPreTest()) {
                        host = "store.example";
                    } else if (SHHost.isOnlineTest()) {
                        host = "store-staging.example";
                    } else {
                        host = "store-test.example";
                    }
                    String cookieStr = cookieManager.getCookie(host);
                    CookiesManager.setCookie(url, cookieStr, host);
                    // HttpUrl.parse returns null for anything that is not an http or https URL, so
                    // the page host step is skipped for such pages.
                    if (HttpUrl.parse(url) != null) {
                        cookieStr = cookieManager.getCookie(HttpUrl.parse(url).host());
                        CookiesManager.setCookie(url, cookieStr, HttpUrl.parse(url).host());
                    }
                    webSwipeRefresh.setRefreshing(false);
                    // Asks the page for the data-sjshop-nopullrefresh attribute of its #content
                    // element and passes it to the bridge's not_enable_pull_to_refresh. That
                    // method can only turn the flag on.
                    webview.loadUrl("javascript:window." + SHWebViewManager.getJavascriptInterfaceName() + ".not_enable_pull_to_refresh(document.getElementById('content').getAttribute('data-sjshop-nopullrefresh'));");
                    // The back button shows whenever the WebView has history. Without history it
                    // hides only when leftMenu is false.
                    if (webview.canGoBack()) {
                        activityTitleBarLeft.setVisibility(View.VISIBLE);
                        if (titleBarStyle == 2 && !is500px) {
                            activityTitleBarLeftSingle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!leftMenu) {
                            activityTitleBarLeft.setVisibility(View.INVISIBLE);
                            activityTitleBarLeftSingle.setVisibility(View.INVISIBLE);
                        }
                    }
                    showOrHide(url);
                    if (webCallback != null) {
                        webCallback.onPageFinished();
                    }
                    pageFinished = true;
                    lastUrl = url;
                    // The load duration is reported once: startTime is zeroed after reporting, so
                    // a second finish for the same load sends nothing.
                    if (startTime > 0) {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", url);
                        SHAnalyticManager.onEvent("webview_duration", params, (int) (System.currentTimeMillis() - startTime));
                        startTime = 0;
                    }
                    showIntroduce(lastUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(SHWebView view, String url) {
                boolean result;
                LogUtils.d("shouldOverrideUrlLoading url：", url);
                if (webCallback != null) {
                    webCallback.shouldOverrideUrlLoading(view, url);
                }
                if (url.equals(view.getUrl())) {
                    view.reload();
                    result = true;
                } else {
                    if (WebViewUtils.handleUrl(activity, url, lastUrl)) {
                        result = true;
                    } else if (newPage && pageFinished) {
                        SHJump.openUrl(activity, url, true);
                        result = true;
                    } else {
                        CookiesManager.setWebViewCookie(SHGlobal.appContext, url, CookiesManager.getCookie());
                        result = super.shouldOverrideUrlLoading(view, url);
                    }

                }
                return result;
            }

            @Override
            public void onLoadResource(SHWebView webView, String url) {
                CookiesManager.setWebViewCookie(SHGlobal.appContext, url, CookiesManager.getCookie());
                InjectionManager.getInjectionData().trackRequest("webview", url);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                super.openFileChooser(uploadFile, acceptType, captureType);
                uploadFileCallback = uploadFile;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(SHWebView view, String url) {
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(SHWebView view, WebResourceRequest request) {
                return null;
            }

            @Override
            public void onProgressChanged(SHWebView view, int newProgress) {
                if (webViewInterface != null) {
                    CrashReport.setJavascriptMonitor(webViewInterface, true);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
    }

    /**
     * Builds the page callback before setting it on the WebView. A download goes to an outside
     * viewer when storage is not usable, and otherwise to a background DownloaderTask that
     * replaces any running one.
     */
    private void initWebView() {
        initWebViewCallBack();
        webView.setDownloadListener((fileUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (!PermissionUtil.isSDCardUseful(context)) {
                Uri uri = Uri.parse(fileUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SHJump.startActivity(activity, intent);
            } else {
                mineType = mimetype;
                if (downloaderTask != null) {
                    downloaderTask.cancel(true);
                }
                downloaderTask = new DownloaderTask(context);
                downloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileUrl);
            }
        });
        webView.setWebViewCallBack(webViewCallBackImp);

        webView.setProgressbarDrawable(context.getResources().getDrawable(R.drawable.progress_bar));
        // Methods exposed to page script under the bridge name. Each runs on a WebView worker
        // thread, so view work is passed to the handler.
        webView.addJavascriptInterface(new JavascriptInterfaceImp() {
            @JavascriptInterface
            public String shopc_get_appVersion(String param) {
                return InjectionManager.getInjectionData().getVersion();
            }


            @JavascriptInterface
            public void shopc_jump_liveChatPage(String param) {
                if (!TextUtils.isEmpty(param)) {
                    JSONObject jsonObject = JSONObject.parseObject(param);
                    RxBus.getDefault().post(new LiveChatEvent(jsonObject.getString("noteId")));
                }
            }


            @JavascriptInterface
            public void not_enable_pull_to_refresh(String nopullrefresh) {
                if ("true".equalsIgnoreCase(nopullrefresh)) {
                    noEnablePullRefresh = true;
                }
            }

            @JavascriptInterface
            public String shopc_share_inviteOpenShop(String param) {
                if (!TextUtils.isEmpty(param)) {
                    ShareResult shareResult = JsonUtils.parseObject(param, ShareResult.class);
                    if (shareResult != null) {
                        handler.sendMessage(Message.obtain(handler, MSG_SHARE_INVITE, shareResult));
                    }
                }
                return null;
            }

            @JavascriptInterface
            public String shopc_close(String param) {
                if (activity != null && activity instanceof WebActivity) {
                    activity.finish();
                }
                if (webCallback != null) {
                    webCallback.onClose();
                }
                return null;
            }

            @JavascriptInterface
            public void shopc_send_shareInfo(String param) {
                LogUtils.d(param);
                ShareInfo shareInfoTmp = JsonUtils.parseObject(param, ShareInfo.class);
                if (shareInfoTmp != null) {
                    if (!TextUtils.isEmpty(shareInfoTmp.title)) {
                        shareInfo.title = shareInfoTmp.title;
                    }
                    if (!TextUtils.isEmpty(shareInfoTmp.desc)) {
                        shareInfo.desc = shareInfoTmp.desc;
                    }
                    if (!TextUtils.isEmpty(shareInfoTmp.link)) {
                        shareInfo.link = shareInfoTmp.link;
                    }
                    if (!TextUtils.isEmpty(shareInfoTmp.imgUrl)) {
                        shareInfo.imgUrl = shareInfoTmp.imgUrl;
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_ENABLE_SHARE);
                    }
                }
            }

            @JavascriptInterface
            public void drdc_send_forOpenShopPay(String param) {
                LogUtils.d(param);
                reloadOnResume = true;
                Intent intent = SHIntent.getIntent(SHActivityType.PAY);
                intent.putExtra("payData", param);
                intent.putExtra("fromType", 1);
                SHJump.startActivity(activity, intent);
            }

            @JavascriptInterface
            public void shopc_send_donateShare(String param) {
                LogUtils.d(param);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_SHARE_CHARITY, param));
                }
            }

            @JavascriptInterface
            public void shopc_open_shopApp(String param) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_OPEN_SHOP_PAID);
                }
            }


            @JavascriptInterface
            public void c_share(String param) {
                LogUtils.d(param);
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_SHARE, param));
                }
            }

            @JavascriptInterface
            public void shopc_save_userInfo(String param) {
                // Only a page of the app's own mobile host may save the user; the page's address is
                // read on the main thread.
                if (handler != null) {
                    handler.post(() -> {
                        // The check runs in the posted block because it reads webView.getUrl().
                        // String.valueOf turns a null URL into "null", whose parsed host cannot
                        // match the mobile host's.
                        if (Uri.parse(SHHost.getMobileHost()).getHost().equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                            UserDataManager.saveUserInfo(param);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void shopc_callWeChat(String param) {
                if (weixinSubscription == null || weixinSubscription.isUnsubscribed()) {
                    weixinSubscription = RxBus.getDefault().subscribe(WeixinLoginEvent.class, event -> {
                        WeixinLoginEvent weixinLoginEvent = (WeixinLoginEvent) event;
                        JSONObject jsonObject = new JSONObject();
                        if (weixinLoginEvent.success) {
                            jsonObject.put("success", true);
                            jsonObject.put("code", weixinLoginEvent.code);
                            jsonObject.put("msg", "");
                        } else {
                            jsonObject.put("success", false);
                            jsonObject.put("msg", "授权失败");
                        }
                        webView.loadUrl("javascript:sendWeChatCode(" + jsonObject.toString() + ")");
                        if (weixinSubscription != null && !weixinSubscription.isUnsubscribed()) {
                            weixinSubscription.unsubscribe();
                            weixinSubscription = null;
                        }
                    }, throwable -> {
                    });
                }
                if (WeixinHelper.getWXSupportMsg(SHGlobal.appContext) == null) {
                    WeixinHelper.login(SHGlobal.appContext);
                }
            }

            @JavascriptInterface
            public String c_get_web_offset_y(String param) {
                int webViewTop = webSwipeRefresh.getTop();
                int topNavBar;
                if (activityWebTitleBar.getVisibility() == View.VISIBLE) {
                    topNavBar = activityWebTitleBar.getBottom();
                } else if (activityTitleBarLeftSingle.getVisibility() == View.VISIBLE) {
                    topNavBar = activityTitleBarLeftSingle.getBottom();
                } else {
                    topNavBar = 0;
                }
                int dpValue = ViewUtils.px2dp(activity, topNavBar - webViewTop);
                if (dpValue < 0) {
                    dpValue = 0;
                }

                return String.valueOf(dpValue);
            }
        });
        // Remote inspection of page content is enabled only for non-release builds on KitKat and
        // later.
        if (!InjectionManager.getInjectionData().isRelease() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SHWebView.setWebContentsDebuggingEnabled(true);
        }
        if (ConfigManager.getBoolean("bugly_enable", true) && ConfigManager.getBoolean("bugly_webview_enable", true)) {
            // Adapter through which Bugly reads the URL and description of the WebView, loads URLs
            // and adds its own script interface. Each call goes straight to this WebView.
            webViewInterface = new CrashReport.WebViewInterface() {
                @Override
                public String getUrl() {
                    return webView.getUrl();
                }

                @Override
                public void setJavaScriptEnabled(boolean flag) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(flag);
                }

                @Override
                public void loadUrl(String url) {
                    webView.loadUrl(url);
                }

                @Override
                public void addJavascriptInterface(H5JavaScriptInterface jsInterface, String name) {
                    webView.addJavascriptInterface(jsInterface, name);
                }

                @Override
                public CharSequence getContentDescription() {
                    return webView.getContentDescription();
                }
            };
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 2: 兼容模式，https 页面只加载 http 的图片等被动内容，不加载 http 脚本
            webView.getSettings().setMixedContentMode(2);
        }
    }

    /**
     * Built in initData with the page link. onReceivedTitle and shopc_send_shareInfo fill in the
     * other fields.
     */
    ShareInfo shareInfo;

    /**
     * Acts only on the commission order URL while logged in. The right icon then flips
     * rightMenuShowing on each tap and calls the page's shopr_receive_info with no argument to
     * hide and with true to show.
     */
    public void showOrHide(String url) {
        if (URLConstants.getCommissionOrder().equals(url) && UserDataManager.isLogin()) {
            activityTitleBarRight.setVisibility(View.VISIBLE);
            activityWebNavRightIcon.setIconText("&#xe66c;");
            activityWebNavRightIcon.setOnClickListener(v -> {
                if (rightMenuShowing) {
                    rightMenuShowing = false;
                    activityWebNavRightIcon.setIconText("&#xe6b5;");
                    webView.loadUrl("javascript: javaObj.shopr_receive_info()");
                } else {
                    rightMenuShowing = true;
                    activityWebNavRightIcon.setIconText("&#xe66c;");
                    webView.loadUrl("javascript: javaObj.shopr_receive_info(true)");
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Bundle bundle = getParams();
        if (bundle == null) {
            finishActivity();
        } else {
            url = bundle.getString("link");
            if (TextUtils.isEmpty(url)) {
                finishActivity();
            } else {
                // A protocol-relative link, one starting with "//", gets https or http depending
                // on whether the injected build data supports https.
                if (url.startsWith("//")) {
                    if (InjectionManager.getInjectionData().isSupportHttps()) {
                        url = "https:" + url;
                    } else {
                        url = "http:" + url;
                    }
                }
                // In the online test environment the first ".net" becomes ".com.cn". The
                // backslashes in the replacement make the dots literal, so "a.net/x" turns into
                // "a.com.cn/x".
                if (url.contains(".net") && SHHost.isOnlineTest()) {
                    url = url.replaceFirst("\\.net", "\\.com\\.cn");
                }
                if (bundle.getBoolean("FromDetail", false)) {
                    bottomEmpty.setVisibility(View.VISIBLE);
                } else {
                    bottomEmpty.setVisibility(View.GONE);
                }
                newPage = bundle.getBoolean("newPage", false);
                boolean rightMenu = bundle.getBoolean("right_menu", false);
                // right_menu sets up the invite helper ahead of time and shows the share button
                // before the page sends any share data.
                if (rightMenu) {
                    shareInviteLayout.setVisibility(View.INVISIBLE);
                    shareInviteHelper = new ShareInviteHelper(context, shareInviteLayout);
                    enableShare();
                } else {
                    shareInviteLayout.setVisibility(View.GONE);
                }
                // With leftMenu off, the back button starts visible only when the WebView already
                // has history, which is the case when initData runs again on a used WebView.
                leftMenu = bundle.getBoolean("left_menu", true);
                if (leftMenu) {
                    activityTitleBarLeft.setVisibility(View.VISIBLE);
                    if (titleBarStyle == 2) {
                        activityTitleBarLeftSingle.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (webView.canGoBack()) {
                        activityTitleBarLeft.setVisibility(View.VISIBLE);
                        if (titleBarStyle == 2) {
                            activityTitleBarLeftSingle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activityTitleBarLeft.setVisibility(View.INVISIBLE);
                        activityTitleBarLeftSingle.setVisibility(View.INVISIBLE);
                    }
                }
                String title = bundle.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    activityTitleBarTitle.setText(title);
                }
                // Unless the bundle sets "force", a link that WebViewUtils.handleUrl handles
                // natively closes this screen without loading anything.
                boolean force = bundle.getBoolean("force", false);
                if (!force && WebViewUtils.handleUrl(activity, url, lastUrl)) {
                    activity.finish();
                } else {
                    noEnablePullRefresh = !bundle.getBoolean("pullToRefresh", true);
                    LogUtils.d("load url：", url);
                    shareInfo = new ShareInfo();
                    shareInfo.link = url;
                    // Takes a fresh cookie snapshot, clears the WebView cookies, and then writes
                    // the snapshot back for this link, so the page starts with only the current
                    // session's cookies.
                    cookies = CookiesManager.getCookie();
                    CookiesManager.removeWebViewCookie(SHGlobal.appContext);
                    CookiesManager.setWebViewCookie(SHGlobal.appContext, url, cookies);
                    // Moves the refresh spinner so it ends 24 dp below the top of the swipe
                    // layout.
                    webSwipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()));
                    // With "resumeLoad" set, the first load is left to onResume. Otherwise, when
                    // the stored "https" preference is on (it defaults to true), an http link on
                    // the app's own domain is upgraded to https before loading.
                    if (!inited && !bundle.getBoolean("resumeLoad", false)) {
                        if (SHStorageManager.get("APP", "https", true)) {
                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                String host = uri.getHost();
                                if (!TextUtils.isEmpty(host)) {
                                    if (host.contains("tordero.com") && url.startsWith("http://")) {
                                        url = url.replace("http://", "https://");
                                    }
                                }
                            }
                        }
                        lastUrl = url;
                        webView.loadUrl(url);
                        inited = true;
                        // The spinner shows during the first load only when pull-to-refresh is
                        // allowed. onPageFinished stops it.
                        if (!noEnablePullRefresh) {
                            webSwipeRefresh.setRefreshing(true);
                        }
                    }
                }

            }
        }
    }

    /**
     * Downloads one file into the external storage root and opens it. It holds the context weakly,
     * so onPostExecute skips the UI once the context is gone.
     */
    public class DownloaderTask extends AsyncTask<String, Integer, String> {
        private WeakReference<Context> contextRef;

        public DownloaderTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected String doInBackground(String... param) {
            URL url;
            String tmpName = param[0];
            String fileName = tmpName.substring(tmpName.lastIndexOf("/") + 1);
            int parameterIndex;
            if ((parameterIndex = fileName.indexOf("?")) >= 0) {
                fileName = fileName.substring(0, parameterIndex);
            }
            fileName = new File(URLDecoder.decode(fileName)).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                return null;
            }
            HttpURLConnection connection = null;
            LogUtils.d("tag", "fileName=" + fileName);
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File file = new File(SDCardRoot, fileName);
            // Any existing file of that name is deleted first, so the download replaces it.
            if (file.exists()) {
                LogUtils.d("tag", "The file has already exists.");
                file.delete();
            }

            try {
                url = new URL(tmpName);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    // The dialog maximum is in KB: 5,242,880 bytes gives 5120. An unknown length
                    // of -1 gives 0 through integer division.
                    progressDialog.setMax(connection.getContentLength() / 1024);
                    InputStream is = connection.getInputStream();
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] b = new byte[2048];
                            int j;
                            int total = 0;
                            // Copies in 2048-byte chunks and publishes the running total in KB
                            // after each chunk.
                            while ((j = is.read(b)) != -1) {
                                fos.write(b, 0, j);
                                total += j;
                                publishProgress(total / 1024);
                            }
                            fos.flush();
                        } catch (FileNotFoundException e) {
                            LogUtils.e(e);
                            return null;
                        } catch (IOException e) {
                            LogUtils.e(e);
                            return null;
                        } finally {
                            is.close();
                        }
                    } else {
                        LogUtils.e("tag", "NO SDCard.");
                        is.close();
                        return null;
                    }
                    // Returns only the name. onPostExecute rebuilds the path from the same storage
                    // root.
                    return fileName;
                } else {
                    // A response other than 200 ends the task with null after a toast, and
                    // onPostExecute shows the connection error as well.
                    toast("网络错误");
                    closeProgressDialog();
                    return null;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (contextRef != null && contextRef.get() != null) {
                closeProgressDialog();
                if (result == null) {
                    toast("连接错误！请稍后再试！");
                } else {
                    SHAnalyticManager.onEvent("download_finished");
                    File SDCardRoot = Environment.getExternalStorageDirectory();
                    File file = new File(SDCardRoot, result);
                    Log.i("tag", "Path=" + file.getAbsolutePath());
                    Intent intent = WebViewModel.this.getFileIntent(file);
                    SHJump.startActivity(activity, intent);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (progress != null && progress.length > 0) {
                progressCount = progress[0];
            }
            progressDialog.setProgress(progressCount);

            super.onProgressUpdate(progress);
        }
    }

    @Override
    protected void updateTitleBarStyle(ActivityTitleBar titleBar) throws Exception {

    }

    /**
     * Picks one of three layouts: no native bar, a solid bar (styles other than 2), or a
     * transparent bar over the page (style 2). A missing or non-numeric navStyle makes
     * Integer.valueOf throw, and the style chosen by the constructor stays.
     */
    private void customStatusBarAndTitleBar() {
        try {
            titleBarStyle = Integer.valueOf(Uri.parse(url).getQueryParameter("navStyle"));
        } catch (Exception e) {
        }
        int whiteColor = activity.getResources().getColor(android.R.color.white);
        int blackColor = activity.getResources().getColor(R.color._4c4c4c);
        int black2Color = activity.getResources().getColor(R.color._39393c);
        float fontIconSize = activity.getResources().getDimension(R.dimen.activity_web_nav_font_icon_size_big);
        int nava_bar_height = activity.getResources().getDimensionPixelSize(R.dimen.activity_web_nav_bar_height);
        if (!showTitleBar) {
            activityWebTitleBar.setVisibility(View.GONE);
        } else if (titleBarStyle != 2) {
            activityWebTitleBar.setVisibility(View.VISIBLE);
            // A solid bar pushes the swipe layout down by the bar height, so the page starts below
            // the bar and the floating buttons are not needed.
            int margin = nava_bar_height;
            ((RelativeLayout.LayoutParams) webSwipeRefresh.getLayoutParams()).topMargin = margin;
            activityTitleBarLeftSingle.setVisibility(View.GONE);
            activityTitleBarRightSingle.setVisibility(View.GONE);
            if (titleBarStyle == 0) {
                // Style 0 gives a white bar with dark icons, and on Android M and later a white
                // status bar with dark status icons. Style 1 only colors the status bar dark.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DeviceUtils.setStatusBarColor(activity, whiteColor);
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                activityWebTitleBar.setBackgroundColor(whiteColor);
                activityWebNavLeftIcon.setTextColor(blackColor);
                activityTitleBarTitle.setTextColor(blackColor);
                activityWebNavRightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontIconSize);
            } else if (titleBarStyle == 1) {
                DeviceUtils.setStatusBarColor(activity, black2Color);
            }
        } else {
            // Style 2 makes the status bar transparent and grows the bar's height and top padding
            // by the status bar height. The floating buttons move down by the same amount. The web
            // area gets no top margin, so the page draws under the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
                DeviceUtils.setStatusBarTransparent(activity, true);
                ((RelativeLayout.LayoutParams) activityWebTitleBar.getLayoutParams()).height += statusBarHeight;
                activityWebTitleBar.setPadding(activityWebTitleBar.getPaddingLeft(),
                        activityWebTitleBar.getPaddingTop() + statusBarHeight,
                        activityWebTitleBar.getPaddingRight(),
                        activityWebTitleBar.getPaddingBottom());
                ((RelativeLayout.LayoutParams) activityTitleBarLeftSingle.getLayoutParams()).topMargin = statusBarHeight;
                ((RelativeLayout.LayoutParams) activityTitleBarRightSingle.getLayoutParams()).topMargin = statusBarHeight;
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Always reports the back press as consumed, because goBack either steps back in the page,
     * asks for confirmation, or finishes the activity.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Steps back in page history when there is any and reports whether it did.
     */
    public boolean goLastPage() {
        boolean result = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        return result;
    }

    /**
     * On the pay confirm page a confirmation dialog decides whether to leave. Elsewhere page
     * history goes back first. With no history, the bundle's "backUrl" is opened when present, and
     * then the activity finishes.
     */
    private void goBack() {
        String registerUrl = SHHost.getMobileHost() + "pay/confirm";
        if (registerUrl.equals(webView.getUrl())) {
            if (registerDialog == null) {
                registerDialog = new ShopDialog();
                registerDialog.setContent("是否放弃申请？");
                registerDialog.setTitle("提示");
                registerDialog.setRightText("确定").
                        setRightClickListener(v -> {
                            registerDialog.dismissAllowingStateLoss();
                            activity.finish();
                        }).setLeftText("取消").setLeftClickListener(v -> registerDialog.dismissAllowingStateLoss());
            }
            registerDialog.show(activity);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Bundle bundle = getParams();
                if (bundle != null) {
                    String backUrl = bundle.getString("backUrl");
                    if (!TextUtils.isEmpty(backUrl)) {
                        SHJump.openUrl(activity, backUrl);
                    }
                }
                activity.finish();
            }
        }
    }

    @Override
    public void showIntroduce() {

    }

    /**
     * Only for logged-in users: the first configured introduce entry whose page equals the URL
     * exactly is passed to initIntroduceWebView, and the search stops there.
     */
    private void showIntroduce(String url) {
        if (UserDataManager.isLogin()) {
            List<IntroducePages> introducePages = ConfigManager.getList("introducePages", IntroducePages.class);
            if (introducePages != null && introducePages.size() > 0) {
                for (IntroducePages page : introducePages) {
                    if (page != null && url.equals(page.page)) {
                        initIntroduceWebView(page);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Pauses the WebView along with the screen. onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }


    /**
     * Set when the page opened the pay screen. onResume reloads once and clears it.
     */
    boolean reloadOnResume = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!inited) {
            lastUrl = url;
            webView.loadUrl(url);
            inited = true;
            if (!noEnablePullRefresh) {
                webSwipeRefresh.setRefreshing(true);
            }
        } else {
            webView.onResume();
            reloadFromLastPage();
        }
        if (reloadOnResume) {
            reloadOnResume = false;
            webView.reload();
        }
        cookies = CookiesManager.getCookie();
        if (!TextUtils.isEmpty(url)) {
            CookiesManager.setWebViewCookie(SHGlobal.appContext, url, cookies);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.setWebViewCallBack(null);
            webView.removeJavascriptInterface(SHWebViewManager.getJavascriptInterfaceName());
            webView.destroy();
            webView = null;
        }
        inited = false;
        if (weixinSubscription != null && !weixinSubscription.isUnsubscribed()) {
            weixinSubscription.unsubscribe();
            weixinSubscription = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (downloaderTask != null) {
            downloaderTask.cancel(true);
        }
        // 离开活动页时清除记录的活动ID
        if (isActivity) {
            UserTracker.recordActId(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9998:
                if (data != null) {
                    LogUtils.d("fileChooser", "intent is" + data.toString());
                    LogUtils.d("fileChooser", "bundle is" + data.getDataString());
                } else {
                    if (uploadFileCallback != null) {
                        uploadFileCallback.onReceiveValue(null);
                        uploadFileCallback = null;
                    }
                    break;
                }
                if (uploadFileCallback != null) {
                    uploadFileCallback.onReceiveValue(data.getData());
                    uploadFileCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the user's own shop id, or the parent shop id when the user has no shop, unless the
     * link already contains "shopId" anywhere. With own shop id 42, a link ending in /p?a=1
     * becomes /p?a=1&shopId=42, and one ending in /p becomes /p?shopId=42.
     */
    private String concatShopIdUrl(String originUrl) {
        String newUrl = originUrl;
        if (!TextUtils.isEmpty(originUrl) && !originUrl.contains("shopId")) {
            if (UserDataManager.hasShop()) {
                if (originUrl.contains("?")) {
                    newUrl = originUrl + "&shopId=" + UserDataManager.getShopId();
                } else {
                    newUrl = originUrl + "?shopId=" + UserDataManager.getShopId();
                }
            } else {
                if (originUrl.contains("?")) {
                    newUrl = originUrl + "&shopId=" + UserDataManager.getParentShopId();
                } else {
                    newUrl = originUrl + "?shopId=" + UserDataManager.getParentShopId();
                }
            }
        }
        return newUrl;
    }

    /**
     * The shop id is added to the link before the invite layout is handed to
     * WebViewUtils.jump2share.
     */
    final void jump2share(ShareResult shareResult) {
        if (shareResult != null) {
            shareResult.link = concatShopIdUrl(shareResult.link);
            WebViewUtils.jump2share(activity, shareInviteLayout, shareResult);
        }
    }

    /**
     * Does nothing unless a user is logged in. The link gets a shop id first.
     */
    final void shareUrl(String title, String content, String url, String img) {
        if (UserDataManager.isLogin()) {
            WebViewUtils.shareUrl(activity,title, content, concatShopIdUrl(url), img);
        }
    }

    /**
     * The bar share button always shows. The floating one shows only in style 2, and the
     * enableShare flag lets the scroll handler bring it back later.
     */
    final void enableShare() {
        enableShare = true;
        if (titleBarStyle == 2) {
            activityTitleBarRightSingle.setVisibility(View.VISIBLE);
        }
        activityTitleBarRight.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses an open dialog and resets its progress to 0, or builds a new one that cannot be
     * cancelled by the user. The dismiss listener clears the field, so the next download starts
     * clean.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressCount = 0;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("马上完成，请稍等...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar));
            progressDialog.setOnDismissListener((di) -> {
                progressDialog = null;
            });
        } else {
            progressCount = 0;
            progressDialog.setProgress(progressCount);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Skipped once the activity is destroyed. Failures while dismissing are logged, not thrown.
     */
    private void closeProgressDialog() {
        try {
            if (activity != null && LifeState.DESTORY != activity.getLifeState()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Opens the file with the MIME type reported for the download, except that any name ending in
     * ".apk" uses the package archive type. FLAG_ACTIVITY_NEW_TASK lets the intent start from a
     * non-activity context.
     */
    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = mineType;
        Log.i("tag", "type=" + type);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (file.getAbsolutePath().endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        intent.setDataAndType(uri, type);
        return intent;
    }


    /**
     * Turns the JSON object stored under weex/data into a new query string for lastUrl and loads
     * it. Array values repeat the key once per element, and every value is URL-encoded as UTF-8.
     * Example: a lastUrl ending in /list?page=2 with data {"tag":["a","b"],"q":"x y"} gives
     * /list?tag=a&tag=b&q=x+y, with keys in the object's iteration order.
     */
    private void reloadFromLastPage() {
        if (lastUrl != null) {
            String data = SHStorageManager.get("weex", "data", "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    String tmp = "";
                    JSONObject jsonObj = JSONObject.parseObject(data);
                    Iterator iter = jsonObj.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry mEntry = (Map.Entry) iter.next();
                        String value = mEntry.getValue().toString();
                        boolean isArray = false;
                        if (value != null && value.startsWith("[")) {
                            try {
                                JSONArray jsonArray = JSON.parseArray(value);
                                // An empty array is not treated as an array, so its value is
                                // encoded whole: "[]" becomes "%5B%5D".
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    isArray = true;
                                    for (Object jsObject : jsonArray) {
                                        if (jsObject != null) {
                                            tmp += mEntry.getKey() + "=" + URLEncoder.encode(jsObject.toString(), "UTF-8") + "&";
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                LogUtils.e(ex);
                            }
                        }
                        if (!isArray) {
                            tmp += mEntry.getKey() + "=" + URLEncoder.encode(mEntry.getValue().toString(), "UTF-8") + "&";
                        }
                    }
                    if (!TextUtils.isEmpty(tmp)) {
                        // The old query is dropped but the '?' is kept. A URL without a query gets
                        // one. The trailing '&' is then cut.
                        if (lastUrl.contains("?")) {
                            lastUrl = lastUrl.substring(0, lastUrl.indexOf("?") + 1);
                        } else {
                            lastUrl += "?";
                        }
                        lastUrl += tmp;
                        if (lastUrl.endsWith("&")) {
                            lastUrl = lastUrl.substring(0, lastUrl.lastIndexOf("&"));
                        }
                        webView.loadUrl(lastUrl);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                } finally {
                    // Both cached entries are removed even when parsing fails, so stored data is
                    // applied at most once.
                    SHStorageManager.removeFromCache("weex", "data");
                    SHStorageManager.removeFromCache("weex", "name");
                }
            }
        }
    }
}
