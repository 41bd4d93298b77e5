/*
 * Callback contract through which callers hand off a URL to open.
 */
package com.tordero.android.style.adapter;

/**
 * 一链打开页面
 */
public interface IOpenUrlAdapter {

    void openUrl(String url);
}
