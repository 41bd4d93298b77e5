/*
 * Builds a popup from a caller-given layout with a copy entry and, for the current user, a delete
 * entry, both sent to one click listener, and places it above a view. The constructor measures the
 * layout once so the show methods can offset the popup by its own size.
 */
package com.tordero.note.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.note.R;

public class CopyPopupWindow extends PopupWindow {
    private static final String TAG = "CopyDeletePopWindow";

    private Activity context;

    private final View view;

    private int popupWidth;
    private int popupHeight;

    private boolean isCurrentUser=false;
    private View.OnClickListener itemClick;

    public CopyPopupWindow(Activity context, boolean isCurrentUser, int layout, View.OnClickListener itemClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(layout, null);
        this.context = context;
        this.isCurrentUser = isCurrentUser;
        this.itemClick = itemClick;
        // UNSPECIFIED gives the content's natural size before showing, which both show methods
        // subtract.
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
        initView();
        initPopWindow();
    }

    private void initView() {

        TextView tvCopyPop = (TextView) view.findViewById(R.id.tv_copy_pop);
        tvCopyPop.setOnClickListener(itemClick);
        // Both entries share itemClick, so that listener tells them apart by the view it receives.
        if (isCurrentUser) {
            TextView tvDeletePop = (TextView) view.findViewById(R.id.tv_delete_pop);
            tvDeletePop.setOnClickListener(itemClick);
        }
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside dismiss
        // the popup.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        setBackgroundDrawable(dw);
    }

    /**
     * Changes the whole activity window's alpha and turns on dimming; nothing in this class
     * restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * popwindow显示在View的正上方
     */
    public void showUp(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // A view at (300, 800) and a 200 by 80 popup give (200, 720), centering the popup on the
        // view's left edge.
        this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth / 2,
                location[1] - popupHeight);
    }
    /**
     * popwindow显示在View的正上方
     */
    public void showUp2(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With display width 1080, a view at (0, 800) and a 200 by 80 popup: x = 0 + 540 - 100 =
        // 440, y = 800 - 80 - 10 = 710.
        this.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + ViewUtils.getDisplayWidth(context) / 2 - popupWidth / 2,
                location[1] - popupHeight - 10);
    }
}
