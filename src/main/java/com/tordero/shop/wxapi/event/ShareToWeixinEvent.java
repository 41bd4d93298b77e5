/*
 * Event pairing thumbnail image bytes with a ShareResult. The constructor stores the array
 * reference itself, so later changes to the array show through.
 */
package com.tordero.shop.wxapi.event;

import com.tordero.shop.module.share.entities.ShareResult;

public class ShareToWeixinEvent {
    public byte[] thumbData;
    public ShareResult shareResult;

    public ShareToWeixinEvent(byte[] thumbData, ShareResult shareResult) {
        this.thumbData = thumbData;
        this.shareResult = shareResult;
    }
}
