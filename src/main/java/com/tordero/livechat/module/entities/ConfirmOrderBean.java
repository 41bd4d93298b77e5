package com.tordero.livechat.module.entities;

/**
 * The confirmed order of a live purchase: the address it goes to (0 when the user has none).
 */
public class ConfirmOrderBean {
    private int addressId;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
}
