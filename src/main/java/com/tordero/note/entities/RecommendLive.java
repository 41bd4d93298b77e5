/*
 * A LiveCard plus a goods count; the count is stored on its own and is not read from the goods
 * list.
 */
package com.tordero.note.entities;

/**
 * 直播页推荐列表里的一场直播，带它的商品。
 */
public class RecommendLive extends LiveCard {

    private int liveMultiGoodsNum;

    public int getLiveMultiGoodsNum() {
        return liveMultiGoodsNum;
    }

    public void setLiveMultiGoodsNum(int liveMultiGoodsNum) {
        this.liveMultiGoodsNum = liveMultiGoodsNum;
    }
}
