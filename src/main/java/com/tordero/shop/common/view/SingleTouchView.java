/*
 * Shows one bitmap at an offset and a scale, and turns each touch into either a move of the whole
 * image or a resize from the handle at its bottom-right corner. The mode is chosen on the down
 * event. Move events then change left, top or scale and redraw. Until a bitmap is set, the view
 * draws nothing and takes no touches.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可拖动的图片：手指按住图片拖动位置，拖右下角的控制点缩放；保存前可去掉控制点。
 */
public class SingleTouchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels is 12 dp times density, so 36 px at density 3; a touch within 72 px
     * of the corner grabs it.
     */
    private final float controlRadius;
    private Bitmap bitmap;
    private float left;
    private float top;
    private float scale = 1f;
    private boolean showControl = true;
    /**
     * Gesture mode set on ACTION_DOWN: 0 none, 1 moving the image, 2 scaling from the handle.
     */
    private int mode;
    private float lastX;
    private float lastY;

    public SingleTouchView(Context context) {
        this(context, null);
    }

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        controlPaint.setColor(Color.parseColor("#f93450"));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        left = 0;
        top = 0;
        scale = 1f;
        invalidate();
    }

    /**
     * @param remove true 时不画控制点（保存图片前）
     */
    public void setRemoveControlDrawable(boolean remove) {
        showControl = !remove;
        invalidate();
    }

    private RectF imageRect() {
        return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF rect = imageRect();
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (showControl) {
            canvas.drawCircle(rect.right, rect.bottom, controlRadius, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = imageRect();
                // The handle is tested before the image bounds because its centre sits on the
                // corner; with the handle hidden, a corner touch only moves the image.
                if (showControl && Math.hypot(x - rect.right, y - rect.bottom) <= controlRadius * 2) {
                    mode = 2;
                } else if (rect.contains(x, y)) {
                    mode = 1;
                } else {
                    mode = 0;
                    // A down outside the image is refused, so it goes to views underneath and
                    // lastX and lastY are not updated.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    left += x - lastX;
                    top += y - lastY;
                } else if (mode == 2) {
                    // Scale is the finger's distance from the left edge over the bitmap width,
                    // floored at 0.2; width 200, left 50 and x 350 give 1.5, and height follows
                    // the same factor.
                    scale = Math.max(0.2f, (x - left) / bitmap.getWidth());
                }
                invalidate();
                break;
            // Any action other than down and move, such as up or cancel, ends the gesture.
            default:
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
