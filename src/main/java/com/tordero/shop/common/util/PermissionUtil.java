/*
 * Wraps Android runtime-permission checks and requests. Constants name permission groups and
 * permissions. checkPermission requests any denied permissions with request code 18, and
 * onRequestPermissionsResult turns the answer for that code into an OnPermissionListener call, so
 * the activity receiving the system result has to forward it here for the listener to fire. Below
 * Android 6.0 the check methods treat everything as granted. The camera and storage helpers use
 * BaseActivity.requestPermission when they can and fall back to checkPermission otherwise.
 */
package com.tordero.shop.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;

import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.R;
import com.tordero.shop.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * API 23 is targeted because checkSelfPermission, requestPermissions and
 * shouldShowRequestPermissionRationale are called directly and exist only from that level.
 */
@TargetApi(value = 23)
public class PermissionUtil {

    /** 位置信息 */
    public static final String PER_GROUP_LOCATION="android.permission-group.LOCATION";
    /** 相机 */
    public static final String PER_GROUP_CAMERA="android.permission-group.CAMERA";
    /**	传感器*/
    public static final String PER_GROUP_SENSORS="android.permission-group.SENSORS";
    /**	存储卡*/
    public static final String PER_GROUP_STORAGE="android.permission-group.STORAGE";
    /** 电话 */
    public static final String PER_GROUP_PHONE="android.permission-group.PHONE";
    /** 短信 */
    public static final String PER_GROUP_SMS="android.permission-group.SMS";
    /** 日历*/
    public static final String PER_GROUP_CALENDAR="android.permission-group.CALENDAR";
    /** 麦克风 */
    public static final String PER_GROUP_MICROPHONE="android.permission-group.MICROPHONE";
    /** 联系人 */
    public static final String PER_GROUP_CONTACTS="android.permission-group.CONTACTS";
	/*** GPS权限 */
    public static final String PER_ACCESS_FINE_LOCATION="android.permission.ACCESS_FINE_LOCATION";
    public static final String PER_ACCESS_COARSE_LOCATION="android.permission.ACCESS_COARSE_LOCATION";
    /**照相机权限*/
    public static final String PER_CAMERA="android.permission.CAMERA";
    public static final String PER_BODY_SENSORS="android.permission.BODY_SENSORS";
    public static final String PER_READ_EXTERNAL_STORAGE="android.permission.READ_EXTERNAL_STORAGE";
    public static final String PER_WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
    /**电话状态权限*/
    public static final String PER_READ_PHONE_STATE="android.permission.READ_PHONE_STATE";
    public static final String PER_CALL_PHONE="android.permission.CALL_PHONE";
    public static final String PER_READ_CALL_LOG="android.permission.READ_CALL_LOG";
    public static final String PER_WRITE_CALL_LOG="android.permission.WRITE_CALL_LOG";
    /**
     * Unlike the others, this permission lives under com.android.voicemail rather than
     * android.permission.
     */
    public static final String PER_ADD_VOICEMAIL="com.android.voicemail.permission.ADD_VOICEMAIL";
    public static final String PER_USE_SIP="android.permission.USE_SIP";
    public static final String PER_PROCESS_OUTGOING_CALLS="android.permission.PROCESS_OUTGOING_CALLS";
    /**短信权限*/
    public static final String PER_SEND_SMS="android.permission.SEND_SMS";
    public static final String PER_RECEIVE_SMS="android.permission.RECEIVE_SMS";
    public static final String PER_READ_SMS="android.permission.READ_SMS";
    public static final String PER_RECEIVE_WAP_PUSH="android.permission.RECEIVE_WAP_PUSH";
    public static final String PER_RECEIVE_MMS="android.permission.RECEIVE_MMS";
    /**录音*/
    public static final String PER_RECORD_AUDIO="android.permission.RECORD_AUDIO";
	/**日历*/
    public static final String PER_READ_CALENDAR="android.permission.READ_CALENDAR";
    public static final String PER_WRITE_CALENDAR="android.permission.WRITE_CALENDAR";
    /**联系人*/
    public static final String PER_READ_CONTACTS="android.permission.READ_CONTACTS";
    public static final String PER_WRITE_CONTACTS="android.permission.WRITE_CONTACTS";
    public static final String PER_GET_ACCOUNTS="android.permission.GET_ACCOUNTS";

    public static final String TAG=PermissionUtil.class.getSimpleName();
    /**
     * Shared by checkPermission and onRequestPermissionsResult; results carrying any other code
     * are ignored.
     */
    private static final int REQ_PERMISSION_CODE = 18;



    /**
     * 是否是6.0以上的系统
     */
    public static boolean isOverMarshmallow() {
        // Android 6.0 (API 23) is the first level with runtime permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * A null array counts as empty, the same as one of length zero.
     */
    public static <T> boolean isEmpty(T[] list) {
        return list == null || list.length == 0;
    }

    /**
     * 检查权限列表
     * 如果有未授权的权限，在请求后并不会直接返回结果 （即权限弹框）
     * @param permissions 需要检查的权限
     * @return 所需权限是否已经授权
     */
    public static boolean checkPermission(Activity context , String[] permissions) {

        // Older systems grant at install time, and an empty list needs nothing, so both return
        // true without prompting.
        if (!isOverMarshmallow()) return true;
        if (isEmpty(permissions)) return true;

        List<String> preRequestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isDenied(context , permission)) {
                preRequestPermissions.add(permission);
            }
            // Logs each permission's state; isDenied is queried again and isAlert is used only for
            // this log line.
            LogUtils.d(TAG ,String.format(Locale.CHINA , "权限：%s，%s，%s" , permission , isDenied(context , permission)?"拒绝":"允许" , isAlert(context , permission)?"会提示":"不会提示"));
        }

        if (preRequestPermissions.size() > 0) {
            // The request is asynchronous, so false returns at once. If CAMERA is granted and
            // WRITE_EXTERNAL_STORAGE is denied, only the storage permission is asked for.
            context.requestPermissions(preRequestPermissions.toArray(new String[preRequestPermissions.size()]), REQ_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ,OnPermissionListener onPermissionListener) {
        if (requestCode == REQ_PERMISSION_CODE) {
            Map<String, Integer> result = new ArrayMap<>();
            boolean isHavePermissionNotOk = false;
            // Pairs names with results up to the shorter array. Empty arrays, which the system
            // sends when the request is interrupted, yield ok = true and an empty map.
            for (int i =0 ; i < Math.min(permissions.length , grantResults.length); i++) {
                result.put(permissions[i] , grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isHavePermissionNotOk = true;
                }
            }
            if (onPermissionListener != null) {
                // ok is true only when no entry equals PERMISSION_DENIED.
                onPermissionListener.onResult(!isHavePermissionNotOk , result);
            }
            return;
        }
    }

    public interface OnPermissionListener {
        void onResult(boolean ok  , Map<String , Integer> permissionRequestResult);
    }

    /**
     * 权限项是否被拒绝，(checkSelfPermission == -1)
     */
    public static boolean isDenied(Context context , String permission) {
        // Compares directly with PERMISSION_DENIED (-1), so any other value counts as not denied.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 权限项是否弹出提示
     */
    public static boolean isAlert(Activity context , String permission) {
        // True when the system recommends explaining the permission before asking again.
        return context.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 判断是否以获得请求的权限
     * @param permissions 单个或者多个需要判断的权限
     * @return true 代表有权限
     */
    public static boolean hasPermission(Context context,String ...permissions) {
        // Returns false at the first permission that is not granted. Calling with no permissions,
        // or below API 23, returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){// 如果使用的是Android 6.0(23)或以上版本
            for(String permission : permissions)
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
        }
        return true;
    }

    /**
     * 判断sd卡是否可用
     * @return  true 可用
     */
    public static boolean isSDCardUseful(Context ctx){
        boolean isSdCardUseful = false;
        // On 6.0 and later, storage counts as usable only if it is mounted and write permission is
        // granted; earlier, being mounted is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ // 如果使用的是Android 6.0(23)或以上版本
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                isSdCardUseful = hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            isSdCardUseful = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        return isSdCardUseful;
    }


    /**
     *  请求摄像头权限，runnable运行后无权限会在回调中申请权限
     */
    public static void requestCameraPermisstion(final Activity act, final Runnable runnable) {
        // BaseActivity runs its own request flow and calls back into the runnable only when the
        // permission is granted.
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).requestPermission(Manifest.permission.CAMERA, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    runnable.run();
                }

                @Override
                public void noPermissionDenied() {

                }

                @Override
                public String permissionDesc() {
                    // Supplies the text BaseActivity shows to explain why the camera is needed.
                    return act.getResources().getString(R.string.permission_denied_camera);
                }
            });
        } else {
            // For other activities, the runnable runs only if the permission is already held.
            // Otherwise the system dialog is shown and this method does not run the runnable
            // later.
            if (checkPermission(act, new String[]{Manifest.permission.CAMERA})) {
                runnable.run();
            }
        }

    }

    /**
     *  请求SD卡写入权限，runnable运行后无权限会在回调中申请权限
     */
    public static void requestStoragePermisstion(final Activity act, final Runnable runnable) {
        // Same flow as the camera helper, for WRITE_EXTERNAL_STORAGE with the sdcard message.
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    runnable.run();
                }

                @Override
                public void noPermissionDenied() {

                }

                @Override
                public String permissionDesc() {
                    return act.getResources().getString(R.string.permission_denied_sdcard);
                }
            });
        } else {
            // Runs the runnable only when write permission is already held; otherwise it just
            // triggers the system request.
            if (checkPermission(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                runnable.run();
            }
        }
    }

}
