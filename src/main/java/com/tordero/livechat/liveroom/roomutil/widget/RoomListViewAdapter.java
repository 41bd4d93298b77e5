package com.tordero.livechat.liveroom.roomutil.widget;

/**
 * Kinds the live room's chat list knows: the side a text message is aligned to.
 */
public class RoomListViewAdapter {

    public static class TextChatMsg {
        public enum Aligment {
            LEFT, RIGHT, CENTER
        }
    }
}
