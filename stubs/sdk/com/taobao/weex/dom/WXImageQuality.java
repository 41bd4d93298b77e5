/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 */
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
