/*
 * Draws a one-color rectangle around a TextView's text, with the color and width taken from XML
 * attributes or from the setters.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordero.shop.viewgroup.R;

public class BorderTextView extends TextView {
    /**
     * Defaults to 1 in code, but to 0 when the view is built from XML without border_width.
     */
    private float width = 1;
    private int color = Color.BLACK;

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
            color = typeArray.getColor(R.styleable.BorderTextView_border_color, Color.BLACK);
            width = typeArray.getDimension(R.styleable.BorderTextView_border_width, 0);
            typeArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width only moves the right and bottom lines inward; the new Paint keeps its default
        // hairline stroke. Example: in a 100 by 40 view with width 2, the right line is drawn at x
        // = 98. The border is drawn before super.onDraw, so the text is painted over it.
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawLine(0, 0, getWidth() - width, 0, paint);
        canvas.drawLine(0, 0, 0, getHeight() - width, paint);
        canvas.drawLine(getWidth() - width, 0, getWidth() - width, getHeight() - width, paint);
        canvas.drawLine(0, getHeight() - width, getWidth() - width, getHeight() - width, paint);
        super.onDraw(canvas);
    }

    public void setBorderColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.width = width;
        invalidate();
    }
}
