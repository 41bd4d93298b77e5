/*
 * Callable that returns ShopModule._lambda$ImageToBlur$16 applied to the data string and activity
 * captured by create. Exceptions from that method propagate out of call unchanged.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;

import java.util.concurrent.Callable;

final class ImageToBlurCallable implements Callable {
    private final String data;
    private final Activity activity;

    private ImageToBlurCallable(String data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    public static Callable create(String data, Activity activity) {
        return new ImageToBlurCallable(data, activity);
    }

    @Override
    public Object call() throws Exception {
        return ShopModule._lambda$ImageToBlur$16(data, activity);
    }
}
