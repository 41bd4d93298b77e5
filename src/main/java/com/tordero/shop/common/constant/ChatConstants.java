/*
 * Key strings for unread-message counts and content, and for extras passed into chat screens.
 */
package com.tordero.shop.common.constant;

/**
 * 聊天相关常量
 */

public interface ChatConstants {
    String NO_READ_COUNT = "noReadCount";
    String NO_READ_CONTENT = "noReadContent";
    String EXTRA_FROM_URL = "EXTRA_FROM_URL";
    String EXTRA_FROM_TITLE = "EXTRA_FROM_TITLE";
    String EXTRA_FROM_CUSTOM = "EXTRA_FROM_CUSTOM";
}
