/*
 * Holds a list of delivery-duration values as integers, exposed through a plain getter and setter.
 */
package com.tordero.shop.module.market.publish.bean;

import java.util.List;

public class DeliveryGuaranteeBean {
    List<Integer> deliveryDurationTimes;

    public List<Integer> getDeliveryDurationTimes() {
        return deliveryDurationTimes;
    }

    public void setDeliveryDurationTimes(List<Integer> deliveryDurationTimes) {
        this.deliveryDurationTimes = deliveryDurationTimes;
    }
}
