/*
 * A text view drawn on a GradientDrawable it owns, so the setters change fill, stroke and corner
 * radius in place. A solid colour set in the layout carries over as the starting fill.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签：圆角背景的文字，底色、描边和圆角可设
 */
public class SHTagView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public SHTagView(Context context) {
        this(context, null);
    }

    public SHTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // The layout's colour stays the tag's colour until setColor changes it.
        if (getBackground() instanceof ColorDrawable) {
            background.setColor(((ColorDrawable) getBackground()).getColor());
        }
        // Replaces whatever background the layout gave; a background that isn't a solid colour is
        // dropped, and the tag then starts with no fill.
        setBackground(background);
    }

    /**
     * 底色
     */
    public void setColor(int color) {
        background.setColor(color);
    }

    public void setStroke(int width, int color) {
        background.setStroke(width, color);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    /**
     * 左右、上下的内边距（像素）
     */
    public void setPadding(int horizontal, int vertical) {
        // Sets the same padding on both sides of each axis, e.g. (12, 4) gives 12 left and right
        // and 4 top and bottom.
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * The tag's text as a string (the tags show plain text).
     */
    @Override
    public String getText() {
        // Java allows the narrower String return type here; any spans or styling in the text are
        // lost in the conversion.
        return super.getText().toString();
    }
}
