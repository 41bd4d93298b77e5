/*
 * Launches a full-screen preview of a list of image paths, opened at a chosen position and with a
 * shared-element transition where the platform supports one. It is started for a result under its
 * own request code. The activity itself makes the status bar transparent, supplies its layout and
 * view model, and hands the back key to the view model.
 */
package com.tordero.note;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.PermissionUtil;
import com.tordero.shop.note.R;

import java.util.ArrayList;

public class NotePreviewActivity extends BaseActivity<NotePreviewModel> {

    public static final int REQUEST_CODE = 2;
    public static final int RESULT_CODE = 2;

    /**
     * Storage read and write permissions are checked first. If hasPermission reports them missing,
     * nothing is launched and the caller gets no result.
     */
    public static void start(Activity activity, int position, ArrayList<String> data, Pair<View, String>... pairs) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtil.checkPermission(activity, permissions);
        if (!PermissionUtil.hasPermission(activity, permissions)) {
            return;
        }
        Intent intent = new Intent(activity, NotePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", data);
        // Scene transitions need API 21 (Lollipop). Older devices start the activity without
        // transition options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
            activity.startActivityForResult(intent, REQUEST_CODE, optionsCompat.toBundle());
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DeviceUtils.setStatusBarTransparent(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back is consumed here and handed to viewModel.back(); every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.back();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @NonNull
    @Override
    public NotePreviewModel getViewModel() {
        // Builds a new view model bound to this activity each time it is called.
        return new NotePreviewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_note_preview;
    }
}
