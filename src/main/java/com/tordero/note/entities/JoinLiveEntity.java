/*
 * Carries a live session's host, stream, viewer, timing and replay details as public fields with
 * no behavior.
 */
package com.tordero.note.entities;

import java.util.List;

public class JoinLiveEntity {

    public int userId;
    public String headImage;
    public String userName;
    public int liveStatus;
    public String pullUrl;
    public int followStatus;
    public int needBuyVip;
    public int likeNumber;
    public int viewers;
    public String viewerUserName;
    public int replayStatus;
    public long startTime;
    public long endTime;
    public int shopId;
    public String deleteMessage;
    /**
     * Null unless filled, so check it before iterating.
     */
    public List<String> imageList;

}
