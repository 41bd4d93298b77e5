/*
 * Sends content to QQ through the Tencent SDK, either as a local image or as a link with a title,
 * summary and picture. Both share paths lazily create the single static Tencent instance, set
 * waitingResult and call shareToQQ with the shared qqShareListener. That listener turns the SDK's
 * outcome into a toast and a ShareResponseEvent posted on RxBus. shareLink first resolves the
 * picture on a background task and then shares on the UI thread. onActivityResult hands activity
 * results back to the SDK with the same listener, and isQQClientAvailable lets callers check for
 * the client beforehand.
 */
package com.tordero.shop.module.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.share.event.ShareResponseEvent;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.PhoneInfoUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.share.entities.ShareResult;
import com.tordero.shop.share.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * QQ相关的分享
 */
public class QQShareHelper {

    /**
     * Created on the first share from QQKEY and the application context, then reused by every
     * later share. If creation yields null, no share request is sent.
     */
    public static Tencent mTencent;
    static String QQKEY = "YOUR_QQ_APP_ID";

    /**
     * Set true just before each shareToQQ call and cleared by whichever listener callback runs
     * first. One request therefore yields at most one toast and one ShareResponseEvent, and
     * callbacks arriving while it is false are ignored.
     */
    private static boolean waitingResult = false;


    /**
     * A single listener is shared by both share paths and by onActivityResult. Success posts
     * ShareResponseEvent(true); cancel and error post false.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (waitingResult) {
                waitingResult = false;
                ToastUtils.toast("QQ分享已取消", true);
                RxBus.getDefault().post(new ShareResponseEvent(false));
            }
        }

        @Override
        public void onComplete(Object response) {
            if (waitingResult) {
                waitingResult = false;
                ToastUtils.toast("QQ分享成功", true);
                RxBus.getDefault().post(new ShareResponseEvent(true));
            }
        }

        @Override
        public void onError(UiError e) {
            if (waitingResult) {
                waitingResult = false;
                ToastUtils.toast("QQ分享失败", true);

                // On error, the SDK's code, message and detail are logged and device information
                // is collected under the failure label before the false event is posted.
                LogUtils.e("QQ分享失败: errorCode=", e.errorCode + "", "\nerrorMessage=", e.errorMessage,
                        "\nerrorDetail=", e.errorDetail);

                PhoneInfoUtils.collectPhoneInfo(SHGlobal.appContext,"QQ分享失败");
                RxBus.getDefault().post(new ShareResponseEvent(false));
            }
        }
    };


    /**
     * Inside a BaseActivity, the image share first asks for the external storage write permission
     * and proceeds only once it is granted. A denial sends nothing and posts no event. Any other
     * activity shares directly.
     */
    public static void shareImage(final Activity activity, final String imgUrl) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestPermission(Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    shareImageDetail(activity, imgUrl);
                }

                @Override
                public void noPermissionDenied() {

                }

                @Override
                public String permissionDesc() {
                    return activity.getApplicationContext().getResources().getString(R.string.permission_denied_sdcard);
                }
            });
        } else {
            shareImageDetail(activity,imgUrl);
        }
    }

    /**
     * path goes into the bundle as the local image path, so it has to name a file on the device.
     * Any exception while building or sending the request is logged and not rethrown.
     */
    public static void shareImageDetail(Activity activity,String path){
        try {
            Bundle bundle = new Bundle();
            bundle.putString("imageLocalUrl", path);
            bundle.putString("appName", InjectionManager.getInjectionData().getAppName());
            // 5: image share
            bundle.putInt("req_type", 5);
            if (mTencent == null) {
                mTencent = Tencent.createInstance(QQKEY, SHGlobal.appContext);
            }
            if (mTencent != null) {
                waitingResult = true;
                mTencent.shareToQQ(activity, bundle, qqShareListener);
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * Mutates shareResult: imgUrl may be replaced by a local file path and link may be rewritten.
     * An empty title falls back to a fixed default title.
     */
    public static void shareLink(final Activity activity, final ShareResult shareResult) {
        final Bundle params = new Bundle();
        params.putString("appName", InjectionManager.getInjectionData().getAppName());
        params.putString("title", TextUtils.isEmpty(shareResult.title) ? "我的达人店" : shareResult.title);
        params.putString("summary", shareResult.desc);
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // An http picture is test-downloaded. If the bitmap loads, the URL itself is kept
                // and the bitmap recycled. If not, the launcher icon is copied from assets into
                // the share_qq file and that path is used instead. Values that are not http are
                // returned unchanged.
                if (shareResult.imgUrl.startsWith("http")){
                    String file = FileUtils.getFile(activity, "share", "share_qq").getAbsolutePath();
                    Bitmap netBitmap = ImageUtils.getNetBitmap(shareResult.imgUrl);
                    if (netBitmap != null) {
                        file = shareResult.imgUrl;
                        ImageUtils.recyclerBitmaps(netBitmap);
                    }else{
                        ImageUtils.copyFileFromAssets(activity,"ic_launcher.png",file);//TODO how to handle, some bitmap cant get from net
                    }
                    shareResult.imgUrl = file;
                }
                return shareResult.imgUrl;
            }
        }).continueWith(new Continuation<String, Boolean>() {
            @Override
            public Boolean then(Task<String> task) throws Exception {
                // A failure in the background step ends here with a toast and false, and no share
                // request is sent.
                if (task.isFaulted()) {
                    LogUtils.e(task.getError());
                    ToastUtils.toast("分享失败");
                    return false;
                } else {
                    // A local path is put under both imageUrl and imageLocalUrl; a URL goes only
                    // under imageUrl.
                    if(shareResult.imgUrl.startsWith("http")){
                        params.putString("imageUrl", shareResult.imgUrl);
                    }else{
                        params.putString("imageUrl", shareResult.imgUrl);
                        params.putString("imageLocalUrl", shareResult.imgUrl);
                    }



                    if (ConfigManager.getBoolean("shareHttps", false)) {
                        shareResult.link = shareResult.link.replace("https://", "http://");
                        if (shareResult.link.startsWith("//")) {
                            shareResult.link = "http:" + shareResult.link;
                        }
                    }
                    params.putString("targetUrl", shareResult.link);
                    // 1: default (link) share
                    params.putInt("req_type", 1);
                    if (mTencent == null) {
                        mTencent = Tencent.createInstance(QQKEY, SHGlobal.appContext);
                    }
                    if (mTencent != null) {
                        waitingResult = true;
                        mTencent.shareToQQ(activity, params, qqShareListener);
                    }
                    return true;
                }
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Hands an activity result to the SDK together with qqShareListener so the share outcome is
     * reported there. Exceptions are logged and swallowed.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Scans every installed package for the QQ client's package name. Returns false when the list
     * is null or has no match.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
