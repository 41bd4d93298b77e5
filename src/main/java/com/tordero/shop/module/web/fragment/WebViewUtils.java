/*
 * Static helpers for the web screens. authentication and isCertified both strip the URL scheme and
 * test the result against three login host prefixes, with the set chosen by the charity flag. When
 * authentication matches, it also shows a toast, logs the cookie count and records an event.
 * handleUrl decides whether a URL is taken over natively by applying the host filter, then the SKU
 * detail route, then any native intent from SHIntent. shareUrl and jump2share start the two share
 * flows, and validHost is the only shared state.
 */
package com.tordero.shop.module.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.router.RouterHelper;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.share.entities.ShareResult;

import java.util.ArrayList;
import java.util.List;

public class WebViewUtils {

    /**
     * 如果开启了验证设置的URL host
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    public static List<String> validHost = new ArrayList<>();

    /**
     * 判断url是否为登录页，是则提示登录信息已过期并返回false
     */
    public static boolean authentication(Activity activity, String url, String lastUrl) {
        if (TextUtils.isEmpty(url)) return true;

        String localLogin = "//login.shop.vendor-dev.example/";
        String testLogin = "//login.shop.vendor.example/";
        String debug2Login = "//login.shop.vendor-test.example/";

        // A charity build swaps in the charity login hosts, so only one set of three prefixes is
        // checked per call.
        if (InjectionManager.getInjectionData().isCharity()) {
            localLogin = "//login.charityshop.vendor-dev.example/";
            testLogin = "//login.charityshop.vendor.example/";
            debug2Login = "//login.charityshop.vendor-test.example/";
        }

        String authUrl = url.replace("https:", "").replace("http:", "");
        if (authUrl.startsWith(localLogin) || authUrl.startsWith(testLogin) || authUrl.startsWith(debug2Login)) {
            ToastUtils.toast("您的登录信息已过期，请重新登录");

            List<String>  cookies=CookiesManager.getCookie();
            // 只记录cookie数量，不输出cookie内容
            LogUtils.e("h5_login_cookie_overdue:",url,"lastUrl",lastUrl,"cookieCount",String.valueOf(cookies == null ? 0 : cookies.size()));

            SHAnalyticManager.onEvent("h5_login_cookie_overdue");
            return false;
        }

        return true;
    }

    /**
     * Returns false only when the URL is non-empty, passes the host filter, and has neither a SKU
     * detail route nor a native intent. Every other path returns true, either after opening a
     * native screen or with nothing opened when the URL is empty or filtered out.
     */
    public static boolean handleUrl(Activity activity, String url, String originalUrl) {
        if (TextUtils.isEmpty(url)) return true;

        // Host filtering applies only in release builds and only when validHost has entries. A URL
        // with no host, or whose host is neither one of them nor a subdomain of one, returns true
        // without opening anything.
        if (validHost != null && validHost.size() > 0 && InjectionManager.getInjectionData().isRelease()) {
            boolean unDefault = false;
            Uri uri = Uri.parse(url);
            if (uri == null) return true;
            String uriHost = uri.getHost();
            if (uriHost == null) return true;
            // For example, with "example.org" in the list, "shop.example.org" matches by suffix,
            // but "badexample.org" does not, because the leading dot is required.
            for (String host : validHost) {
                // An entry matches its own host and any subdomain of it.
                if (uriHost.equals(host) || uriHost.endsWith("." + host)) {
                    unDefault = true;
                    break;
                }
            }
            if (!unDefault) return true;
        }

        // SKU detail pages take priority over the generic native routes below.
        if (isOpenDetail(activity, url)) return true;

        Intent intent = SHIntent.getNativeIntentByUrl(url);
        if (intent != null) {
            activity.startActivity(intent);
            // If the previous page was the confirm-order page and the new intent opens the payment
            // screen, this activity finishes after starting it, so backing out of payment does not
            // return to that page. The "closeConfirmOrderPage" config can turn this off and
            // defaults to true.
            if(!TextUtils.isEmpty(originalUrl) && ConfigManager.getBoolean("closeConfirmOrderPage", true)){
                if(originalUrl.contains("shop/confirmorder.html")){
                    // Both sides are compared as the string form of a parsed URI, so the intent
                    // data must equal the payment URL exactly.
                    if(intent.getData().toString().equals(Uri.parse(SHIntent.getUrl(SHActivityType.PAY.toString())).toString())){
                        activity.finish();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * For example, ".../shop/sku/123.html" puts start just past "shop/sku/" and end at ".html", so
     * the id is "123" and the detail screen opens. Without ".html", end is -1, which is less than
     * start, so nothing opens. Both indexes use the first occurrence anywhere in the URL.
     */
    private static boolean isOpenDetail(Activity activity, String url) {
        if (isMatch(url, "/shop/sku/")) {
            int  start = url.indexOf("shop/sku/") + "shop/sku/".length();
            int  end = url.indexOf(".html");
            if (end < start) return false;
            String id = url.substring(start, end);
            SHJump.openSpuCommodityDetail(activity, id, url);
            return true;
        }
        return false;
    }


    /**
     * Only the path is compared, so the rule must be a path prefix such as "/shop/sku/", and the
     * host and query are ignored. Any exception during the check, including one from a null path,
     * leaves the result false.
     */
    private static boolean isMatch(String srcUrl, String rules) {
        boolean isMatched = false;
        if (TextUtils.isEmpty(srcUrl) || TextUtils.isEmpty(rules)) return false;

        try {
            Uri uri = Uri.parse(srcUrl);
            isMatched = uri.getPath().startsWith(rules);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMatched;
    }

    /**
     * Applies the same login-prefix test as authentication but without toast, log or event. It
     * returns true when the URL is not a login page, and also when the URL is empty.
     */
    public static boolean isCertified(String url) {
        if (TextUtils.isEmpty(url)) return true;

        String offlineLogin = "//login.shop.vendor-dev.example/";
        String onlineLogin = "//login.shop.vendor.example/";
        String onlineTestLogin = "//login.shop.vendor-test.example/";

        if (InjectionManager.getInjectionData().isCharity()) {
            offlineLogin = "//login.charityshop.vendor-dev.example/";
            onlineLogin = "//login.charityshop.vendor.example/";
            onlineTestLogin = "//login.charityshop.vendor-test.example/";
        }

        url = url.replace("https:", "").replace("http:", "");
        return !(url.startsWith(offlineLogin) || url.startsWith(onlineLogin) || url.startsWith(onlineTestLogin));
    }

    public static void shareUrl(Activity activity, String title, String content, String url, String img) {
        RouterHelper.openShareAlert(activity, title ,content ,url ,img);
    }

    /**
     * Renders the layout's first child into a bitmap passed as "localImgUrl", so the card to
     * capture must be that child. It then copies the title, description, link and image URL from
     * shareResult, starts the share screen, and records "share_invitation".
     */
    public static void jump2share(Activity activity, ViewGroup inviteShareLayout, ShareResult shareResult) {
        Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
        intent.putExtra("localImgUrl", ViewUtils.toBitmap(activity, inviteShareLayout.getChildAt(0)));
        intent.putExtra("shareType", 6);
        intent.putExtra("title", shareResult.title);
        intent.putExtra("desc", shareResult.desc);
        intent.putExtra("link", shareResult.link);
        intent.putExtra("imgUrl", shareResult.imgUrl);
        SHJump.startActivity(activity, intent);

        SHAnalyticManager.onEvent("share_invitation");
    }
}
