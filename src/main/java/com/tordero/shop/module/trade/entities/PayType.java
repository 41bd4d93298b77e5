/*
 * Plain data holder for one payment option, the element type that PayTypeRequest deserializes its
 * list into.
 */
package com.tordero.shop.module.trade.entities;

import java.util.List;

/**
 * 支付方式
 */

public class PayType {
    public String type;
    public boolean selectable;
    public boolean clickable;
    /**
     * Rows are HuabeiEntity objects; toString below prints them through their own toString.
     */
    public List<HuabeiEntity> hb_fq_date;
    public String msg;

    @Override
    public String toString() {
        return "PayType{" +
                "type='" + type + '\'' +
                ", selectable=" + selectable +
                ", clickable=" + clickable +
                ", msg='" + msg + '\'' +
                ", hb_fq_date=" + hb_fq_date +
                '}';
    }
}
