/*
 * Inflates a layout holding an image and a text into this LinearLayout and exposes both children
 * for callers to fill. SHImageTextViewSwitcher casts its children to this type.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;

/**
 * 图片和文字组合的view
 */
public class SHImageTextView extends LinearLayout {

    SHImageView imageView;
    TextView textView;

    public SHImageTextView(Context context) {
        super(context);
        init(context);
    }

    public SHImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SHImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before the lookups, which only find children after this call.
        inflate(context, R.layout.sh_image_text, this);
        textView = (TextView) findViewById(R.id.text);
        imageView = (SHImageView) findViewById(R.id.image);
    }

    public TextView getTextView() {
        return textView;
    }

    public SHImageView getImageView() {
        return imageView;
    }

}
