/*
 * Groups a banner list and a recommendation list of live entries behind getters and setters.
 */
package com.tordero.note.entities;

import java.util.List;

public class LiveListEntity {
    List<BannerLive> bannerLive;
    List<RecommendLive> recommendLive;

    /**
     * Returns the stored list itself, not a copy, and null until something assigns it.
     */
    public List<BannerLive> getBannerLive() {
        return bannerLive;
    }

    public void setBannerLive(List<BannerLive> bannerLive) {
        this.bannerLive = bannerLive;
    }

    public List<RecommendLive> getRecommendLive() {
        return recommendLive;
    }

    public void setRecommendLive(List<RecommendLive> recommendLive) {
        this.recommendLive = recommendLive;
    }
}
