/*
 * Checks that ConfigManager.update fetches the server's config and tells listeners on the main
 * looper. The test seeds a config value and registers a listener that records the looper it runs
 * on. It then starts the update and pumps the main looper until the listener has fired.
 */
package com.tordero.shop.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.tordero.backend.Backend;
import com.tordero.shop.Waits;
import com.tordero.shop.common.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void updateStoresTheServersConfigOnTheMainThread() {
        Backend.start().db.getJSONObject("config").put("documentDesc", "from the server");
        AtomicReference<Looper> looper = new AtomicReference<>();
        ConfigManager.registerUpdateListener(() -> looper.set(Looper.myLooper()));

        ConfigManager.update(true);

        Waits.until(() -> looper.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
        assertEquals("from the server", ConfigManager.getString("documentDesc"));
    }
}
