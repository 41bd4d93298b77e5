/*
 * Paints a white rectangle with a blurred shadow rectangle beneath it, inside the drawable's
 * bounds less the left, right and bottom offsets. Builder.on(view) collects the shadow colour,
 * blur range, vertical shadow shift and offsets. create builds the drawable, switches the view to
 * a software layer and sets the drawable as the view's background. The shadow colour and blur are
 * fixed at creation, while draw reads the offsets and shift from the builder each time.
 */
package com.tordero.shop.common.view;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 视图的阴影背景：按 offset 缩进画一块带模糊阴影的白底
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Builder builder;

    private ShadowDrawable(Builder builder) {
        this.builder = builder;
        shadowPaint.setColor(builder.shadowColor);
        if (builder.shadowRange > 0) {
            // A blur is set only for a positive range; with 0 the shadow is a sharp rectangle.
            shadowPaint.setMaskFilter(new BlurMaskFilter(builder.shadowRange, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Only left, right and bottom are inset; the top edge stays on the bounds. Example: bounds
        // 0,0,300,200 with offsets 10, 10, 20 give 10,0,290,180, and shadowDy 5 moves the shadow
        // to 10,5,290,185.
        RectF rect = new RectF(getBounds().left + builder.offsetLeft, getBounds().top,
                getBounds().right - builder.offsetRight, getBounds().bottom - builder.offsetBottom);
        RectF shadow = new RectF(rect);
        shadow.offset(0, builder.shadowDy);
        // The shadow is drawn first and the white rectangle over it, so only the shadow's edges
        // stay visible.
        canvas.drawRect(shadow, shadowPaint);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the white paint; the shadow is unaffected.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the blurred edges and offset margins leave parts of the bounds
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final View view;
        /**
         * The default shadow is black at alpha 0x33, about 20% opaque.
         */
        private int shadowColor = Color.parseColor("#33000000");
        private int shadowRange;
        private int shadowDy;
        private int offsetLeft;
        private int offsetRight;
        private int offsetBottom;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder shadowRange(int range) {
            shadowRange = range;
            return this;
        }

        public Builder shadowDy(int dy) {
            shadowDy = dy;
            return this;
        }

        public Builder offsetLeft(int offset) {
            offsetLeft = offset;
            return this;
        }

        public Builder offsetRight(int offset) {
            offsetRight = offset;
            return this;
        }

        public Builder offsetBottom(int offset) {
            offsetBottom = offset;
            return this;
        }

        public ShadowDrawable create() {
            ShadowDrawable drawable = new ShadowDrawable(this);
            // A software layer is needed because hardware-accelerated drawing does not render
            // BlurMaskFilter.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(drawable);
            return drawable;
        }
    }
}
