/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
