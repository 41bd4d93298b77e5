/*
 * Outcome of a red envelope grab, holding a none flag and a float amount received; they stay false
 * and zero until set.
 */
package com.tordero.livechat.module.entities;

public class RedEnvelopeRobResult {
    boolean none;
    float receiveMoney;

    public boolean isNone() {
        return none;
    }

    public void setNone(boolean none) {
        this.none = none;
    }

    public float getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(float receiveMoney) {
        this.receiveMoney = receiveMoney;
    }
}
