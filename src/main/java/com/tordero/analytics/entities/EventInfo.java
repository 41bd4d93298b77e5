/*
 * Holds one tracked event as the record that fastjson writes to and reads back from the pending
 * JSON cache. Callers fill it with initCommon, then optionally initPay, then initUser.
 */
package com.tordero.analytics.entities;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * @description 事件
 */
public class EventInfo {
    /**
     * 用户ID，没有传，0
     */
    public String userId = "0";
    /**
     * 可以不传
     */
    public Integer shopId;
    /**
     * 平台 1 android
     */
    public Integer platform;
    public String time;
    public String key;
    /**
     * 界面地址
     */
    public String from;
    public Integer payType;
    public Integer payStatus;
    /**
     * 参数 比如:[{"itemId":11},{"itemId":12}]
     */
    public List<Map<String, Object>> params;

    public void initCommon(String key, String from, List<Map<String, Object>> params) {
        // The time is stored as epoch milliseconds written as a decimal string.
        time = String.valueOf(System.currentTimeMillis());
        platform = 1;
        // A null or empty from is normalized to "".
        this.from = TextUtils.isEmpty(from) ? "" : from;
        this.key = key;
        this.params = params;
    }

    public void initPay(int payType, int payStatus) {
        this.payType = payType;
        this.payStatus = payStatus;
    }

    /**
     * Replaces the "0" default of userId with the caller's id.
     */
    public void initUser(String uesrId, Integer shopId) {
        this.userId = uesrId;
        this.shopId = shopId;
    }
}
