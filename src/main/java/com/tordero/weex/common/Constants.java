/*
 * Shared constant keys, here the key string for the detail share-poster tip.
 */
package com.tordero.weex.common;

public interface Constants {

    String DETAIL_SHARE_POSTER_TIP = "detailSharePosterTip";
}
