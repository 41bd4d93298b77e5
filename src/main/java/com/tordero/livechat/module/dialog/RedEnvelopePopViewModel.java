/*
 * Plain holder for one red envelope's display data: sender, id, amount, message text, a type
 * (normal or fans) and a status that uses the same six codes as the popup dialog.
 */
package com.tordero.livechat.module.dialog;

public class RedEnvelopePopViewModel {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FANS = 2;
    public static final int STATUS_NORMAL_CLOSED = 1; // 普通未领取
    public static final int STATUS_FANS_CLOSED = 2; // 粉丝未领取
    public static final int STATUS_FANS_DISABLE = 3; // 非粉丝不能领取
    public static final int STATUS_SHOW_VOLUME = 4; // 领取成功
    public static final int STATUS_ROB_OUT = 5; // 红包领取完
    public static final int STATUS_ROB_ALREADY = 6; // 红包已领取
    public String content;
    public int type;
    public int status;
    public String senderName;
    public String senderAvatar;
    public String id;
    public float money;
}
