/*
 * Checks for app updates and delivers them, for release builds only (the checks and `checkUpgrade`
 * return early otherwise). Updates come either from the Bugly Beta upgrade service or from the
 * app's own `UpdateRequest`. The request path keeps the last check time and the offered update
 * under the "APP" storage group, so a later throttled `check` can resume from that cache. On
 * Wi-Fi, automatic checks download the APK to a temporary file, rename it when complete, and then
 * offer it in a `ShopDialog` that installs it. Manual checks, and cases where no local APK is
 * usable, get a dialog that opens the update URL instead. The static `showDialog` flag and
 * `downLoaderTask` field are shared across these calls: the flag decides whether a finished
 * download prompts the user, and the task field stops a second download from starting.
 */
package com.tordero.shop.module.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.tordero.analytics.BuglyManager;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.DownLoaderTask;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.NetWorkUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.LifeState;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.network.NetStatusEvent;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.PermissionUtil;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ShopDialog;
import com.tordero.shop.module.update.entities.UpdateInfo;
import com.tordero.shop.module.update.request.UpdateRequest;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

public class UpdateManager {

    /**
     * Compared against `UpdateInfo.resultType`; `UPDATE_NOW` marks a forced update, whose dialog
     * gets no close button.
     */
    public static int UPDATE_OPTION = 1;
    public static int UPDATE_NOW = 2;
    /**
     * 1000 * 60 * 15 = 900000 ms, the minimum gap between automatic server checks in `check`.
     */
    public static int QUARTER_HOUR = 1000 * 60 * 15;

    /**
     * Config key choosing Bugly over the app's own request; when it is missing, Bugly is used as
     * long as it is initialised.
     */
    private static String BUGLY_UPGRADE = "bugly_upgrade";
    /**
     * Non-null while an APK download runs; cleared when it finishes or when the network leaves
     * Wi-Fi. The cached path in `check` starts no new download while it is set.
     */
    static DownLoaderTask downLoaderTask;
    /**
     * Created by the first download and reused afterwards, so only one Wi-Fi listener is
     * registered.
     */
    static Subscription netSubscription;

    /**
     * Gate read by `showDialog`: paths that just got a fresh server answer set it true, while the
     * cached background download sets it false so that finishing it shows nothing.
     */
    static boolean showDialog = true;

    /**
     * Sets Bugly Beta options: a 1000 ms check period and init delay, no automatic patch download,
     * automatic download on Wi-Fi, and files kept in the public Downloads directory.
     */
    public static void init() {
        Beta.upgradeCheckPeriod = 1000;//1秒
        Beta.canAutoDownloadPatch = false;//关闭自动下载补丁
        Beta.autoDownloadOnWifi = true;
        Beta.initDelay = 1000;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Automatic check: throttled, with no forced dialog and no "already latest" toast.
     */
    public static void check(BaseActivity activity) {
        check(activity, false, false);
    }

    /**
     * Does nothing unless Bugly is initialised; any failure from Beta is only logged.
     */
    public static void downloadPatch() {
        if (BuglyManager.isInited()) {
            try {
                Beta.downloadPatch();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * `isSilence` reaches Bugly only; when falling back to `check` after a Bugly error or when
     * Bugly is off, `isManual` drives both the dialog and the toast.
     */
    public static void checkUpgrade(final BaseActivity activity,final boolean isManual, boolean isSilence) {
        if (!InjectionManager.getInjectionData().isRelease()) {
            return;
        }
        boolean isUseBugly = ConfigManager.getBoolean(BUGLY_UPGRADE,true) && BuglyManager.isInited();
        if (isUseBugly) {
            try {
                Beta.checkUpgrade(isManual, isSilence);

            } catch (Exception e) {
                LogUtils.e(e);
                check(activity, isManual, isManual);
            }
        } else {
            check(activity, isManual, isManual);
        }
    }

    /**
     * Unlike `check`, this ignores the 15-minute throttle and the activity's life state. It reacts
     * only to `UPDATE_NOW` with a non-empty URL, and shows the non-closable dialog only on Wi-Fi.
     */
    public static void checkForceUpdate(final BaseActivity activity) {
        final String currentVersionName = InjectionManager.getInjectionData().getVersion();
        new UpdateRequest(1, currentVersionName).setCallBack(new AbsRequestCallback<SHResponse<UpdateInfo>>() {
            @Override
            public void onResponseSuccess(SHResponse<UpdateInfo> response) {
                // Recording the time on every successful reply also delays the next automatic
                // `check` by 15 minutes.
                SHStorageManager.putToDisk("APP", "update", System.currentTimeMillis());
                if (response.isSuccess && response.data != null && UPDATE_NOW == response.data.resultType) {
                    if (TextUtils.isEmpty(response.data.updateUrl)) {
                        return;
                    }
                    SHStorageManager.putToDisk("APP", "updateUrl", response.data.updateUrl);
                    SHStorageManager.putToDisk("APP", "updateDescribe", response.data.describe);
                    SHStorageManager.putToDisk("APP", "updateType", response.data.resultType);
                    SHStorageManager.putToDisk("APP", "version", currentVersionName);
                    if (NetWorkUtils.isWifi(SHGlobal.appContext)) {
                        showDialog = true;
                        showDialog(activity, response.data.describe, response.data.updateUrl, response.data.resultType, false);
                    }
                }
            }
        }).start();
    }


    /**
     * `showMessage` forces a server request and shows the dialog at once; `toast` reports "already
     * latest" and clears the cached URL.
     */
    public static void check(final BaseActivity activity, final boolean showMessage, final boolean toast) {


        if (!InjectionManager.getInjectionData().isRelease()) {
            return;
        }
        // Defaults to 0, so the first check ever always reaches the server. Example: a check 10
        // minutes ago gives 600000 < 900000, so an automatic call takes the cached branch below.
        long lastTime = (long) SHStorageManager.get("APP", "update", 0L);

        final String currentVersionName = InjectionManager.getInjectionData().getVersion();

        //间隔15分钟再进行检查
        if (showMessage || System.currentTimeMillis() - lastTime >= QUARTER_HOUR) {


            new UpdateRequest(1, currentVersionName).setCallBack(new AbsRequestCallback<SHResponse<UpdateInfo>>() {
                @Override
                public void onResponseSuccess(SHResponse<UpdateInfo> response) {
                    // Stamped before any result check, so the throttle restarts even when no
                    // update or a failed response arrives.
                    SHStorageManager.putToDisk("APP", "update", System.currentTimeMillis());
                    if (response.isSuccess && response.data != null) {

                        // An activity that is no longer resumed drops the result without updating
                        // the cache.
                        if (activity.getLifeState() != LifeState.RESUMED) {
                            return;
                        }

                        if (UPDATE_OPTION == response.data.resultType || UPDATE_NOW == response.data.resultType) {
                            // A reply of an update type with no URL is treated like "no update".
                            if (TextUtils.isEmpty(response.data.updateUrl)) {
                                if (toast) {
                                    ToastUtils.toast("已经是最新版本");
                                    SHStorageManager.putToDisk("APP", "updateUrl", "");
                                }
                                return;
                            }
                            SHStorageManager.putToDisk("APP", "updateUrl", response.data.updateUrl);
                            SHStorageManager.putToDisk("APP", "updateDescribe", response.data.describe);
                            SHStorageManager.putToDisk("APP", "updateType", response.data.resultType);
                            SHStorageManager.putToDisk("APP", "version", currentVersionName);
                            // Manual checks show the URL dialog straight away on any network;
                            // automatic ones fetch the APK first, and only on Wi-Fi.
                            if (NetWorkUtils.isWifi(SHGlobal.appContext) || showMessage) {
                                showDialog = true;
                                if (showMessage) {

                                    showDialog(activity, response.data.describe, response.data.updateUrl, response.data.resultType, false);
                                } else {
                                    downloadFile(activity, response.data.updateUrl, response.data.describe, response.data.resultType);
                                }
                            }
                        } else {
                            if (toast) {
                                ToastUtils.toast("已经是最新版本");
                                SHStorageManager.putToDisk("APP", "updateUrl", "");
                            }
                        }
                    } else {
                        if (toast) {
                            ToastUtils.toast("已经是最新版本");
                            SHStorageManager.putToDisk("APP", "updateUrl", "");
                        }
                    }
                }
            }).start();
        } else {


            // Throttled branch: resumes a background download from the cached reply instead of
            // asking the server.
            String updateUrl = SHStorageManager.get("APP", "updateUrl", "");
            String updateDescribe = SHStorageManager.get("APP", "updateDescribe", "");
            int updateType = SHStorageManager.get("APP", "updateType", 0);
            String versionName = SHStorageManager.get("APP", "version", "");
            if (currentVersionName.equals(versionName)) {
                if (!showMessage) {
                    // Skip when a download is already running, so repeated calls never start
                    // parallel downloads.
                    if (downLoaderTask == null) {
                        if (!TextUtils.isEmpty(updateUrl)) {
                            if (NetWorkUtils.isWifi(activity)) {
                                showDialog = false;
                                downloadFile(activity, updateUrl, updateDescribe, updateType);
                            }
                        }
                    }
                }
            }

        }


    }


    /**
     * Falls back to the URL dialog when storage is unusable or the URL does not name an .apk.
     * Otherwise it reuses an already-downloaded file or starts a download that prompts when done.
     */
    private static void downloadFile(final BaseActivity activity, final String updateUrl, final String updateDescribe, int updateType) {
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        String currentVersionName = InjectionManager.getInjectionData().getVersion();

        // Example: version "2.3.0" and a URL ending in "/shop.apk?x=1" give "2.3.0shop.apk?x=1",
        // then "2.3.0shop.apk" after the cut at "?". The version prefix stops an APK saved under
        // an older app version from being reused.
        String fileNametmp = updateUrl.substring(updateUrl.lastIndexOf("/") + 1);

        String fileName = currentVersionName + fileNametmp;


        int splic = fileName.indexOf("?");
        if (splic > 0) {
            fileName = fileName.substring(0, splic);
        }

        // 先下载到临时文件，完成后再重命名
        final String tmpFileName = fileName + ".tmp";
        final String destFileName = fileName;
        // `destFileName` has the query already removed, so a query string does not defeat the
        // ".apk" test.
        if (!PermissionUtil.isSDCardUseful(activity.getApplicationContext()) || !destFileName.endsWith(".apk")) {

            //直接下载
            showDialog(activity, updateDescribe, updateUrl, updateType, false);
        } else {
            final File fileDir = activity.getExternalFilesDir("apk");

            //创建apk目录
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            final File file = new File(fileDir, destFileName);

            final String filePath = file.getAbsolutePath();
            if (!file.exists()) {

                if (netSubscription == null) {
                    // Leaving Wi-Fi cancels the running download and clears the task so a later
                    // check can restart it; errors from the bus are ignored.
                    netSubscription = RxBus.getDefault().subscribe(NetStatusEvent.class, new Action1() {
                        @Override
                        public void call(Object o) {
                            NetStatusEvent netStatusEvent = (NetStatusEvent) o;
                            if (!netStatusEvent.isWifi) {
                                if (downLoaderTask != null) {
                                    downLoaderTask.cancel(true);
                                    downLoaderTask = null;
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {

                        }
                    });
                }

                downLoaderTask = new DownLoaderTask(activity, updateUrl, fileDir.getAbsolutePath(), tmpFileName, new DownLoaderTask.DownloadCallBack() {
                    @Override
                    public void onPostExecute() {
                        File tmpFile = new File(fileDir, tmpFileName);
                        tmpFile.renameTo(file);
                        // The APK is validated inside `showDialog` before the dialog offers to
                        // install it.
                        showDialog(activity, updateDescribe, updateUrl, filePath, updateType, true);
                        downLoaderTask = null;
                    }
                });
                downLoaderTask.execute();
            } else {
                showDialog(activity, updateDescribe, updateUrl, filePath, updateType, true);
            }
        }


    }

    /**
     * Always passes an empty path with no APK, so this dialog opens the URL.
     */
    private static void showDialog(final BaseActivity activity, String content, final String url, final int resultType, final boolean isApk) {
        showDialog(activity, content, url, "", resultType, false);
    }

    /**
     * Validates a downloaded APK before offering it: an unparsable file is deleted and logged as
     * an analytics event, and the dialog then opens the URL instead.
     */
    private static void showDialog(final BaseActivity activity, String content, final String url, final String filePath, final int resultType, final boolean isApk) {

        LogUtils.d(filePath);
        if (showDialog) {

            if (activity.isFinishing()) {
                return;
            }
            boolean isApkFile = isApk;


            if (isApk) {
                if (!isAppCanBeInstalled(activity, filePath)) {
                    SHAnalyticManager.onEvent("download_apk_failed");
                    File file = new File(filePath);
                    file.delete();
                    isApkFile = false;
                }
            }


            // Double spaces in the server text become line breaks, e.g. "Fixes  New look" becomes
            // "Fixes\nNew look".
            content = content.replace("  ", "\n");
            final ShopDialog dialog = new ShopDialog();
            dialog.setContentGravity(Gravity.LEFT);

            // Together with `setCancelable(false)`, only the update button, or the close button
            // for optional updates, can dismiss the dialog.
            dialog.setCanceledOnTouchOutside(false);


            final boolean finalIsApkFile = isApkFile;


            dialog.setTitle("新版本来啦").setContent(content).setRightText("立即更新").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismissAllowingStateLoss();
                    if (finalIsApkFile) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The authority must match a `FileProvider` declared as package name +
                        // ".fileprovider", or `getUriForFile` fails.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                                new File(filePath)), "application/vnd.android.package-archive");
                        // The read grant lets the package installer open the content URI;
                        // `NEW_TASK` starts the installer in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    } else {
                        SHJump.openUrlForce(activity, url);
                    }
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.setCancelable(false);
            // Forced updates get no close button, so the user can leave the dialog only by
            // updating.
            if (UPDATE_NOW != resultType) {
                dialog.setClose("&#xe646;").setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissAllowingStateLoss();
                    }
                });
            }
            dialog.show(activity);
        }
    }


    /**
     * True only when the package manager can parse the file as an APK; a null result or any
     * exception counts as not installable.
     */
    public static boolean isAppCanBeInstalled(Context context, String filePath) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);

            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * A Bugly answer that is missing, or whose version code is not above the local one, returns
     * true at once without reading config. Otherwise the config value "latestCode" is parsed as an
     * int, e.g. local 120 and "125" give false. A non-numeric value is ignored.
     */
    public static boolean isLatestVersion() {
        boolean isLastest = true;

        int localVersionCode = InjectionManager.getInjectionData().getVersionCode();
        boolean isUseBugly = ConfigManager.getBoolean(BUGLY_UPGRADE,true) && BuglyManager.isInited();
        if (isUseBugly) {
            try {
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();

                if (upgradeInfo == null || localVersionCode >= upgradeInfo.versionCode) {
                    return isLastest;
                }
                isLastest = false;
            } catch (Exception e) {
                LogUtils.e(e);

            }
        }

        String newVersionName = ConfigManager.getString("latestCode");
        if (!TextUtils.isEmpty(newVersionName)) {
            try {
                int newVersionCode = Integer.parseInt(newVersionName);
                if (localVersionCode < newVersionCode) {
                    isLastest = false;
                }
            } catch (Exception e) {

            }
        }

        return isLastest;
    }

}
