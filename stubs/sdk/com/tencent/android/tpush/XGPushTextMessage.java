/*
 * Stand-in for Tencent XG push (see XGPushManager): a pushed message, as a notification shows it
 * and as its tap hands it back.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {

    static final String EXTRA_TITLE = "xg_title";
    static final String EXTRA_CONTENT = "xg_content";
    static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra(EXTRA_TITLE);
        content = intent.getStringExtra(EXTRA_CONTENT);
        customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "title=" + title + " content=" + content + " customContent=" + customContent;
    }
}
