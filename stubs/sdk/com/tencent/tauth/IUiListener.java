/*
 * Stand-in for the QQ open SDK (see Tencent): told how a share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
