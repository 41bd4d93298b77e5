/*
 * Tracks whether the app is in the foreground by counting started and stopped activities, and
 * pushes a status object to every JavaScript callback collected from the event bus. Data 1 is sent
 * when a start finds no activity counted, and data 2 when a stop that is not a configuration
 * change leaves the count at zero or below. Callbacks are only collected after init subscribes to
 * the bus.
 */
package com.tordero.weex.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.rxbus.RxBus;
import com.tordero.weex.entities.LifeCycleStatus;
import com.tordero.weex.event.WXLifeCycleEvent;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class WeexAppLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static WeexAppLifeCycle instance = new WeexAppLifeCycle();

    private int mForegroundActivityCount = 0;
    private int mActivityConfigChangesCount = 0;
    /**
     * Filled only by the bus subscriber and never cleared here, so a callback posted twice is
     * notified twice.
     */
    private List<JSCallback> mCallbacks = new ArrayList<>();

    public static WeexAppLifeCycle getInstance() {
        return instance;
    }

    public void init() {
        // Each WXLifeCycleEvent with a non-null jsCallback on the default bus is appended; stream
        // errors are only printed.
        RxBus.getDefault().subscribe(WXLifeCycleEvent.class, new Action1<WXLifeCycleEvent>() {
            @Override
            public void call(WXLifeCycleEvent wxLifeCycleEvent) {
                if (wxLifeCycleEvent.jsCallback != null) {
                    mCallbacks.add(wxLifeCycleEvent.jsCallback);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            // Checked before the counters change, so the first start after all activities stopped
            // sends the foreground notice.
            if (mForegroundActivityCount <= 0) {
                //应用进入前台
                for (JSCallback jsCallback : mCallbacks) {
                    LifeCycleStatus lifeCycleStatus = new LifeCycleStatus();
                    lifeCycleStatus.data = 1;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    jsonObject.put("result", lifeCycleStatus);
                    // invokeAndKeepAlive lets the same callback be invoked again on later
                    // transitions.
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            // A start that follows a configuration-change stop repays that stop instead of
            // counting a new foreground activity. Rotating one activity: the stop takes this to -1
            // with the foreground count still 1, and the restart brings it back to 0, so no notice
            // is sent.
            if (mActivityConfigChangesCount < 0) {
                mActivityConfigChangesCount++;
            } else {
                mForegroundActivityCount++;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null) {
            // A stop for a configuration change leaves the foreground count untouched, so rotation
            // never signals background.
            if (activity.isChangingConfigurations()) {
                mActivityConfigChangesCount--;
            } else {
                mForegroundActivityCount--;

                if (mForegroundActivityCount <= 0) {
                    //应用退出到后台
                    for (JSCallback jsCallback : mCallbacks) {
                        LifeCycleStatus lifeCycleStatus = new LifeCycleStatus();
                        lifeCycleStatus.data = 2;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", true);
                        jsonObject.put("result", lifeCycleStatus);
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
