/*
 * Reports the outcome of a payment started for a GoPayEvent back through that event's jsCallback
 * as a JSON object, then shows a toast. Both paths set the top-level "success" to true, and the
 * payment outcome is carried in result.isSuccess.
 */
package com.tordero.livechat.module.ui.fragment;

import com.alibaba.fastjson.JSONObject;
import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.weex.event.GoPayEvent;

import java.util.HashMap;
import java.util.Map;

class GoPayResultListener extends GoPayManager.GoPayListener {
    final GoPayEvent goPayEvent;
    final LiveRoomChatFragment fragment;

    GoPayResultListener(LiveRoomChatFragment fragment, GoPayEvent goPayEvent) {
        this.fragment = fragment;
        this.goPayEvent = goPayEvent;
    }

    @Override
    public void paySuccess(int payType) {
        // For payType 2 the callback receives
        // {"success":true,"result":{"isSuccess":true,"payType":2}}.
        JSONObject object = new JSONObject();
        Map<String, Object> result = new HashMap<>(2);
        result.put("isSuccess", Boolean.valueOf(true));
        result.put("payType", Integer.valueOf(payType));
        object.put("success", Boolean.valueOf(true));
        object.put("result", result);
        this.goPayEvent.jsCallback.invoke(object);
        ToastUtils.toast("支付成功", true);
    }

    @Override
    public void payFailed() {
        JSONObject object = new JSONObject();
        // A failure reports no payType, so the result map holds only isSuccess set to false.
        Map<String, Object> result = new HashMap<>(1);
        result.put("isSuccess", Boolean.valueOf(false));
        object.put("success", Boolean.valueOf(true));
        object.put("result", result);
        this.goPayEvent.jsCallback.invoke(object);
        ToastUtils.toast("支付失败", true);
    }
}
