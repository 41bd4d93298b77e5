/*
 * Intent key for the web title-bar style and its three style values.
 */
package com.tordero.shop.module.web;

public interface Constants {

    String TITLE_BAR_STYLE="navStyle";
    int TITLE_BAR_STYLE_WHITE=0;
    int TITLE_BAR_STYLE_BLACK=1;
    int TITLE_BAR_STYLE_TRANSPARENT=2;
}
