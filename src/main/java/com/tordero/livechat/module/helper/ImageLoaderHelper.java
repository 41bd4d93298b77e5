/*
 * Loads a remote image into an ImageView with Glide, skipping null or empty URLs and completing
 * protocol-relative ones.
 */
package com.tordero.livechat.module.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordero.shop.common.InjectionManager;

public class ImageLoaderHelper {
    public static void load(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            String realUrl = url.startsWith("//") ? ((InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + url) : url;
            Glide.with(context).load(realUrl).into(imageView);
        }
    }
}
