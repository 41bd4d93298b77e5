/*
 * Builds the web addresses the app opens by joining a host from SHHost with a fixed path. Several
 * methods append the current shop or user id, which UserDataManager supplies at call time. No
 * method encodes its arguments, so callers must pass values that are already valid in a URL. The
 * last four methods return fixed addresses that do not depend on any host.
 */
package com.tordero.shop.common.constant;

import android.text.TextUtils;

import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.user.UserDataManager;

public class URLConstants {
    /**
     * Example: skuId 123, shop id 45 and mobile host H give H + "shop/sku/123.html?shopId=45".
     */
    public static String getDetailUrl(int skuId) {
        return SHHost.getMobileHost() + "shop/sku/" + skuId + ".html" + "?shopId=" + UserDataManager.getShopId();
    }

    /**
     * Builds the same address as the int overload, with the string inserted exactly as given.
     */
    public static String getDetailUrl(String skuId) {
        return SHHost.getMobileHost() + "shop/sku/" + skuId + ".html" + "?shopId=" + UserDataManager.getShopId();
    }

    /**
     * Uses the shop mobile host rather than the mobile host, and puts spuId after shopId.
     */
    public static String getDetailBySpu(String spuId){
        return SHHost.getShopMobileHost() + "weexCommon/commodity-details-weex.html?shopId=" + UserDataManager.getShopId() + "&spuId=" + spuId;
    }

    public static String getShopUrl() {
        return SHHost.getMobileHost() + "shop?shopId=" + UserDataManager.getShopId();
    }

    public static String getCart() {
        return SHHost.getMobileHost() + "shopCart.html";
    }

    public static String getTrade() {
        return SHHost.getMobileHost() + "u/trade.html";
    }

    public static String getOrderManager() {
        return SHHost.getMobileHost() + "user/tradePage";
    }

    public static String getConfirmOrder() {
        return SHHost.getMobileHost() + "shop/confirmorder.html";
    }

    public static String getAddAddress() {
        return SHHost.getMobileHost() + "order/u/addAddress";
    }

    public static String getShopUpgrade() {
        return SHHost.getMobileHost() + "shop/upgrade";
    }

    public static String getCommissionRecruit() {
        return SHHost.getMobileHost() + "shop/commission/recruit";
    }

    public static String getCommissionDetail() {
        return SHHost.getMobileHost() + "shop/commission/commissionDetail";
    }

    public static String getCommissionOrder() {
        return SHHost.getMobileHost() + "shop/commission/order";
    }

    public static String getCommissionFamily() {
        return SHHost.getMobileHost() + "shop/family";
    }

    public static String getWidthDraw() {
        return SHHost.getMobileHost() + "shop/commission/withdraw/home";
    }

    public static String getWidthDrawHistory() {
        return SHHost.getMobileHost() + "shop/commission/withdraw/list";
    }

    public static String getInvitation() {
        return SHHost.getMobileHost() + "inviteStatement";
    }

    public static String getAddress() {
        return SHHost.getMobileHost() + "setting.html" + "?userId=" + UserDataManager.getUserId();
    }

    /**
     * A true argument picks the success page and false picks the failure page, and neither carries
     * a reason.
     */
    public static String getPayResult(boolean paySuccess) {
        return paySuccess ? SHHost.getMobileHost() + "trade/paysuccess" : SHHost.getMobileHost() + "trade/payfailure";
    }

    /**
     * A null or empty reason gives the bare failure page; otherwise the reason is appended as the
     * r parameter, so reason x gives trade/payfailure?r=x.
     */
    public static String getPayFailureResult(String failureReason) {
        return TextUtils.isEmpty(failureReason) ? SHHost.getMobileHost() + "trade/payfailure" : SHHost.getMobileHost() + "trade/payfailure?r=" + failureReason;
    }

    /**
     * url_param follows the shop id directly, so it must begin with & to start a new parameter, as
     * in "&key=a"; a null argument is appended as the text null.
     */
    public static String getSearch(String url_param) {
        return SHHost.getMobileHost() + "search?shopId=" + UserDataManager.getShopId() + url_param;
    }

    /**
     * The download page and the custom-scheme entry address are fixed strings for this package,
     * and the two methods below follow the same pattern for the other package.
     */
    public static String getShopAppDownloadLink() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.tordero.shop";
    }

    public static String getShopAppUrl() {
        return "showjoyshop://page.sh/main";
    }

    public static String getCharityShopAppDownloadLink() {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.tordero.charityshop";
    }

    public static String getCharityShopAppUrl() {
        return "showjoycharityshop://page.sh/main";
    }
}
