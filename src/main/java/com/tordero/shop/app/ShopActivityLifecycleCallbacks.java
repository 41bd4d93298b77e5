/*
 * Forwards the creation, resume, pause and touch dispatch of a BaseActivity to SHConfig. Start,
 * stop and destroy are no-ops, so hooks for those stages belong in the empty methods.
 */
package com.tordero.shop.app;

import android.os.Bundle;
import android.view.MotionEvent;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.config.SHConfig;

/**
 * 商城的Activity生命周期回调
 */
public class ShopActivityLifecycleCallbacks implements BaseActivity.BaseActivityLifecycleCallbacks{
    @Override
    public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {
        SHConfig.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(BaseActivity activity) {

    }

    @Override
    public void onActivityResumed(BaseActivity activity) {
        SHConfig.onShopActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(BaseActivity activity) {
        SHConfig.onShopActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(BaseActivity activity) {

    }

    @Override
    public void onActivityDestroyed(BaseActivity activity) {

    }

    /**
     * Hands the activity and the event to SHConfig without consuming or changing the event here.
     */
    @Override
    public void dispatchTouchEvent(BaseActivity activity, MotionEvent ev) {
        SHConfig.onShopDispatchTouchEvent(activity, ev);
    }
}
