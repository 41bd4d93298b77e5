package com.tordero.livechat.liveroom.roomutil.commondef;

import java.io.Serializable;

/**
 * A live room: its id (the pusher's user id) and its description; handed to the live-chat screen.
 */
public class RoomInfo implements Serializable {
    public String roomID;
    public String roomInfo;
}
