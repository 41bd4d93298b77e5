/*
 * Bean holding one float, income, exposed through a getter and a setter.
 */
package com.tordero.shop.module.earning.fragment.entities;

/**
 * 直播奖励收益
 */
public class LiveRewardProfitBean {
    private float income;

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }
}
