/*
 * Carries a single VIP flag, read and written through getIsVip and setIsVip.
 */
package com.tordero.note.model;

public class LiveHostInfo {
    private boolean isVip;

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }
}
