/*
 * Stand-in for the memedai wallet SDK (see WalletManager): told how the wallet ended.
 */
package cn.memedai.sdk.wallet;

import android.os.Bundle;

public interface IWalletListener {

    void onComplete(Bundle result);
}
