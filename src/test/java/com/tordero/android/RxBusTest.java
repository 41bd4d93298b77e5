/*
 * Checks the app's event bus under Robolectric. Events are not replayed to later subscribers, and
 * subscribers run on the main looper even when the post comes from another thread. Unsubscribing
 * stops delivery. Both tests use the shared default bus, and they drain the paused main looper
 * with idle() so queued deliveries run before the asserts.
 */
package com.tordero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.Waits;
import com.tordero.shop.common.network.NetStatusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /** An event nothing in the app listens to. */
    static class Ping {
    }

    @Test
    public void anEventPostedBeforeItsSubscriberIsNotKeptForIt() {
        RxBus.getDefault().post(new Ping());
        List<String> seen = new ArrayList<>();

        RxBus.getDefault().subscribe(Ping.class, e -> seen.add("later"));
        // Draining the main looper lets any delivery queued for the main thread run first, so an
        // empty list proves the earlier post was not kept for this subscriber.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, seen.size());
    }

    @Test
    public void eventsArriveOnTheMainThreadAndStopAfterUnsubscribe() throws Exception {
        List<Looper> loopers = new ArrayList<>();
        Subscription subscription = RxBus.getDefault().subscribe(NetStatusEvent.class,
                e -> loopers.add(Looper.myLooper()));
        Thread poster = new Thread(() -> RxBus.getDefault().post(new NetStatusEvent(false, false)));
        poster.start();
        poster.join();
        // Delivery is posted to the main looper asynchronously, so the test polls until the single
        // event lands before checking which looper ran it.
        Waits.until(() -> loopers.size() == 1);
        assertSame(Looper.getMainLooper(), loopers.get(0));

        subscription.unsubscribe();
        RxBus.getDefault().post(new NetStatusEvent(false, false));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loopers.size());
    }
}
