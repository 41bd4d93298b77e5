/*
 * Stand-in for Tencent TUIKit (see TUIKit).
 * TUIKit's settings; the stand-in has none to set.
 */
package com.tencent.qcloud.tim.uikit;

public class TUIKitConfigs {
}
