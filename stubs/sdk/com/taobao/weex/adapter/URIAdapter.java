/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * Rewrites the addresses a page uses.
 */
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {

    String IMAGE = "image";
    String LINK = "link";
    String BUNDLE = "bundle";
    String REQUEST = "request";

    Uri rewrite(WXSDKInstance instance, String type, Uri uri);
}
