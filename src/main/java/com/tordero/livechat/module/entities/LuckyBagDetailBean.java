/*
 * Holds the two integer totals of a lucky bag, a crystal count and a heart count, both zero until
 * set.
 */
package com.tordero.livechat.module.entities;

public class LuckyBagDetailBean {
    private int crystalNum;
    private int heartNum;

    public int getCrystalNum() {
        return crystalNum;
    }

    public void setCrystalNum(int crystalNum) {
        this.crystalNum = crystalNum;
    }

    public int getHeartNum() {
        return heartNum;
    }

    public void setHeartNum(int heartNum) {
        this.heartNum = heartNum;
    }
}
