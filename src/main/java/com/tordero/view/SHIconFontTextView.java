/*
 * A TextView that draws its text with an icon font loaded from assets. The Typeface is kept in a
 * static field, so it is loaded once per process and shared by every instance. If loading fails,
 * the stack trace is printed and the default typeface stays; the next instance tries again because
 * the field is still null.
 */
package com.tordero.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字
 */
public class SHIconFontTextView extends TextView {

    static Typeface iconFont;

    public SHIconFontTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SHIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SHIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout editor, asset loading is skipped and the default typeface is shown.
        if (isInEditMode()) {
            return;
        }

        if (iconFont == null) {
            AssetManager mgr = context.getAssets();//得到AssetManager
            try {
                iconFont = Typeface.createFromAsset(mgr, "fonts/iconfont.ttf");//根据路径得到Typeface

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (iconFont != null) {
            this.setTypeface(iconFont);
        }
    }


    /**
     * The string is parsed as HTML, so numeric character references in it become the font's glyph
     * characters.
     */
    public void setIconText(String res) {
        this.setText(Html.fromHtml(res));
    }

}
