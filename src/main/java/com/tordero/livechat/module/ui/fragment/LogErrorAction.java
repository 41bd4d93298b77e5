/*
 * Stateless Rx error action that logs each received object through LogUtils.e after casting it to
 * Throwable. The factory always returns the same shared instance.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.android.utils.LogUtils;

import rx.functions.Action1;

final class LogErrorAction implements Action1 {
    private static final LogErrorAction instance = new LogErrorAction();

    private LogErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        LogUtils.e((Throwable) error);
    }
}
