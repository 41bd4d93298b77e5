/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
