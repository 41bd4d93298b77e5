/*
 * Pairs an instance id, held by the base class, with the share info for that instance.
 */
package com.tordero.weex.event;

import com.tordero.weex.entities.WXShareInfo;

/**
 * 分享信息事件
 */
public class WXShareInfoEvent extends WeexBaseEvent {

    public WXShareInfo shareInfo;

    public WXShareInfoEvent(String instanceId, WXShareInfo shareInfo) {
        super(instanceId);
        this.shareInfo = shareInfo;
    }
}
