/*
 * Stand-in for Tencent LiteAV's video surface (the native renderer is not served): a black frame
 * the player draws into; it shows the played address as text, since nothing is decoded here.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private TextView source;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        source = new TextView(context);
        source.setTextColor(Color.WHITE);
        source.setGravity(Gravity.CENTER);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showSource(String url) {
        source.setText(url);
    }
}
