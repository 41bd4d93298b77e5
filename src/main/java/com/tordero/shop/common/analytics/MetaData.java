/*
 * One user-behaviour record held as a Room entity. The table row is keyed by a local id that Room
 * generates. Every value is a string except two: the extension map and the source-page list, which
 * are stored through the JSON converters in Converters. MetaDataWrapper groups these records for
 * sending, and toString prints only the fields that trace navigation.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.List;
import java.util.Map;

/**
 * 一条用户行为记录（会话、页面、点击、支付、停留），先存进数据库再批量上传；id 只在本地用。
 */
@Entity
public class MetaData {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns the next key on insert, so
     * new records should leave it untouched.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String actId;
    /**
     * Amount, stayTime, time and sessionDu are kept as text like every other field. The caller
     * decides how the number is written, and nothing here parses or checks it.
     */
    private String amount;
    private String appOs;
    private String currentPageId;
    private String deviceIMEI;
    private String deviceName;
    private String downLoadSource;
    private String elementId;
    /**
     * Stored as JSON object text by Converters. A null map is stored as null, not as an empty
     * object.
     */
    private Map<String, String> ext;
    /**
     * Stored as JSON array text by Converters, e.g. a list of 3 and 7 becomes [3,7].
     */
    private List<Integer> from;
    private String orderNumber;
    private String prePageId;
    private String result;
    private String sessionDu;
    private String sessionId;
    private String sessionType;
    private String shopId;
    private String skuId;
    private String spuId;
    private String stayTime;
    private String time;
    private String type;
    private String userId;
    private String version;

    /**
     * Room reads and writes the private fields through these accessors, so each stored field needs
     * a getter and setter whose names match it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppOs() {
        return appOs;
    }

    public void setAppOs(String appOs) {
        this.appOs = appOs;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDownLoadSource() {
        return downLoadSource;
    }

    public void setDownLoadSource(String downLoadSource) {
        this.downLoadSource = downLoadSource;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * The map is kept by reference, not copied, so changes the caller makes afterwards show in
     * this record.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public List<Integer> getFrom() {
        return from;
    }

    /**
     * Kept by reference like ext, so the caller's later edits to the list reach this record.
     */
    public void setFrom(List<Integer> from) {
        this.from = from;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPrePageId() {
        return prePageId;
    }

    public void setPrePageId(String prePageId) {
        this.prePageId = prePageId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSessionDu() {
        return sessionDu;
    }

    public void setSessionDu(String sessionDu) {
        this.sessionDu = sessionDu;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getStayTime() {
        return stayTime;
    }

    public void setStayTime(String stayTime) {
        this.stayTime = stayTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out ids, device, amount and session fields. A record with from set to 3 and 7
        // prints from=[3, 7], and unset fields print as null.
        return "MetaData{type=" + type + ", currentPageId=" + currentPageId + ", prePageId=" + prePageId
                + ", elementId=" + elementId + ", from=" + from + ", time=" + time + "}";
    }
}
