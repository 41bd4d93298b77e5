/*
 * A plain data holder for one live in a list, with a getter and a setter for each field and no
 * logic of its own. BannerLive and RecommendLive extend it with their own fields.
 */
package com.tordero.note.entities;

import java.util.List;

/**
 * 直播列表里的一场直播：笔记、状态（liveStatus 1 直播中，3 结束，4 预告）、主播和商品。
 */
public class LiveCard {

    /**
     * The note id is kept as text here, while LiveInfo holds it as an int.
     */
    private String noteId;
    private int liveStatus;
    private int replayStatus;
    /**
     * Reference fields stay null until set; the getters return them as stored.
     */
    private List<String> imageList;
    private String content;
    private String headImage;
    private String userName;
    /**
     * The primitive fields read 0 until set.
     */
    private int viewers;
    /**
     * The live's goods list. RecommendLive keeps its own separate count, which nothing here
     * derives from this list's size.
     */
    private List<LiveMultiGoods> liveMultiGoods;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public List<LiveMultiGoods> getLiveMultiGoods() {
        return liveMultiGoods;
    }

    public void setLiveMultiGoods(List<LiveMultiGoods> liveMultiGoods) {
        this.liveMultiGoods = liveMultiGoods;
    }
}
