/*
 * Event reporting whether a pay attempt of the given type succeeded.
 */
package com.tordero.weex.event;

public class PwdPayResultEvent {

    public int payType;
    public boolean success;

    public PwdPayResultEvent(int payType, boolean success) {
        this.payType = payType;
        this.success = success;
    }
}
