/*
 * Loads an image URL into an ImageView with Glide, skipping null or empty URLs and giving
 * scheme-relative URLs a scheme first.
 */
package com.tordero.note.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordero.shop.common.InjectionManager;

public class ImageLoaderHelper {

    public static void load(Context context, String imgUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imgUrl)) {
            // A URL such as "//host/a.png" gets "https:" or "http:" in front, depending on the
            // injected HTTPS setting.
            if (imgUrl.startsWith("//")) {
                imgUrl = (InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + imgUrl;
            }
            Glide.with(context).load(imgUrl).into(imageView);
        }
    }
}
