/*
 * Bean that pairs an integer award value with an AwardInfo object through plain getters and
 * setters, with no validation.
 */
package com.tordero.shop.common.entities;

public class AwardBean {

    private int award;
    private AwardInfo awardInfo;

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public AwardInfo getAwardInfo() {
        return awardInfo;
    }

    public void setAwardInfo(AwardInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

}
