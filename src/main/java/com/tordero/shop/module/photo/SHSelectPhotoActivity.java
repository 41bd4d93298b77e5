/*
 * Runs one pick and sets no layout of its own. onCreate launches either the camera or the album
 * picker, and onActivityResult passes the result on, through the cropper when the parameters ask
 * for it, before finishing. Every path ends in finishWith, which returns the current
 * CameraSdkParameterInfo under "parameter" with RESULT_OK or RESULT_CANCELED. photoPath is the
 * only state saved across recreation. info is read from the intent again each time onCreate runs.
 */
package com.tordero.shop.module.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Collections;

/**
 * 选图入口（extras: parameter 为 CameraSdkParameterInfo，type 0 拍照 / 1 相册）：
 * 拍照或从相册选，需要裁剪的单张图片再裁剪，最后以 RESULT_OK 和 parameter 返回选中的路径。
 */
public class SHSelectPhotoActivity extends FragmentActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;
    private static final String STATE_PHOTO = "photoPath";

    private CameraSdkParameterInfo info;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (CameraSdkParameterInfo) getIntent().getSerializableExtra("parameter");
        if (info == null) {
            info = new CameraSdkParameterInfo();
        }
        // After recreation the earlier request's result still arrives, so only photoPath is
        // restored and nothing is launched a second time.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO);
        } else if (getIntent().getIntExtra("type", 1) == 0) {
            openCamera();
        } else {
            Intent intent = new Intent(this, PhotoPickActivity2.class);
            intent.putExtra("parameter", info);
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, photoPath);
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // If there is no external files directory, or it cannot be created, the pick is cancelled
        // at once.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            finishWith(RESULT_CANCELED);
            return;
        }
        // Naming the file by the current milliseconds keeps successive shots from sharing a file.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        // The camera app receives a FileProvider content Uri under the authority package name plus
        // ".fileprovider". FileProvider throws if no provider with that authority is declared for
        // the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the Uri so it can store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than OK, from any of the three requests, ends the pick as cancelled, and
        // info is still returned.
        if (resultCode != Activity.RESULT_OK) {
            finishWith(RESULT_CANCELED);
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The file's existence is what confirms that the camera actually wrote a photo to
            // photoPath.
            if (photoPath == null || !new File(photoPath).exists()) {
                finishWith(RESULT_CANCELED);
                return;
            }
            info.setImage_list(Collections.singletonList(photoPath));
        } else if (data != null && data.getSerializableExtra("parameter") != null) {
            info = (CameraSdkParameterInfo) data.getSerializableExtra("parameter");
        }
        // Cropping runs at most once, after the camera or the album, and only for a single still
        // image with cropping on and a non-empty list. A crop result skips this check and
        // finishes. For example, a camera shot with croper_image and single_mode set goes to
        // REQUEST_CROP, and the next OK result finishes with RESULT_OK.
        if (requestCode != REQUEST_CROP && info.isCroper_image() && info.isSingle_mode() && !info.isVideo()
                && !info.getImage_list().isEmpty()) {
            Intent intent = new Intent(this, CropperImageActivity.class);
            intent.putExtra("parameter", info);
            startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        finishWith(RESULT_OK);
    }

    /**
     * The result intent carries info in every case, cancelled ones included.
     */
    private void finishWith(int result) {
        Intent intent = new Intent();
        intent.putExtra("parameter", info);
        setResult(result, intent);
        finish();
    }
}
