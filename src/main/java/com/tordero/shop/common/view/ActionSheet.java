/*
 * Builds a dialog pinned to the bottom of the screen, with a row for each text plus a cancel row,
 * all created in code. Callers chain init, the setters, then show. show rebuilds the whole layout
 * from the current texts and listener, so later setter calls take effect on the next show. A row
 * click passes the sheet and the row's one-based position to the listener. Row clicks do not
 * dismiss the sheet; only the cancel row does.
 */
package com.tordero.shop.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项列表；选项从 1 开始编号，取消在最下面。
 */
public class ActionSheet {

    public interface ItemClikListener {
        void onitemClick(ActionSheet dialog, int position);
    }

    private final Context context;
    private final Dialog dialog;
    /**
     * Empty by default, so show with no texts displays only the cancel row.
     */
    private String[] itemTexts = new String[0];
    private String cancelText = "取消";
    /**
     * When null, row clicks do nothing.
     */
    private ItemClikListener listener;

    private ActionSheet(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Asked for once, before any content: a second show() sets the content again.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static ActionSheet init(Context context) {
        return new ActionSheet(context);
    }

    public ActionSheet setItemTexts(String... texts) {
        itemTexts = texts;
        return this;
    }

    public ActionSheet setItemClickListener(ItemClikListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionSheet setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        for (int i = 0; i < itemTexts.length; i++) {
            // Example: the first text reports position 1 and the third reports 3, never 0.
            final int position = i + 1;
            TextView item = item(itemTexts[i], density);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onitemClick(ActionSheet.this, position);
                    }
                }
            });
            // Each row is 50 dp tall. The 1 px bottom margin lets the grey background show through
            // as a divider line.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * density));
            params.bottomMargin = 1;
            root.addView(item, params);
        }
        TextView cancel = item(cancelText, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density));
        // An 8 dp gap sets the cancel row apart from the choices above it.
        params.topMargin = (int) (8 * density);
        root.addView(cancel, params);
        // Replaces any earlier content, so showing the sheet again does not stack rows.
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window drops the default dialog frame. Bottom gravity plus full width
            // and wrapped height pin the sheet to the screen's bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private TextView item(String text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        // 16 is read as sp, the default unit of setTextSize.
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
