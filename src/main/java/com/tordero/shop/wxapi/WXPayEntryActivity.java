/*
 * Receives WeChat payment results from the SDK, shows a toast for the outcome and posts a
 * WxPayEvent on the RxBus before finishing. It uses the pay instance from WeixinHelper.getPayApi,
 * which is the same cached instance that WeixinHelper.payOrder sends through, because getPayApi
 * creates it only once.
 */
package com.tordero.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.wxapi.event.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeixinHelper.getPayApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onPayFinish, errCode = ", resp.errCode);
        // Only pay-command responses produce a toast and an event; any other response type goes
        // straight to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.d(TAG, resp.errStr, ";code=", String.valueOf(resp.errCode));
            // Status passed to WxPayEvent is 0 for success, 2 for cancelled and 1 for failed. Any
            // other code counts as failed.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.toast("支付成功", true);
                    RxBus.getDefault().post(new WxPayEvent("微信支付", 0, resp.errStr));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.toast("支付已取消", true);
                    // The status value follows the mapping in the comment above, so listeners can
                    // tell a cancel from a failure.
                    RxBus.getDefault().post(new WxPayEvent("微信支付", 2, resp.errStr));
                    break;
                default:
                    ToastUtils.toast("支付失败", true);
                    RxBus.getDefault().post(new WxPayEvent("微信支付", 1, resp.errStr));
                    break;
            }
        }
        // Finishes after every response, including non-pay ones, so the activity does not linger.
        this.finish();

    }
}
