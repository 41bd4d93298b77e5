/*
 * Builds query-string URLs for two transparent weex pages on the shop mobile host and hands each
 * to SHJump.openUrl in a single step.
 */
package com.tordero.shop.common.router;

import android.content.Context;
import android.text.TextUtils;

import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.util.StringUtils;

public class RouterHelper {
    public static void openShareAlert(Context context, String shareTitle, String shareDesc, String shareLink, String shareImage) {
        // Each non-empty argument adds its own parameter, passed through
        // StringUtils.getString2UTF8, after the fixed weexStyle one. TextUtils.isEmpty is true for
        // null too, so null and empty values are left out entirely; a title and a link alone give
        // ...?weexStyle=weexTransparent&title=...&link=....
        String url = SHHost.getShopMobileHost() + "weexCommon/share-alert-weex.html?weexStyle=weexTransparent" +
                (TextUtils.isEmpty(shareTitle) ? "" : "&title=" + StringUtils.getString2UTF8(shareTitle)) +
                (TextUtils.isEmpty(shareDesc) ? "" : "&desc=" + StringUtils.getString2UTF8(shareDesc)) +
                (TextUtils.isEmpty(shareLink) ? "" : "&link=" + StringUtils.getString2UTF8(shareLink)) +
                (TextUtils.isEmpty(shareImage) ? "" : "&imgUrl=" + StringUtils.getString2UTF8(shareImage));
        SHJump.openUrl(context, url);
    }

    public static void openUserBlackPage(Context context, int blackType) {
        // blackType is appended as a plain number with no range check.
        String url = SHHost.getShopMobileHost() + "weexCommon/alert-black-list-weex.html?weexStyle=weexTransparent&type=" + blackType;
        SHJump.openUrl(context, url);
    }
}
