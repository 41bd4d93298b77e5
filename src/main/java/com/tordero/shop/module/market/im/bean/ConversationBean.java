/*
 * Plain holder for one conversation row: six private fields, each with one getter and one setter
 * and no other logic, so values come back exactly as set.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * 会话列表的一项（交给 weex 的 getMessageList）。
 */
public class ConversationBean {

    private String convId;
    /**
     * A long with no bound check, so any count set here, even a negative one, is returned
     * unchanged.
     */
    private long unRead;
    private String subTitle;
    private String time;
    private String head;
    private String title;

    public String getConvId() {
        return convId;
    }

    public long getUnRead() {
        return unRead;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public String getHead() {
        return head;
    }

    public String getTitle() {
        return title;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setUnRead(long unRead) {
        this.unRead = unRead;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
