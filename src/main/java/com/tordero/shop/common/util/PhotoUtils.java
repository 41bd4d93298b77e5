/*
 * Shows an action sheet for picking or saving a photo, then passes the matching listener method to
 * PermissionUtil along with a camera or storage permission request. Nothing is shown when the
 * listener is null.
 */
package com.tordero.shop.common.util;

import android.app.Activity;

import com.tordero.shop.common.view.ActionSheet;

public class PhotoUtils {

    /**
     * 选择照片
     */
    public static void choosePhoto(final Activity activity, final PhotoListener listener) {
        if (listener != null) {
            ActionSheet.init(activity)
                    .setItemTexts("拍照", "从相册中选取")
                    .setItemClickListener((sheet, index) -> {
                        // Only index 2 leads to the storage permission and albumSelected. Any
                        // other index leads to the camera permission and cameraSelected.
                        if (2 == index) {
                            PermissionUtil.requestStoragePermisstion(activity, listener::albumSelected);
                        } else {
                            PermissionUtil.requestCameraPermisstion(activity, listener::cameraSelected);
                        }
                        sheet.dismiss();
                    })
                    .setCancelText("取消")
                    .show();
        }
    }

    /**
     * 保存照片
     */
    public static void savePhoto(final Activity activity, final PhotoSaveListener listener) {
        if (listener != null) {
            ActionSheet.init(activity)
                    .setItemTexts("保存图片")
                    .setItemClickListener((sheet, index) -> {
                        // The sheet has a single item, so any item click requests storage
                        // permission for saveSelected.
                        PermissionUtil.requestStoragePermisstion(activity, listener::saveSelected);
                        sheet.dismiss();
                    })
                    .setCancelText("取消")
                    .show();
        }
    }

    public interface PhotoListener {
        void cameraSelected();

        void albumSelected();
    }

    public interface PhotoSaveListener {
        void saveSelected();
    }
}
