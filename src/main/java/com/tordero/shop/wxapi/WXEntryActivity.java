/*
 * Receives the WeChat SDK's callbacks for login or bind authorisation and for message sharing. It
 * turns each result into an event posted on the RxBus and then closes itself. onCreate and
 * onNewIntent hand the incoming intent to the shared IWXAPI from WeixinHelper, with this activity
 * as handler, and that is how onResp gets called. For authorisation responses, the state string
 * set when the request was sent decides whether a WeixinBindEvent or a WeixinLoginEvent is posted.
 * Share responses show a toast and post a ShareResponseEvent. Unexpected error codes are also
 * logged, passed to PhoneInfoUtils and reported through MonitorHelper.
 */
package com.tordero.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.monitor.MonitorHelper;
import com.tordero.shop.common.share.event.ShareResponseEvent;
import com.tordero.shop.common.util.PhoneInfoUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.account.weixin.WeixinBindEvent;
import com.tordero.shop.wxapi.event.WeixinLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Shared SDK instance from WeixinHelper.getApi; it is set in onCreate, so onNewIntent relies
     * on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeixinHelper.getApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an already running instance goes through the same handling as the
        // first one.
        api.handleIntent(intent, this);
    }

    /**
     * Requests started from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) resp;
            // The state echoes the value set by WeixinHelper.login or bindWeixin. A match with the
            // bind constant routes to bind events, and anything else, including a null state,
            // routes to login events.
            boolean isBindWeixin = WeixinHelper.WECHAT_TORDERO_SHOP_WEIXIN_BIND.equals(newResp.state);
            LogUtils.d(resp.toString());

            switch (newResp.errCode) {
                // Only success forwards the authorisation code, with a true flag; every other
                // branch posts a null code and false.
                case BaseResp.ErrCode.ERR_OK:
                    if (isBindWeixin) {
                        RxBus.getDefault().post(new WeixinBindEvent(newResp.code, true));
                    } else {
                        RxBus.getDefault().post(new WeixinLoginEvent(newResp.code, true));
                    }
                    break;
                // Denied and cancelled outcomes post the same failure event as each other, without
                // extra reporting.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (isBindWeixin) {
                        RxBus.getDefault().post(new WeixinBindEvent(null, false));
                    } else {
                        RxBus.getDefault().post(new WeixinLoginEvent(null, false));
                    }
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (isBindWeixin) {
                        RxBus.getDefault().post(new WeixinBindEvent(null, false));
                    } else {
                        RxBus.getDefault().post(new WeixinLoginEvent(null, false));
                    }
                    break;

                // Any other code also counts as failure. Before the failure event is posted, the
                // response fields are logged, passed to PhoneInfoUtils and sent to MonitorHelper
                // with 3 as the second argument, where share failures use 2.
                default:
                    LogUtils.e("授权失败：errCode=", String.valueOf(newResp.errCode),
                            "\nerrStr=", newResp.errStr,
                            "\ntransaction=", newResp.transaction,
                            "\nopenId=", newResp.openId);
                    PhoneInfoUtils.collectPhoneInfo(SHGlobal.appContext, "授权失败：errCode=" + String.valueOf(newResp.errCode) + "\nerrStr=" + newResp.errStr + "\ntransaction=" + newResp.transaction + "\nopenId=" + newResp.openId);
                    String xxxx = "错误码：" + newResp.errCode + "\n\n错误信息：" + newResp.errStr + "\n\ntransaction：" + newResp.transaction + "\n\nopenId：" + newResp.openId;
                    MonitorHelper.monitor(xxxx, 3);
                    if (isBindWeixin) {
                        RxBus.getDefault().post(new WeixinBindEvent(null, false));
                    } else {
                        RxBus.getDefault().post(new WeixinLoginEvent(null, false));
                    }
                    break;
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp newResp = (SendMessageToWX.Resp) resp;
            LogUtils.d(resp.toString());
            if (TextUtils.isEmpty(newResp.transaction)) {
                RxBus.getDefault().post(new WeixinLoginEvent(null, false));
            } else {
                // With a transaction set, the error code picks the toast and the
                // ShareResponseEvent flag, and only ERR_OK reports true.
                switch (newResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The share_success analytics event is recorded only on this path.
                        SHAnalyticManager.onEvent("share_success");
                        ToastUtils.toast("分享成功", true);
                        RxBus.getDefault().post(new ShareResponseEvent(true));
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtils.toast("分享授权失败", true);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.toast("分享已取消", true);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                        break;
                    // Unknown share codes show the same toast as a cancel, but they are also
                    // logged, collected and monitored before the false event is posted.
                    default:
                        ToastUtils.toast("分享已取消", true);
                        LogUtils.e("分享失败：errCode=", String.valueOf(newResp.errCode),
                                "\nerrStr=", newResp.errStr,
                                "\ntransaction=", newResp.transaction,
                                "\nopenId=", newResp.openId);
                        PhoneInfoUtils.collectPhoneInfo(SHGlobal.appContext, "分享失败");
                        String xxxx = "错误码：" + newResp.errCode + "\n\n错误信息：" + newResp.errStr + "\n\ntransaction：" + newResp.transaction + "\n\nopenId：" + newResp.openId;
                        MonitorHelper.monitor(xxxx, 2);
                        RxBus.getDefault().post(new ShareResponseEvent(false));
                        break;
                }
            }
        }
        // Runs for every response, handled or not, so the activity never stays open after a
        // callback.
        this.finish();
    }
}
