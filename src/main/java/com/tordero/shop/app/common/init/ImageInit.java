/*
 * Sets up the image loader at startup. Image downloads go through an OkHttp client that resolves
 * hosts with HttpDns, and ImageUtils rewrites resize requests.
 */
package com.tordero.shop.app.common.init;

import android.app.Application;

import com.tordero.image.SHImageView;
import com.tordero.image.base.ISHImageView;
import com.tordero.network.base.httpdns.HttpDns;
import com.tordero.shop.common.util.ImageUtils;

import okhttp3.OkHttpClient;

public class ImageInit {

    public static void init(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.dns(new HttpDns()).build();
        SHImageView.init(application, okHttpClient);
        // Both overloads only delegate, so sized and unsized compression share ImageUtils' URL
        // rules.
        SHImageView.setCompressCallback(new ISHImageView.CompressCallback() {
            @Override
            public String getCompressedUrl(String url, int width, int height, boolean png2jpg) {
                return ImageUtils.compressedImageUrl(url, width, height, png2jpg);
            }

            @Override
            public String getCompressedUrl(String url, boolean png2jpg) {
                return ImageUtils.compressedImageUrl(url, png2jpg);
            }
        });
    }
}
