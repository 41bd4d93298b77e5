package com.tordero.livechat.module.entities;

/**
 * One red envelope in a live's list: who may rob it (needFollow: fans only), its kind (type 2: lucky draw, else normal), when it was sent and whether it can still be robbed.
 */
public class RedEnvelopeItem {
    private String id;
    private int type;
    private boolean needFollow;
    private String sendTimeStr;
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedFollow() {
        return needFollow;
    }

    public void setNeedFollow(boolean needFollow) {
        this.needFollow = needFollow;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
