/*
 * Stand-in for Tencent X5 (TBS) web view SDK: a resource request of the page, as
 * android.webkit.WebResourceRequest gives it.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
