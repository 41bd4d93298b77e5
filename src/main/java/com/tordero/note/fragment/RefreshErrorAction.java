/*
 * Adapts a raw RxJava Action1 to the adapter's onRefreshError by casting its Object argument to
 * Throwable before forwarding it.
 */
package com.tordero.note.fragment;

import rx.functions.Action1;

/**
 * Forwards refresh errors to the adapter.
 */
final class RefreshErrorAction implements Action1 {
    private final DarenIndexInfoAdapter adapter;

    private RefreshErrorAction(DarenIndexInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(DarenIndexInfoAdapter adapter) {
        return new RefreshErrorAction(adapter);
    }

    @Override
    public void call(Object throwable) {
        // A non-Throwable argument throws ClassCastException here; null passes the cast unchanged.
        DarenIndexInfoAdapter.onRefreshError(adapter, (Throwable) throwable);
    }
}
