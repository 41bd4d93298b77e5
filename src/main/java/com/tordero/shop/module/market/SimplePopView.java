/*
 * Builds in code a full-screen dimmed frame with a centered white box that holds a title and,
 * below it, a horizontal row of two equal-width labels. The left label reports onConfirm and the
 * right label reports onCancel to the IPopViewCallback given through setPopViewCallback. The
 * setters only change label texts. The helper text creates each label, adds it to the given parent
 * and picks its width from that parent's orientation.
 */
package com.tordero.shop.module.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;

/**
 * A question over a dimmed screen with a confirm (left) and a cancel (right) button.
 */
public class SimplePopView extends FrameLayout {

    private final TextView title;
    private final TextView leftBtn;
    private final TextView rightBtn;
    private IPopViewCallback popViewCallback;

    public SimplePopView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = ViewUtils.dp2px(context, 16);
        box.setPadding(padding, padding, padding, padding);
        // The title goes straight into the vertical box, and the button row is added after it, so
        // the row sits below the title.
        title = text(context, box, Color.BLACK);
        // This row keeps LinearLayout's default horizontal orientation, which is what lets text
        // give the two buttons equal shares of the width.
        LinearLayout buttons = new LinearLayout(context);
        box.addView(buttons);
        leftBtn = text(context, buttons, 0xfff93450);
        rightBtn = text(context, buttons, Color.DKGRAY);
        addView(box, new LayoutParams(ViewUtils.dp2px(context, 280), LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Each listener reads popViewCallback when the tap happens, so a callback set later still
        // applies, and a tap with none set does nothing.
        leftBtn.setOnClickListener(v -> {
            if (popViewCallback != null) {
                popViewCallback.onConfirm();
            }
        });
        rightBtn.setOnClickListener(v -> {
            if (popViewCallback != null) {
                popViewCallback.onCancel();
            }
        });
    }

    /**
     * Every label gets 10 dp of vertical padding and centered text, so the buttons' tap areas are
     * taller than their text.
     */
    private static TextView text(Context context, LinearLayout parent, int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, ViewUtils.dp2px(context, 10), 0, ViewUtils.dp2px(context, 10));
        // A zero width with weight 1 splits a horizontal row evenly, so each of the two buttons
        // takes half the box.
        parent.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // In the vertical box a zero width would leave the title with no width at all, so there it
        // is replaced by full width and wrap height.
        if (parent.getOrientation() == LinearLayout.VERTICAL) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void setPopTitle(String text) {
        title.setText(text);
    }

    public void setLeftBtn(String text) {
        leftBtn.setText(text);
    }

    public void setRightBtn(String text) {
        rightBtn.setText(text);
    }

    public void setPopViewCallback(IPopViewCallback popViewCallback) {
        this.popViewCallback = popViewCallback;
    }
}
