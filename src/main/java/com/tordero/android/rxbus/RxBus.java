/*
 * Delivers posted events on the main thread to each live subscriber whose class accepts the event,
 * in subscription order. post moves off other threads by re-posting itself through a main-looper
 * Handler, then walks the receiver list. subscribe adds a Receiver that is also the returned
 * Subscription, and unsubscribing removes it. Events with no matching receiver are dropped, not
 * kept for later subscribers.
 */
package com.tordero.android.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 事件总线：post 的事件按类型交给此刻的订阅者，在主线程回调；没有订阅者的事件不保留。
 */
public class RxBus {

    /**
     * Volatile so the double-checked lock in getDefault publishes a fully built instance.
     */
    private static volatile RxBus defaultInstance;

    /**
     * Copy-on-write so post can iterate while a callback subscribes or unsubscribes; the loop
     * walks the snapshot taken when it began.
     */
    private final List<Receiver<?>> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public static RxBus getInstance() {
        return getDefault();
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // Off the main thread the event is re-posted whole, so posts from several threads are
        // delivered one by one on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (Receiver<?> receiver : receivers) {
            // isInstance also matches subclasses, so a receiver for Object gets every event.
            if (receiver.type.isInstance(event)) {
                receiver.deliver(event);
            }
        }
    }

    public <T> Subscription subscribe(Class<T> type, Action1<T> next) {
        return subscribe(type, next, null);
    }

    public <T> Subscription subscribe(final Class<T> type, Action1<T> next, Action1<Throwable> error) {
        final Receiver<T> receiver = new Receiver<>(type, next, error);
        receivers.add(receiver);
        return receiver;
    }

    private class Receiver<T> implements Subscription {
        final Class<T> type;
        final Action1<T> next;
        final Action1<Throwable> error;
        volatile boolean unsubscribed;

        Receiver(Class<T> type, Action1<T> next, Action1<Throwable> error) {
            this.type = type;
            this.next = next;
            this.error = error;
        }

        void deliver(Object event) {
            // A receiver removed during this post is still in the iteration snapshot, so this flag
            // keeps it from getting the event.
            if (unsubscribed) {
                return;
            }
            try {
                next.call(type.cast(event));
            } catch (Throwable throwable) {
                // As in Rx, an exception thrown by the subscriber ends it and goes to its error action.
                unsubscribe();
                if (error != null) {
                    error.call(throwable);
                } else {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            receivers.remove(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
