/*
 * Describes one note as shown in a list, with the same parts as the detail entity plus live
 * status, a note type and live product data. Most parts are public nested classes with no logic.
 * The product list and its count are private and reached only through getters and setters.
 */
package com.tordero.note.entities;

import java.util.List;

public class NoteListEntity {

    public boolean allowEdit;

    public NoteBaseInfoEntity noteBaseInfo;
    public UserInfoVOEntity userInfoVO;
    public List<CommentListEntity> commentList;
    public RecommendInfoEntity recommendInfo;
    public CurrentUserEntity currentUser;
    /**
     * Stored on its own and not derived from the list, so it can differ from
     * getLiveMultiGoods().size() or be set while the list is null.
     */
    private int liveMultiGoodsNum;
    private List<LiveMultiGoods> liveMultiGoods;

    /**
     * Returns the stored list itself, not a copy, and null until set.
     */
    public List<LiveMultiGoods> getLiveMultiGoods() {
        return liveMultiGoods;
    }

    public void setLiveMultiGoods(List<LiveMultiGoods> liveMultiGoods) {
        this.liveMultiGoods = liveMultiGoods;
    }

    public int getLiveMultiGoodsNum() {
        return liveMultiGoodsNum;
    }

    public void setLiveMultiGoodsNum(int liveMultiGoodsNum) {
        this.liveMultiGoodsNum = liveMultiGoodsNum;
    }

    /**
     * Same shape as NoteContentEntity's class of this name plus liveInfo and noteType, but a
     * distinct type, so data has to be copied field by field between the two.
     */
    public static class NoteBaseInfoEntity {
        public int noteId;
        public String publicTime;
        public String content;
        public List<String> imageList;
        public boolean watermark; // 是否有水印
        public boolean include;
        public int userId;
        public int noteStatus;
        public int collectionStatus;
        public int likeStatus;
        public int likeCount;
        public int collectionCount;

        /**
         * Null for notes without live data; check it before reading liveStatus or viewers.
         */
        public LiveInfoEntity liveInfo;

        public static class LiveInfoEntity {
            public int liveStatus;
            public int viewers;//看过人数
        }

        public PlayInfoEntity playInfo;

        public static class PlayInfoEntity {
            public String videoId;
            public String videoUrl;
            public int width;
            public int height;
            public String coverUrl;
        }

        public int noteType;
    }

    public static class UserInfoVOEntity {
        public int userId;
        public String userName;
        public String headImage;
        public int userType;
        public String inviteCode;
        public int followNum;
        public int fansNum;
        public int likedNum;
        public int sharedNum;
        public int collectionNoteNum;
        public int publishNoteNum;
        public int followStatus;
        public int position;
        public int shopId;
    }

    public static class CommentListEntity {
        public int commentId;
        public String content;
        public String noteId;
        public String userId;
        public String userName;
        public String commentedUser;
        public String commentedUserName;
        /**
         * Quotes the String fields and prints commentId bare, for example commentId=5, userId='7'.
         */
        @Override
        public String toString() {
            return "CommentListEntity{" +
                    "commentId=" + commentId +
                    ", content='" + content + '\'' +
                    ", noteId='" + noteId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", commentedUser='" + commentedUser + '\'' +
                    ", commentedUserName='" + commentedUserName + '\'' +
                    '}';
        }
    }

    public static class RecommendInfoEntity {
        public int noteId;
        public int id;
        public int type;
        public String title;
        public String thumbnail;
        public double spuPrice; // spu销售价
        public String subtitle;
    }

    public static class CurrentUserEntity {
        public int userId;
        public String userName;
        public String headImage;
    }
}
