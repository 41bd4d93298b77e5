package com.tordero.weex.entities;

/**
 * 通知信息实体
 */
public class NotificationInfo {

    /**
     * 是否开启
     */
    public boolean isEnable;
}
