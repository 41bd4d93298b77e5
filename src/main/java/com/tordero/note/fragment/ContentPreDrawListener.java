/*
 * Decides once, after the note text has been laid out, whether that text needs an expand/collapse
 * control. It reads the measured line count, then shows or hides the control and its mask. When
 * the control is shown, it also wires a click handler that switches the text between four lines
 * and no limit.
 */
package com.tordero.note.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.shop.note.R;

class ContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DarenIndexInfoAdapter adapter;
    final BaseViewHolder holder;
    final TextView contentTxt;

    ContentPreDrawListener(DarenIndexInfoAdapter adapter, BaseViewHolder holder, TextView contentTxt) {
        this.adapter = adapter;
        this.holder = holder;
        this.contentTxt = contentTxt;
    }

    @Override
    public boolean onPreDraw() {
        // The control and the mask are looked up in the same row holder that owns contentTxt, so
        // all three belong to one list item.
        final TextView contentControl = holder.getView(R.id.info_content_control);
        final View contentMask = holder.getView(R.id.info_content_mask);
        // content longer than 4 lines gets an expand/collapse toggle
        if (contentTxt.getLineCount() <= 4) {
            contentControl.setVisibility(View.GONE);
            contentMask.setVisibility(View.GONE);
        } else {
            contentControl.setVisibility(View.VISIBLE);
            contentMask.setVisibility(View.VISIBLE);
            contentControl.setOnClickListener(v -> {
                // The mask's visibility doubles as the toggle state. GONE means the text is
                // expanded, so a click collapses it back to four lines, restores the mask and
                // shows the full-text label. Otherwise the click lifts the limit with
                // Integer.MAX_VALUE, hides the mask and shows the collapse label.
                if (contentMask.getVisibility() == View.GONE) {
                    contentTxt.setMaxLines(4);
                    contentMask.setVisibility(View.VISIBLE);
                    contentControl.setText("显示全文");
                } else {
                    contentTxt.setMaxLines(Integer.MAX_VALUE);
                    contentMask.setVisibility(View.GONE);
                    contentControl.setText("收回");
                }
            });
        }
        // Removing the listener makes the check run only once per registration. Returning false
        // cancels this draw pass, so the next frame draws with the new visibilities.
        contentTxt.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
