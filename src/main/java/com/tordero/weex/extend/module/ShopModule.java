/*
 * Bridges Weex JavaScript pages to native app features: each @JSMethod takes strings, maps or
 * JSONObjects from script, then acts directly (opening URLs, starting activities, saving files),
 * posts an RxBus event for native subscribers, or answers through a JSCallback with a JSONObject.
 * Many events carry the page's instance id so subscribers can tell which Weex page sent them.
 * Relative and protocol-relative URLs are resolved against the mobile host and the stored https
 * flag before navigation. Fields hold per-page state: RxBus subscriptions for WeChat login, pay
 * and bind results, the running ImageDownloader that blocks a second save, and the soft-keyboard
 * input bar with its layout listener. Slow work such as downloads, QR encoding, blurring and
 * MediaStore queries runs off the UI thread through bolts Tasks, a plain Thread or okdownload.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.DataCleanUtils;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.scan.encode.EncodingHandler;
import com.tordero.shop.app.util.CacheUtil;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseDownloadListener;
import com.tordero.shop.common.event.CommonEvent;
import com.tordero.shop.common.event.LiveChatEvent;
import com.tordero.shop.common.event.OffsetEvent;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.push.SHNotificationManager;
import com.tordero.shop.common.router.RouterHelper;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.UserInfo;
import com.tordero.shop.common.util.AlbumNotifyHelper;
import com.tordero.shop.common.util.BlurUtils;
import com.tordero.shop.common.util.ConvertUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.ImageDownloader;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.PriceFormatUtils;
import com.tordero.shop.common.util.StringUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.FriendSendDialog;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.webview.H5ToNativeManager;
import com.tordero.shop.module.account.weixin.WeixinBind;
import com.tordero.shop.module.account.weixin.WeixinBindEvent;
import com.tordero.shop.module.share.QQShareHelper;
import com.tordero.shop.module.share.ShareHelper;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.update.UpdateManager;
import com.tordero.shop.weex.R;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tordero.shop.wxapi.event.WeixinLoginEvent;
import com.tordero.shop.wxapi.event.WxPayEvent;
import com.tordero.weex.SHWeexManager;
import com.tordero.weex.detail.SharePosterDialogFragment;
import com.tordero.weex.entities.DetailInfo;
import com.tordero.weex.entities.ImageFile;
import com.tordero.weex.entities.ImageInfo;
import com.tordero.weex.entities.LocalImgInfo;
import com.tordero.weex.entities.NotificationInfo;
import com.tordero.weex.entities.ResultCancel;
import com.tordero.weex.entities.ResultContent;
import com.tordero.weex.entities.ResultFail;
import com.tordero.weex.entities.ResultSuccess;
import com.tordero.weex.entities.UTInfo;
import com.tordero.weex.entities.WXShareInfo;
import com.tordero.weex.event.GoPayEvent;
import com.tordero.weex.event.HiddenInputEvent;
import com.tordero.weex.event.IMChatEvent;
import com.tordero.weex.event.IMMsgEvent;
import com.tordero.weex.event.LoadingEvent;
import com.tordero.weex.event.MessageListEvent;
import com.tordero.weex.event.NewPageEvent;
import com.tordero.weex.event.PwdPayResultEvent;
import com.tordero.weex.event.ShowTitleBarEvent;
import com.tordero.weex.event.TitleColorEvent;
import com.tordero.weex.event.TitleEvent;
import com.tordero.weex.event.UploadImageEvent;
import com.tordero.weex.event.WXLifeCycleEvent;
import com.tordero.weex.event.WXShareInfoEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.WXRenderManager;
import com.taobao.weex.ui.view.WXScrollView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCVodControllerBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Each module object works against the WXSDKInstance in the inherited mWXSDKInstance, so the
 * fields below hold state for that one page. Many methods cast its context to Activity,
 * BaseActivity or FragmentActivity, so the page must be hosted in such an activity for those calls
 * to succeed.
 */
@SuppressWarnings("unused")
public class ShopModule extends WXModule {

    /**
     * Non-null while saveImagesDetail has a download running. It is reset to null in the
     * listener's failure, success and error callbacks, and a save request made while it is set
     * only shows a "downloading" toast.
     */
    ImageDownloader imageDownloader;
    /**
     * Input bar inflated by call("keyBoard") and attached to the bottom of weex_root_view. Every
     * keyBoard call replaces it, and showSoftKeyBoard toggles its visibility as the keyboard opens
     * and closes.
     */
    private View mKeyBoardWrap;
    /**
     * Listens for HiddenInputEvent while an input bar exists; it is unsubscribed at the start of
     * each keyBoard call so only the latest bar reacts.
     */
    private Subscription mKeyBoardSubscription;
    /**
     * Global-layout listener on the decor view that measures keyboard height. It is kept so the
     * next keyBoard call can remove it before adding a new one; otherwise every call would stack
     * another listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyBoardLayoutListener;

    @JSMethod(uiThread = true)
    public void logE(String msg) {
        LogUtils.e(msg);
    }

    /**
     * Always logs at error level under the caller's tag, whatever the message's severity.
     */
    @JSMethod(uiThread = true)
    public void logMsg(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Resolves the address before navigation. "//host/p" gets "https:" or "http:" from the
     * APP/https storage flag, which counts as true when unset. A string without "://" is taken as
     * a path on the mobile host, e.g. "/a/b" becomes getMobileHost() + "a/b". Absolute URLs pass
     * unchanged.
     */
    @JSMethod(uiThread = true)
    public void openUrl(String url) {
        if (url.startsWith("//")) {
            if (SHStorageManager.get("APP", "https", true)) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        } else if (!url.contains("://")) {
            // The leading slash is dropped because the path is appended directly after the host
            // string.
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = SHHost.getMobileHost() + url;
        }
        // The instance context is cast to Activity, so a non-activity context throws
        // ClassCastException here.
        SHJump.openUrl((Activity) mWXSDKInstance.getContext(), url);
    }

    /**
     * Hands the raw URL to whichever app handles ACTION_VIEW, with none of the host or scheme
     * resolution that openUrl applies.
     */
    @JSMethod(uiThread = true)
    public void openBrowser(String url) {
        Activity activity = (Activity) mWXSDKInstance.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // EXTRA_APPLICATION_ID with this package name lets a browser reuse the same window for
        // repeated launches from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * 关闭页面
     */
    @JSMethod(uiThread = true)
    public void close(String url) {
        // Finishes the hosting activity. The url argument is ignored, and nothing happens when the
        // context is not an Activity.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }

    @JSMethod(uiThread = true)
    public void showTitleBar(boolean visible) {
        // This and the two title methods below only post events tagged with the instance id; the
        // title bar changes only if a subscriber handles them.
        RxBus.getDefault().post(new ShowTitleBarEvent(mWXSDKInstance.getInstanceId(), visible));
    }

    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        RxBus.getDefault().post(new TitleEvent(mWXSDKInstance.getInstanceId(), title));
    }

    @JSMethod(uiThread = true)
    public void setTitleBarColor(String textColor, String backgroundColor) {
        RxBus.getDefault().post(new TitleColorEvent(mWXSDKInstance.getInstanceId(), textColor, backgroundColor));
    }

    /**
     * Parses the JSON into WXShareInfo and opens the share alert with its title, desc, link and
     * imgUrl. Input that does not parse is only logged.
     */
    @JSMethod(uiThread = true)
    public void share(String params) {
        WXShareInfo shareInfo = (WXShareInfo) JsonUtils.parseObject(params, WXShareInfo.class);
        if (shareInfo != null) {
            shareUrl(shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.imgUrl);
        } else {
            LogUtils.e("weex share error:", params);
        }
    }

    @JSMethod(uiThread = true)
    public void userTrackEvent(String key, String from, List<Map<String, Object>> params) {
        UserTrackManager.event(key, from, params);
    }

    /**
     * Reports the raw SHHost.online value under "data". Nothing is sent when no callback is given,
     * in this and every other callback method that checks for null.
     */
    @JSMethod(uiThread = true)
    public void isOnline(JSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", SHHost.online);
            callback.invoke(jsonObject);
        }
    }

    @JSMethod(uiThread = true)
    public void getEnv(JSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            // Reduces host environments to three labels: pre-test is reported as "online" like
            // online itself, online-test as "onlineTest", and anything else as "offline".
            if (SHHost.isOnline() || SHHost.isPreTest()) {
                jsonObject.put("data", "online");
            } else if (SHHost.isOnlineTest()) {
                jsonObject.put("data", "onlineTest");
            } else {
                jsonObject.put("data", "offline");
            }
            callback.invoke(jsonObject);
        }
    }

    @JSMethod(uiThread = true)
    public void showLoading(String text) {
        // Shows the loading overlay through a LoadingEvent with the show flag set and the caller's
        // text.
        RxBus.getDefault().post(new LoadingEvent(mWXSDKInstance.getInstanceId(), true, text));
    }

    @JSMethod(uiThread = true)
    public void showLoading() {
        // Same as the one-argument overload, with the fixed text "加载中..." ("Loading...").
        RxBus.getDefault().post(new LoadingEvent(mWXSDKInstance.getInstanceId(), true, "加载中..."));
    }

    @JSMethod(uiThread = true)
    public void hideLoading() {
        // The show flag false with null text asks subscribers to remove the overlay.
        RxBus.getDefault().post(new LoadingEvent(mWXSDKInstance.getInstanceId(), false, null));
    }

    @JSMethod(uiThread = true)
    public void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            SHAnalyticManager.onEvent("weex_load_page");
            if (url.startsWith("//")) {
                if (SHStorageManager.get("APP", "https",
                        true)) {
                    url = "https:" + url;
                } else {
                    url = "http:" + url;
                }
            } else if (!url.startsWith("http")) {
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                url = SHHost.getMobileHost() + url;
            }

            // H5ToNativeManager may map the web address to a native screen. When it returns an
            // intent, a NewPageEvent carries it to subscribers; otherwise the URL opens through
            // SHJump.
            Intent intent = H5ToNativeManager.getNativeIntent(url);

            if (intent == null) {
                SHJump.openUrl((Activity) mWXSDKInstance.getContext(), url);
            } else {
                RxBus.getDefault().post(new NewPageEvent(mWXSDKInstance.getInstanceId(), intent));
            }
        }
    }

    /**
     * Shares to a named scene and answers the callback, if given, with isSuccess and message. type
     * "talentMoment" (any case) opens the note editor; other types go to ShareHelper.weexShare,
     * whose listener supplies the result. A null shareResult, or a non-activity context for other
     * types, yields isSuccess false with "传参错误" (parameter error).
     */
    @SuppressWarnings("unchecked")

    @JSMethod
    public void shareToScene(String type, ShareResult shareResult,
                             final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if ("talentMoment".equalsIgnoreCase(type)) {//发人圈
            Log.e("shareResult", JsonUtils.toJson(shareResult));
            if (shareResult != null) {
                String desc = shareResult.desc;
                String imgUrl = shareResult.imgUrl;
                // desc and imgUrl are URI-encoded into the query, e.g. desc "hi there" becomes
                // "&desc=hi%20there". Empty values are left out of the query entirely rather than
                // sent as empty parameters.
                String userUrl = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=-1"
                        + (TextUtils.isEmpty(desc) ? "" : ("&desc=" + Uri.encode(desc)))
                        + (TextUtils.isEmpty(imgUrl) ? "" : ("&imgUrl=" + Uri.encode(imgUrl)));
                SHJump.openNote(context, userUrl);

                // Success is reported as soon as the editor is opened, not when a note is posted.
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSuccess", true);
                    jsonObject.put("message", "跳转成功");
                    callback.invoke(jsonObject);
                }
            } else {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSuccess", false);
                    jsonObject.put("message", "传参错误");
                    callback.invoke(jsonObject);
                }
            }
        } else if (shareResult != null && context instanceof Activity) {
            // The callback fires from ShareHelper's listener, so the page learns the outcome only
            // when the share flow reports back.
            ShareHelper.getInstance().weexShare((Activity) context, shareResult, type, (isSuccess, message) -> {
                if (null != callback) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSuccess", isSuccess);
                    jsonObject.put("message", message);
                    callback.invoke(jsonObject);
                }

            });
        } else {
            // Both the null-shareResult and non-activity cases land here with the same
            // parameter-error answer.
            if (callback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isSuccess", false);
                jsonObject.put("message", "传参错误");
                callback.invoke(jsonObject);
            }
        }
    }

    /**
     * 打开半透明的weex页面
     */
    @JSMethod
    public void openTranslucentWeexPage(String url) {
        // Resolves the URL like openUrl, then adds the query flag weexStyle=weexTransparent that
        // marks the page as translucent. Empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                if (SHStorageManager.get("APP", "https",
                        true)) {
                    url = "https:" + url;
                } else {
                    url = "http:" + url;
                }
            } else if (!url.contains("://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                url = SHHost.getMobileHost() + url;
            }
            try {
                // appendQueryParameter keeps existing parameters, e.g. ".../p?a=1" becomes
                // ".../p?a=1&weexStyle=weexTransparent". If building the URI throws, the URL opens
                // without the flag.
                String newUrl = Uri.parse(url).buildUpon().appendQueryParameter("weexStyle", "weexTransparent").build().toString();
                SHJump.openUrl((Activity) mWXSDKInstance.getContext(), newUrl);
            } catch (Exception e) {
                SHJump.openUrl((Activity) mWXSDKInstance.getContext(), url);
            }
        }
    }

    /**
     * 打开半透明的weex页面,关闭当前页面
     */
    @JSMethod
    public void closeTranslucentWeexPageOpenUrl(String url) {
        // The new page is opened before this activity finishes. close ignores its argument, so url
        // matters only to openTranslucentWeexPage.
        openTranslucentWeexPage(url);
        close(url);
    }

    /**
     * Opens the app's share alert; share calls it after parsing the page's JSON.
     */
    @JSMethod(uiThread = true)
    private void shareUrl(String title, String content, String url, String img) {
        RouterHelper.openShareAlert(mWXSDKInstance.getContext(), title, content, url, img);
    }

    /**
     * Forwards the analytics event id to SHAnalyticManager unchanged.
     */
    @JSMethod(uiThread = true)
    private void event(String eventId) {
        SHAnalyticManager.onEvent(eventId);
    }

    /**
     * Starts the image viewer with the picUrls list and the starting picIndex. The context must be
     * a BaseActivity, and JSON that does not parse is only logged.
     */
    @JSMethod(uiThread = true)
    public void openImages(String json) {
        ImageInfo imageInfo = JsonUtils.parseObject(json, ImageInfo.class);
        if (imageInfo == null) {
            LogUtils.e("openImages: " + json);
        } else {
            Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
            intent.putStringArrayListExtra("images", ConvertUtils.toArrayList(imageInfo.picUrls));
            intent.putExtra("position", imageInfo.picIndex);
            SHJump.startActivity((BaseActivity) mWXSDKInstance.getContext(), intent);
        }
    }

    /**
     * Passes the package name to SHJump.openUrl as it is, with no scheme or host resolution.
     */
    @JSMethod(uiThread = true)
    public void openApp(String packageName) {
        SHJump.openUrl((BaseActivity) mWXSDKInstance.getContext(), packageName);
    }

    /**
     * Copies the parsed product fields into a Bundle for the detail-share screen. skuId becomes a
     * string, the three prices are formatted by PriceFormatUtils, specialStartTime stays a long,
     * and fromPage is fixed to "_weex".
     */
    @JSMethod(uiThread = true)
    public void shareDetail(String json) {
        DetailInfo detailInfo = JsonUtils.parseObject(json, DetailInfo.class);
        if (detailInfo == null) {
            LogUtils.e(json);
        } else {
            Intent intent = SHIntent.getIntent(SHActivityType.DETAIL_SHARE);
            Bundle bundle = new Bundle();
            bundle.putString("fromPage", "_weex");
            bundle.putString("id", String.valueOf(detailInfo.skuId));
            bundle.putString("title", detailInfo.skuName);
            bundle.putString("image", detailInfo.imgUrl);
            bundle.putString("commission", detailInfo.commission);
            bundle.putString("brandName", detailInfo.brand);
            bundle.putString("price", PriceFormatUtils.format(detailInfo.shopPrice));
            bundle.putString("originalPrice", PriceFormatUtils.format(detailInfo.originalPrice));
            bundle.putLong("specialStartTime", detailInfo.specialStartTime);
            bundle.putString("specialPrice", PriceFormatUtils.format(detailInfo.specialPrice));
            intent.putExtras(bundle);
            SHJump.startActivity((BaseActivity) mWXSDKInstance.getContext(), intent);
        }
    }

    /**
     * RxBus subscriptions for WeChat login, WeChat pay and WeChat bind results. The login and pay
     * subscriptions end themselves after their first event, while the bind subscription stays
     * until the next bindWechat call replaces it.
     */
    Subscription weixinSubscription;
    Subscription wxPaySubscription;
    Subscription weixinBindSubscription;

    private void callbackData(String data) {

    }


    /**
     * Dispatches on the method name, compared ignoring case. Unknown names do nothing, and several
     * branches read keys from json without a null check, so those branches need a non-null json.
     * The json values arrive as the Java types fastjson produced, and the casts below depend on
     * them.
     */
    @JSMethod(uiThread = true)
    public void call(final String method, final JSONObject json, final JSCallback callback) {
        // payByAli needs a callback and an orderInfo object with a non-empty redirectStr.
        // Otherwise nothing happens and no answer is sent.
        if ("payByAli".equalsIgnoreCase(method)) {
            if (callback != null) {
                JSONObject jsonData = new JSONObject(json);
                JSONObject jsonOrderInfo = jsonData.getJSONObject("orderInfo");
                String redirectStr = jsonOrderInfo.getString("redirectStr");
                if (!TextUtils.isEmpty(redirectStr)) {
                    JSONObject jsonObject = new JSONObject();
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread
                    // and the result is moved back to the UI thread before the callback fires.
                    new Thread(() -> {
                        try {
                            PayTask alipay = new PayTask((Activity) mWXSDKInstance.getContext());
                            String resultData = alipay.pay(redirectStr);
                            ((Activity) mWXSDKInstance.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null pay result skips the callback entirely.
                                    if (resultData != null) {
                                        PayResult payResult = new PayResult(resultData);
                                        String memo = payResult.getMemo();
                                        String resultStatus = payResult.getResultStatus();
                                        // The three flags compare against PayResult constants, so
                                        // at most one is true. Any other status still sends
                                        // success false and the memo, but with no result entry.
                                        boolean isSucc = TextUtils.equals(resultStatus, PayResult.PAY_SUCC);
                                        boolean isFail = TextUtils.equals(resultStatus, PayResult.PAY_FAILED);
                                        boolean isCancel = TextUtils.equals(resultStatus, PayResult.PAY_CANCEL);
                                        jsonObject.put("success", isSucc);
                                        jsonObject.put("msg", memo);
                                        if (isSucc) {
                                            ResultSuccess resultSuccess = new ResultSuccess();
                                            resultSuccess.success = true;
                                            jsonObject.put("result", resultSuccess);
                                        } else if (isFail) {
                                            ResultFail resultFail = new ResultFail();
                                            resultFail.fail = true;
                                            jsonObject.put("result", resultFail);
                                        } else if (isCancel) {
                                            ResultCancel resultCancel = new ResultCancel();
                                            resultCancel.cancel = true;
                                            jsonObject.put("result", resultCancel);
                                        }
                                        // invokeAndKeepAlive keeps the JS callback usable after
                                        // this call instead of releasing it after one invoke.
                                        callback.invokeAndKeepAlive(jsonObject);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // When pay throws, the failure answer is built and sent from the
                            // worker thread, not the UI thread.
                            jsonObject.put("success", false);
                            jsonObject.put("msg", e.getMessage());
                            ResultFail resultFail = new ResultFail();
                            resultFail.fail = true;
                            jsonObject.put("result", resultFail);
                            callback.invokeAndKeepAlive(jsonObject);
                        }
                    }).start();
                }
            }
        } else if ("payByWx".equalsIgnoreCase(method)) {
            if (callback != null && json != null) {
                JSONObject jsonObject = new JSONObject();
                // A live subscription from an earlier call is kept as is, so that earlier call's
                // callback and result object receive the next event.
                if (wxPaySubscription == null || wxPaySubscription.isUnsubscribed()) {
                    wxPaySubscription = RxBus.getDefault().subscribe(WxPayEvent.class, event -> {
                        // respCode 0 reports success, 1 failure and 2 cancel, as the result
                        // objects below show. Any other code sends nothing but still ends the
                        // subscription.
                        switch (event.respCode) {
                            case 0:
                                jsonObject.put("success", true);
                                jsonObject.put("msg", event.respMsg);
                                ResultSuccess resultSuccess = new ResultSuccess();
                                resultSuccess.success = true;
                                jsonObject.put("result", resultSuccess);
                                callback.invokeAndKeepAlive(jsonObject);
                                break;
                            case 1:
                                jsonObject.put("success", false);
                                ResultFail resultFail = new ResultFail();
                                resultFail.fail = true;
                                jsonObject.put("result", resultFail);
                                jsonObject.put("msg", event.respMsg);
                                callback.invokeAndKeepAlive(jsonObject);
                                break;
                            case 2:
                                jsonObject.put("success", false);
                                ResultCancel resultCancel = new ResultCancel();
                                resultCancel.cancel = true;
                                jsonObject.put("result", resultCancel);
                                jsonObject.put("msg", event.respMsg);
                                callback.invokeAndKeepAlive(jsonObject);
                                break;
                        }
                        // The subscription ends after the first event, so each payment needs a
                        // fresh call to be heard.
                        if (wxPaySubscription != null && !wxPaySubscription.isUnsubscribed()) {
                            wxPaySubscription.unsubscribe();
                            wxPaySubscription = null;
                        }
                    }, t -> {
                        // The error path reports failure with the throwable's message and also
                        // ends the subscription.
                        jsonObject.put("isSuccess", false);
                        jsonObject.put("msg", t.getMessage());
                        ResultFail resultFail = new ResultFail();
                        resultFail.fail = true;
                        jsonObject.put("result", resultFail);
                        callback.invokeAndKeepAlive(jsonObject);
                        if (wxPaySubscription != null && !wxPaySubscription.isUnsubscribed()) {
                            wxPaySubscription.unsubscribe();
                            wxPaySubscription = null;
                        }
                    });
                }
                WeixinHelper.payOrder((Activity) mWXSDKInstance.getContext(), json);
            }
        } else if ("keyBoard".equalsIgnoreCase(method)) {
            if (callback != null && json != null) {
                JSONObject jsonData = new JSONObject(json);
                String status = jsonData.getString("status");  //show  hidden
                String placeholder = jsonData.getString("placeholder");
                Activity activity = (Activity) mWXSDKInstance.getContext();
                // Removing the old bar first keeps at most one input bar in the root view.
                if (mKeyBoardWrap != null && mKeyBoardWrap.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mKeyBoardWrap.getParent()).removeView(mKeyBoardWrap);
                }
                if (mKeyBoardSubscription != null && !mKeyBoardSubscription.isUnsubscribed()) {
                    mKeyBoardSubscription.unsubscribe();
                }
                mKeyBoardWrap = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.layout_soft_keyboard_send, null);
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // weex_root_view must exist in the activity layout, and the ALIGN_PARENT_BOTTOM
                // rule only takes effect when it is a RelativeLayout.
                final ViewGroup weexRootView = (ViewGroup) activity.findViewById(R.id.weex_root_view);
                weexRootView.addView(mKeyBoardWrap, lp);
                final EditText mKeyBoardText = (EditText) mKeyBoardWrap.findViewById(R.id.keyboard_content);
                final TextView mKeyBoardSend = (TextView) mKeyBoardWrap.findViewById(R.id.keyboard_send);
                // A HiddenInputEvent of type "hiddenInput" clears the text, hides the keyboard and
                // detaches the bar. Other types are ignored, and stream errors are swallowed.
                mKeyBoardSubscription = RxBus.getDefault().subscribe(HiddenInputEvent.class, hiddenInputEvent -> {
                    if ("hiddenInput".equals(hiddenInputEvent.type)) {
                        mKeyBoardText.getText().clear();
                        DeviceUtils.hideKeyboard(mWXSDKInstance.getContext(), mKeyBoardText);
                        int count = weexRootView.getChildCount();
                        // Children are visited from the end so removing one does not shift the
                        // indices still to be checked.
                        for (int i = count - 1; i >= 0; --i) {
                            View view = weexRootView.getChildAt(i);
                            if (view.equals(mKeyBoardWrap)) {
                                weexRootView.removeView(view);
                            }
                        }

                    }
                }, e -> {});
                // Blank input after trim only shows a toast ("input cannot be empty"). Otherwise
                // the text is cleared, the keyboard hidden, the bar detached, and the callback
                // gets success, msg and the trimmed content.
                mKeyBoardSend.setOnClickListener((v) -> {
                    String content = mKeyBoardText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.toast("输入内容不能为空哦");
                    } else {
                        mKeyBoardText.getText().clear();
                        mKeyBoardText.clearFocus();
                        DeviceUtils.hideKeyboard(mWXSDKInstance.getContext(), mKeyBoardText);
                        int count = weexRootView.getChildCount();
                        for (int i = count - 1; i >= 0; --i) {
                            View view = weexRootView.getChildAt(i);
                            if (view.equals(mKeyBoardWrap)) {
                                weexRootView.removeView(view);
                            }
                        }
                        ResultContent resultContent = new ResultContent();
                        resultContent.content = content;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", true);
                        jsonObject.put("msg", "输入成功");
                        jsonObject.put("result", resultContent);
                        // invoke is used rather than invokeAndKeepAlive, so the page receives one
                        // content result per keyBoard call.
                        callback.invoke(jsonObject);
                    }
                });
                // status must be present, because switching on a null String throws
                // NullPointerException. Values other than "show" and "hidden" change nothing
                // further here.
                switch (status) {
                    case "show":
                        if (mKeyBoardWrap != null) {
                            mKeyBoardWrap.setVisibility(View.VISIBLE);
                            mKeyBoardText.requestFocus();
                            // An empty or missing placeholder falls back to "我来说一句…" ("Let me say
                            // something…").
                            if (!"".equals(placeholder) && placeholder != null) {
                                mKeyBoardText.setHint(placeholder);
                            } else {
                                mKeyBoardText.setHint("我来说一句…");
                            }
                            DeviceUtils.showKeyboard(mWXSDKInstance.getContext(), mKeyBoardText);
                        }
                        break;
                    case "hidden":
                        DeviceUtils.hideKeyboard(mWXSDKInstance.getContext(), mKeyBoardText);
                        break;
                }
                final Activity finalActivity = activity;
                // The previous listener is removed before the new one is added; without this each
                // keyBoard call would leave another listener measuring on every layout pass.
                if (mKeyBoardLayoutListener != null) {
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .removeGlobalOnLayoutListener(mKeyBoardLayoutListener);
                }
                activity.getWindow().getDecorView()
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(mKeyBoardLayoutListener = () -> {
                            Rect r = new Rect();
                            View decorView = finalActivity.getWindow().getDecorView();
                            decorView.getWindowVisibleDisplayFrame(r);
                            int heightPixels = finalActivity.getResources().getDisplayMetrics().heightPixels;
                            int decorViewHeight = decorView.getHeight();
                            int bottom = r.bottom;
                            boolean isFullScreen = false;
                            // A non-zero value of the force_fsg_nav_bar global setting is treated
                            // as full-screen mode; when the setting is absent it reads as 0.
                            if (Settings.Global.getInt(finalActivity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                                isFullScreen = true;
                            }

                            int heightDifference = 0;
                            // Outside full-screen mode, a visible bottom equal to the screen
                            // height counts as a closed keyboard (difference 0). In full-screen
                            // mode, a bottom equal to the decor height also counts as 0.
                            if (isFullScreen || bottom != heightPixels) {
                                if (isFullScreen && bottom == decorViewHeight) {
                                    heightDifference = 0;
                                } else {
                                    heightDifference = decorViewHeight - bottom;
                                }
                            }

                            showSoftKeyBoard(finalActivity, mKeyBoardText, heightDifference);
                        });
                Window window = activity.getWindow();
                WindowManager.LayoutParams lpa = window.getAttributes();
                // A screenBrightness of -1 means no override, so the window follows the user's
                // brightness setting.
                lpa.screenBrightness = -1.0F;
                window.setAttributes(lpa);
            }
        } else if ("talentUserTrack".equalsIgnoreCase(method)) {
            UserTracker.track(json);
        } else if ("talentCommunitySaveNote".equalsIgnoreCase(method)) {
            talentCommunitySaveNote();
        } else if ("ImageToBlur".equalsIgnoreCase(method)) {
            // The blur runs only when a callback is given, since the callback is its only output.
            if (callback != null) {
                ImageToBlur(json, callback);
            }
        } else if ("shareOrSaveImage".equalsIgnoreCase(method)) {
            shareOrSaveImage(json);
        } else if ("openIMChat".equalsIgnoreCase(method)) {
            //腾讯IM
            String accepterId = String.valueOf(json.get("accepterId"));
            // A missing accepterId becomes the text "null" through String.valueOf. Only ids that
            // pass StringUtils.isNumeric post the chat event.
            if (!TextUtils.isEmpty(accepterId) && StringUtils.isNumeric(accepterId)) {
                // Each optional field stays null when absent instead of becoming the text "null".
                RxBus.getDefault().post(new IMChatEvent(
                        mWXSDKInstance.getContext(),
                        json.get("accepterId") == null ? null : String.valueOf(json.get("accepterId")),
                        json.get("shopId") == null ? null : String.valueOf(json.get("shopId")),
                        json.get("type") == null ? null : String.valueOf(json.get("type")),
                        json.get("value") == null ? null : String.valueOf(json.get("value")),
                        callback));
            }
        } else if ("publishOrEditTMGood".equalsIgnoreCase(method)) {
            // spuId must be an Integer when present, or the cast throws. Only positive ids are
            // passed, so absent or non-positive ids open the editor without one.
            Integer spuId = (Integer) json.get("spuId");
            Intent intent = SHIntent.getIntent(SHActivityType.MARKET_EDIT);
            if (spuId != null && spuId > 0) {
                intent.putExtra("spuId", spuId);
            }
            SHJump.startActivity(mWXSDKInstance.getContext(), intent);
        } else if ("getMessageList".equalsIgnoreCase(method)) {
            RxBus.getDefault().post(new MessageListEvent(callback));
        } else if ("scrollViewContentOffset".equalsIgnoreCase(method)) {
            if (json != null) {
                // offset must be present: getFloat returns null for a missing key, and unboxing
                // null to float throws.
                float offset = json.getFloat("offset");
                RxBus.getDefault().post(new OffsetEvent("darenquan", 5, offset));
            }

        } else if ("isNotificationEnable".equalsIgnoreCase(method)) {
            if (callback != null && mWXSDKInstance.getContext() != null) {
                // The current notification permission state is wrapped in NotificationInfo under
                // "result", with success always true.
                final NotificationInfo result = new NotificationInfo();
                result.isEnable = SHNotificationManager.isEnable(mWXSDKInstance.getContext());
                JSONObject data = new JSONObject();
                data.put("success", true);
                data.put("result", result);
                callback.invoke(data);
            }

        } else if ("enableNotification".equalsIgnoreCase(method)) {
            // Opens the notification settings and sends no answer; the page can call
            // isNotificationEnable again afterwards.
            SHNotificationManager.goSettings(mWXSDKInstance.getContext());
        } else if ("subscribeAppLifeCycle".equalsIgnoreCase(method)) {
            // Only the callback is posted, so whoever handles WXLifeCycleEvent decides when and
            // how often to call it.
            RxBus.getDefault().post(new WXLifeCycleEvent(callback));
        } else if ("openLivePay".equalsIgnoreCase(method)) {
            // orderNumber and amount become the text "null" when absent. payType must be an
            // Integer when present and defaults to -1.
            String orderNumber = String.valueOf(json.get("orderNumber"));
            String amount = String.valueOf(json.get("amount"));
            GoPayEvent goPayEvent = new GoPayEvent(mWXSDKInstance.getContext(), orderNumber, amount,
                    json.get("payType") == null ? -1 : (int) json.get("payType"), callback);
            RxBus.getDefault().post(goPayEvent);
        } else if ("shareWXMini".equalsIgnoreCase(method)) {
            // Missing keys become the text "null" through String.valueOf, so callers should send
            // all six fields.
            String title = String.valueOf(json.get("title"));
            String link = String.valueOf(json.get("link"));
            String desc = String.valueOf(json.get("desc"));
            String imgUrl = String.valueOf(json.get("imgUrl"));
            String pageUrl = String.valueOf(json.get("pageUrl"));
            String username = String.valueOf(json.get("username"));
            ShareHelper.getInstance().shareMiniProgrammer(mWXSDKInstance.getContext(), title, link, desc, imgUrl, pageUrl, username);
        } else if ("openLiveChatPage".equalsIgnoreCase(method)) {
            // A missing noteId is posted as the text "null".
            String noteId = String.valueOf(json.get("noteId"));
            RxBus.getDefault().post(new LiveChatEvent(noteId));
        } else if ("openLiveGiftPanel".equalsIgnoreCase(method)) {
            RxBus.getDefault().post(new CommonEvent("openGiftPanelView", null));
        } else if ("passwordPayResult".equalsIgnoreCase(method)) {
            PwdPayResultEvent event;
            // payType defaults to -1 and success to false when absent. Present values must be
            // Integer and Boolean for the casts to succeed.
            RxBus.getDefault().post(event = new PwdPayResultEvent(
                    json.get("payType") == null ? -1 : (int) json.get("payType"),
                    json.get("success") != null && (boolean) json.get("success")
            ));
        } else if ("registerIMListener".equalsIgnoreCase(method)) {
            RxBus.getDefault().post(new IMMsgEvent(callback));
        } else if ("sendTIMmsg".equalsIgnoreCase(method)) {
            // cmd and msg are converted to strings and forwarded in a map under a CommonEvent
            // named "sendTIMmsg".
            String cmd = String.valueOf(json.get("cmd"));
            String msg = String.valueOf(json.get("msg"));
            Map<String, Object> data = new HashMap<>();
            data.put("cmd", cmd);
            data.put("msg", msg);
            RxBus.getDefault().post(new CommonEvent("sendTIMmsg", data));
        }
    }

    /**
     * Posts the parsed share data tagged with this page's instance id without sharing anything
     * itself.
     */
    @JSMethod(uiThread = true)
    public void shareInfo(String json) {
        RxBus.getDefault().post(new WXShareInfoEvent(mWXSDKInstance.getInstanceId(), (WXShareInfo) JsonUtils.parseObject(json, WXShareInfo.class)));
    }


    /**
     * With a BaseActivity host, WRITE_EXTERNAL_STORAGE is requested first, and saving starts only
     * after it is granted; denial does nothing. Other hosts start saving straight away without a
     * permission request.
     */
    @JSMethod(uiThread = true)
    public void saveImages(final String json) {
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).requestPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    new BaseActivity.PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            saveImagesDetail(json);
                        }

                        @Override
                        public void noPermissionDenied() {

                        }

                        @Override
                        public String permissionDesc() {
                            // Supplies the explanation string shown when the storage permission is
                            // requested or refused.
                            return mWXSDKInstance.getContext().getResources().getString(R.string.permission_denied_sdcard);
                        }
                    });
        } else {
            saveImagesDetail(json);
        }
    }

    /**
     * 监听软键盘显示和隐藏
     */
    private void showSoftKeyBoard(Activity activity, EditText mKeyBoardText, int heightDifference) {
        // Heights above 60 dp count as an open keyboard, so the bar is shown and focused; smaller
        // values hide it with GONE and drop focus. With 60 dp equal to 180 px on a density-3
        // screen, the 800 px example shows the bar.
        if (heightDifference > ViewUtils.dp2px(mWXSDKInstance.getContext(), 60)) {
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.VISIBLE);
                mKeyBoardText.requestFocus();
            }
        } else {
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.GONE);
                mKeyBoardText.clearFocus();
            }
        }
    }

    /**
     * Starts one ImageDownloader for the parsed URL list unless one is already running or the list
     * is empty. The field stays set until a terminal callback clears it.
     */
    private void saveImagesDetail(String json) {
        LogUtils.d("saveImages:" + json);
        List<String> saveImages = JsonUtils.parseArray(json, String.class);
        if (imageDownloader != null) {
            ToastUtils.toast("图片正在下载...");
        } else if (saveImages.size() == 0) {
            ToastUtils.toast("请先选择需要下载的图片");
        } else {
            imageDownloader = new ImageDownloader(mWXSDKInstance.getContext(), saveImages, new ImageDownloader.DownloadStateListener() {
                @Override
                public void onStart() {
                    ToastUtils.toast("开始下载图片...");
                }

                @Override
                public void onFailure(List<Integer> failureList) {
                    // Failure indices are zero-based and shown one-based, e.g. [0, 2] gives
                    // "图片位置1, 3下载失败" (images 1, 3 failed). With a null failureList nothing runs,
                    // and imageDownloader stays set.
                    if (failureList != null) {
                        final StringBuilder sb = new StringBuilder();
                        final int size = failureList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == size - 1) {
                                sb.append(failureList.get(i) + 1);
                            } else {
                                sb.append(String.valueOf(failureList.get(i) + 1 + ", "));
                            }
                        }
                        ToastUtils.toast("图片位置" + sb.toString() + "下载失败");
                        SHAnalyticManager.onEvent("image_browser_download_failed");
                        imageDownloader = null;
                    }
                }

                @Override
                public void onAllSucceed(String fileDir) {
                    ToastUtils.toast("图片已保存到相册");
                    imageDownloader = null;
                }

                @Override
                public void onError(IOException e) {
                    LogUtils.e(e);
                    ToastUtils.toast("下载错误请重试.");
                    imageDownloader = null;
                }
            });
            imageDownloader.startDownload();
        }
    }

    /**
     * Sends the key with params when params exist, else the key alone. The JSON must parse, since
     * utInfo is used directly.
     */
    @JSMethod
    public void userTrack(String json) {
        UTInfo utInfo = JsonUtils.parseObject(json, UTInfo.class);
        if (utInfo.params != null) {
            SHAnalyticManager.onEvent(utInfo.key, utInfo.params);
        } else {
            SHAnalyticManager.onEvent(utInfo.key);
        }
    }

    /**
     * type "mime" calls the injected callMime with an empty string. "weChat" starts WeChat login
     * and reports the result as a "weChat" event posted to this page instead of through a
     * callback. Other types are only logged.
     */
    @JSMethod
    public void callSdk(String type, String json) {
        if ("mime".equals(type)) {
            InjectionManager.getInjectionData().callMime("");
        } else if ("weChat".equals(type)) {
            // At most one login listener exists at a time. It sends success with the auth code, or
            // failure with "授权失败" (authorisation failed), then unsubscribes itself.
            if (weixinSubscription == null || weixinSubscription.isUnsubscribed()) {
                weixinSubscription = RxBus.getDefault().subscribe(WeixinLoginEvent.class, next -> {
                    Map<String, Object> params = new HashMap<>();
                    if (next.success) {
                        params.put("success", true);
                        params.put("code", next.code);
                        params.put("msg", "");
                    } else {
                        params.put("success", false);
                        params.put("msg", "授权失败");
                    }
                    SHWeexManager.postEvent(mWXSDKInstance, "weChat", params);
                    if (weixinSubscription != null && !weixinSubscription.isUnsubscribed()) {
                        weixinSubscription.unsubscribe();
                        weixinSubscription = null;
                    }
                }, e -> {});
            }
            // Login starts only when getWXSupportMsg returns null. With a non-null message no
            // login is attempted, and the subscription stays open for a later event.
            if (WeixinHelper.getWXSupportMsg(SHGlobal.appContext) == null) {
                WeixinHelper.login(SHGlobal.appContext);
            }
        } else {
            LogUtils.e("weex  callSdk:" + type + json);
        }
    }

    /**
     * Fires nothing directly. It stores name and data under the "weex" cache for code that reads
     * them later, then invokes the callback with an empty object.
     */
    @JSMethod
    public void fireGlobalEvent(String name, String data, JSCallback callback) {
        SHStorageManager.putToCache("weex", "name", name);
        SHStorageManager.putToCache("weex", "data", data);
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            callback.invoke(jsonObject);
        }
    }

    /**
     * Uses the same cache keys as fireGlobalEvent and also records the sender's instance id. Later
     * calls overwrite all three, so only the latest event is kept.
     */
    @JSMethod
    public void firePreviousPageEvent(String eventName, String params) {
        SHStorageManager.putToCache("weex", "name", eventName);
        SHStorageManager.putToCache("weex", "data", params);
        SHStorageManager.putToCache("weex", "instance_id", mWXSDKInstance.getInstanceId());
    }

    /**
     * Delivers the event to every Weex instance the render manager holds, this page included, then
     * also posts it on RxBus for native listeners. The RxBus post happens even when the SDK or
     * render manager is missing.
     */
    @JSMethod
    public void fireAllPagesEvent(String eventName, Map<String, Object> params) {
        if (WXSDKManager.getInstance() != null) {
            WXRenderManager renderManager = WXSDKManager.getInstance().getWXRenderManager();
            if (renderManager != null) {
                List<WXSDKInstance> instances = renderManager.getAllInstances();
                for (WXSDKInstance instance : instances) {
                    instance.fireGlobalEventCallback(eventName, params);
                }
            }
        }
        RxBus.getDefault().post(new CommonEvent(eventName, params));
    }

    /**
     * Falls back to "0.00" when the size computation throws, so the page always gets a value.
     */
    @JSMethod
    public void readCacheSize(JSCallback callback) {
        if (callback != null) {
            String totalCacheSize = "0.00";
            try {
                totalCacheSize = DataCleanUtils.getCacheSize(mWXSDKInstance.getContext());
            } catch (Exception e) {
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("totalCacheSize", totalCacheSize);
            callback.invoke(jsonObject);
        }
    }

    /**
     * Clears the app cache, the image disk cache and the external "share" directory in that order,
     * then reports isSuccess true once all three calls return. Nothing runs when callback is null.
     */
    @JSMethod
    public void clearCache(JSCallback callback) {
        if (callback != null) {
            Context context = mWXSDKInstance.getContext();
            CacheUtil.clearAllCache(context);
            SHImageView.clearDiskCaches();
            clearUselessFile(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSuccess", true);
            callback.invoke(jsonObject);
        }
    }

    /**
     * Runs only when external storage is mounted; getExternalFilesDir can still return null, which
     * is skipped.
     */
    private void clearUselessFile(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File share = context.getApplicationContext().getExternalFilesDir("share");
            if (share != null) {
                FileUtils.deleteDirectory(share);
            }
        }
    }

    /**
     * 绑定微信
     */
    @JSMethod
    public void bindWechat(JSCallback callback) {
        // Replaces any earlier bind listener, then starts WeChat authorisation. A successful
        // WeixinBindEvent passes its code and the current user id to
        // WeixinBind.startWeixinBindRequest, whose WeixinBindResultCallback answers the page.
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            if (weixinBindSubscription != null && !weixinBindSubscription.isUnsubscribed()) {
                weixinBindSubscription.unsubscribe();
            }
            // A failed event or a stream error answers directly with isSuccess false, using
            // "微信绑定异常，请重试" (WeChat binding error, please retry) or the error message.
            weixinBindSubscription = RxBus.getDefault().subscribe(WeixinBindEvent.class, event -> {
                if (event.success) {
                    WeixinBind weixinBind = new WeixinBind();
                    weixinBind.startWeixinBindRequest(UserDataManager.getUserId(), event.code,
                            new WeixinBindResultCallback(this, jsonObject, callback, weixinBind));
                } else {
                    jsonObject.put("isSuccess", false);
                    jsonObject.put("msg", "微信绑定异常，请重试");
                    callback.invoke(jsonObject);
                }

            }, e -> {
                jsonObject.put("isSuccess", false);
                jsonObject.put("msg", e.getMessage());
                callback.invoke(jsonObject);
            });
            SHAnalyticManager.onEvent("shopInfo_unbundleWX");
            WeixinHelper.bindWeixin(mWXSDKInstance.getContext());
        }
    }

    /**
     * Logs out before navigating. With an Activity host it opens login, finishes the current page
     * and reports true. With any other context the user is still logged out, but false is
     * reported.
     */
    @JSMethod
    public void logout(JSCallback callback) {
        if (callback != null) {
            UserDataManager.logOut();
            Context context = mWXSDKInstance.getContext();
            JSONObject jsonObject = new JSONObject();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                SHJump.openLogin(activity);
                jsonObject.put("isSuccess", true);
                activity.finish();
            } else {
                jsonObject.put("isSuccess", false);
            }
            callback.invoke(jsonObject);
        }
    }

    /**
     * Downloads images one after another starting at index 0. The callback runs once after the
     * last one, whether or not each download succeeded.
     */
    private void saveImages(Context context, List<String> images, OnCompleteCallback callback) {
        downImage(context, 0, images, callback);
    }

    /**
     * Recursive sequential download: each task's end handler starts index + 1, so only one
     * download runs at a time. Empty URLs are skipped, protocol-relative ones get a scheme from
     * isSupportHttps, and every file goes to the public Downloads folder.
     */
    private void downImage(Context context, int index, List<String> images, OnCompleteCallback callback) {
        // An index equal to the list size ends the chain, so an empty list completes at once.
        if (index == images.size()) {
            callback.onComplete();
        } else {
            String url = images.get(index);
            if (TextUtils.isEmpty(url)) {
                // Skipping recurses directly, so each empty URL adds one stack frame before the
                // next download starts.
                downImage(context, index + 1, images, callback);
            } else {
                if (url.startsWith("//")) {
                    url = (InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + url;
                }
                String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // Millisecond time plus index keeps names distinct within one batch, e.g.
                // "IMAGE_<millis>_2.png".
                String fileName = "IMAGE_" + System.currentTimeMillis() + "_" + index + ".png";
                DownloadTask task = new DownloadTask.Builder(url, out, fileName).build();
                task.enqueue(new BaseDownloadListener() {
                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                        @Nullable Exception realCause) {
                        // Only completed files are added to the gallery. Failed or cancelled tasks
                        // still move the chain on, so one bad URL never stops the rest.
                        if (cause == EndCause.COMPLETED) {
                            ImageUtils.updateGallery(context, task.getFile());
                        }
                        downImage(context, index + 1, images, callback);
                    }
                });

            }
        }
    }

    /**
     * Same sequential pattern as saveImages, applied to video URLs.
     */
    private void saveVideos(Context context, List<String> videos, OnCompleteCallback callback) {
        downVideo(context, 0, videos, callback);
    }

    /**
     * Mirrors downImage step for step, but names files "VIDEO_<millis>_<index>.mp4".
     */
    private void downVideo(Context context, int index, List<String> videos, OnCompleteCallback callback) {
        if (index == videos.size()) {
            callback.onComplete();
        } else {
            String url = videos.get(index);
            if (TextUtils.isEmpty(url)) {
                downVideo(context, index + 1, videos, callback);
            } else {
                if (url.startsWith("//")) {
                    url = (InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + url;
                }
                String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String fileName = "VIDEO_" + System.currentTimeMillis() + "_" + index + ".mp4";
                DownloadTask task = new DownloadTask.Builder(url, out, fileName).build();
                task.enqueue(new BaseDownloadListener() {
                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                        @Nullable Exception realCause) {
                        if (cause == EndCause.COMPLETED) {
                            ImageUtils.updateGallery(context, task.getFile());
                        }
                        downVideo(context, index + 1, videos, callback);
                    }
                });
            }
        }
    }

    /**
     * Signals that a sequential download chain has reached its end; it carries no success flag or
     * failure count.
     */
    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Expects json with "url" holding a list of image URLs, plus noteId and userId. A centred
     * LoadingView sits on the decor view while the images download. Afterwards it is removed,
     * success is reported and FriendSendDialog opens, even if some images failed.
     */
    @JSMethod
    public void shareWechatImgs(String json, JSCallback callback) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                jsonObject.put("success", false);
                jsonObject.put("msg", "json不能为空");
                callback.invoke(jsonObject);
            }
        } else {
            JSONObject data = JSON.parseObject(json);
            String imageJson = data.getString("url");
            // url is parsed as a list of strings. A null or empty result answers "json解析错误" (JSON
            // parse error).
            List<String> images = JsonUtils.parseArray(imageJson, String.class);
            if (images != null && !images.isEmpty()) {
                FragmentActivity context = (FragmentActivity) mWXSDKInstance.getContext();
                LoadingView loadingView = new LoadingView(context);
                ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // The loader is added to the decor view so it covers the whole window, including
                // the Weex content.
                decorView.addView(loadingView, params);
                // This lambda runs from the last download's end handler, which is why the loader
                // is removed through its current parent.
                saveImages(context, images, () -> {
                    ViewGroup parent = (ViewGroup) loadingView.getParent();
                    if (parent != null) {
                        parent.removeView(loadingView);
                    }
                    if (callback != null) {
                        jsonObject.put("success", true);
                        jsonObject.put("msg", "下载保存成功");
                        callback.invoke(jsonObject);
                    }
                    String noteId = data.getString("noteId");
                    String userId = data.getString("userId");
                    FriendSendDialog.start(context, noteId, userId);
                });
            } else {
                if (callback != null) {
                    jsonObject.put("success", false);
                    jsonObject.put("msg", "json解析错误");
                    callback.invoke(jsonObject);
                }
            }
        }
    }

    /**
     * Same flow as shareWechatImgs, with the list saved as MP4 files through saveVideos.
     */
    @JSMethod
    public void shareWechatVideos(String json, JSCallback callback) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                jsonObject.put("success", false);
                jsonObject.put("msg", "json不能为空");
                callback.invoke(jsonObject);
            }
        } else {
            JSONObject data = JSON.parseObject(json);
            String videoJson = data.getString("url");
            List<String> videos = JsonUtils.parseArray(videoJson, String.class);
            if (videos != null && !videos.isEmpty()) {
                FragmentActivity context = (FragmentActivity) mWXSDKInstance.getContext();
                LoadingView loadingView = new LoadingView(context);
                ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                decorView.addView(loadingView, params);
                saveVideos(context, videos, () -> {
                    ViewGroup parent = (ViewGroup) loadingView.getParent();
                    if (parent != null) {
                        parent.removeView(loadingView);
                    }
                    if (callback != null) {
                        jsonObject.put("success", true);
                        jsonObject.put("msg", "下载保存成功");
                        callback.invoke(jsonObject);
                    }
                    String noteId = data.getString("noteId");
                    String userId = data.getString("userId");
                    FriendSendDialog.start(context, noteId, userId);
                });
            } else {
                if (callback != null) {
                    jsonObject.put("success", false);
                    jsonObject.put("msg", "json解析错误");
                    callback.invoke(jsonObject);
                }
            }
        }
    }

    /**
     * Creates a SuperPlayerView on the decor view and starts playback. The callback reports
     * success as soon as playback is requested, not when the video loads.
     */
    @JSMethod
    public void showVideo(String videoUrl, JSCallback callback) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(videoUrl)) {
            if (callback != null) {
                jsonObject.put("success", false);
                jsonObject.put("msg", "videoUrl不能为空");
                callback.invoke(jsonObject);
            }
        } else {
            FragmentActivity context = (FragmentActivity) mWXSDKInstance.getContext();
            SuperPlayerView playerView = new SuperPlayerView(context);
            playerView.setBackgroundColor(Color.BLACK);
            playerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
                @Override
                public void hideViews() {
                    // hideViews moves the player back to the top of the decor view and hides its
                    // iv_danmuku and tv_title views.
                    ViewGroup parent = (ViewGroup) playerView.getParent();
                    if (parent != null) {
                        parent.removeView(playerView);
                    }
                    ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
                    decorView.addView(playerView);

                    hideLargePlayer(context, playerView);
                }

                @Override
                public void showViews() {
                    ViewGroup parent = (ViewGroup) playerView.getParent();
                    if (parent != null) {
                        parent.removeView(playerView);
                        // showViews and onQuit detach, release and reset the player only while it
                        // is still attached, so a second quit does nothing.
                        playerView.release();
                        playerView.resetPlayer();
                    }
                }

                @Override
                public void onQuit(int quitType) {
                    ViewGroup parent = (ViewGroup) playerView.getParent();
                    if (parent != null) {
                        parent.removeView(playerView);
                        playerView.release();
                        playerView.resetPlayer();
                    }
                }
            });
            // startPlay detaches and re-adds the view itself, so the new player needs no parent
            // yet.
            startPlay(context, playerView, videoUrl);

            if (callback != null) {
                jsonObject.put("success", true);
                jsonObject.put("msg", "播放成功");
                callback.invoke(jsonObject);
            }
        }
    }

    /**
     * Detaches any existing parent, starts the model with an empty title, adds the player to the
     * decor view, then requests a play mode through the private controller.
     */
    private void startPlay(FragmentActivity context, SuperPlayerView playerView, String videoUrl) {
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.title = "";
        superPlayerModel.videoURL = videoUrl;
        ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
        playerView.playWithMode(superPlayerModel);
        decorView.addView(playerView);

        // mVodController is private in SuperPlayerView, so it is reached by reflection
        try {
            Field field = playerView.getClass().getDeclaredField("mVodController");
            field.setAccessible(true);
            TCVodControllerBase.VodController mVodController = (TCVodControllerBase.VodController) field.get(playerView);
            // If the field lookup or cast fails, the exception is printed and playback continues
            // in the mode playWithMode set.
            mVodController.onRequestPlayMode(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLargePlayer(Context context, SuperPlayerView superPlayerView) {
        try {
            // View ids are looked up by name at runtime. If either lookup fails, the exception is
            // caught and printed, and both views may stay visible.
            int danmuIconId = context.getResources().getIdentifier("iv_danmuku", "id", context.getPackageName());
            int titleId = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());
            superPlayerView.findViewById(danmuIconId).setVisibility(View.INVISIBLE);
            superPlayerView.findViewById(titleId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads key from "config" storage with "" as the default, so a missing entry answers an empty
     * value.
     */
    @JSMethod
    public void readCmsConfig(String key, JSCallback callback) {
        if (callback != null) {
            String value = SHStorageManager.get("config", key, "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", value);
            callback.invoke(jsonObject);
        }
    }

    /**
     * isSuccess only says whether the check was started, which needs a BaseActivity host.
     * UpdateManager handles the update result itself.
     */
    @JSMethod
    public void checkAppUpdate(JSCallback callback) {
        if (callback != null) {
            SHAnalyticManager.onEvent("check_update");
            Context context = mWXSDKInstance.getContext();
            JSONObject jsonObject = new JSONObject();
            if (context instanceof BaseActivity) {
                jsonObject.put("isSuccess", true);
                UpdateManager.checkUpgrade((BaseActivity) context, true, false);
            } else {
                jsonObject.put("isSuccess", false);
            }
            callback.invoke(jsonObject);
        }
    }

    /**
     * Caps selection at one image through maxNum. An empty url or data posts nothing and never
     * calls back.
     */
    @JSMethod
    public void uploadImage(String requestUrl, String data, JSCallback callback) {
        if (!TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(data)) {
            HashMap<String, Object> config = new HashMap<>();
            config.put("maxNum", 1);
            RxBus.getDefault().post(new UploadImageEvent(mWXSDKInstance.getInstanceId(), requestUrl, data, callback, config));
        }
    }

    /**
     * Marks the caller's config map with isMulti in place, so config must be non-null and mutable.
     */
    @JSMethod
    public void uploadMultiImage(String requestUrl, String data, Map<String, Object> config, JSCallback callback) {
        if (!TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(data)) {
            config.put("isMulti", true);
            RxBus.getDefault().post(new UploadImageEvent(mWXSDKInstance.getInstanceId(), requestUrl, data, callback, config));
        }
    }

    /**
     * Answers with this page's instance id, the same value that tags the RxBus events above.
     */
    @JSMethod(uiThread = true)
    public void getInstanceId(JSCallback callback) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mWXSDKInstance.getInstanceId());
            callback.invoke(jsonObject);
        }
    }

    @JSMethod(uiThread = true)
    public void saveUserInfo(String json) {
        UserDataManager.saveUserInfo(json);
    }

    /**
     * Only "openShop" is handled: it opens the pay screen with the raw json and fromType 1. Other
     * types do nothing.
     */
    @JSMethod(uiThread = true)
    public void callPay(String type, String json) {
        if ("openShop".equals(type)) {
            Intent intent = SHIntent.getIntent(SHActivityType.PAY);
            intent.putExtra("payData", json);
            intent.putExtra("fromType", 1);
            SHJump.startActivity((Activity) mWXSDKInstance.getContext(), intent);
        }
    }

    /**
     * Always answers with the login flag. userInfo is added when the stored string parses; if
     * parsing throws, the error goes to the Weex service and the callback still fires with login
     * alone.
     */
    @JSMethod
    public void getUserInfo(JSCallback callback) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("login", UserDataManager.isLogin());

        try {
            String userInfo = UserDataManager.getUserInfo();
            UserInfo object = JSONObject.parseObject(userInfo, UserInfo.class);
            jsonObject.put("userInfo", object);
            if (callback != null) {
                callback.invoke(jsonObject);
            }
        } catch (Exception e) {
            SHWeexManager.get().getService().e(e);
            if (callback != null) {
                callback.invoke(jsonObject);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void createQRCodeImage(final String params, final JSCallback callback) {
        if (mWXSDKInstance.getContext() != null && callback != null && !TextUtils.isEmpty(params)) {
            JSONObject object = JsonUtils.parseObject(params, JSONObject.class);
            if (object != null) {
                Task.callInBackground(() -> {
                    String url = null;
                    int size = 210;
                    int color = Color.BLACK;
                    int bgColor = Color.WHITE;

                    // One try covers all fields. A missing or bad color makes parseColor throw and
                    // leaves black on white, while url and size read earlier are kept.
                    try {
                        url = object.getString("url");
                        Integer sizeValue = object.getInteger("size");
                        if (sizeValue != null) {
                            size = sizeValue;
                        }
                        color = Color.parseColor(object.getString("color"));
                        bgColor = Color.parseColor(object.getString("backgroundColor"));
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }

                    String qrPath = null;

                    if (TextUtils.isEmpty(url)) {
                        LogUtils.e("ShopModule createQRCodeImage url 解析出错 => " + params);
                    } else {
                        boolean isHttps = SHStorageManager.get("APP", "https", true);
                        if (!url.startsWith("http")) {
                            url = (isHttps ? "https:" : "http:") + url;
                        }

                        Bitmap qrCode = EncodingHandler.createQRCodeNoMargin(url, size, color, bgColor);
                        if (qrCode == null) {
                            LogUtils.e("ShopModule createQRCodeImage createQRCode = null => " + params);
                        } else {
                            // The file name is fixed, so each call overwrites the previous QR
                            // image. Clearing the cache for that URI afterwards stops SHImageView
                            // from showing the old picture.
                            File file = FileUtils.getFile(mWXSDKInstance.getContext(), "share", "qr_code.png");
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                qrCode.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            ImageUtils.recyclerBitmaps(qrCode);
                            qrPath = file.getAbsolutePath();
                        }
                    }

                    return qrPath;
                }).continueWith(task -> {
                    // Any failure, including a missing url or a null bitmap that left qrPath null,
                    // gives the callback an empty string.
                    if (task.isFaulted() || task.getError() != null || TextUtils.isEmpty(task.getResult())) {
                        LogUtils.e(task.getError());
                        callback.invoke("");
                    } else {
                        String url = "file://" + task.getResult();
                        SHImageView.clearCache(Uri.parse(url));
                        callback.invoke(url);
                    }
                    return true;
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }


    @JSMethod
    public void ImageToBlur(JSONObject json, JSCallback callback) {
        String fileUrl;
        Activity activity;
        if (json != null) {
            fileUrl = json.getString("url");
            if (!TextUtils.isEmpty(fileUrl)) {
                activity = (Activity) mWXSDKInstance.getContext();
                try {
                    // Download, blur or write failures make the background task faulted, which the
                    // continuation reports as isSuccess false with an empty message.
                    Task.callInBackground(() -> {
                        Bitmap bitmap = ImageUtils.getNetBitmap(fileUrl);
                        Bitmap bitmapUrl = BlurUtils.blur(activity, bitmap);
                        File fileName = FileUtils.getFile(activity, "share", "share.png");
                        try (FileOutputStream out = new FileOutputStream(fileName)) {
                            bitmapUrl.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        ImageUtils.recyclerBitmaps(bitmapUrl);
                        return fileName.getAbsolutePath();
                    }).continueWith(task -> {
                        boolean success = true;
                        if (task.isFaulted() || task.getResult() == null || TextUtils.isEmpty(task.getResult())) {
                            LogUtils.e(task.getError());
                            success = false;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSuccess", false);
                            jsonObject.put("message", "");
                            callback.invoke(jsonObject);
                        } else {
                            String url = "file://" + task.getResult();
                            SHImageView.clearCache(Uri.parse(url));
                            JSONObject jsonObject = new JSONObject();
                            ImageFile imageFile = new ImageFile();
                            imageFile.imageFile = url;
                            jsonObject.put("result", imageFile);
                            jsonObject.put("isSuccess", true);
                            jsonObject.put("message", "");
                            callback.invoke(jsonObject);
                        }
                        return success;
                    }, Task.UI_THREAD_EXECUTOR);
                } catch (Exception e) {
                    // This catch only covers scheduling the task; errors inside it surface through
                    // task.isFaulted instead.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blurs in place with RenderScript's intrinsic blur. The output allocation copies the input's
     * type, the result is copied back into source, and that same bitmap is returned.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25 only.
     */
    private static Bitmap rsBlur(Context context, Bitmap source, int radius) {

        Bitmap inputBmp = source;
        RenderScript renderScript = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(renderScript,
                inputBmp);
        final Allocation output = Allocation.createTyped(renderScript,
                input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(inputBmp);
        // copyTo must finish before the RenderScript context is destroyed, which frees its native
        // resources.
        renderScript.destroy();
        return inputBmp;
    }

    /**
     * Finds the first WXScrollView in the page container, requests storage permission, maps the
     * scene name to a target code and hands off to saveImageAndShare. Scenes: "微信好友" (WeChat
     * friends) 0, "朋友圈" (Moments) 1, "QQ" 2, "保存图文" (save image and text) -1, "0" 4, anything else
     * 0.
     */
    @JSMethod
    public void shareOrSaveImage(JSONObject jsonObject) {
        if (jsonObject != null) {

            // instanceof is false for null, so this branch also covers a missing container.
            if (!(mWXSDKInstance.getContainerView() instanceof ViewGroup)) {
                LogUtils.e("mWXSDKInstance.getRootView() is not ViewGroup");
            } else {
                ViewGroup weexRootView = (ViewGroup) mWXSDKInstance.getContainerView();
                if (weexRootView == null) {
                    LogUtils.e("callScrollerToImageAlert weexRootView == null");
                } else {
                    WXScrollView wxScrollView = searchWxScrollViewInViewGroup(weexRootView);
                    if (wxScrollView == null || wxScrollView.getChildAt(0) == null) {
                        LogUtils.e("callScrollerToImageAlert wxScrollView == null || wxScrollView.getChildAt(0) == null");
                    } else {
                        final Activity activity = (Activity) mWXSDKInstance.getContext();
                        ((BaseActivity) activity).requestPermission(
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                new BaseActivity.PermissionCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        final int which;
                                        // scene must be present, because switching on a null
                                        // String throws NullPointerException.
                                        switch (jsonObject.getString("scene")) {
                                            case "微信好友":
                                                which = 0;
                                                break;
                                            case "朋友圈":
                                                which = 1;
                                                break;
                                            case "QQ":
                                                which = 2;
                                                break;
                                            case "保存图文":
                                                which = -1;
                                                break;
                                            case "0":
                                                which = 4;
                                                break;
                                            default:
                                                which = 0;
                                                break;
                                        }
                                        saveImageAndShare(activity, which, wxScrollView);
                                    }

                                    @Override
                                    public String permissionDesc() {
                                        return activity.getString(R.string.permission_denied_sdcard);
                                    }

                                    @Override
                                    public void noPermissionDenied() {
                                    }
                                });
                    }
                }
            }
        }
    }


    /**
     * Posts a refresh only when a saved note exists under note/noteItem; the stored text itself is
     * not sent.
     */
    @JSMethod
    public void talentCommunitySaveNote() {
        String json = SHStorageManager.get("note", "noteItem",
                (String) null);
        if (json != null && !TextUtils.isEmpty(json)) {
            RxBus.getDefault().post(new RefreshEvent("darenquan", 4));
        }
    }

    /**
     * Depth-first search in child order. Each child is checked before its subtree is searched, and
     * the first WXScrollView found wins; null means none exists.
     */
    private WXScrollView searchWxScrollViewInViewGroup(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                if (childAt instanceof WXScrollView) {
                    return (WXScrollView) childAt;
                } else if (childAt instanceof ViewGroup) {
                    WXScrollView found = searchWxScrollViewInViewGroup((ViewGroup) childAt);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds a bottom arrow view that reopens this dialog if none is present, then shows
     * SharePosterDialogFragment. The chosen option renders the scroll content to an image and
     * shares or saves it with the same codes as saveImageAndShare, except that 3 does nothing
     * here.
     */
    @JSMethod(uiThread = true)
    public void callScrollerToImageAlert() {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            final Activity activity = (Activity) mWXSDKInstance.getContext();
            SharePosterDialogFragment shareDialog = new SharePosterDialogFragment();
            try {
                ViewGroup weexRootView = (ViewGroup) activity.findViewById(R.id.weex_root_view);
                View view = (View) weexRootView.findViewById(R.id.share_good_toggle_container);
                // The arrow is added only when no view with share_good_toggle_container exists
                // under weex_root_view. Any failure in this setup is logged, and the dialog is
                // still shown.
                if (view == null) {
                    View inflate = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.arrow_icon_layout, (ViewGroup) null);
                    // Tapping the arrow calls this method again, which opens another dialog.
                    inflate.setOnClickListener((v) -> callScrollerToImageAlert());
                    final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    weexRootView.addView(inflate, lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e);
            }
            // The container and scroll view are looked up again when an option is picked, so the
            // search sees the page as it is at that moment.
            shareDialog.setShareClickListener((which) -> {
                if (!(mWXSDKInstance.getContainerView() instanceof ViewGroup)) {
                    LogUtils.e("mWXSDKInstance.getRootView() is not ViewGroup");
                } else {
                    ViewGroup weexRootView = (ViewGroup) mWXSDKInstance.getContainerView();
                    if (weexRootView == null) {
                        LogUtils.e("callScrollerToImageAlert weexRootView == null");
                    } else {
                        WXScrollView wxScrollView = searchWxScrollViewInViewGroup(weexRootView);
                        if (wxScrollView == null || wxScrollView.getChildAt(0) == null) {
                            LogUtils.e("callScrollerToImageAlert wxScrollView == null || wxScrollView.getChildAt(0) == null");
                        } else {
                            ((BaseActivity) activity).requestPermission(
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    new BaseActivity.PermissionCallback() {
                                        @Override
                                        public void permissionGranted() {
                                            // The bitmap file is rendered before the switch, even
                                            // for codes that end with only a toast.
                                            String msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                                            final String localImageUrl = ViewUtils.toBitmap((Context) activity,
                                                    wxScrollView.getChildAt(0));
                                            switch (which) {
                                                case 0:
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        ToastUtils.toast(msg);
                                                    } else {
                                                        Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                                                        intent.putExtra("localImgUrl", localImageUrl);
                                                        intent.putExtra("shareType", 3);
                                                        intent.putExtra("contentType", 1);
                                                        intent.putExtra("shareChannel", 0);
                                                        SHJump.startActivity(activity, intent);
                                                    }
                                                    break;
                                                case 1:
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        ToastUtils.toast(msg);
                                                    } else {
                                                        Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                                                        intent.putExtra("localImgUrl", localImageUrl);
                                                        intent.putExtra("shareType", 3);
                                                        intent.putExtra("contentType", 1);
                                                        intent.putExtra("shareChannel", 1);
                                                        SHJump.startActivity(activity, intent);
                                                    }
                                                    break;
                                                case 2:
                                                    if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                                                        ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                                                    } else {
                                                        Intent qqIntent = SHIntent.getIntent(SHActivityType.SHARE);
                                                        qqIntent.putExtra("localImgUrl", localImageUrl);
                                                        qqIntent.putExtra("shareType", 3);
                                                        qqIntent.putExtra("contentType", 1);
                                                        qqIntent.putExtra("shareChannel", 2);
                                                        SHJump.startActivity(activity, qqIntent);
                                                    }
                                                    break;
                                                // Code 3 is accepted and ignored.
                                                case 3:
                                                    break;
                                                case -1:
                                                    new ImageDownloader(activity, "file://" + localImageUrl, new ImageDownloader.DownloadStateListener() {

                                                        @Override
                                                        public void onStart() {
                                                            ToastUtils.toast("开始下载图片");
                                                        }

                                                        @Override
                                                        public void onFailure(List<Integer> indexArray) {
                                                            ToastUtils.toast("图片下载失败");
                                                        }

                                                        @Override
                                                        public void onAllSucceed(String fileDir) {
                                                            AlbumNotifyHelper.insertImageToMediaStore(activity, fileDir, System.currentTimeMillis());
                                                            ToastUtils.toast("图片已保存到相册");

                                                        }

                                                        @Override
                                                        public void onError(IOException e) {
                                                            LogUtils.e(e);
                                                            ToastUtils.toast("下载错误请重试.");
                                                        }
                                                    }).startDownload();
                                                    break;
                                                case 4:
                                                    // imgUrl is the raw local path, not URI-encoded as
                                                    // in shareToScene.
                                                    String userUrl = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=-1"
                                                            + (TextUtils.isEmpty(localImageUrl) ? "" : ("&imgUrl=" + localImageUrl));
                                                    SHJump.openNote(activity, userUrl);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void noPermissionDenied() {

                                        }

                                        @Override
                                        public String permissionDesc() {
                                            return activity.getString(R.string.permission_denied_sdcard);
                                        }
                                    });
                        }
                    }
                }
            }
            );
            shareDialog.show(activity);
        }
    }

    /**
     * 将滚动内容生成图片后保存或分享，which: -1 保存，0 微信好友，1 朋友圈，2 QQ，4 发布笔记
     */
    final void saveImageAndShare(Activity activity, int which, WXScrollView wxScrollView) {
        // toBitmap renders the scroll view's first child, its whole content, and returns the path
        // of the image file used by every target below.
        String localImageUrl = ViewUtils.toBitmap(activity, wxScrollView.getChildAt(0));
        switch (which) {
            case -1:
                new ImageDownloader(activity, "file://" + localImageUrl, new ImageDownloader.DownloadStateListener() {

                    @Override
                    public void onStart() {
                        ToastUtils.toast("开始下载图片");
                    }

                    @Override
                    public void onFailure(List<Integer> indexArray) {
                        ToastUtils.toast("图片下载失败");
                    }

                    @Override
                    public void onAllSucceed(String fileDir) {
                        AlbumNotifyHelper.insertImageToMediaStore(activity, fileDir, System.currentTimeMillis());
                        ToastUtils.toast("图片已保存到相册");
                    }

                    @Override
                    public void onError(IOException e) {
                        LogUtils.e(e);
                        ToastUtils.toast("下载错误请重试.");
                    }
                }).startDownload();
                break;
            case 0: {
                // For the WeChat targets, a non-empty support message is shown as a toast instead
                // of starting the share.
                String msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.toast(msg);
                    break;
                }
                Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                intent.putExtra("localImgUrl", localImageUrl);
                intent.putExtra("shareType", 3);
                intent.putExtra("contentType", 1);
                intent.putExtra("shareChannel", 0);
                SHJump.startActivity(activity, intent);
                break;
            }
            case 1: {
                String supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (!TextUtils.isEmpty(supportMsg)) {
                    ToastUtils.toast(supportMsg);
                    break;
                }
                Intent momentsIntent = SHIntent.getIntent(SHActivityType.SHARE);
                momentsIntent.putExtra("localImgUrl", localImageUrl);
                momentsIntent.putExtra("shareType", 3);
                momentsIntent.putExtra("contentType", 1);
                momentsIntent.putExtra("shareChannel", 1);
                SHJump.startActivity(activity, momentsIntent);
                break;
            }
            case 2: {
                if (!QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                    ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                    break;
                }
                Intent qqIntent = SHIntent.getIntent(SHActivityType.SHARE);
                qqIntent.putExtra("localImgUrl", localImageUrl);
                qqIntent.putExtra("shareType", 3);
                qqIntent.putExtra("contentType", 1);
                qqIntent.putExtra("shareChannel", 2);
                SHJump.startActivity(activity, qqIntent);
                break;
            }
            case 4: {
                String userUrl = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=-1"
                        + (TextUtils.isEmpty(localImageUrl) ? "" : ("&imgUrl=" + localImageUrl));
                SHJump.openNote(activity, userUrl);
                break;
            }
            // Unknown codes, including 3, do nothing.
            default:
                break;
        }
    }


    /**
     * Needs a BaseActivity host and READ_EXTERNAL_STORAGE. After a grant it queries MediaStore in
     * the background and answers on the UI thread with an object whose keys are folder names plus
     * "全部照片" (all photos), each holding image entries.
     */
    @JSMethod
    public void readLocalImages(JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            ((BaseActivity) mWXSDKInstance.getContext()).requestPermission(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    new BaseActivity.PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            if (callback != null) {
                                // Without a callback nothing is queried, since the result has
                                // nowhere to go.
                                Task.callInBackground(() -> {
                                    List<LocalImgInfo> imgInfos = getImagesByMediaStore(mWXSDKInstance.getContext());
                                    Map<String, List<LocalImgInfo>> result = formatImages4EachDir(imgInfos);
                                    return result;
                                }).continueWith(task -> {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.putAll(task.getResult());
                                    callback.invoke(jsonObject);
                                    return true;
                                }, Task.UI_THREAD_EXECUTOR);

                            }
                        }

                        @Override
                        public String permissionDesc() {
                            return mWXSDKInstance.getContext().getResources().getString(R.string.permission_denied_sdcard);
                        }

                        @Override
                        public void noPermissionDenied() {

                        }
                    });
        }
    }

    /**
     * Groups images by parent folder name. "全部照片" holds every input entry unfiltered, while folder
     * lists hold only entries whose file exists. Example: a/x.jpg, b/y.jpg and a/z.jpg give all
     * three under "全部照片", two under "a" and one under "b". Folders that share a name in different
     * places merge into one list.
     */
    public static Map<String, List<LocalImgInfo>> formatImages4EachDir(List<LocalImgInfo> imageInfoList) {
        Map<String, List<LocalImgInfo>> map = new HashMap<>();
        List<LocalImgInfo> imageInfoAll = new ArrayList<>();

        imageInfoAll.addAll(imageInfoList);
        map.put("全部照片", imageInfoAll);

        for (LocalImgInfo imageInfo : imageInfoList) {
            // Null entries and empty paths are kept in the all-photos list but skipped for
            // folders.
            boolean isImageValid = imageInfo != null && !TextUtils.isEmpty(imageInfo.path);
            if (isImageValid) {
                LocalImgInfo temp = new LocalImgInfo(imageInfo);
                File file = new File(temp.path);
                isImageValid = file.exists() && file.getParentFile() != null;
                if (isImageValid) {
                    String dirName = file.getParentFile().getName();
                    if (map.containsKey(dirName)) {
                        map.get(dirName).add(temp); // contains directory
                    } else {
                        List<LocalImgInfo> tempImageInfoList = new ArrayList<>();
                        tempImageInfoList.add(temp); // add directory for first time
                        map.put(dirName, tempImageInfoList);
                    }
                }

            }
        }
        return map;
    }

    /**
     * Queries external images ordered by _ID and keeps only files that exist with positive
     * dimensions, filling path, width, height and modified date. The list is sorted by
     * LocalImgInfo's Comparable order. On any exception the error is reported and the list built
     * so far is returned; the cursor is closed in every case.
     */
    public static List<LocalImgInfo> getImagesByMediaStore(Context context) {
        List<LocalImgInfo> mImageInfoList = new ArrayList<>();
        Cursor imageCursor = null;
        try {

            // The width and height columns are only requested from API 16 on; older versions read
            // sizes from the files.
            String[] projection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT} :
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATE_MODIFIED};
            imageCursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media._ID);
            if (imageCursor != null && imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    LocalImgInfo imageInfo = new LocalImgInfo();
                    int dataColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = imageCursor.getString(dataColumnIndex);
                    File file = new File(path);
                    // MediaStore rows can point to deleted files; those are skipped.
                    if (!file.exists())
                        continue;

                    imageInfo.path = path;
                    int width = 0, height = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int widthColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                        int heightColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                        if (widthColumnIndex != -1) {
                            width = imageCursor.getInt(widthColumnIndex);
                        }
                        if (heightColumnIndex != -1) {
                            height = imageCursor.getInt(heightColumnIndex);
                        }
                    }
                    // When MediaStore gives no size, inJustDecodeBounds reads the dimensions from
                    // the file header without decoding pixels. A file that cannot be decoded
                    // reports -1 and is dropped by the check below.
                    if (width == 0 || height == 0) {
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, op);
                        width = op.outWidth;
                        height = op.outHeight;
                    }

                    if (width > 0 && height > 0) {
                        imageInfo.width = width;
                        imageInfo.height = height;
                        String modifiedDate = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                        try {
                            // DATE_MODIFIED is in seconds since the epoch; an unparsable value
                            // leaves date at its default.
                            imageInfo.date = Long.parseLong(modifiedDate);
                        } catch (Exception ignore) {
                        }

                        mImageInfoList.add(imageInfo);
                    }
                }
            }
            // The sort runs only when the query completed; an exception skips it and returns the
            // list unsorted.
            Collections.sort(mImageInfoList);

        } catch (Exception e) {
            SHWeexManager.get().getService().e(e);
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
        return mImageInfoList;
    }
}
