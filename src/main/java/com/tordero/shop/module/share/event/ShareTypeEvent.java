/*
 * Carries one mutable int on the event, with no range check.
 */
package com.tordero.shop.module.share.event;

/**
 * 用户在分享框里选了哪个渠道（ShareConstants.SHARE_TO_*）。
 */
public class ShareTypeEvent {
    public int shareType;

    public ShareTypeEvent(int shareType) {
        this.shareType = shareType;
    }
}
