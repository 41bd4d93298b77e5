/*
 * Checks whether the app may post notifications, and opens the system settings where the user can
 * turn them on. The dialog asks first and opens settings only when the positive button is pressed.
 */
package com.tordero.shop.common.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：是否打开、去系统设置打开
 */
public class SHNotificationManager {

    public static boolean isEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void goSettings(Context context) {
        Intent intent;
        // From Android O on, the app's own notification page is opened with the package as an
        // extra; earlier versions open the app details page, identified by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because the context may be an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    public static void showSettingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("通知未打开，收不到新消息提醒，去设置里打开？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goSettings(activity);
                    }
                })
                .show();
    }
}
