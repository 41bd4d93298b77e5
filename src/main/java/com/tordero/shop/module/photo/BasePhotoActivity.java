/*
 * Base activity for photo screens. Its two helpers look up views by id in the current content
 * view, so they only work after a layout containing those views is set, and each does nothing when
 * its view is absent.
 */
package com.tordero.shop.module.photo;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 选图页面的基类：标题栏的返回键和标题。
 */
public class BasePhotoActivity extends FragmentActivity {

    public void showLeftIcon() {
        View back = findViewById(R.id.camerasdk_btn_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes through onBackPressed, so a subclass that overrides it decides
                    // what the back view does.
                    onBackPressed();
                }
            });
        }
    }

    public void setActionBarTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.camerasdk_actionbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
