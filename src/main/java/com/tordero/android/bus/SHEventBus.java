/*
 * Provides a topic-style event bus over RxBus. post wraps a module, key and value in a
 * CommonEvent. register subscribes a callback that fires only when an event's module matches and
 * its key matches or the registration gave no key. Each registration gets an int id from a shared
 * static counter, stored in a SparseArray so that unregister can later unsubscribe it. Values are
 * cast unchecked to the callback's type, and a mismatch reaches the callback as null with the
 * exception message.
 */
package com.tordero.android.bus;

import android.util.SparseArray;

import java.lang.reflect.Method;

import com.tordero.android.bus.event.CommonEvent;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

public class SHEventBus {

    /**
     * 在 SHEventBus 中所有错误的 code 都将设置为 -1
     */
    public static final int ERROR = -1;

    /**
     * The counter is incremented before use, so ids start at 1 and never collide with ERROR.
     */
    static int subscriptionIndex = 0;
    static SparseArray<Subscription> subscriptionSparseArray = new SparseArray<>();

    public static void post(final String module, final String key, final Object value) {
        RxBus.getDefault().post(new CommonEvent(module, key, value));
    }

    public static <T> int register(final String module, final String key,
                                   final ISHEventBusCallback<T> callback) {
        // A null module or callback returns -1 without subscribing. A null key is allowed and
        // matches every key in the module.
        if (module == null || callback == null) {
            return -1;
        }
        Subscription subscription = RxBus.getDefault().subscribe(
                CommonEvent.class, new Action1<CommonEvent>() {
                    @Override
                    public void call(CommonEvent commonEvent) {
                        if (callback == null) {
                            return;
                        }
                        // The comparison uses module.equals, so an event posted with a null module
                        // never matches any registration.
                        if (module.equals(commonEvent.module)
                                && (key == null || key.equals(commonEvent.key))) {
                            // 此处强转有可能失败，需要捕获
                            try {
                                callback.handle((T) commonEvent.value, null);
                            } catch (ClassCastException cast) {
                                // The generic cast is unchecked. The exception comes from the
                                // handler's own typed method; a ClassCastException thrown
                                // inside handle is only logged, so handle runs once. Thrown on,
                                // it would end this subscription.
                                if (fitsHandler(callback, commonEvent.value)) {
                                    LogUtils.e(cast);
                                    return;
                                }
                                // The value's type did not fit the handler, so handle is called a
                                // second time with null and the exception message to report the
                                // mismatch.
                                callback.handle(null, cast.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Stream errors are consumed here and never reach the callback.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        subscriptionIndex++;
        subscriptionSparseArray.put(subscriptionIndex, subscription);
        return subscriptionIndex;
    }

    /**
     * Scans the public two-argument handle methods and skips bridge methods, whose erased
     * parameter accepts anything. Returns false only when value is non-null and not an instance of
     * a typed first parameter. For example, an Integer sent to a String handler gives false, and a
     * null value gives true.
     */
    private static boolean fitsHandler(Object callback, Object value) {
        for (Method method : callback.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if ("handle".equals(method.getName()) && !method.isBridge() && params.length == 2
                    && value != null && !params[0].isInstance(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown or already removed id is ignored. Removing the entry stops the same id from being
     * unsubscribed twice.
     */
    public static void unregister(int registerId) {
        Subscription subscription = subscriptionSparseArray.get(registerId);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscriptionSparseArray.remove(registerId);
        }
    }
}
