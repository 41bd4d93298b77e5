/*
 * Stand-in for the memedai wallet SDK, which no registry serves: a billing service. There is no
 * wallet here, so every use ends as the user cancelling (scene 13, code 3); nothing is paid.
 */
package cn.memedai.sdk.wallet;

import android.content.Context;
import android.os.Bundle;

public class WalletManager {

    /** The answer every use gets here. */
    static String code = "3";

    public static IWalletCore createWalletCore(Context context) {
        return new IWalletCore() {
            @Override
            public void useWallet(String userId, IWalletListener listener) {
                useWallet(userId, null, listener);
            }

            @Override
            public void useWallet(String userId, String merchantOrderNo, IWalletListener listener) {
                Bundle result = new Bundle();
                result.putString("scene", "13");
                result.putString("code", code);
                result.putString("desc", "用户取消");
                listener.onComplete(result);
            }
        };
    }
}
