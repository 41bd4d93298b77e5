/*
 * Routes share requests for links, views, bitmaps and local image files to WeChat chat, WeChat
 * Moments, QQ or the clipboard, through one eagerly created singleton. Most entry points first
 * check the network, then open ShareDialogFragment and act in its click listener on the chosen
 * channel index; weexShare instead takes the channel as a string and skips the dialog. Each branch
 * checks that the target client is usable, logs analytics events built from the content type and
 * source page, and hands off to WXShareHelper or QQShareHelper. Failures and clipboard success are
 * posted as ShareResponseEvent on RxBus, which the constructor's subscription turns into a
 * one-shot OnWeexShareCallback call.
 */
package com.tordero.shop.module.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.analytics.UserTrackManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.share.event.ShareResponseEvent;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.share.event.ShareTypeEvent;
import com.tordero.shop.share.R;
import com.tordero.shop.wxapi.WeixinHelper;

import java.io.File;
import com.tordero.android.utils.ViewUtils;

public class ShareHelper {

    public static final String CONFIG_SHAREHTTPS = "shareHttps";
    /**
     * Created when the class loads, so the constructor's RxBus subscription exists before any
     * share method can run and lasts as long as the process.
     */
    private static ShareHelper ourInstance = new ShareHelper();
    /**
     * Single pending callback slot: weexShare fills it, and whichever reports first (the bus
     * subscription or weexShare's own failure branch) clears it, so each callback fires at most
     * once; a new weexShare call replaces a callback that is still waiting.
     */
    private OnWeexShareCallback mOnWeexShareCallback;

    /**
     * Receives the outcome of one weexShare call: a success flag plus a user-facing message, or
     * the bus error's message.
     */
    public interface OnWeexShareCallback {
        void onSuccess(boolean isSuccess, String message);
    }

    public static ShareHelper getInstance() {
        return ourInstance;
    }

    /**
     * The defaults of a single space and an empty string apply until init replaces them; apart
     * from init, only shareImgUrl is written, by the QQ image branches below.
     */
    String shareUrl, shareTitle = " ", shareContent = "", shareImgUrl;

    /**
     * Subscribes once, for the singleton's lifetime, to ShareResponseEvent. Every such event,
     * including those posted by the dialog-based methods, completes a pending weexShare callback
     * with the event's success flag and a Chinese "share succeeded" or "share failed" message;
     * when nothing is pending, the event is ignored here.
     */
    private ShareHelper() {
        RxBus.getDefault().subscribe(ShareResponseEvent.class, (ShareResponseEvent event) -> {
            if (mOnWeexShareCallback != null) {
                mOnWeexShareCallback.onSuccess(event.success, event.success ? "分享成功" : "分享失败");
                mOnWeexShareCallback = null;
            }
        }, throwable -> {
            // On a bus error the callback gets false and the throwable's message, then is cleared
            // as on a normal event.
            if (mOnWeexShareCallback != null) {
                mOnWeexShareCallback.onSuccess(false, ((Throwable) throwable).getMessage());
                mOnWeexShareCallback = null;
            }
        });
    }

    /**
     * Shares ShareResult straight to the channel named by type, with no dialog. The callback is
     * stored before dispatch so that a ShareResponseEvent posted during or after the hand-off can
     * reach it. A type other than wxsession, wxtimeline or qq does nothing, and the callback stays
     * pending until the next ShareResponseEvent.
     */
    public void weexShare(Activity activity, ShareResult result, String type, OnWeexShareCallback callback) {
        // The share event is logged before type is checked, so unknown types are counted too.
        UserTrackManager.event("share", null, null);
        mOnWeexShareCallback = callback;
        String msg;
        switch (type) {
            case "wxsession": // 微信好友
                // getWXSupportMsg returns an empty string when WeChat can be used; any other text
                // is the reason it can't, and that text goes straight to the callback as the
                // failure message.
                msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (TextUtils.isEmpty(msg)) {
                    SHAnalyticManager.onEvent("share_to_weixin");
                    SHAnalyticManager.onEvent("share_goods_weixin");
                    WXShareHelper.shareLink(activity, result, InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                } else {
                    if (mOnWeexShareCallback != null) {
                        mOnWeexShareCallback.onSuccess(false, msg);
                        mOnWeexShareCallback = null;
                    }
                }
                break;
            case "wxtimeline": // 微信朋友圈
                msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (TextUtils.isEmpty(msg)) {
                    SHAnalyticManager.onEvent("share_to_moments");
                    SHAnalyticManager.onEvent("share_goods_moments");
                    WXShareHelper.shareLink(activity, result, InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.TIMELINE);
                } else {
                    if (mOnWeexShareCallback != null) {
                        mOnWeexShareCallback.onSuccess(false, msg);
                        mOnWeexShareCallback = null;
                    }
                }
                break;
            case "qq": // QQ
                if (QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                    SHAnalyticManager.onEvent("share_to_qq");
                    SHAnalyticManager.onEvent("share_goods_qq");
                    // QQ is given an image: when result has none, the bundled ic_launcher.png
                    // asset is copied to share/qqshareicon.png in app-specific external storage
                    // and that path is written into result.imgUrl. The caller's ShareResult is
                    // changed, so later shares with it skip the copy. If the external directory is
                    // unavailable, imgUrl stays empty and the share still goes ahead.
                    if (TextUtils.isEmpty(result.imgUrl)) {
                        File file = activity.getApplicationContext().getExternalFilesDir("share");
                        if (file != null) {
                            String path = file.getAbsolutePath() + File.separator + "qqshareicon.png";
                            ImageUtils.copyFileFromAssets(activity, "ic_launcher.png", path);
                            result.imgUrl = path;
                        }
                        QQShareHelper.shareLink(activity, result);
                    } else {
                        QQShareHelper.shareLink(activity, result);
                    }
                } else {
                    if (mOnWeexShareCallback != null) {
                        // The Chinese message tells the user to install the QQ client first.
                        mOnWeexShareCallback.onSuccess(false, "您还没有安装QQ客户端，请先安装");
                        mOnWeexShareCallback = null;
                    }
                }
                break;
        }
    }

    /**
     * Pure pass-through to WXShareHelper; no network check, dialog or analytics happen here.
     */
    public void shareMiniProgrammer(Context context, String title, String link, String desc, String imgUrl, String pageUrl, String username) {
        WXShareHelper.shareMiniProgrammer(context, title, link, desc, imgUrl, pageUrl, username);
    }

    public void resume() {

    }

    public void destroy() {

    }

    /**
     * Stores the default share fields and returns this so calls can be chained, for example
     * getInstance().init(...).shareLink(...).
     */
    public ShareHelper init(String shareUrl, String shareImgUrl, String shareTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareImgUrl = shareImgUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        return this;
    }

    public void shareLink(Activity activity, ShareResult result, ShareContentType type) {
        // The shorter overloads fill fromPage and dialogTitle with empty strings, so analytics
        // names then carry no page suffix.
        shareLink(activity, result, type, "");
    }

    public void shareLink(Activity activity, ShareResult result, ShareContentType type, String fromPage) {
        shareLink(activity, result, type, fromPage, "");
    }

    public void shareLink(final Activity activity, final ShareResult result, final ShareContentType type, final String fromPage, String dialogTitle) {
        // Offline, the user gets a toast and a failed ShareResponseEvent, which also settles any
        // pending weexShare callback, and no dialog opens. Otherwise all work happens in the click
        // listener after the user picks a channel.
        if (!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(R.string.unable_share_without_network);
            RxBus.getDefault().post(new ShareResponseEvent(false));
            return;
        }
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setShareDialogTitle(dialogTitle);
        Bundle bundle = new Bundle();
        // The dialog gets shareType 0 here and -1 in the image-sharing methods, which separates
        // link sharing from image sharing.
        bundle.putInt("shareType", 0);
        shareDialogFragment.setArguments(bundle);
        // 0: 微信好友, 1: 微信朋友圈, 2: QQ, 3: 复制链接
        shareDialogFragment.setShareClickListener((int shareType) -> {
            // The chosen index is announced before any client check, so ShareTypeEvent listeners
            // see it even when the share then fails.
            RxBus.getDefault().post(new ShareTypeEvent(shareType));
            String msg;
            UserTrackManager.event("share", null, null);
            switch (shareType) {
                case 0: {
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_weixin");
                        // Analytics name per content type: GOODS and POSTER get fromPage appended,
                        // so GOODS with fromPage "_detail" logs share_goods_weixin_detail, while
                        // SHOP and LINK never get a suffix. Any other type logs only
                        // share_to_weixin.
                        if (type == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_weixin");
                        } else if (type == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_weixin" + fromPage);
                        } else if (type == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_weixin");
                        } else if (type == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_weixin" + fromPage);
                        }
                        WXShareHelper.shareLink(activity, result, InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.WEIXIN);
                    } else {
                        ToastUtils.toast(msg);
                        // The toast shows the reason text from getWXSupportMsg, and the failed
                        // event also completes any pending weexShare callback.
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                }
                case 1: {
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_moments");
                        if (type == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_moments");
                        } else if (type == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_moments" + fromPage);
                        } else if (type == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_moments");
                        } else if (type == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_moments" + fromPage);
                        }
                        WXShareHelper.shareLink(activity, result, InjectionManager.getInjectionData().getLauncherIcon(), WeixinHelper.WXType.TIMELINE);
                    } else {
                        ToastUtils.toast(msg);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                }
                case 2: {
                    if (QQShareHelper.isQQClientAvailable(SHGlobal.appContext)) {
                        SHAnalyticManager.onEvent("share_to_qq");
                        if (type == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_qq");
                        } else if (type == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_qq" + fromPage);
                        } else if (type == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_qq");
                        } else if (type == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_qq" + fromPage);
                        }
                        // Same icon fallback as in weexShare: the caller's result.imgUrl is set to
                        // the copied launcher icon when it was empty.
                        if (TextUtils.isEmpty(result.imgUrl)) {
                            File file = activity.getApplicationContext().getExternalFilesDir("share");
                            if (file != null) {
                                String path = file.getAbsolutePath() + File.separator + "qqshareicon.png";
                                ImageUtils.copyFileFromAssets(activity, "ic_launcher.png", path);
                                result.imgUrl = path;
                            }
                            QQShareHelper.shareLink(activity, result);
                        } else {
                            QQShareHelper.shareLink(activity, result);
                        }
                    } else {
                        ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                }
                case 3: {
                    // Copying to the clipboard needs no installed client, so it is reported as a
                    // success right away, together with a confirmation toast.
                    ClipboardUtils.copy(activity, result.link);
                    ToastUtils.toast("链接复制成功");
                    RxBus.getDefault().post(new ShareResponseEvent(true));
                    break;
                }
                default:
                    // Any other index counts as a failed share.
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                    break;
            }
        });
        // Nothing is shared until the user picks a channel in this dialog.
        shareDialogFragment.show(activity);
    }

    /**
     * 分享为图片
     */
    public void share(View view, Activity activity) {
        // Shares a rendered view as an image without content-type analytics. The dialog offers
        // channels 0 to 2, and any other index posts a failure.
        if(!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(SHGlobal.appContext.getString(R.string.unable_share_without_network));
            RxBus.getDefault().post(new ShareResponseEvent(false));
            return;
        }

        // The application context is used for client checks and WeChat image sharing; the activity
        // is still needed for the QQ share and for showing the dialog.
        Context context = activity.getApplicationContext();
        final ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", -1);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setShareClickListener((int shareType) -> {
            RxBus.getDefault().post(new ShareTypeEvent(shareType));
            String msg;
            switch (shareType) {
                case 0:
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_weixin");
                        WXShareHelper.shareImage(context, view, WeixinHelper.WXType.WEIXIN);
                    } else {
                        ToastUtils.toast(msg);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                case 1:
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_moments");
                        WXShareHelper.shareImage(context, view, WeixinHelper.WXType.TIMELINE);
                    } else {
                        ToastUtils.toast(msg);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                case 2:
                    if (QQShareHelper.isQQClientAvailable(context)) {
                        SHAnalyticManager.onEvent("share_to_qq");
                        // The view is turned into an image file by ViewUtils.toBitmap and copied
                        // to share/qqshare.png. Because the name is fixed, each QQ image share
                        // overwrites the previous file; the path is also kept in shareImgUrl.
                        String path = context.getExternalFilesDir("share").getAbsolutePath() + File.separator + "qqshare.png";
                        ImageUtils.copyFile(ViewUtils.toBitmap(context, view), path);
                        shareImgUrl = path;
                        QQShareHelper.shareImage(activity, shareImgUrl);
                    } else {
                        ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                default:
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                    break;
            }
        });
        shareDialogFragment.show(activity);
    }

    public void share(Bitmap bitmap, Activity activity, ShareContentType shareContentType) {
        // Defaults fromPage to an empty string.
        share(bitmap, activity, shareContentType, "");
    }
    /**
     * Same flow as the view version, but the caller's bitmap goes to WeChat as it is. For QQ it is
     * first written out through ImageUtils.bitmap2Image and then copied to the shared qqshare.png
     * path.
     */
    public void share(Bitmap bitmap, Activity activity, ShareContentType shareContentType, String fromPage) {
        if(!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(SHGlobal.appContext.getString(R.string.unable_share_without_network));
            RxBus.getDefault().post(new ShareResponseEvent(false));
            return;
        }

        Context context = activity.getApplicationContext();
        final ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shareType", -1);
        shareDialogFragment.setArguments(bundle);

        // item uses the same channel numbering as the link dialog, without the clipboard option.
        shareDialogFragment.setShareClickListener((int item) -> {
            RxBus.getDefault().post(new ShareTypeEvent(item));
            String msg;
            switch (item) {
                case 0:
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_weixin");
                        if (shareContentType == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_weixin");
                        } else if (shareContentType == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_weixin" + fromPage);
                        } else if (shareContentType == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_weixin");
                        } else if (shareContentType == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_weixin" + fromPage);
                        }
                        WXShareHelper.shareImage(context, bitmap, WeixinHelper.WXType.WEIXIN);
                    } else {
                        ToastUtils.toast(msg);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                case 1:
                    msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (TextUtils.isEmpty(msg)) {
                        SHAnalyticManager.onEvent("share_to_moments");
                        if (shareContentType == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_moments");
                        } else if (shareContentType == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_moments" + fromPage);
                        } else if (shareContentType == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_moments");
                        } else if (shareContentType == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_moments" + fromPage);
                        }
                        WXShareHelper.shareImage(context, bitmap, WeixinHelper.WXType.TIMELINE);
                    } else {
                        ToastUtils.toast(msg);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                case 2:
                    if (QQShareHelper.isQQClientAvailable(context)) {
                        SHAnalyticManager.onEvent("share_to_qq");
                        if (shareContentType == ShareContentType.SHOP) {
                            SHAnalyticManager.onEvent("share_shop_qq");
                        } else if (shareContentType == ShareContentType.GOODS) {
                            SHAnalyticManager.onEvent("share_goods_qq" + fromPage);
                        } else if (shareContentType == ShareContentType.LINK){
                            SHAnalyticManager.onEvent("share_link_qq");
                        } else if (shareContentType == ShareContentType.POSTER) {
                            SHAnalyticManager.onEvent("share_poster_qq" + fromPage);
                        }
                        String path = context.getExternalFilesDir("share").getAbsolutePath() + File.separator + "qqshare.png";
                        ImageUtils.copyFile(ImageUtils.bitmap2Image(context, bitmap), path);
                        shareImgUrl = path;
                        QQShareHelper.shareImage(activity, shareImgUrl);
                    } else {
                        ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                    }
                    break;
                default:
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                    break;
            }
        });
        shareDialogFragment.show(activity);
    }

    /**
     * 分享为图片
     * @param shareContentType 分享类型
     */
    public void share(View view, Activity activity, ShareContentType shareContentType) {
        share(view, activity, shareContentType, "");
    }
    /**
     * Renders the view to an image file once, before any dialog, then delegates to shareLocalImage
     * with channel -1 so that the picker opens; the content type is passed as its ordinal.
     * Offline, only a toast is shown.
     */
    public void share(View view, Activity activity, ShareContentType shareContentType, String fromPage) {
        if (!NetWorkUtils.isNetworkAvailable(SHGlobal.appContext)) {
            ToastUtils.toast(SHGlobal.appContext.getString(R.string.unable_share_without_network));
        } else {
            Context context = activity.getApplicationContext();
            String path = ViewUtils.toBitmap(context, view);
            shareLocalImage(activity, path, shareContentType.ordinal(), -1, fromPage);
        }
    }

    /**
     * 分享本地图片
     */
    public void shareLocalImage(Activity activity, String path, int shareContentType, int channel) {
        // Defaults fromPage to an empty string.
        shareLocalImage(activity, path, shareContentType, channel, "");
    }
    /**
     * Channel -1 opens the picker, whose listener calls back into this method with the chosen
     * index. Channels 0, 1 and 2 share the file at path to WeChat chat, Moments or QQ, and
     * anything else posts a failure. shareContentType is compared with ShareContentType ordinals,
     * so a value matching none of the four logs only the channel event. This method does no
     * network check itself.
     */
    public void shareLocalImage(Activity activity, String path, int shareContentType, int channel, String fromPage) {
        Context context = activity.getApplicationContext();
        String msg;
        switch (channel) {
            case -1:
                // 弹出选择框，选中渠道后再次进入本方法
                final ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("shareType", -1);
                shareDialogFragment.setArguments(bundle);
                shareDialogFragment.setShareClickListener((int shareType) -> {
                    // Path, content type and fromPage are captured by the lambda, so the second
                    // pass shares the same file with the same analytics names.
                    shareLocalImage(activity, path, shareContentType, shareType, fromPage);
                });
                shareDialogFragment.show(activity);
                break;
            case 0:
                msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (TextUtils.isEmpty(msg)) {
                    SHAnalyticManager.onEvent("share_to_weixin");
                    if (shareContentType == ShareContentType.SHOP.ordinal()) {
                        SHAnalyticManager.onEvent("share_shop_weixin");
                    } else if (shareContentType == ShareContentType.GOODS.ordinal()) {
                        SHAnalyticManager.onEvent("share_goods_weixin" + fromPage);
                    } else if (shareContentType == ShareContentType.LINK.ordinal()){
                        SHAnalyticManager.onEvent("share_link_weixin");
                    } else if (shareContentType == ShareContentType.POSTER.ordinal()) {
                        SHAnalyticManager.onEvent("share_poster_weixin" + fromPage);
                    }
                    WXShareHelper.shareImage(context, path, WeixinHelper.WXType.WEIXIN);
                } else {
                    ToastUtils.toast(msg);
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                }
                break;
            case 1:
                msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                if (TextUtils.isEmpty(msg)) {
                    SHAnalyticManager.onEvent("share_to_moments");
                    if (shareContentType == ShareContentType.SHOP.ordinal()) {
                        SHAnalyticManager.onEvent("share_shop_moments");
                    } else if (shareContentType == ShareContentType.GOODS.ordinal()) {
                        SHAnalyticManager.onEvent("share_goods_moments" + fromPage);
                    } else if (shareContentType == ShareContentType.LINK.ordinal()){
                        SHAnalyticManager.onEvent("share_link_moments");
                    } else if (shareContentType == ShareContentType.POSTER.ordinal()) {
                        SHAnalyticManager.onEvent("share_poster_moments" + fromPage);
                    }
                    WXShareHelper.shareImage(context, path, WeixinHelper.WXType.TIMELINE);
                } else {
                    ToastUtils.toast(msg);
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                }
                break;
            case 2:
                if (QQShareHelper.isQQClientAvailable(context)) {
                    SHAnalyticManager.onEvent("share_to_qq");
                    if (shareContentType == ShareContentType.SHOP.ordinal()) {
                        SHAnalyticManager.onEvent("share_shop_qq");
                    } else if (shareContentType == ShareContentType.GOODS.ordinal()) {
                        SHAnalyticManager.onEvent("share_goods_qq" + fromPage);
                    } else if (shareContentType == ShareContentType.LINK.ordinal()){
                        SHAnalyticManager.onEvent("share_link_qq");
                    } else if (shareContentType == ShareContentType.POSTER.ordinal()) {
                        SHAnalyticManager.onEvent("share_poster_qq" + fromPage);
                    }
                    // QQ gets a copy at the fixed share/qqshare.png path rather than the original
                    // file, and that copy's path is also stored in shareImgUrl.
                    String shareImagePath = context.getExternalFilesDir("share").getAbsolutePath() + File.separator + "qqshare.png";
                    ImageUtils.copyFile(path, shareImagePath);
                    shareImgUrl = shareImagePath;
                    QQShareHelper.shareImage(activity, shareImgUrl);
                } else {
                    ToastUtils.toast("您还没有安装QQ客户端，请先安装");
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                }
                break;
            default:
                RxBus.getDefault().post(new ShareResponseEvent(false));
                break;
        }
    }
}
