/*
 * Adapts ShareHelper's share result to the script side. onSuccess forwards the captured JS
 * callback, the isSuccess flag and the error message to ShopModule._lambda$shareToScene$0. It runs
 * for both outcomes, told apart only by the flag.
 */
package com.tordero.weex.extend.module;

import com.tordero.shop.module.share.ShareHelper;
import com.taobao.weex.bridge.JSCallback;

final class ShareToSceneCallback implements ShareHelper.OnWeexShareCallback {
    private final JSCallback callback;

    private ShareToSceneCallback(JSCallback callback) {
        this.callback = callback;
    }

    public static ShareHelper.OnWeexShareCallback create(JSCallback callback) {
        return new ShareToSceneCallback(callback);
    }

    @Override
    public void onSuccess(boolean isSuccess, String errorMsg) {
        ShopModule._lambda$shareToScene$0(callback, isSuccess, errorMsg);
    }
}
