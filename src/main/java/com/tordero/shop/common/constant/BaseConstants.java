/*
 * Shared key strings for storage entries and common intent extras. HTTPS also names the flag that
 * ConfigManager.putData mirrors into the "APP" store in release builds.
 */
package com.tordero.shop.common.constant;

/**
 * 基础相关常量
 */

public interface BaseConstants {
    String COOKIE = "cookie";
    String HTTPS = "https";

    String CACHE = "cache";
    String CRASH = "base_crash";
    String OOM_COUNT = "oomCount";
    String UPDATE = "update";

    /**
     * 通用EXTRA
     */
    String EXTRA_URL = "url";
    String EXTRA_TITLE_BAR = "titleBar";
    String EXTRA_LEFT_MENU = "left_menu";
    String EXTRA_NO_STATUS_COLOR = "noStatusColor";

    String EXTRA_TITLE = "title";
    String BACK_URL = "backUrl";
}
