package com.tordero.livechat.module.entities;

/**
 * The gift chart of a live: the chart the viewer's page opens with (rank, passed on as the page's view type).
 */
public class GiftChartInfoBean {
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
