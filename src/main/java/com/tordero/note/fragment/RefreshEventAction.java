/*
 * Adapts a raw RxJava Action1 to the adapter's onRefreshEvent by casting each emitted Object to
 * RefreshEvent before forwarding it.
 */
package com.tordero.note.fragment;

import com.tordero.shop.common.event.RefreshEvent;

import rx.functions.Action1;

/**
 * Forwards refresh events to the adapter.
 */
final class RefreshEventAction implements Action1 {
    private final DarenIndexInfoAdapter adapter;

    private RefreshEventAction(DarenIndexInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(DarenIndexInfoAdapter adapter) {
        return new RefreshEventAction(adapter);
    }

    @Override
    public void call(Object event) {
        // Any other type throws ClassCastException at this cast; null passes through to the
        // adapter.
        DarenIndexInfoAdapter.onRefreshEvent(adapter, (RefreshEvent) event);
    }
}
