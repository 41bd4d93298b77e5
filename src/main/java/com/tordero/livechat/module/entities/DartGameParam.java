/*
 * Single-field data holder for the partner count, nested inside DartGameBean.
 */
package com.tordero.livechat.module.entities;

public class DartGameParam {

    private int partnerNum;

    public int getPartnerNum() {
        return partnerNum;
    }

    public void setPartnerNum(int partnerNum) {
        this.partnerNum = partnerNum;
    }
}
