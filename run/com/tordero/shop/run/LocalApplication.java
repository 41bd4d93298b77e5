package com.tordero.shop.run;

import android.content.Context;

import com.tordero.backend.Backend;
import com.tordero.shop.app.ShopApplication;

/**
 * The app as it runs here: the backend stand-in plays the test environment's servers. Before the
 * app starts, the stand-in runs (as the JVM's HTTP proxy) from its seed state, and the
 * environment switch (TEST/ENV_KEY, as the debug menu stores it) is set to the test environment.
 * Robolectric, the host here, also gets the native library folder that a device has.
 */
public class LocalApplication extends ShopApplication {

    @Override
    public void onCreate() {
        Backend.start().reset();
        // A device gives every app a native library folder; Robolectric leaves it unset.
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
        }
        getSharedPreferences("TEST", Context.MODE_PRIVATE).edit().putString("ENV_KEY", "hz-test").commit();
        super.onCreate();
    }
}
