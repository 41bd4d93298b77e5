/*
 * Opens the wallet SDK for a logged-in user. Each entry point first fetches the wallet user id
 * from the server and stores it in thdUserId. Only then does it create a wallet core and call
 * useWallet. The order-number overload turns the SDK's result bundle into WxPayEvent posts on
 * RxBus. The plain overload passes its result to handleMimeResult.
 */
package com.tordero.shop.mime;

import android.content.Context;
import android.os.Bundle;

import cn.memedai.sdk.wallet.IWalletCore;
import cn.memedai.sdk.wallet.IWalletListener;
import cn.memedai.sdk.wallet.WalletManager;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.wxapi.event.WxPayEvent;

public class MimeUtils {

    //钱包使用的用户id，由服务端下发
    static String thdUserId = "test";

    public static void useWallet(final Context context) {
        // Without a login the user gets a toast and no request is sent.
        if (!UserDataManager.isLogin()) {
            ToastUtils.toast("请先登录");
            return;
        }
        MiTheUserIdRequest getThdUserIdRequest = new MiTheUserIdRequest();
        getThdUserIdRequest.setCallBack(new IRequestCallBack<SHResponse<String>>() {

            @Override
            public void onResponseSuccess(SHResponse<String> response) {
                // response.data is passed to the SDK as-is, with no null or empty check.
                thdUserId = response.data;
                LogUtils.d(thdUserId);
                try {
                    IWalletCore mWalletCore = WalletManager.createWalletCore(context);
                    mWalletCore.useWallet(thdUserId, new IWalletListener() {
                        @Override
                        public void onComplete(Bundle result) {
                            handleMimeResult(result);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.toast("服务器开小差了，请稍后再试");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onResponseError(int errorCode) {

            }

        });

        getThdUserIdRequest.start();
    }

    /**
     * Same flow as the one-argument overload, but passes merchantOrderNo to the SDK and reports
     * the outcome as a WxPayEvent.
     */
    public static void useWallet(final Context context, final String merchantOrderNo) {
        if (!UserDataManager.isLogin()) {
            ToastUtils.toast("请先登录");
            return;
        }
        MiTheUserIdRequest getThdUserIdRequest = new MiTheUserIdRequest();
        getThdUserIdRequest.setCallBack(new IRequestCallBack<SHResponse<String>>() {

            @Override
            public void onResponseSuccess(SHResponse<String> response) {
                thdUserId = response.data;
                LogUtils.d(thdUserId);
                try {
                    IWalletCore mWalletCore = WalletManager.createWalletCore(context);
                    mWalletCore.useWallet(thdUserId, merchantOrderNo, new IWalletListener() {
                        @Override
                        public void onComplete(Bundle result) {
                            //根据回调的code和scene发送支付结果事件
                            String desc;
                            if (result != null) {
                                final String code = result.getString("code");
                                String scene = result.getString("scene");
                                desc = result.getString("desc");
                                // Status 0 needs both scene "13" and code "1"; code "1" in any
                                // other scene falls through. Codes "2" and "3" give statuses 1 and
                                // 2 whatever the scene, and any other code posts no event.
                                if ("13".equals(scene) && "1".equals(code)) {
                                    RxBus.getDefault().post(new WxPayEvent("米么支付", 0, desc));
                                } else if ("2".equals(code)) {
                                    RxBus.getDefault().post(new WxPayEvent("米么支付", 1, desc));
                                } else if ("3".equals(code)) {
                                    RxBus.getDefault().post(new WxPayEvent("米么支付", 2, desc));
                                }

                            } else {
                                // A null bundle is reported as status 1 with a fixed description,
                                // so subscribers still get an event.
                                RxBus.getDefault().post(new WxPayEvent("米么支付", 1, "支付回调结果为空"));
                            }

                        }
                    });
                } catch (Exception e) {
                    ToastUtils.toast("服务器开小差了，请稍后再试");
                    LogUtils.e(e);
                }
            }

            @Override
            public void onResponseError(int errorCode) {

            }

        });

        getThdUserIdRequest.start();
    }

    private static void handleMimeResult(Bundle result) {
    }
}
