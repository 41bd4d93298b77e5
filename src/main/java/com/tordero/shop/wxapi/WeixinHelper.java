/*
 * Gives access to the WeChat SDK by lazily creating and registering two process-wide IWXAPI
 * instances, one for auth and sharing and one for payment, and builds the requests sent through
 * them. login and bindWeixin send the same auth request and differ only in the state string, which
 * WXEntryActivity later reads back to route the result. payOrder copies payment fields from a JSON
 * object into a PayReq. getWXSupportMsg checks installation and then the API level, returning a
 * message to show, or null when both checks pass.
 */
package com.tordero.shop.wxapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.R;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.util.PhoneInfoUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscription;

public class WeixinHelper {
    /**
     * State values sent with auth requests; WXEntryActivity compares the response state against
     * the bind value.
     */
    static final String WECHAT_TORDERO_SHOP = "wechat_tordero_shop";
    static final String WECHAT_TORDERO_SHOP_WEIXIN_BIND = "wechat_tordero_shop_weixin_bind";
    /**
     * Cached for the life of the process once created; nothing here resets them.
     */
    static IWXAPI iwxapi;
    static IWXAPI iwxpayapi;
    static Subscription shareWeixinSubscription;

    /**
     * Takes the app id from the ConfigManager key weChatAppId and falls back to a built-in id when
     * that value is null or empty.
     */
    public static IWXAPI getApi(Context context) {
        String appid = ConfigManager.getString("weChatAppId");
        if (!TextUtils.isEmpty(appid)) {
            return getApi(context, appid);
        } else {
            return getApi(context, "YOUR_WECHAT_APP_ID");
        }
    }

    public static IWXAPI getApi(Context context, String appId) {
        // Only the first call creates and registers the instance; later calls return it unchanged
        // and ignore appId. The application context keeps the cached instance from holding on to
        // the calling activity.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            iwxapi.registerApp(appId);
        }
        return iwxapi;
    }

    public static IWXAPI getPayApi(Context context) {
        String appid = ConfigManager.getString("weChatAppId");
        if (!TextUtils.isEmpty(appid)) {
            return getPayApi(context, appid);
        } else {
            return getPayApi(context, "YOUR_WECHAT_PAY_APP_ID");
        }
    }

    public static IWXAPI getPayApi(Context context, String appId) {
        // Same create-once rule as getApi, but kept in a separate field, so the pay instance may
        // use a different app id.
        if (iwxpayapi == null) {
            iwxpayapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            iwxpayapi.registerApp(appId);
        }
        return iwxpayapi;
    }

    public static void login(Context context) {
        IWXAPI iwxapi = WeixinHelper.getApi(context);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WECHAT_TORDERO_SHOP;
        iwxapi.sendReq(req);
    }

    public static void bindWeixin(Context context) {
        IWXAPI iwxapi = WeixinHelper.getApi(context);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WECHAT_TORDERO_SHOP_WEIXIN_BIND;
        iwxapi.sendReq(req);
    }

    /**
     * Returns null only when WeChat is installed and its API level passes; otherwise it returns
     * the message for the first failed check, and each failure also fires an analytics event.
     */
    public static String getWXSupportMsg(Context context) {
        String msg = null;
        if (!WeixinHelper.isWXAppInstalled(context)) {//微信是否安装
            SHAnalyticManager.onEvent("weixin_not_installed");
            msg = context.getString(R.string.weixin_not_installed);
        } else if (!WeixinHelper.isWXAppSupportAPI(context)) {//微信版本是否够
            SHAnalyticManager.onEvent("weixin_not_support");
            // The config key weChatTip overrides the bundled unsupported-version text.
            msg = ConfigManager.getString("weChatTip", context.getString(R.string.weixin_not_support));
        }
        return msg;
    }

    public static boolean isWXAppInstalled(Context context) {
        boolean isWXAppInstalled = getApi(context).isWXAppInstalled();
        if (!isWXAppInstalled) {
            PhoneInfoUtils.collectPhoneInfo(context, "微信未安装");
        }
        return isWXAppInstalled;
    }

    public static boolean isWXAppSupportAPI(Context context) {
        // Support requires the reported level to be strictly greater than this constant; an equal
        // value counts as unsupported.
        boolean isWXAppSupportAPI = getApi(context).getWXAppSupportAPI() > 0x21010001;
        if (!isWXAppSupportAPI) {
            PhoneInfoUtils.collectPhoneInfo(context, "微信版本不支持");
        }
        return isWXAppSupportAPI;
    }

    /**
     * Each PayReq field is read from wxPayInfo by its lowercase key. The appid also chooses the
     * pay instance, but only when no pay instance exists yet.
     */
    public static void payOrder(Activity context, JSONObject wxPayInfo) {
        PayReq req = new PayReq();
        String appId = wxPayInfo.getString("appid");
        req.appId = appId;
        req.partnerId = wxPayInfo.getString("partnerid");
        req.prepayId = wxPayInfo.getString("prepayid");
        req.packageValue = wxPayInfo.getString("package");
        req.nonceStr = wxPayInfo.getString("noncestr");
        req.timeStamp = wxPayInfo.getString("timestamp");
        req.sign = wxPayInfo.getString("sign");
        IWXAPI api = getPayApi(context, appId);
        api.sendReq(req);
    }

    public static String buildTransaction(final String type) {
        // Appends the current millisecond time to type, so type "img" at 1000 ms gives "img1000";
        // a null type gives just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public enum WXType {
        WEIXIN, TIMELINE
    }
}
