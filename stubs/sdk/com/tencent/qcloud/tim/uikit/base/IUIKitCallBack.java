/*
 * Stand-in for Tencent TUIKit (see TUIKit).
 * Told how a TUIKit call ended.
 */
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
