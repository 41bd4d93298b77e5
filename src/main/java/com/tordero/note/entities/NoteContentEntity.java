/*
 * Describes one note's detail view: its base info with media, the author's profile and counters,
 * its comments, a recommended item and the current viewer. Each part is a public static nested
 * class with public fields and no logic, so every reference field may be null until filled. The
 * nested classes have the same names as those in NoteListEntity but are separate types, and
 * neither can be assigned to the other.
 */
package com.tordero.note.entities;

import java.util.List;

public class NoteContentEntity {
    public boolean allowEdit;

    public NoteBaseInfoEntity noteBaseInfo;
    public UserInfoVOEntity userInfoVO;
    public List<CommentListEntity> commentList;
    public RecommendInfoEntity recommendInfo;
    public CurrentUserEntity currentUser;

    public static class NoteBaseInfoEntity {
        /**
         * Here noteId is an int, while CommentListEntity keeps it as a String, so comparing the
         * two needs a conversion.
         */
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
         * Stays null for notes without video, so check it before reading the video fields.
         */
        public PlayInfoEntity playInfo; // 视频信息

        public static class PlayInfoEntity {
            public String videoId;
            public String videoUrl;
            public int width;
            public int height;
            public String coverUrl;
        }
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
         * Quotes the String fields and leaves commentId unquoted as a number, for example
         * commentId=5, content='hi'.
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

    /**
     * Holds only the viewer's id, name and avatar, not the full profile counters of
     * UserInfoVOEntity.
     */
    public static class CurrentUserEntity {
        public int userId;
        public String userName;
        public String headImage;
    }
}
