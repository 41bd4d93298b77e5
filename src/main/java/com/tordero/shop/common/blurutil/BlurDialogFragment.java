/*
 * Dialog fragment that blurs the page behind it. onStart snapshots the whole decor view or only
 * the content area into a shrunk bitmap, blurs it, and lays it over the decor view as a stretched
 * ImageView. onDismiss removes that overlay and clears the field, so the next show builds a fresh
 * one.
 */
package com.tordero.shop.common.blurutil;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordero.shop.common.util.BlurUtils;

/**
 * 背景模糊的对话框：显示时把页面截图缩小、模糊后盖在页面上，关闭时去掉。
 * 子类决定是否变暗、是否连标题栏一起模糊、缩小倍数和模糊半径。
 */
public abstract class BlurDialogFragment extends DialogFragment {

    protected Activity mActivity;
    private ImageView blurView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    protected abstract boolean isDimmingEnable();

    protected abstract boolean isActionBarBlurred();

    protected abstract float getDownScaleFactor();

    protected abstract int getBlurRadius();

    @Override
    public void onStart() {
        super.onStart();
        // When the subclass turns dimming off, the dim-behind flag is cleared so only the blur
        // sits behind the dialog.
        if (getDialog() != null && getDialog().getWindow() != null && !isDimmingEnable()) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // A set blurView means an overlay is already up, so a repeated onStart does not stack a
        // second one.
        if (blurView == null && mActivity != null) {
            View decor = mActivity.getWindow().getDecorView();
            View target = isActionBarBlurred() ? decor : decor.findViewById(android.R.id.content);
            // A view not yet laid out has zero size, and createBitmap rejects a zero width or
            // height, so no blur is added then.
            if (target.getWidth() > 0 && target.getHeight() > 0) {
                // Factors below 1 are raised to 1. For example, a 1080x1920 area with factor 4
                // gives a 270x480 bitmap, drawn at scale 0.25.
                float factor = Math.max(1f, getDownScaleFactor());
                Bitmap shot = Bitmap.createBitmap((int) (target.getWidth() / factor),
                        (int) (target.getHeight() / factor), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shot);
                canvas.scale(1 / factor, 1 / factor);
                target.draw(canvas);
                Bitmap blurred = shot;
                // The radius is a repeat count: radius 3 blurs three times, each pass on the last
                // result. A radius of 0 or less overlays the shrunk snapshot unblurred.
                for (int i = 0; i < getBlurRadius(); i++) {
                    blurred = BlurUtils.blur(mActivity, blurred);
                }
                blurView = new ImageView(mActivity);
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageBitmap(blurred);
                ((ViewGroup) decor).addView(blurView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurView != null && blurView.getParent() instanceof ViewGroup) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
    }
}
