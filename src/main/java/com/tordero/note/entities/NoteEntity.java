/*
 * Carries a note's base info, with optional video, plus one recommended item, as public fields in
 * nested classes without logic.
 */
package com.tordero.note.entities;

import java.util.List;

public class NoteEntity {
    public NoteBaseInfo noteBaseInfo;
    public RecommendInfo recommendInfo;

    public static class NoteBaseInfo {
        /**
         * A String here, unlike the int noteId in the other note entities and in RecommendInfo
         * below.
         */
        public String noteId;
        public String publicTime;
        public String content;
        public List<String> imageList;
        public boolean watermark; // 是否有水印
        public boolean include;
        public int userId;
        public PlayInfo playInfo; // 视频信息

        public static class PlayInfo {
            public String videoId;
            public String videoUrl;
            public int width;
            public int height;
            public String coverUrl;
        }
    }

    public static class RecommendInfo {
        public int noteId;
        public int id;
        public int type;
        public String title;
        public String productTitle;
        public String mainImage;
        public double spuPrice; // spu销售价
        /**
         * Kept separate from spuPrice, and nothing here derives one value from the other.
         */
        public double minPrice; // 商品最小价
        public String thumbnail;
    }
}
