/*
 * Before the first draw, looks up the content control and mask by id, stores them on the model,
 * and shows them only when the text runs past four lines. Clicks then toggle the text between four
 * lines and no limit.
 */
package com.tordero.note;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tordero.shop.note.R;

class ExpandableContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NoteContentModel model;

    ExpandableContentPreDrawListener(NoteContentModel model) {
        this.model = model;
    }

    @Override
    public boolean onPreDraw() {
        // These lookups must come before the checks below, which use both fields, and
        // handleExpandClick later reads the same views back from the model.
        model.contentControl = (TextView) model.findViewById(R.id.note_content_info_content_control);
        model.contentMask = model.findViewById(R.id.note_content_info_content_mask);

        if (model.contentTxt.getLineCount() <= 4) {
            model.contentControl.setVisibility(View.GONE);
            model.contentMask.setVisibility(View.GONE);
        } else {
            model.contentControl.setVisibility(View.VISIBLE);
            model.contentMask.setVisibility(View.VISIBLE);
            model.contentControl.setOnClickListener(ExpandableContentClickListener.create(this));
        }

        // Removing itself limits this to a single run, and returning false drops this frame so the
        // next draw shows the updated visibilities.
        model.contentTxt.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }

    static void handleExpandClick(ExpandableContentPreDrawListener listener, View v) {
        if (listener.model.contentMask.getVisibility() == View.GONE) {
            listener.model.contentTxt.setMaxLines(4);
            listener.model.contentMask.setVisibility(View.VISIBLE);
            listener.model.contentControl.setText("显示全文");
        } else {
            listener.model.contentTxt.setMaxLines(Integer.MAX_VALUE);
            listener.model.contentMask.setVisibility(View.GONE);
            listener.model.contentControl.setText("收回");
        }
    }
}
