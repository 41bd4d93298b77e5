/*
 * Base for screen view models bound to a fragment or an activity. Each constructor calls init,
 * which gets the subclass presenter, hands it the fragment arguments or activity extras, may start
 * a request, and subscribes to network status events on the RxBus. Those events reach a
 * main-looper Handler through a weakly held NetAction. viewCreated must be called once the view
 * exists: it runs initData, refreshes the presenter, styles the title bar and may overlay an
 * introduce web page. The lifecycle methods track the resumed state, and onDestroy tears down the
 * web view, handler, presenter and the subclass's Subscription fields.
 */
package com.tordero.shop.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.style.StyleManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.R;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.entities.IntroducePages;
import com.tordero.shop.common.network.NetStatusEvent;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.util.WebViewUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.webview.JavascriptInterfaceImp;
import com.tordero.webview.SHWebView;
import com.tordero.webview.SHWebViewCallBack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用来初始化View，以及处理该模块的点击事件等
 */
public abstract class BaseViewModel<P extends BasePresenter> {

    /**
     * Storage key prefix; the page name is appended, and the value is the last show time of that
     * page's introduce overlay, in seconds.
     */
    public static final String INTRODUCE_URL_SHOW_TIME = "introduceUrlShowTime";
    public static final int MSG_SHOW_INTRODUCE = 0x01;

    /**
     * resumed is toggled by onResume and onPause; viewCreated is set in viewCreated().
     */
    protected boolean resumed, viewCreated;
    public P presenter;
    public Context context;
    protected BaseFragment fragment;//Fragment与BaseViewModel之间是一对一关系
    public BaseActivity activity;
    protected View rootView;

    /**
     * Marks the first onResume so that a request already started in init, for requestOnStart, is
     * not sent twice.
     */
    boolean firstResume = true;
    public static final int MSG_SHOW_INTRODUCE_VISIBLE = 0x02;
    public static final int MSG_SHOW_INTRODUCE_GONE = 0x03;
    public static final int MSG_NET_STATUS = 0x04;

    /**
     * Created by initIntroduceWebView and non-null while an introduce page is loading or shown;
     * MSG_SHOW_INTRODUCE_GONE sets it back to null.
     */
    SHWebView introduceWebView;
    Subscription netStatusSubscriber;
    String className = "";
    /**
     * pageName keys the stored show time; it is set when the web view is created and reused when
     * the overlay is dismissed.
     */
    String pageName = "";
    /**
     * 处理引导页的显示与隐藏以及网络状态变化
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so WebView callbacks, the JavaScript bridge and RxBus events
        // touch views only on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_INTRODUCE:
                    break;
                case MSG_SHOW_INTRODUCE_VISIBLE:
                    // The overlay is attached only if the activity is resumed and the view is not
                    // already in a parent; otherwise the message is dropped and the loaded page
                    // stays hidden.
                    if (activity.getLifeState() == LifeState.RESUMED && introduceWebView != null && introduceWebView.getParent() == null) {
                        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        introduceWebView.setVisibility(View.VISIBLE);
                        contentView.addView(introduceWebView);
                    }
                    break;
                case MSG_SHOW_INTRODUCE_GONE:
                    if (introduceWebView != null) {
                        introduceWebView.setVisibility(View.GONE);
                        // Dismissal detaches and destroys the view, clears the field, and records
                        // the time in seconds, so the interval check counts from dismissal.
                        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        contentView.removeView(introduceWebView);
                        WebViewUtils.destroyWebView(introduceWebView);
                        introduceWebView = null;
                        SHStorageManager.putToDisk(ModuleName.APP, INTRODUCE_URL_SHOW_TIME + pageName, System.currentTimeMillis() / 1000);
                    }
                    break;
                case MSG_NET_STATUS:
                    if (msg != null && msg.obj != null && context != null && msg.obj instanceof NetStatusEvent) {
                        NetStatusEvent event = (NetStatusEvent) msg.obj;
                        if (event.connected) {
                            if (!event.isWifi) {
                                BaseViewModel.this.toast("您正在使用数据流量");
                            }
                            // The life state comes from the activity if it is set, otherwise from
                            // the fragment; with neither it is null and no refresh happens.
                            LifeState lifeState = activity == null && fragment == null ? null : (activity == null ? fragment.getLifeState() : activity.getLifeState());
                            if (lifeState == LifeState.RESUMED) {
                                LogUtils.d("lifeState == LifeState.RESUMED");
                                // On reconnect, the request is re-run only for presenters that ask
                                // for requests on resume.
                                if (presenter != null && presenter.requestOnResume()) {
                                    presenter.startRequest();
                                }
                            }
                        } else {
                            toast(context.getString(R.string.network_unavailable));
                        }
                    }
                    break;
            }
        }
    };

    //-------以下是抽象方法--------------------
    //初始化Models、Engines、Adapters
    protected abstract void initData();

    //初始化控件
    public abstract void initView();

    //^^^^^^^^^以上是抽象方法^^^^^^^^^^^^^^^^^^^^

    public BaseViewModel(BaseFragment fragment) {
        // The activity and context come from the fragment's base activity; if that is null,
        // context stays null and network messages are ignored.
        this.fragment = fragment;
        setActivity(fragment.getBaseActivity());
        init();
    }

    public BaseViewModel(BaseActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        init();
    }

    /**
     * Fragment arguments win; activity extras are used only when there are no fragment arguments.
     * The result may be null.
     */
    protected Bundle getParams() {
        Bundle bundle = null;
        if (fragment != null) {
            bundle = fragment.getArguments();
        }
        if (bundle == null && activity != null) {
            bundle = activity.getIntent().getExtras();
        }
        return bundle;
    }

    /**
     * Also called from viewCreated when getPresenter returned null. The old subscription is
     * cancelled first, so repeated calls keep one subscriber. Subscriber errors are only logged.
     */
    private void init() {
        presenter = getPresenter();
        if (presenter != null) {
            presenter.initParams(getParams());
            if (presenter.requestOnStart()) {
                presenter.startRequest();
            }
        }
        NetAction netAction = new NetAction(handler);
        destroySubscription(netStatusSubscriber);
        netStatusSubscriber = RxBus.getDefault().subscribe(NetStatusEvent.class, netAction, throwable -> LogUtils.e(throwable));
    }

    protected abstract P getPresenter();

    public abstract ActivityTitleBar getTitleBar();

    /**
     * Looks in rootView first, then in the activity, and returns null with a log when neither is
     * set. The cast is unchecked, so a wrong T fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        if (rootView != null)
            return (T) rootView.findViewById(id);
        else if (activity != null)
            return (T) activity.findViewById(id);
        else
            LogUtils.e("activity should not be null in view model");
        return null;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 有View创建完成后需要调用
     */
    public void viewCreated() {
        //子Fragment开始初始化
        initData();
        // The flag is set before updateView, so isViewCreated already returns true while the
        // presenter updates.
        viewCreated = true;
        if (presenter != null) {
            presenter.updateView();
        } else {
            // With no presenter, init is retried: getPresenter is asked again and the network
            // subscription is replaced.
            init();
        }
        ActivityTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            Bundle bundle = getParams();
            if (bundle != null) {
                // Missing keys default to true, so the bar and the left menu show; with no bundle,
                // visibility is left unchanged.
                boolean isShowTitle = bundle.getBoolean("titleBar", true);
                if (isShowTitle) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }

                boolean leftVisible = bundle.getBoolean("left_menu", true);
                if (leftVisible) {
                    titleBar.setLeftVisible(true);
                } else {
                    titleBar.setLeftVisible(false);
                }
            }
            // Only a visible bar is styled; exceptions from parsing configured colors are printed
            // and ignored.
            if (titleBar.getVisibility() == View.VISIBLE) {
                try {
                    updateTitleBarStyle(titleBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The introduce overlay is enabled by a WEEX-module storage flag that defaults to "0".
        if ("1".equals(SHStorageManager.get(ModuleName.WEEX, "app-revision-guide", "0"))) {
            showIntroduce();
        }
    }

    /**
     * A static class that holds the handler weakly, so the RxBus subscription does not strongly
     * reach the anonymous Handler and, through it, this view model.
     */
    static class NetAction implements Action1<NetStatusEvent> {
        private WeakReference<Handler> weakHandler;

        private NetAction(Handler handler) {
            this.weakHandler = new WeakReference<>(handler);
        }

        @Override
        public void call(NetStatusEvent event) {
            Handler handler = weakHandler.get();
            // Once the handler has been collected, events are silently dropped.
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_NET_STATUS, event);
                handler.sendMessage(msg);
            }
        }
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Stores the application context, not the activity. A null activity keeps the previous
     * context.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        if (activity != null) {
            this.context = activity.getApplicationContext();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onStart() {

    }

    /**
     * On the first resume, a request is sent only if the presenter wants one on resume and did not
     * already start one in init. Example: with requestOnStart and requestOnResume both true, init
     * requests, the first resume does not, and every later resume does.
     */
    public void onResume() {
        resumed = true;
        if (firstResume) {
            firstResume = false;
            if (presenter != null && presenter.requestOnResume()) {
                if (!presenter.requestOnStart()) {
                    presenter.startRequest();
                }
            }
        } else if (presenter != null && presenter.requestOnResume()) {
            presenter.startRequest();
        }

        // The title bar style is reapplied on every resume, so config changes show up after
        // returning to the screen.
        ActivityTitleBar titleBar = getTitleBar();
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
            try {
                updateTitleBarStyle(titleBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment != null) {
            StyleManager.getInstance().doStyle(fragment);
        }
        StyleManager.getInstance().doStyle(activity);
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {

    }

    /**
     * The handler is set to null after its queue is cleared, so the later WebView callbacks and
     * bridge calls, which check for null, send nothing.
     */
    public void onDestroy() {
        WebViewUtils.destroyWebView(introduceWebView);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        destroySubscription(netStatusSubscriber);

        //取消子类中声明的所有Subscription
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                Class<?> superClass = field.getType().getSuperclass();
                // Skips primitive fields and fields typed as Object, whose getSuperclass is null;
                // interface types such as Subscription pass.
                if (superClass != null || field.getType().isInterface()) {
                    if (Subscription.class.isAssignableFrom(field.getType())) {
                        try {
                            field.setAccessible(true);
                            destroySubscription((Subscription) field.get(this));
                        } catch (IllegalArgumentException e) {
                            LogUtils.e(e);
                        } catch (ClassCastException e) {
                            LogUtils.e(e);
                        } catch (IllegalAccessException e) {
                            LogUtils.e(e);
                        }
                    }
                    // Every field that passes the filter is logged, whether or not it is a
                    // Subscription.
                    LogUtils.d(field.toString());
                }
            }
        }
    }

    /**
     * 返回true，表示该事件被消耗
     *
     * @return
     */
    public boolean onBackPressed() {
        // Back is consumed only by hiding the overlay; the view stays attached and undestroyed,
        // and no show time is recorded.
        if (introduceWebView != null && introduceWebView.getVisibility() == View.VISIBLE) {
            introduceWebView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 跳转到登陆界面
     */
    public void goLogin() {
        SHJump.openLogin(activity);
    }

    public void toast(String msg) {
        ToastUtils.toast(msg);
    }

    /**
     * 网络请求失败时调用
     *
     * @param requestId
     */
    public void responseError(int requestId) {

    }

    /**
     * 判断是否订阅，并取消订阅
     *
     * @param subscription
     */
    public void destroySubscription(Subscription subscription) {
        // Accepts null and skips subscriptions that are already cancelled.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Only for logged-in users: entries of the configured "introducePages" list are matched
     * against the fully qualified class name of the fragment, or else the activity. The loop stops
     * at the first entry that initIntroduceWebView accepts. Exceptions are printed and swallowed.
     */
    public void showIntroduce() {
        try {
            boolean isLogin = UserDataManager.isLogin();
            if (isLogin) {
                List<IntroducePages> introducePagesList = ConfigManager.getList("introducePages", IntroducePages.class);
                if (introducePagesList != null && introducePagesList.size() > 0) {
                    if (fragment != null) {
                        className = fragment.getClass().getName();
                    } else {
                        className = activity.getClass().getName();
                    }
                    for (IntroducePages introducePages : introducePagesList) {
                        if (introducePages != null) {
                            if (className.equals(introducePages.page)) {
                                if (initIntroduceWebView(introducePages)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true，说明有匹配url
     */
    public boolean initIntroduceWebView(IntroducePages introducePages) {
        // Returns false when the entry is null, outside its time window, suppressed by its
        // interval, or when an overlay already exists.
        if (introducePages == null) {
            return false;
        }

        // Times are parsed in the device's default time zone. A parse error is logged and skips
        // the remaining window checks, so the entry counts as in range.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();

        try {
            if (!TextUtils.isEmpty(introducePages.startTime)) {
                Date startDate = simpleDateFormat.parse(introducePages.startTime);
                if (startDate != null) {
                    if (startDate.after(now)) {
                        return false;
                    }
                }
            }
            if (!TextUtils.isEmpty(introducePages.endTime)) {
                Date endDate = simpleDateFormat.parse(introducePages.endTime);
                if (endDate != null) {
                    if (endDate.before(now)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        final String page = introducePages.page;
        String url = introducePages.url;
        final int interval = introducePages.interval;//多少小时显示一次广告页
        // Only one introduce web view exists at a time.
        if (introduceWebView == null) {
            pageName = page;
            // One last URL is stored for all pages; a new URL resets this page's show time to 0,
            // so new content shows again.
            String lastUrl = SHStorageManager.get(ModuleName.APP, "introducePages", "");
            if (!url.equals(lastUrl)) {
                SHStorageManager.putToDisk(ModuleName.APP, "introducePages", url);
                SHStorageManager.putToDisk(ModuleName.APP, INTRODUCE_URL_SHOW_TIME + pageName, 0L);
            }
            long lastShowTime = SHStorageManager.get(ModuleName.APP, INTRODUCE_URL_SHOW_TIME + pageName, 0L);
            // Interval 0 means show once, and any recorded time suppresses it. Interval 24 gives
            // 86400 seconds: after a dismissal at t, the page is hidden until t+86400. A negative
            // interval never suppresses.
            if (interval == 0) {
                if (lastShowTime > 0) {
                    //不再显示
                    return false;
                }
            } else if (interval > 0) {
                long currentTime = System.currentTimeMillis() / 1000;
                long intoTime = interval * 60 * 60;
                if (currentTime - lastShowTime < intoTime) {
                    return false;
                }
            }
            // A full-screen view built on the application context; the cookie is set for the URL
            // before it loads.
            introduceWebView = new SHWebView(context);
            introduceWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            CookiesManager.setWebViewCookie(SHGlobal.appContext, url, CookiesManager.getCookie());
            introduceWebView.setWebViewCallBack(new SHWebViewCallBack(activity) {

                // The overlay becomes visible only after the page finishes loading, through the
                // handler.
                @Override
                public void onPageFinished(SHWebView webview, String paramString) {
                    super.onPageFinished(webview, paramString);
                    SHAnalyticManager.onEvent("introduce_show");
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_VISIBLE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(SHWebView paramSWebView, String url) {
                    SHAnalyticManager.onEvent("introduce_enter");
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_GONE);
                    }
                    SHJump.openUrl(activity, url);
                    return true;
                }
            });
            // Bridge method called from page script; WebView runs such calls off the UI thread, so
            // dismissal goes through the handler.
            introduceWebView.addJavascriptInterface(new JavascriptInterfaceImp() {
                @JavascriptInterface
                public String shopc_close(String str) {
                    SHAnalyticManager.onEvent("introduce_close");
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_SHOW_INTRODUCE_GONE);
                    }
                    return null;
                }
            });
            // Software rendering with a transparent background lets the screen show through the
            // page's transparent areas.
            introduceWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            introduceWebView.setBackgroundColor(Color.TRANSPARENT);
            introduceWebView.loadUrl(url);
            return true;
        }
        return false;
    }

    /**
     * A background image takes precedence over a color; bgColor stays white when an image is used
     * or no color is set. Color.parseColor throws on bad config strings, and callers catch it.
     */
    protected void updateTitleBarStyle(ActivityTitleBar titleBar) throws Exception {
        if (titleBar != null) {
            Bundle bundle = getParams();
            String backImage = ConfigManager.getString("titleBarBackImage");
            int bgColor = Color.parseColor("#ffffff");
            if (TextUtils.isEmpty(backImage)) {
                String bg = ConfigManager.getString("titleBarBackGroundColor");
                if (!TextUtils.isEmpty(bg)) {
                    bgColor = Color.parseColor(bg);
                    titleBar.setBackGroundColor(bgColor);
                }
            } else {
                titleBar.setBackgroundImage(backImage);
            }
            // The status bar takes the title bar color only when that color is not white and
            // "noStatusColor" is not set in the params.
            if (bundle == null || !bundle.getBoolean("noStatusColor", false)) {
                if (bgColor != Color.parseColor("#ffffff")) {
                    DeviceUtils.setStatusBarColor(activity, bgColor);
                }
            }

            String titleColor = ConfigManager.getString("titleBarTextColor");
            if (!TextUtils.isEmpty(titleColor)) {
                int textColor = Color.parseColor(titleColor);
                titleBar.setTitleTextColor(textColor);
                titleBar.setLeftTextColor(textColor);
                titleBar.setLeftTextIconColor(textColor);
                titleBar.setRightTextColor(textColor);
                titleBar.setRightTextIconColor(textColor);
            }
            // The divider line is visible by default, with a default color of white.
            boolean lineVisible = ConfigManager.getBoolean("titleBarLineVisible", true);
            titleBar.setTitleBarLineVisible(lineVisible);
            if (lineVisible) {
                String lineColor = ConfigManager.getString("titleBarLineColor", "#ffffff");
                titleBar.setTitleBarLineColor(Color.parseColor(lineColor));
            }

            // A configured statusBarColor is applied last, overriding the earlier tint from the
            // title bar color.
            if (bundle == null || !bundle.getBoolean("noStatusColor", false)) {
                String statusBarColorStr = ConfigManager.getString("statusBarColor");
                if (!TextUtils.isEmpty(statusBarColorStr)) {
                    int statusBarColor = Color.parseColor(statusBarColorStr);
                    DeviceUtils.setStatusBarColor(activity, statusBarColor);
                }
            }
        }
    }
}
