/*
 * Builds debug overlay views for an activity. getEnvStr turns the stored environment key into a
 * short label, and addFloatingButtons pins a text strip to the bottom of the activity's content
 * view. The strip shows that label, the page type and, for Weex pages, the page name. The private
 * helpers build a draggable image button and a black text view, and hide lists of such views.
 */
package com.tordero.shop.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.R;
import com.tordero.shop.module.main.FloatingDragButton;
import com.tordero.shop.module.main.MainActivity;
import com.tordero.weex.WeexActivity;

import java.util.List;

public class FloatingUtils {

    /**
     * Reads ENV_KEY from the TEST store and defaults to production-increment when it is unset; any
     * value not matched below keeps the same label as hz-test.
     */
    public static String getEnvStr() {
        String env = SHStorageManager.get("TEST", "ENV_KEY", "production-increment");
        String str = "开发";
        if ("hz-test".equals(env)) {
            str = "开发";
        } else if ("production-preview".equals(env)) {
            str = "预发";
        } else if ("production-increment".equals(env)) {
            str = "全量";
        } else if ("release-test".equals(env)) {
            str = "线上测试";
        }
        return str;
    }

    @SuppressLint("RtlHardcoded")
    public static void addFloatingButtons(final Activity activity) {
        TextView textView = new TextView(activity);
        String name = "";
        String type;
        // MainActivity is tested before WeexActivity, so it gets the WEEX tag but no page name.
        if (activity instanceof MainActivity) {
            type = "WEEX";
        } else if (activity instanceof WeexActivity) {
            type = "WEEX";
            // An intent without extras throws here, and the catch keeps the name empty so the
            // strip is still added.
            try {
                name = activity.getIntent().getExtras().getString("pageName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            type = "原生";
        }

        String str = "环境：" + getEnvStr() + " " + type + " " + name;
        textView.setText(str);
        textView.setTextSize(13);
        textView.setBackgroundColor(Color.parseColor("#60e5df"));
        textView.setTextColor(Color.parseColor("#f93450"));

        // A wrap-content strip centred at the bottom of the content view; every call adds a new
        // strip and nothing removes an earlier one.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textView.setPadding(20, 0, 20, 0);

        ViewGroup displayView = activity.findViewById(android.R.id.content);
        displayView.addView(textView, layoutParams);
    }


    /**
     * Returns a draggable button with the given image, a white tint and the click listener; the
     * caller must add it to a layout.
     */
    private static FloatingDragButton createFloatView(Activity activity, int resId, View.OnClickListener l) {
        FloatingDragButton fab = new FloatingDragButton(activity);
        fab.setImageResource(resId);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        fab.setOnClickListener(l);
        return fab;
    }


    private static View createTextView(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(activity.getResources().getColor(R.color.black));
        return textView;
    }


    /**
     * GONE rather than INVISIBLE, so the hidden buttons and labels give up their layout space.
     */
    private static void hideMenu(List<View> dragButtons, List<View> textViews) {
        for (View dragButton : dragButtons) {
            dragButton.setVisibility(View.GONE);
        }
        for (View textView : textViews) {
            textView.setVisibility(View.GONE);
        }
    }
}
