/*
 * Stand-in for the memedai wallet SDK (see WalletManager): the wallet.
 */
package cn.memedai.sdk.wallet;

public interface IWalletCore {

    void useWallet(String userId, IWalletListener listener);

    void useWallet(String userId, String merchantOrderNo, IWalletListener listener);
}
