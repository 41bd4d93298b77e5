/*
 * Feedback extra keys and two type codes: screenshot 1, screen recording 2.
 */
package com.tordero.shop.common.constant;

/**
 * 反馈相关常量
 */

public interface FeedbackConstants {
    String EXTRA_TYPE = "type";
    String EXTRA_SCREENSHOT_PATH = "filePath";

    int TYPE_SCREEN_SHOT = 1;
    int TYPE_SCREEN_RECORD = 2;
}
