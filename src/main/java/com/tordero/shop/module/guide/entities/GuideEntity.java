/*
 * Holds the list of banner entries, each with a link, an image and start and end date strings;
 * toString prints all four fields, quoting only the two URLs.
 */
package com.tordero.shop.module.guide.entities;

import java.util.List;

public class GuideEntity {
    public List<BannersBean> banners;

    public static class BannersBean {
        public String linkUrl;
        public String imageUrl;
        public String startDate;
        public String endDate;

        @Override
        public String toString() {
            return "BannersBean{" +
                    "linkUrl='" + linkUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", startDate=" + startDate +
                    ", endDate=" + endDate +
                    '}';
        }
    }
}
