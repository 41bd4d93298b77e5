/*
 * Holds the intent extra key under which share info is passed.
 */
package com.tordero.shop.module.detail.poster;

public interface SharePosterConstant {
    String EXTRA_SHARE_INFO = "ShareInfo";
}
