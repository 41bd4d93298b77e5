/*
 * Hosts the note editor screen. It tints the status bar before the base onCreate runs, supplies
 * the layout and a new NoteEditViewModel, and turns the back key into the view model's save
 * dialog.
 */
package com.tordero.note;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.note.R;

public class NoteEditActivity extends BaseActivity<NoteEditViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DeviceUtils.setStatusBarColor(this, calculateStatusColor(Color.WHITE, 112));
        super.onCreate(savedInstanceState);
    }

    /**
     * 计算状态栏颜色
     *
     * @param color color值
     * @param alpha alpha值
     * @return 最终的状态栏颜色
     */
    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        // Alpha 0 returns the input unchanged, keeping its own alpha byte; every other path
        // returns a fully opaque color.
        if (alpha == 0) {
            return color;
        }
        // a is the share of each channel kept, so the color is blended toward black. For white
        // with alpha 112, a = 143/255, so each channel becomes 143 (0x8F) after the +0.5 rounding,
        // giving 0xFF8F8F8F.
        float a = 1 - alpha * 1.0f / 255;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    @NonNull
    @Override
    public NoteEditViewModel getViewModel() {
        return new NoteEditViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_note_edit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed: returning true skips the default handling, so the dialog opens
            // instead of the screen closing.
            viewModel.showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
