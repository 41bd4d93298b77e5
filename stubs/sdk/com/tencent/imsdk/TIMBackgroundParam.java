/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 * What the service is told when the app goes to the background.
 */
package com.tencent.imsdk;

public class TIMBackgroundParam {

    private int c2cUnread;

    public int getC2cUnread() {
        return c2cUnread;
    }

    public void setC2cUnread(int c2cUnread) {
        this.c2cUnread = c2cUnread;
    }
}
