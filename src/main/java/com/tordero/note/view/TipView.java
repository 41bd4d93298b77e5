/*
 * bind puts a long-press listener on the anchor. Each long press first asks the listener's
 * showPopupList. If the listener agrees, a fresh row of item labels is built inside a new
 * PopupWindow below the anchor. Tapping a label closes the window and reports that label's index
 * in items.
 */
package com.tordero.note.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A menu of words over a view, opened by a long press on it (e.g. 复制 and 删除 on a comment).
 */
public class TipView {

    public interface PopupListListener {
        /** Whether the menu opens for this press. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context context;

    public TipView(Context context) {
        this.context = context;
    }

    public void bind(final View anchor, final List<String> items, final PopupListListener listener) {
        anchor.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed, so no menu opens. Here contextView
            // is always the anchor and the position is always 0.
            if (!listener.showPopupList(anchor, anchor, 0)) {
                return false;
            }
            LinearLayout row = new LinearLayout(context);
            row.setBackgroundColor(Color.DKGRAY);
            // A new window is built on every press, and it is focusable so it takes key input such
            // as back.
            final PopupWindow window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items.get(i));
                item.setTextColor(Color.WHITE);
                // The padding values are in pixels.
                item.setPadding(24, 12, 24, 12);
                item.setOnClickListener(clicked -> {
                    window.dismiss();
                    // The position is the index in items, so the second word reports 1.
                    listener.onPopupListClick(anchor, 0, position);
                });
                row.addView(item);
            }
            // Drops the menu just below the anchor.
            window.showAsDropDown(anchor);
            // Consumes the long press, so no other long-press handling runs.
            return true;
        });
    }
}
