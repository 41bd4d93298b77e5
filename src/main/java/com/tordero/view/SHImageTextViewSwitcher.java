/*
 * A ViewSwitcher whose setData fills the hidden child and then switches to it, so each call shows
 * new content through the switcher's transition. Its children must be SHImageTextView, since
 * setData casts to that type, and both must exist before the first call.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

/**
 * 用于切换的ViewSwitcher
 */
public class SHImageTextViewSwitcher extends ViewSwitcher {

    public SHImageTextViewSwitcher(Context context) {
        super(context);
    }

    public SHImageTextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String url, String tip) {
        SHImageTextView imageTextView = (SHImageTextView) this.getNextView();
        imageTextView.getTextView().setText(tip);
        imageTextView.getImageView().setImageUrl(url);
        // The content is filled first, so the child is ready when it comes into view.
        showNext();
    }

    public void setData(int res, String tip) {
        SHImageTextView imageTextView = (SHImageTextView) this.getNextView();
        imageTextView.getTextView().setText(tip);
        imageTextView.getImageView().setImageRes(res);
        showNext();
    }


    @Override
    public CharSequence getAccessibilityClassName() {
        return SHImageTextViewSwitcher.class.getName();
    }
}
