/*
 * Sends content to WeChat through its open SDK: web links, local images and mini-program cards,
 * each wrapped in a SendMessageToWX request. Link and image requests pick their scene from WXType,
 * while mini-program cards always go to a chat session. Link sharing builds a thumbnail off the UI
 * thread and hands it back as an RxBus ShareToWeixinEvent. A one-shot static subscription catches
 * that event and performs the send. Image sharing may compress the file in place and asks for
 * storage permission when the context is a BaseActivity before building the request.
 */
package com.tordero.shop.module.share;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.imagecompress.CompressCallback;
import com.tordero.imagecompress.TordeRoCompress;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.share.event.ShareResponseEvent;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.module.share.event.ShareToWeixinEvent;
import com.tordero.shop.share.R;
import com.tordero.shop.wxapi.WeixinHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Subscription;
import com.tordero.android.utils.ViewUtils;

public class WXShareHelper {
    /**
     * Shared between calls. The first shareLink that finds it null sets it, and it is cleared
     * after one ShareToWeixinEvent or a failed thumbnail task. While it is set, later calls do not
     * register again, so the event runs with the context and type captured by the registering
     * call.
     */
    static Subscription shareWeixinSubscription;
    /**
     * Config key read by shareImage; since the default passed is true, compression runs when the
     * key is absent.
     */
    static String SHARE_COMPRESSS = "shareCompress";

    /**
     * When imgUrl is empty the send happens synchronously with iconBitmap; otherwise the method
     * returns at once and the send happens later on the UI thread.
     */
    public static void shareLink(Context context, ShareResult shareResult, Bitmap iconBitmap, WeixinHelper.WXType type) {
        // The listener is registered before the background task starts, so the event posted from
        // the continuation has a receiver.
        if (shareWeixinSubscription == null) {
            shareWeixinSubscription = RxBus.getDefault()
                    .subscribe(ShareToWeixinEvent.class, (ShareToWeixinEvent event) -> {
                                basicShareLink(context, event.thumbData, event.shareResult, type);
                                // Unsubscribing inside the handler makes the subscription one-shot
                                // and lets the next shareLink register afresh.
                                shareWeixinSubscription.unsubscribe();
                                shareWeixinSubscription = null;
                            },
                            (Throwable throwable) -> LogUtils.e(throwable)
                    );
        }
        if (!TextUtils.isEmpty(shareResult.imgUrl)) {
            Task.callInBackground(() -> {
                        // Sources are tried in order: the network image, the bundled
                        // ic_launcher.png asset, then the caller's iconBitmap. Any non-null result
                        // is scaled to 120x120 regardless of aspect ratio and compressed with 32;
                        // if all three are null the task yields null.
                        Bitmap finalBitmap = ImageUtils.getNetBitmap(shareResult.imgUrl);
                        if (finalBitmap == null) {
                            try {
                                finalBitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("ic_launcher.png"));
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                        if (finalBitmap == null) {
                            finalBitmap = iconBitmap;
                        }
                        //weixin requires the thumb iamge is within 32kb
                        if (finalBitmap != null)
                            finalBitmap = ImageUtils.compressImage(Bitmap.createScaledBitmap(finalBitmap, 120, 120, true), 32);
                        return finalBitmap;

                    }
            ).continueWith(task -> {
                // Runs on the UI thread. A faulted task or null bitmap drops the pending
                // subscription so no stale handler remains, and failure is reported through
                // ShareResponseEvent(false).
                if (task.isFaulted() || task.getResult() == null) {
                    if (shareWeixinSubscription != null) {
                        shareWeixinSubscription.unsubscribe();
                        shareWeixinSubscription = null;
                    }
                    RxBus.getDefault().post(new ShareResponseEvent(false));
                    return false;
                } else
                    RxBus.getDefault().post(new ShareToWeixinEvent(task.getResult(), shareResult));
                return true;
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            // No image URL, so loading is skipped and the caller's bitmap is used right away.
            basicShareLink(context, iconBitmap, shareResult, type);
        }
    }

    /**
     * Changes link, title and desc on the passed ShareResult in place, so the caller sees the
     * normalized values afterwards. Any exception is only logged, and no request is sent if it
     * occurs before sendReq.
     */
    private static void basicShareLink(final Context context, Bitmap thumbData, final ShareResult result, WeixinHelper.WXType type) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            // When the shareHttps flag is true, https links are rewritten to http, and
            // scheme-relative links such as //host/path get an http: prefix.
            if (ConfigManager.getBoolean("shareHttps", false)) {
                result.link = result.link.replace("https://", "http://");
                if (result.link.startsWith("//"))
                    result.link = "http:" + result.link;
            }
            webpage.webpageUrl = result.link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (TextUtils.isEmpty(result.title))
                result.title = "我的达人店";
            else {
                // Titles of 500 or more chars keep their first 500, e.g. 600 chars become 500; an
                // empty or null title gets the fixed default text.
                if (result.title.length() >= 500)
                    result.title = result.title.substring(0, 500);
            }
            msg.title = result.title;
            if (TextUtils.isEmpty(result.desc))
                result.desc = "我的达人店";
            else {
                // Descriptions of 1024 or more chars are cut to 1000, while lengths 1000 to 1023
                // are kept whole; e.g. 1100 chars become 1000.
                if (result.desc.length() >= 1024) {
                    result.desc = result.desc.substring(0, 1000);
                }
            }
            msg.description = result.desc;
            //weixin requires the thumb iamge is within 32kb
            Bitmap bitmap = ImageUtils.compressImage(thumbData, 20);
            msg.thumbData = ImageUtils.bmpToByteArray(bitmap, false);
            // The first pass uses 20, and each retry recompresses the previous result with 10
            // until the encoded bytes drop below 32000.
            while (msg.thumbData.length >= 32000) {
                bitmap = ImageUtils.compressImage(bitmap, 10);
                msg.thumbData = ImageUtils.bmpToByteArray(bitmap, false);
            }
            // From here on the message holds only the encoded bytes, so the bitmap is released
            // before sending.
            bitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeixinHelper.buildTransaction("webpage");
            req.message = msg;
            // WEIXIN maps to a chat session; every other WXType goes to the timeline.
            if (type == WeixinHelper.WXType.WEIXIN)
                req.scene = SendMessageToWX.Req.WXSceneSession;
            else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            IWXAPI msgApi = WeixinHelper.getApi(context);
            msgApi.sendReq(req);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static void shareImage(Context context, View view, WeixinHelper.WXType type) {
        // ViewUtils.toBitmap returns a file path for the rendered view, which is then shared like
        // any local image.
        String localUrl = ViewUtils.toBitmap(context, view);
        shareImage(context, localUrl, type);
    }

    public static void shareImage(Context context, Bitmap bitmap, WeixinHelper.WXType type) {
        String localUrl = ImageUtils.bitmap2Image(context, bitmap);
        shareImage(context, localUrl, type);
    }

    /**
     * With compression on, the compressed output is copied over localUrl, replacing the original
     * file, and the share uses that same path. Compression errors, whether reported by the
     * callback or thrown, fall back to sharing the uncompressed file.
     */
    public static void shareImage(Context context, String localUrl, WeixinHelper.WXType type) {
        if (!ConfigManager.getBoolean(SHARE_COMPRESSS, true))
            shareImageUrl(context, localUrl, type);
        else {
            try {
                //compress image before share
                new TordeRoCompress(context).compress(localUrl, null, new CompressCallback() {
                    @Override
                    public void compressStart() {
                    }

                    @Override
                    public void compressSuccess(String filePath) {
                        ImageUtils.copyFile(filePath, localUrl);
                        shareImageUrl(context, localUrl, type);
                    }

                    @Override
                    public void compressError(Throwable e) {
                        LogUtils.e(e);
                        //compress fail, share raw picture
                        shareImageUrl(context, localUrl, type);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
                shareImageUrl(context, localUrl, type);
            }
        }
    }

    private static void shareImageUrl(final Context context, final String localUrl, final WeixinHelper.WXType type) {
        // Only BaseActivity contexts ask for storage permission, and a denial runs the empty
        // callback so nothing is shared; other contexts share directly.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    shareImageUrlDetail(context, localUrl, type);
                }

                @Override
                public void noPermissionDenied() {

                }

                @Override
                public String permissionDesc() {
                    return context.getResources().getString(R.string.permission_denied_sdcard);
                }
            });
        else
            shareImageUrlDetail(context, localUrl, type);
    }

    private static void shareImageUrlDetail(final Context context, final String localUrl, final WeixinHelper.WXType type) {
        try {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(localUrl);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //weixin requires the thumb iamge is within 32kb
            Bitmap originalBmp = ImageUtils.getLocalBitmap(localUrl);
            // The thumbnail is scaled to 80 px wide with the height derived by integer division,
            // e.g. 1080x1920 becomes 80x142, then compressed with 32. A null bitmap from
            // getLocalBitmap throws here and is only logged.
            msg.thumbData = ImageUtils.bmpToByteArray(ImageUtils.compressImage(Bitmap.createScaledBitmap(originalBmp, 80, originalBmp.getHeight() * 80 / originalBmp.getWidth(), true), 32), true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeixinHelper.buildTransaction("img");
            req.message = msg;
            if (type == WeixinHelper.WXType.WEIXIN)
                req.scene = SendMessageToWX.Req.WXSceneSession;
            else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            IWXAPI msgApi = WeixinHelper.getApi(context);
            msgApi.sendReq(req);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 微信小程序
     */
    static void shareMiniProgrammer(final Context context, String title, String link, String desc, String imgUrl, String pageUrl, String username) {
        // The card opens page pageUrl of the mini program named by username, with link as
        // webpageUrl. Off the online host the type is set to 2; otherwise it keeps the SDK
        // default.
        final WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = link;
        //需要跳转到的小程序原始ID
        miniProgram.userName = username;
        //小程序页面路径
        miniProgram.path = pageUrl;
        if (!SHHost.isOnline()) {
            miniProgram.miniprogramType = 2; // 正式版:0，测试版:1，体验版:2
        }
        final WXMediaMessage mediaMessage = new WXMediaMessage(miniProgram);
        mediaMessage.title = title;
        mediaMessage.description = desc;
        // Sending waits for Glide to load imgUrl at 250x200. On a failed load onException returns
        // false, Glide handles the error as usual, and no request is sent.
        Glide.with(context).load(imgUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning true below tells Glide the resource was consumed, so the target never
                // receives the bitmap. The request always goes to a chat session with an empty
                // transaction.
                mediaMessage.thumbData = ImageUtils.compressImageForByteArray(resource, 128);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = mediaMessage;
                IWXAPI msgApi = WeixinHelper.getApi(context);
                msgApi.sendReq(req);
                return true;
            }
        }).into(250, 200);
    }
}
