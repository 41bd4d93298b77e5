/*
 * Draws one circle centred in the view: filled with the colour given to setBackgroundColor when
 * solid, otherwise outlined in strokeColor. It asks for a square of twice the radius, which the
 * parent's measure spec may override.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆：实心为底色填充，空心为描边
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean solid;
    private int radius;
    private int color;
    private int strokeColor;
    private int strokeWidth;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanvasSolid(boolean solid) {
        this.solid = solid;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Only the radius changes the view's size, so it alone requests a new layout; the other
        // setters just redraw.
        requestLayout();
    }

    /**
     * Overridden so the colour feeds the circle's fill; the view's own background is not changed.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = radius * 2;
        // Example: radius 20 asks for 40 px. An EXACTLY spec keeps its own size, and AT_MOST caps
        // the 40 at its limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(solid ? color : strokeColor);
        paint.setStrokeWidth(strokeWidth);
        // A stroke is centred on the path, so the circle is pulled in by half the stroke. Example:
        // radius 20 and stroke 4 draw at 18, covering 16 to 20.
        float r = solid ? radius : radius - strokeWidth / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
