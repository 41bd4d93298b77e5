package com.tordero.shop.module.share.event;

import android.graphics.Bitmap;

import com.tordero.shop.module.share.entities.ShareResult;

/**
 * 分享到微信的缩略图已准备好。
 */
public class ShareToWeixinEvent {
    public Bitmap thumbData;
    public ShareResult shareResult;

    public ShareToWeixinEvent(Bitmap thumbData, ShareResult shareResult) {
        this.thumbData = thumbData;
        this.shareResult = shareResult;
    }
}
