/*
 * Extends the wxapi event. It converts the bitmap to bytes through ImageUtils for the parent and
 * also keeps the Bitmap itself in a public field.
 */
package com.tordero.shop.module.share.event;

import android.graphics.Bitmap;

import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.module.share.entities.ShareResult;

/**
 * 分享到微信的缩略图已准备好：图片本身，以及 wxapi 那一版事件所带的字节。
 */
public class ShareToWeixinEvent extends com.tordero.shop.wxapi.event.ShareToWeixinEvent {
    public Bitmap thumbData;

    public ShareToWeixinEvent(Bitmap thumbData, ShareResult shareResult) {
        super(ImageUtils.bmpToByteArray(thumbData, false), shareResult);
        this.thumbData = thumbData;
    }
}
