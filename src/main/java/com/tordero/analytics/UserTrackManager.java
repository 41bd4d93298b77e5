/*
 * Collects analytics events, attaches the user and shop ids from a host-supplied UserTrackService,
 * and uploads them as one JSON batch on a single background thread. Each new event is merged with
 * the batch that failed uploads left in storage, trimmed to the host's cache limit, and posted to
 * the host plus API. A success clears the stored batch. Any failure writes the whole batch back,
 * so it is resent with the next event. Until setUserTrackService is called, and while the service
 * reports tracking disabled, every call is dropped.
 */
package com.tordero.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.tordero.analytics.entities.EventInfo;
import com.tordero.analytics.entities.EventResp;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.network.base.FastJsonRequest;
import com.tordero.network.base.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserTrackManager {

    private static final String TAG = UserTrackManager.class.getSimpleName();

    /**
     * Pay status values passed through the pay overload of event into EventInfo.payStatus.
     */
    public static final int PAY_STATUS_SUCCESS = 0;
    public static final int PAY_STATUS_FAILURE = 1;
    /**
     * User track 默认调试模式
     */
    public static boolean sDebug = false;

    public static final String KEY_SHARE = "share";
    public static final String KEY_PAY = "pay";
    public static final String KEY_CART = "cart";
    public static final String KEY_ACTIVE = "active";

    /**
     * Pay type values passed through the pay overload of event into EventInfo.payType.
     */
    public static final int PAY_TYPE_SHOP = 0;
    public static final int PAY_TYPE_ORDER = 1;

    /**
     * Storage module and key under which the pending batch is kept as a JSON array string; an
     * empty string means nothing is pending.
     */
    public static final String STORAGE_MODULE = "UserTrack";
    public static final String EVENT_INFO_LIST = "EventInfoList";

    /**
     * A single worker runs every UserTrackRunnable in submission order, so the read, append and
     * write cycles on the stored batch never overlap between runs.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    public static final String API = "/daservice/clientReport/byKeys";
    public static final String ENABLE_USER_TRACK = "enableUserTrack";

    public static UserTrackService sUserTrackService;

    public static void setUserTrackService(UserTrackService service) {
        sUserTrackService = service;
    }

    /**
     * Returns false when no service is set; otherwise returns the service's answer for the
     * enableUserTrack key, with true passed as its second argument.
     */
    private static boolean checkUserTrack() {
        if (sUserTrackService == null) {
            return false;
        }
        return sUserTrackService.isUserTrackEnable(ENABLE_USER_TRACK, true);
    }

    /**
     * 发送到后台
     *
     * @param eventInfo
     */
    public static void userTrack(EventInfo eventInfo) {
        if (checkUserTrack()) {
            int[] userIdAndShopId = sUserTrackService.getUserIdAndShopId();
            // If the id pair is missing or the array has any other length, the event is dropped
            // silently.
            if (userIdAndShopId == null || userIdAndShopId.length != 2) {
                return;
            }
            int userId = userIdAndShopId[0];
            int shopId = userIdAndShopId[1];
            // A shop id of 0 becomes null, so shopId stays unset for users without a shop.
            eventInfo.initUser(String.valueOf(userId), shopId == 0 ? null : shopId);
            sExecutorService.execute(new UserTrackRunnable(eventInfo));
        }
    }

    public static void event(String key, String from, List<Map<String, Object>> params) {
        if (checkUserTrack()) {
            EventInfo eventInfo = new EventInfo();
            eventInfo.initCommon(key, from, params);
            userTrack(eventInfo);
        }
    }

    public static void event(int payType, int payStatus, String from, List<Map<String, Object>> params) {
        if (checkUserTrack()) {
            EventInfo eventInfo = new EventInfo();
            // The pay overload always uses KEY_PAY as the event key, whatever the caller is
            // tracking.
            eventInfo.initCommon(KEY_PAY, from, params);
            eventInfo.initPay(payType, payStatus);
            userTrack(eventInfo);
        }
    }

    public interface UserTrackService {

        /**
         * 获取用户Id和店铺Id
         *
         * @return [user_id, shop_id]
         */
        int[] getUserIdAndShopId();

        /**
         * 返回接口前缀
         */
        String getHost();

        /**
         * 是否登录
         *
         * @return true:已登录  false：未登录
         */
        boolean isLogin();

        /**
         * User track 是否发送
         */
        boolean isUserTrackEnable(String key, boolean value);

        /**
         * 最大缓存数量
         */
        int getMaxCountCache();
    }

    /**
     * Blocks its caller until the POST completes, which is why the worker thread calls it. An
     * empty api sends nothing and stores nothing.
     */
    private static void sendRequest(String api, String data, List<EventInfo> eventInfoList) {
        if (!TextUtils.isEmpty(api)) {
            String url = sUserTrackService.getHost() + api;
            RequestFuture<EventResp> future = RequestFuture.newFuture();
            // The future serves as both the success listener and the error listener, so future.get
            // either returns the parsed EventResp or throws.
            FastJsonRequest<EventResp> request = new FastJsonRequest<EventResp>(Request.Method.POST, url, new TypeReference<EventResp>() {
            }, future, future) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    //提交原始请求
                    params.put("data", data);
                    return params;
                }
            };

            RequestManager.getInstance().addToRequestQueue(request);
            try {
                //同步获取数据
                EventResp eventResp = future.get();
                log(eventResp);
                // Only code 1 counts as success. A null response or any other code keeps the sent
                // batch on disk for the next run.
                if (eventResp != null && eventResp.code == 1) {
                    SHStorageManager.putToDisk(STORAGE_MODULE, EVENT_INFO_LIST, "");
                } else {
                    SHStorageManager.putToDisk(STORAGE_MODULE, EVENT_INFO_LIST, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("请求失败，保存到本地");
                // Network or parse failures also store the batch, so events are kept rather than
                // lost.
                SHStorageManager.putToDisk(STORAGE_MODULE, EVENT_INFO_LIST, data);
            }
        }
    }


    private static void log(Object s) {
        if (sDebug) {
            Log.e(TAG, s == null ? "null" : s.toString());
        }
    }

    /**
     * Carries one new event onto the worker thread and uploads it together with any batch still
     * pending from earlier failures.
     */
    static class UserTrackRunnable implements Runnable {

        private EventInfo mEventInfo;

        UserTrackRunnable(EventInfo eventInfo) {
            mEventInfo = eventInfo;
        }

        @Override
        public void run() {
            List<EventInfo> events = new ArrayList<>();
            String cache = SHStorageManager.get(STORAGE_MODULE, EVENT_INFO_LIST, "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    // An unreadable cache only prints a stack trace, and the run continues with
                    // just the new event.
                    List<EventInfo> eventInfoList = JSONArray.parseArray(cache, EventInfo.class);
                    if (eventInfoList != null && eventInfoList.size() > 0) {
                        events.addAll(eventInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mEventInfo != null) {
                // The new event goes last, so the list stays ordered from oldest to newest.
                events.add(mEventInfo);
            }

            int maxCountCache = sUserTrackService.getMaxCountCache();
            if (events.size() > 0) {
                if (events.size() > maxCountCache) {
                    // The oldest events are dropped first: with 5 events and a limit of 3,
                    // subList(2, 5) keeps the newest three.
                    events = events.subList(events.size() - maxCountCache, events.size());
                }
                sendRequest(API, JSONArray.toJSONString(events), events);
            }
        }
    }
}
