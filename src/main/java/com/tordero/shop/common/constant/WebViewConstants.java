/*
 * Key strings named for web view options; the page address uses the key "link", not "url".
 */
package com.tordero.shop.common.constant;

public interface WebViewConstants {
    String EXTRA_URL = "link";
    String EXTRA_PULL_TO_REFRESH = "pullToRefresh";
    String EXTRA_RIGHT_MENU = "right_menu";
    String EXTRA_FORCE = "force";
    String RESUME_LOAD = "resumeLoad";
    String NEW_PAGE = "newPage";
    /**
     * h5吊原生
     */
    String H5_TO_NATIVE = "h5_to_native";
}
