/*
 * Wraps a single list of live banners behind a getter and setter.
 */
package com.tordero.note.entities;

import java.util.List;

public class LiveSpecSaleEntity {

    List<BannerLive> liveBannerList;

    /**
     * Returns the stored reference, null until assigned.
     */
    public List<BannerLive> getLiveBannerList() {
        return liveBannerList;
    }

    public void setLiveBannerList(List<BannerLive> liveBannerList) {
        this.liveBannerList = liveBannerList;
    }
}
