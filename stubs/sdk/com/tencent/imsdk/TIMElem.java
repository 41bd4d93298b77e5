/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 * One part of a message.
 */
package com.tencent.imsdk;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
