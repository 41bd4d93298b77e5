/*
 * Runs one Weex page inside a fragment through SHWeexRender, and falls back to an H5 page when
 * rendering fails. The constructor reads the page params, sets up debug script polling and
 * subscribes to RxBus events for share info, refresh, image upload, title, colours, loading, new
 * pages and resume; most handlers act only on events carrying this page's instance id. initView
 * binds the views and starts the render, and the lifecycle methods pass on to it. An image upload
 * runs UploadImageEvent, then choosePhoto, onActivityResult, background compression in
 * compressUpload, a presenter upload and an upload*Response method that answers the page's JS
 * callback. Title state that arrives before the views exist is buffered in fields and applied in
 * initView.
 */
package com.tordero.weex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.entities.IntroducePages;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.router.RouterHelper;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.CameraUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.weex.WXScrollEvent;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.module.web.fragment.WebFragment;
import com.tordero.shop.module.market.BitmapHelper;
import com.tordero.shop.weex.R;
import com.tordero.weex.ISHWeexRenderCallback;
import com.tordero.weex.SHWeexLog;
import com.tordero.weex.SHWeexRender;
import com.tordero.weex.WeexActivity;
import com.tordero.android.utils.DownLoaderTask;
import com.tordero.weex.entities.WXShareInfo;
import com.tordero.weex.event.LoadingEvent;
import com.tordero.weex.event.NewPageEvent;
import com.tordero.weex.event.ShowTitleBarEvent;
import com.tordero.weex.event.TitleColorEvent;
import com.tordero.weex.event.TitleEvent;
import com.tordero.weex.event.UploadImageEvent;
import com.tordero.weex.event.WXRefreshEvent;
import com.tordero.weex.event.WXResumeEvent;
import com.tordero.weex.event.WXShareInfoEvent;
import com.taobao.weex.common.OnWXScrollListener;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Per-page state; the fields declared near the end (rootView, titleBar, loadingView, the
 * subscriptions) are set by the constructor and initView.
 */
public class WeexViewModel extends BaseViewModel<WeexPresenter> {
    /**
     * Created once by initWeexRender from initView and nulled in onDestroy; onStart, onResume,
     * onPause and onStop call it without a null check, so they rely on initView having run.
     */
    SHWeexRender weexRender;
    /*weex渲染失败时兜底的h5*/
    WebFragment webFragment;
    /**
     * Rendered view kept across view recreation, so initView can reattach it without rendering
     * again.
     */
    View weexView;
    /**
     * Only written while titleBar is null; it starts false, so initView hides the bar unless a
     * ShowTitleBarEvent(true) arrived earlier.
     */
    boolean showTitle;
    /**
     * Title buffered by setTitle while titleBar is null; initView applies it if non-empty.
     */
    String weexTitle;
    /**
     * 处理定时刷新 js文件的动态更新
     */
    String jsMD5;
    /**
     * Script url taken from "remoteJsUrl" by initDebug, in non-release builds only; each
     * checkUpdate downloads it.
     */
    String jsUrl;
    /**
     * Replaced on every poll; onDestroy cancels the latest one.
     */
    DownLoaderTask downLoaderTask;
    /**
     * Picker parameters from the last choosePhoto branch; onActivityResult ignores results while
     * this is null.
     */
    private CameraSdkParameterInfo mInfo;
    /**
     * Paths of the compressed files handed to the presenter for the current upload.
     */
    private List<String> mUploadingImages;
    /*当前url要展示的H5*/
    String targetH5Url;

    /**
     * Subscriptions are made here, before initView, so events can arrive before titleBar or the
     * render exist; the title handlers buffer values for that case.
     */
    public WeexViewModel(final BaseFragment fragment) {
        super(fragment);
        // The string lookups below dereference the bundle directly, so getParams must return a
        // non-null bundle.
        bundle = getParams();
        String pageName = bundle.getString("pageName");
        // Only this one page name keeps the soft keyboard hidden on entry.
        if ("talent-community-message-center-weex".equals(pageName)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        //parentInstanceId 为空为外部打开weex,否则为内部打开weex
        parentInstanceId = bundle.getString("parentInstanceId", "");
        // Must run before onResume, which reads the debugInited flag set here.
        initDebug(bundle);
        handle(bundle);
        // Each filtered handler below goes through isInstanceValid, so pages sharing the bus only
        // act on events addressed to their own Weex instance.
        if (shareInfoSubscription == null) {
            shareInfoSubscription = RxBus.getDefault().subscribe(WXShareInfoEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    WXShareInfoEvent shareInfoEvent = (WXShareInfoEvent) o;
                    if (isInstanceValid(shareInfoEvent.instanceId)) {
                        // The click listener reads shareInfo when tapped, so a later share event
                        // changes what is shared even though the listener is set again each time.
                        shareInfo = shareInfoEvent.shareInfo;
                        //分享更新到title
                        if (shareInfo != null) {
                            titleBar.setRightVisible(true);
                            titleBar.setRightIcon("&#xe61f;");
                            titleBar.setRightPressedIcon("&#xe61e;");
                            titleBar.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SHAnalyticManager.onEvent("share_weex");
                                    shareUrl(shareInfo.title, shareInfo.desc, shareInfo.link,
                                            shareInfo.imgUrl);
                                }
                            });
                        }
                    }
                }
            }, new Action1() {
                // Bus errors for this subscription are dropped without logging.
                @Override
                public void call(Object o) {

                }
            });
        }
        if (refreshSubscription == null) {
            refreshSubscription = RxBus.getDefault().subscribe(WXRefreshEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    WXRefreshEvent wxRefreshEvent = (WXRefreshEvent) o;
                    // This handler does not check an instance id, so each subscribed page reloads
                    // on any WXRefreshEvent.
                    weexRender.refresh();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (uploadImageSubscription == null) {
            uploadImageSubscription = RxBus.getDefault().subscribe(UploadImageEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    UploadImageEvent uploadImageEvent = (UploadImageEvent) o;
                    if (isInstanceValid(uploadImageEvent.instanceId)) {
                        // The event is kept on the view model because albumSelected reads its
                        // maxNum, compressUpload reads its config, url and data, and both response
                        // methods call its callback; a newer event replaces it.
                        WeexViewModel.this.uploadImageEvent = uploadImageEvent;
                        choosePhoto();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (showTitleBarSubscription == null) {
            showTitleBarSubscription = RxBus.getDefault().subscribe(ShowTitleBarEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    ShowTitleBarEvent showTitleBarEvent = (ShowTitleBarEvent) o;
                    if (isInstanceValid(showTitleBarEvent.instanceId)) {
                        // Hidden or shown now, or buffered into showTitle if the bar does not
                        // exist yet.
                        showTitleBar(showTitleBarEvent.visible);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (titleSubscription == null) {
            titleSubscription = RxBus.getDefault().subscribe(TitleEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    TitleEvent titleEvent = (TitleEvent) o;
                    if (isInstanceValid(titleEvent.instanceId)) {
                        // Applied now or buffered into weexTitle, via setTitle.
                        setTitle(titleEvent.title);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (titleStyleSubscription == null) {
            titleStyleSubscription = RxBus.getDefault().subscribe(TitleColorEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    TitleColorEvent titleColorEvent = (TitleColorEvent) o;
                    if (isInstanceValid(titleColorEvent.instanceId)) {
                        // Invalid or missing colours fall back to defaults inside
                        // setTitleBarColor.
                        setTitleBarColor(titleColorEvent.textColor, titleColorEvent.backgroundColor);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (loadingSubscription == null) {
            loadingSubscription = RxBus.getDefault().subscribe(LoadingEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    LoadingEvent loadingEvent = (LoadingEvent) o;
                    if (isInstanceValid(loadingEvent.instanceId)) {
                        // The event's title is passed on but toShowLoading does not use it.
                        showLoading(loadingEvent.visible, loadingEvent.title);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
        if (newPageSubscription == null) {
            // A page's loadPage hands a native screen for its link to the host, which opens it.
            newPageSubscription = RxBus.getDefault().subscribe(NewPageEvent.class, event -> {
                // Other pages' requests are ignored; errors on this subscription are logged rather
                // than dropped.
                if (isInstanceValid(event.instanceId)) {
                    SHJump.startActivity(activity, event.intent);
                }
            }, throwable -> LogUtils.e(throwable));
        }
        if (resumeSubscription == null) {
            resumeSubscription = RxBus.getDefault().subscribe(WXResumeEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    WXResumeEvent resumeEvent = (WXResumeEvent) o;
                    // Matched on the event's parentInstanceId rather than on the instance id, and
                    // the render resumes only while the fragment is user-visible.
                    if (resumeEvent.parentInstanceId.equals(parentInstanceId)) {
                        if (fragment != null && fragment.getUserVisibleHint()) {
                            weexRender.onResume();
                        }
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {

                }
            });
        }
    }

    /**
     * The null guard keeps a second initView, after the view is recreated, from building and
     * loading a new render; the kept weexView is reattached instead.
     */
    private void initWeexRender(final Bundle bundleDirect) {
        if (weexRender == null) {
            weexRender = new SHWeexRender(activity, bundleDirect, new ISHWeexRenderCallback() {
                @Override
                public void renderStart(boolean hasCache, String link) {

                }

                @Override
                public void renderEnd(boolean success, String link) {
                    // On failure a WeexActivity hands the link to openUrlForce and closes;
                    // otherwise a WebFragment with the link, force true and no title bar is added
                    // as a child into weex_root_view, and isAdded stops it from being added twice.
                    if (!success) {
                        if (activity instanceof WeexActivity) {
                            SHJump.openUrlForce(activity, link);
                            finishActivity();
                        } else {
                            if (webFragment == null) {
                                webFragment = new WebFragment();
                            }
                            try {
                                if (!webFragment.isAdded()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("link", link);
                                    bundle.putBoolean("force", true);
                                    bundle.putBoolean("titleBar", false);
                                    webFragment.setArguments(bundle);
                                    FragmentTransaction transaction = fragment.getChildFragmentManager()
                                            .beginTransaction();
                                    transaction.add(R.id.weex_root_view, webFragment, "NESTED_FRAGMENT_TAG").commit();
                                }
                            } catch (Exception e) {
                                // Any exception from building or committing the child transaction
                                // is logged and not rethrown.
                                LogUtils.e(e);
                            }
                        }
                    }
                }

                @Override
                public void viewCreated(View view, String h5Url) {
                    // showIntroduce gets the url as an argument because targetH5Url is only stored
                    // after it; later calls to showIntroduce() read the stored value.
                    addWeexView(view);
                    showIntroduce(h5Url);
                    targetH5Url = h5Url;
                }
            });
            Map<String, String> options = new HashMap<>();
            // Passed as an option before loadPage so the page has the user info when it loads.
            options.put("userInfo", UserDataManager.getUserInfo());
            weexRender.addOptions(options);
            weexRender.loadPage();
        }

    }

    /**
     * Both branches start the picker with REQUEST_ACTIVITY_SELECT_PHOTO, and the result is handled
     * in onActivityResult.
     */
    private void choosePhoto() {
        PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
            public void cameraSelected() {
                // Without camera access only a toast is shown and mInfo is left as it was.
                if (!CameraUtils.isCameraCanUse()) {
                    toast("\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650\uff0c\u4ee5\u6b63\u5e38\u4f7f\u7528\u62cd\u7167\u529f\u80fd");
                } else {
                    // Camera capture: one image, cropped, picker type 0.
                    mInfo = new CameraSdkParameterInfo();
                    mInfo.setSingle_mode(true);
                    mInfo.setCroper_image(true);
                    Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                    intent.putExtra("parameter", mInfo);
                    intent.putExtra("type", 0);
                    activity.startActivityForResult(intent, REQUEST_ACTIVITY_SELECT_PHOTO);
                }
            }

            public void albumSelected() {
                mInfo = new CameraSdkParameterInfo();
                // The event config must hold an Integer under "maxNum"; with maxNum 1 the picker
                // runs in single mode, with 9 it allows up to 9 images and hides the camera entry
                // (type 1).
                int maxNum = (int) uploadImageEvent.config.get("maxNum");
                mInfo.setSingle_mode(maxNum == 1);
                mInfo.setCroper_image(true);
                mInfo.setMax_image(maxNum);
                mInfo.setShow_camera(false);
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", mInfo);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, REQUEST_ACTIVITY_SELECT_PHOTO);
            }
        });
    }

    /**
     * Tints the status bar from the "statusColor" param, and only when hosted in a WeexActivity.
     */
    private void handle(Bundle bundleDirect) {
        if (bundleDirect != null) {
            String statusColor = bundleDirect.getString("statusColor");
            if (activity instanceof WeexActivity && !TextUtils.isEmpty(statusColor)) {
                try {
                    // parseColor accepts forms such as "#ff0000" and throws on unparseable text,
                    // which is caught and logged, leaving the bar unchanged.
                    int color = Color.parseColor(statusColor);
                    DeviceUtils.setStatusBarColor(activity, color);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each guard returns quietly; the loading view is shown only after all checks pass, so an
        // early return leaves no spinner on screen.
        if (requestCode == REQUEST_ACTIVITY_SELECT_PHOTO) {
            if (uploadImageEvent == null) {
                return;
            }
            if (data == null || data.getExtras() == null) {
                return;
            }
            CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
            if (parameterInfo == null) {
                return;
            }
            List<String> list = parameterInfo.getImage_list();
            if (list == null || list.size() == 0) {
                return;
            }
            if (mInfo == null) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            compressUpload(list);
        }
    }

    /**
     * Returns null for an empty path, a missing or zero-length source, or any failure; otherwise
     * returns a new timestamp-named jpg under the "upload" folder holding the bytes produced by
     * BitmapHelper.
     */
    private File compressImageFile(String path) {
        File file = null;
        if (TextUtils.isEmpty(path)) {
            return file;
        }
        File src = new File(path);
        if (!src.exists() || src.length() == 0) {
            return file;
        }
        try {
            // 1024 * 1024 * 4 = 4,194,304 bytes is the size target passed to BitmapHelper.
            int maxSize = 1024 * 1024 * 4;//4M限制
            byte[] bytes = BitmapHelper.getStaticSizeBitmapByteByPath(path, maxSize);
            file = FileUtils.getFile(activity, "upload", System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream even when the write throws, and the outer catch
            // then returns null.
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                bufferedOutputStream.write(bytes, 0, bytes.length);
                bufferedOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 错误提示
     */
    @Override
    public void responseError(int errorRes) {
        super.responseError(errorRes);
    }

    /**
     * Compression runs on a Bolts background thread; the continuation runs on
     * Task.UI_THREAD_EXECUTOR because it shows toasts, touches loadingView and calls the
     * presenter.
     */
    private void compressUpload(final List<String> paths) {
        Task.callInBackground(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> files = new ArrayList<>();
                for (String path : paths) {
                    File file = compressImageFile(path);
                    // Files that failed compression are skipped rather than ending the whole
                    // batch.
                    if (file == null || !file.exists() || file.length() <= 0) {
                        continue;
                    }
                    // Size in decimal megabytes: a 4,194,304-byte file gives 4.19 and is kept,
                    // while 5,200,000 bytes gives 5.2 and is dropped.
                    float size = file.length() / 1E06F;
                    if (size <= 5) {
                        files.add(file.getAbsolutePath());
                    }
                }
                return files;
            }
        }).continueWith(new Continuation<List<String>, Boolean>() {
            @Override
            public Boolean then(Task<List<String>> task) throws Exception {
                List<String> files = task.getResult();
                // A faulted task or an empty result, for example when every file failed or went
                // over 5, shows a toast and hides the loading view.
                if (task.isFaulted() || files == null || files.isEmpty()) {
                    toast("\u56fe\u7247\u538b\u7f29\u5931\u8d25");
                    if (task.getError() != null) {
                        task.getError().printStackTrace();
                    }
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
                //图片压完成后准备开始上传
                mUploadingImages = files;
                Map<String, Object> config = uploadImageEvent.config;
                // Multi upload only when config holds a Boolean true under "isMulti"; a null
                // config or a missing key sends just the first file.
                if (config != null && config.get("isMulti") != null && (boolean) config.get("isMulti")) {
                    presenter.uploadMultiImages(uploadImageEvent.requestUrl, files,
                            uploadImageEvent.data);
                } else {
                    presenter.uploadSingleImage(uploadImageEvent.requestUrl, files.get(0),
                            uploadImageEvent.data);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void clearUploadingImages() {
    }

    /**
     * Always hides the loading view; the response's toString text is parsed as JSON and passed to
     * the page's callback when the event, callback and response are all present.
     */
    public void uploadSingleImageResponse(SHResponse<String> response) {
        //如果需要传递给js,此时回调
        loadingView.setVisibility(View.GONE);
        if (uploadImageEvent != null && uploadImageEvent.callback != null && response != null) {
            uploadImageEvent.callback.invoke(JSONObject.parse(response.toString()));
        }
        clearUploadingImages();
    }

    /**
     * The callback always gets an object: {} for a null or empty list or on a conversion error,
     * otherwise for example ["a","b"] becomes {"data":["a","b"]}.
     */
    public void uploadMultiImagesResponse(List<String> list) {
        loadingView.setVisibility(View.GONE);
        if (uploadImageEvent != null && uploadImageEvent.callback != null) {
            JSONObject obj = new JSONObject();
            if (list == null || list.size() == 0) {
                uploadImageEvent.callback.invoke(obj);
                return;
            }
            try {
                JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(list));
                obj.put("data", jsonArray);
                uploadImageEvent.callback.invoke(obj);
            } catch (Exception e) {
                SHWeexLog.e(e);
                //预防测不出来的问题,防止崩溃
                uploadImageEvent.callback.invoke(obj);
            }
        }
        clearUploadingImages();
    }

    @Override
    protected WeexPresenter getPresenter() {
        return new WeexPresenter(this);
    }

    /**
     * Title text and visibility set by events before the view existed are applied here. A weexView
     * kept from an earlier view is reattached into the new root. It is first detached from its old
     * parent, because Android's addView throws if the child still has one.
     */
    @Override
    public void initView() {
        // Views come from the fragment layout; rootView must be set before initWeexRender so that
        // viewCreated's addWeexView has a parent.
        rootView = (RelativeLayout) findViewById(R.id.weex_root_view);
        loadingView = (LoadingView) findViewById(R.id.weex_loading_view);
        //处理titleBar
        titleBar = (ActivityTitleBar) findViewById(R.id.weex_root_title_bar);
        // The back button closes the host activity.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        //在titleBar初始化后处理
        if (!TextUtils.isEmpty(weexTitle)) {
            titleBar.setTitle(weexTitle);
        }
        if (!showTitle) {
            titleBar.setVisibility(View.GONE);
        }
        //加载weex view
        if (weexView != null) {
            rootView.removeAllViews();
            //先从原父容器中移除
            ViewGroup parent = (ViewGroup) weexView.getParent();
            if (parent != null) {
                parent.removeView(weexView);
            }
            rootView.addView(weexView);
        }
        // Called on each initView, but the render is built only the first time.
        initWeexRender(bundle);
        BuglyLog.i("weex", "onCreate " + bundle.getString("pageNameInUrl"));
    }

    @Override
    public void initData() {

    }

    /**
     * Replaces the root's content with the rendered view; the reference is kept even when rootView
     * is still null, so initView can attach it later.
     */
    private void addWeexView(View view) {
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(view);
        }
        weexView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        weexRender.onStart();
    }

    /**
     * Running offsets built from the dx/dy deltas: deltas of 30 and then 20 make scrollY 50, which
     * is posted with parentInstanceId.
     */
    int scrollY = 0;
    int scrollX = 0;

    @Override
    public void onResume() {
        super.onResume();
        // A page with no parent resumes directly; a nested page resumes only when a user-visible
        // WeexFragment in the activity has an instance id equal to parentInstanceId.
        if (TextUtils.isEmpty(parentInstanceId)) {
            weexRender.onResume();
        } else {
            //从内部打开的weex,是否为当前Fragment,
            try {
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                if (fragments != null && fragments.size() > 0) {
                    //寻找当前可见的父weex fragment
                    for (Fragment tmpFragment : fragments) {
                        if (tmpFragment instanceof WeexFragment) {
                            WeexViewModel curr = ((WeexFragment) tmpFragment).getViewModelNoCreate();
                            if (tmpFragment.getUserVisibleHint() && curr != null) {
                                if (parentInstanceId.equals(curr.getInstanceId())) {
                                    weexRender.onResume();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        // The first check runs at once; handleMessage then reschedules it every 2000 ms.
        if (!InjectionManager.getInjectionData().isRelease() && debugInited) {
            //开始定时检查js更新
            handler.sendEmptyMessage(MSG_CHECK_UPDATE);
        }
        // The resumed flag keeps this listener from being registered again on later resumes; only
        // nested pages report scrolling, and getWxInstance must be non-null here.
        if (!resumed && !TextUtils.isEmpty(parentInstanceId)) {
            weexRender.getWxInstance().registerOnWXScrollListener(new OnWXScrollListener() {
                @Override
                public void onScrolled(View wxSDKInstance, int dx, int dy) {
                    scrollY += dy;
                    scrollX += dx;
                    RxBus.getDefault().post(new WXScrollEvent(scrollX, scrollY, parentInstanceId));
                }

                @Override
                public void onScrollStateChanged(View view, int x, int y, int newState) {

                }
            });
        }
        resumed = true;
        BuglyLog.i("weex", "onResume " + bundle.getString("pageNameInUrl"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending check stops polling until the next onResume posts it again.
        weexRender.onPause();
        //关闭定时更新
        handler.removeMessages(MSG_CHECK_UPDATE);
        BuglyLog.i("weex", "onPause " + bundle.getString("pageNameInUrl"));
    }

    @Override
    public void onStop() {
        super.onStop();
        weexRender.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinish makes a poll message that still runs skip checkUpdate and stop rescheduling;
        // after the render is nulled, getInstanceId returns "".
        isFinish = true;
        weexRender.onDestroy();
        weexRender = null;
        weexView = null;
        //关闭定时更新
        handler.removeCallbacksAndMessages(null);
        //关闭后台的异步任务
        if (downLoaderTask != null) {
            // Cancels the most recent script download if it is still running.
            downLoaderTask.cancel(true);
        }
        // Disposing every subscription stops bus events from reaching this page after it is
        // destroyed.
        destroySubscription(shareInfoSubscription);
        destroySubscription(refreshSubscription);
        destroySubscription(uploadImageSubscription);
        destroySubscription(titleSubscription);
        destroySubscription(titleStyleSubscription);
        destroySubscription(loadingSubscription);
        destroySubscription(showTitleBarSubscription);
        destroySubscription(resumeSubscription);
        destroySubscription(newPageSubscription);
        BuglyLog.i("weex", "onDestroy " + bundle.getString("pageNameInUrl"));
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void showIntroduce() {
        // Uses the url stored by viewCreated; it does nothing while that is still null.
        showIntroduce(targetH5Url);
    }

    /**
     * Runs only for a logged-in user and a non-empty url; it checks the "introducePages" config
     * entries in order and stops at the first entry whose page equals the url and for which
     * initIntroduceWebView returns true, so a false result tries later matching entries.
     */
    private void showIntroduce(String h5Page) {
        if (!UserDataManager.isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(h5Page)) {
            return;
        }
        List<IntroducePages> pageses = (List<IntroducePages>) ConfigManager.getList("introducePages", IntroducePages.class);
        if (pageses == null || pageses.size() <= 0) {
            return;
        }
        for (IntroducePages pages : pageses) {
            if (pages != null) {
                if (h5Page.equals(pages.page)) {
                    boolean b = initIntroduceWebView(pages);
                    if (b) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The title argument is ignored; only the view's visibility changes.
     */
    private void toShowLoading(String title) {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void toHideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /*是否是当前实例的数据*/
    private boolean isInstanceValid(String instanceId) {
        // True only when the render's instance exists, has a non-empty id and that id equals the
        // argument; events that arrive before the instance has an id are dropped. Needs weexRender
        // to be non-null.
        if (weexRender.getWxInstance() != null && !TextUtils.isEmpty(weexRender.getWxInstance().getInstanceId())) {
            return weexRender.getWxInstance().getInstanceId().equals(instanceId);
        }
        return false;
    }


    /**
     * Logs the url to analytics before opening the share dialog.
     */
    private void shareUrl(String title, String content, String url, String img) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        SHAnalyticManager.onEvent("weex_share", params);
        RouterHelper.openShareAlert(activity, title, content, url, img);
    }

    /**
     * Polling is enabled only in non-release builds, for an url starting with "http" (which also
     * matches "https") that is not on the two excluded hosts.
     */
    private void initDebug(Bundle bundleDirect) {
        if (InjectionManager.getInjectionData().isRelease() || bundleDirect == null) {
            return;
        }
        jsUrl = bundleDirect.getString("remoteJsUrl");
        //动态刷新
        if (!TextUtils.isEmpty(jsUrl) && jsUrl.startsWith("http") && !jsUrl.contains("assets.vendor.example") &&
                !jsUrl.contains("cdn1.vendor.example")) {
            debugInited = true;
        }
    }

    /**
     * Returns null if the path is not a regular file or reading fails; the file is read in
     * 1024-byte chunks.
     */
    private static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
        // starting with byte 0x0f yields "f..." and can be shorter than 32 characters, which stays
        // consistent because only values from this method are compared.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /*定时检查js更新*/
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper; each MSG_CHECK_UPDATE triggers one check and posts what 1,
        // which equals MSG_CHECK_UPDATE, 2000 ms later, so both values must change together.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_UPDATE:
                    if (!isFinish) {
                        checkUpdate(context);
                        sendEmptyMessageDelayed(1, 2000);
                    }
                    break;
            }
        }
    };

    final int MSG_CHECK_UPDATE = 1;
    /**
     * Set only in onDestroy; afterwards handleMessage stops checking and rescheduling.
     */
    boolean isFinish = false;

    /**
     * Each poll downloads jsUrl over the same weex_tmp.js in the private "debugtmp" dir. The first
     * hash is stored as a baseline without a refresh; after that, a changed hash (for example a1,
     * a1, b2) is stored and triggers weexRender.refresh only on b2.
     */
    private void checkUpdate(final Context context) {
        downLoaderTask = new DownLoaderTask(context, jsUrl, context.getDir("debugtmp", Context
                .MODE_PRIVATE).getAbsolutePath(), "weex_tmp.js", new DownLoaderTask.DownloadCallBack() {
            @Override
            public void onPostExecute() {
                File file = new File(context.getDir("debugtmp", Context.MODE_PRIVATE),
                        "weex_tmp.js");
                String md5 = getFileMD5(file);
                if (TextUtils.isEmpty(jsMD5)) {
                    jsMD5 = md5;
                } else {
                    if (!jsMD5.equals(md5)) {
                        jsMD5 = md5;
                        if (weexRender != null) {
                            weexRender.refresh();
                        }
                    }
                }
            }
        });
        downLoaderTask.execute();
    }

    /**
     * Applied now when the bar exists, otherwise buffered for initView.
     */
    public void showTitleBar(boolean visible) {
        if (titleBar != null) {
            if (visible) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
        } else {
            showTitle = visible;
        }
    }

    /**
     * With a bar present an empty title is ignored; without one, even an empty value is stored,
     * but initView skips it.
     */
    public void setTitle(String title) {
        if (titleBar != null) {
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        } else {
            weexTitle = title;
        }
    }

    /*设置titleBar的颜色*/
    public void setTitleBarColor(String textColor, String backgroundColor) {
        // If either colour is empty or either fails to parse, both fall back together to gray
        // #808080 text on a white background.
        int textColorInt;
        int backgroundColorInt;
        if (TextUtils.isEmpty(textColor) || TextUtils.isEmpty(backgroundColor)) {
            //参数错误使用默认参数
            textColorInt = Color.parseColor("#808080");
            backgroundColorInt = Color.parseColor("#ffffff");
        } else {
            try {
                textColorInt = Color.parseColor(textColor);
                backgroundColorInt = Color.parseColor(backgroundColor);
            } catch (Exception e) {
                LogUtils.e(e);
                textColorInt = Color.parseColor("#808080");
                backgroundColorInt = Color.parseColor("#ffffff");
            }
        }
        if (titleBar != null) {
            titleBar.setLeftTextColor(textColorInt);
            titleBar.setLeftTextIconColor(textColorInt);
            titleBar.setTitleTextColor(textColorInt);
            titleBar.setRightTextColor(textColorInt);
            titleBar.setRightTextColor(textColorInt);
            titleBar.setBackGroundColor(backgroundColorInt);
        }
        // The status bar is tinted only inside a WeexActivity and only for a non-white background:
        // "#ff0000" tints it, while the white default leaves it alone.
        if (backgroundColorInt != Color.parseColor("#ffffff")) {
            if (activity instanceof WeexActivity) {
                DeviceUtils.setStatusBarColor(activity, backgroundColorInt);
            }
        }
    }

    /**
     * The loading title is passed along but never displayed.
     */
    public void showLoading(boolean visible, String title) {
        if (visible) {
            toShowLoading(title);
        } else {
            toHideLoading();
        }
    }

    /**
     * Returns "" while there is no render or instance, so nested pages comparing it with
     * parentInstanceId do not match.
     */
    public String getInstanceId() {
        if (weexRender == null) {
            return "";
        }
        if (weexRender.getWxInstance() == null) {
            return "";
        }
        return weexRender.getWxInstance().getInstanceId();
    }

    /**
     * When this page becomes visible it posts a WXResumeEvent with its own instance id, which the
     * resume handlers on the bus check against their parentInstanceId.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && weexRender != null) {
            if (weexRender.getWxInstance() != null) {
                RxBus.getDefault().post(new WXResumeEvent(weexRender.getWxInstance().getInstanceId()));
            }
        }
    }


    RelativeLayout rootView;
    ActivityTitleBar titleBar;
    LoadingView loadingView;

    /**
     * Page params read in the constructor and used again in initView and the lifecycle logs.
     */
    Bundle bundle;
    /**
     * Set by initDebug; onResume starts polling only when this is true.
     */
    boolean debugInited = false;
    /*是否已经onResume过一次,用于onResume重复调用校验*/
    boolean resumed = false;
    /*分享内容*/
    WXShareInfo shareInfo;
    /**
     * Latest upload request from the page; kept until a newer UploadImageEvent replaces it.
     */
    UploadImageEvent uploadImageEvent;
    int REQUEST_ACTIVITY_SELECT_PHOTO = 1;
    /**
     * "" for a page opened from outside; otherwise the instance id of the page that opened this
     * one.
     */
    String parentInstanceId;
    //分享信息
    Subscription newPageSubscription;
    /**
     * Each subscription is created once in the constructor and disposed in onDestroy.
     */
    Subscription shareInfoSubscription;
    //刷新
    Subscription refreshSubscription;
    //上传图片
    Subscription uploadImageSubscription;
    //显示TitleBar
    Subscription showTitleBarSubscription;
    //设置标题
    Subscription titleSubscription;
    //样式
    Subscription titleStyleSubscription;
    //loading
    Subscription loadingSubscription;
    //恢复
    Subscription resumeSubscription;


}
