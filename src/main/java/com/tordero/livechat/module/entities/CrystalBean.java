/*
 * Plain data holder that pairs a list of crystal item entries with the user's crystal count. It
 * adds no checks beyond its getters and setters, and the list stays null until it is set.
 */
package com.tordero.livechat.module.entities;

import java.util.List;

public class CrystalBean {
    private List<CrystalItemBean> crystalConfig;
    private int userCrystalNum;

    public List<CrystalItemBean> getCrystalConfig() {
        return crystalConfig;
    }

    public void setCrystalConfig(List<CrystalItemBean> crystalConfig) {
        this.crystalConfig = crystalConfig;
    }

    public int getUserCrystalNum() {
        return userCrystalNum;
    }

    public void setUserCrystalNum(int userCrystalNum) {
        this.userCrystalNum = userCrystalNum;
    }
}
