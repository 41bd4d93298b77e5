/*
 * Plain data holder with three public string fields: v, page and url.
 */
package com.tordero.shop.common.webview.entities;

public class H5ToNativeConfig {
    public String v;
    public String page;
    public String url;
}
