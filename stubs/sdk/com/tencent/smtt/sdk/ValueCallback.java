/*
 * Stand-in for Tencent X5 (TBS) web view SDK, which no registry serves: a plain wrapper that hands
 * the work on to android.webkit.WebView. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
