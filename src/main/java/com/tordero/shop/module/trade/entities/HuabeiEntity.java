/*
 * Plain data holder for one entry of PayType.hb_fq_date, with a toString that prints all four
 * fields.
 */
package com.tordero.shop.module.trade.entities;

public class HuabeiEntity {

    public int hbNumber; // 花呗期数
    public float terminallyMoney; // 每月应还金额
    public float terminallyTax; // 手续费
    /**
     * Plain flag; nothing in this class sets or reads it except toString.
     */
    public boolean selected;

    @Override
    public String toString() {
        return "HuabeiEntity{" +
                "hbNumber=" + hbNumber +
                ", terminallyMoney=" + terminallyMoney +
                ", terminallyTax=" + terminallyTax +
                ", selected=" + selected +
                '}';
    }
}
