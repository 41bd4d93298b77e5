/*
 * Builds navigation targets for the live-chat module and hands them to SHJump. Most methods append
 * a page path and query string to SHHost.getShopMobileHost() and call SHJump.openUrl. A few build
 * an Intent from SHIntent.getIntent with an SHActivityType, attach extras and call
 * SHJump.startActivity. Every method is static and the class has no fields, so each call builds
 * its target from the current host. Only openDarenIndex checks login before navigating. Some text
 * values pass through StringUtils.getString2UTF8 or Uri.encode, while ids and numbers are joined
 * by plain string concatenation.
 */
package com.tordero.livechat.module.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordero.livechat.liveroom.roomutil.commondef.RoomInfo;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.StringUtils;

public class RouterHelper {
    /**
     * Delegates straight to SHJump.openLogin; openDarenIndex uses it as the fallback when no user
     * is logged in.
     */
    public static void openLogin(Activity context) {
        SHJump.openLogin(context);
    }

    /**
     * When UserDataManager reports no login, this opens login and returns early, so the talent
     * page opens only for a logged-in user. In that case context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public static void openDarenIndex(Context context, String userId) {
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin((Activity) context);
            return;
        }
        // type is always 0; for userId "15" the result is host +
        // "shop/talent_user?userId=15&type=0".
        String userUrl = SHHost.getShopMobileHost() + "shop/talent_user?userId=" + userId + "&type=" + 0;
        SHJump.openUrl(context, userUrl);
    }

    /**
     * Opens the editor for a given note; the overload without noteId opens the same path with no
     * query.
     */
    public static void openNoteEdit(Context context, String noteId) {
        String userUrl = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=" + noteId;
        SHJump.openUrl(context, userUrl);
    }

    /**
     * type is written in decimal, so 3 gives "...message-center-weex.html?type=3".
     */
    public static void openMessageCenter(Context context, int type) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-community-message-center-weex.html?type=" + type;
        SHJump.openUrl(context, url);
    }

    /**
     * pageType is appended as given, and userId is an int here, unlike the String user ids in
     * other methods of this class.
     */
    public static void openFollowFans(Context context, String pageType, int userId) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-community-user-list-weex.html?pageType="
                + pageType + "&userId=" + userId;
        SHJump.openUrl(context, url);
    }

    public static void openSettingPage(Context context) {
        String url = SHHost.getShopMobileHost() + "weexCommon/settings-home-weex.html";
        SHJump.openUrl(context, url);
    }

    /**
     * The String values go through StringUtils.getString2UTF8 before joining the query, while
     * noteId and shopId are appended as ints; shopId is sent under the key shareShopId.
     */
    public static void openTalentShare(Context context, String userName, String headImage, String firstImage, int noteId, int shopId, String noteContent) {
        String url = SHHost.getShopMobileHost() +
                "weexCommon/talent-community-share-weex.html?weexStyle=weexTransparent" +
                "&userName=" + StringUtils.getString2UTF8(userName) +
                "&headImage=" + StringUtils.getString2UTF8(headImage) +
                "&firstImage=" + StringUtils.getString2UTF8(firstImage) +
                "&noteId=" + noteId +
                "&shareShopId=" + shopId +
                "&noteContent=" + StringUtils.getString2UTF8(noteContent);
        SHJump.openUrl(context, url);
    }

    /**
     * title, desc and link each pass through StringUtils.getString2UTF8, so link reaches the share
     * page as a query value and is not opened by this method.
     */
    public static void openPersonShare(Context context, String title, String desc, String link) {
        String url = SHHost.getShopMobileHost() +
                "weexCommon/share-alert-weex.html?weexStyle=weexTransparent" +
                "&title=" + StringUtils.getString2UTF8(title) +
                "&desc=" + StringUtils.getString2UTF8(desc) +
                "&link=" + StringUtils.getString2UTF8(link);
        SHJump.openUrl(context, url);
    }

    /**
     * Starts a native activity instead of a URL: the LIVE_END Intent carries userId as a String
     * extra under "userId".
     */
    public static void openLiveEnd(Context context, String userId) {
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_END);
        intent.putExtra("userId", userId);
        SHJump.startActivity(context, intent);
    }

    public static void openShopChoose(Context context) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-community-search-weex.html";
        SHJump.openUrl(context, url);
    }

    public static void openTopTips(Context context) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-community-poster-weex.html";
        SHJump.openUrl(context, url);
    }

    /**
     * activityId becomes the file name, so 12 gives host + "activity/shop/12.html".
     */
    public static void openShopActivity(Context context, int activityId) {
        String url = SHHost.getShopMobileHost() + "activity/shop/" + activityId + ".html";
        SHJump.openUrl(context, url);
    }

    /**
     * Opens the MAIN activity with the int extra "t" set to 2 instead of loading a URL.
     */
    public static void openDarenRecommond(Context context) {
        Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
        intent.putExtra("t", 2);
        SHJump.startActivity(context, intent);
    }

    public static void openNoteEdit(Context context) {
        String userUrl = SHHost.getShopMobileHost() + "shop/talent_edit_note";
        SHJump.openUrl(context, userUrl);
    }

    /**
     * Starts the LIVE_EDIT activity with no extras.
     */
    public static void openLiveEdit(Context context) {
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_EDIT);
        SHJump.startActivity(context, intent);
    }

    public static void openLiveChat(Context context, RoomInfo roomInfo, String userId, boolean requestCreateRoom) {
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_CHAT);
        // setFlags replaces any flags already on the Intent from SHIntent.getIntent. With
        // FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of its task receives this
        // Intent and no new instance starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This putExtra overload compiles only because RoomInfo is Parcelable or Serializable;
        // requestCreateRoom travels beside it as a boolean extra.
        intent.putExtra("roomInfo", roomInfo);
        intent.putExtra("userId", userId);
        intent.putExtra("requestCreateRoom", requestCreateRoom);
        SHJump.startActivity(context, intent);
    }

    /**
     * 跳转商品详情
     */
    public static void openCommodityDetails(Context context, String noteId, String spuId) {
        // The boolean literal is concatenated as text, so the query always ends with
        // "&circleType=true".
        String url = SHHost.getShopMobileHost() + "weexCommon/commodity-details-weex.html?noteId=" + noteId + "&spuId=" + spuId + "&circleType=" + true;
        SHJump.openUrl(context, url);
    }

    /**
     * Shorthand for the three-argument overload with isPlayback set to false.
     */
    public static void openLiveProductList(Context context, String noteId) {
        openLiveProductList(context, noteId, false);
    }

    /**
     * 跳转直播推荐
     */
    public static void openLiveProductList(Context context, String noteId, boolean isPlayback) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-community-commodity-weex.html?weexStyle=weexTransparent&noteId=" + noteId;
        // The isPlayback key is added only when true; for false it is left out of the query
        // entirely and is not sent as false.
        if (isPlayback) {
            url += "&isPlayback=true";
        }
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转发送红包页面
     */
    public static void openSendRedEnvelopePage(Context context, String noteId) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-red-paper-send-weex.html?weexStyle=weexTransparent&noteId=" + noteId;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转红包详情页
     */
    public static void openRedEnvelopeDetail(Context context, String redEnvelopeId) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-red-paper-details-weex.html?redEnvelopeId=" + redEnvelopeId;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转游戏页面
     */
    public static void openStartGamePage(Context context, int viewType, String groupId, String noteId, int gameId) {
        // viewType and gameId are ints and groupId and noteId are Strings, appended in this fixed
        // order after weexStyle.
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-live-game-weex.html?weexStyle=weexTransparent"
                + "&viewType=" + viewType + "&groupId=" + groupId + "&noteId=" + noteId + "&gameId=" + gameId;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转飞镖页面
     */
    public static void openStartDartGamePage(Context context, int viewType, String groupId, String noteId) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-live-dart-game-start-weex.html?weexStyle=weexTransparent"
                + "&viewType=" + viewType + "&groupId=" + groupId + "&noteId=" + noteId;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转玩飞镖页面
     */
    public static void openPlayDartGamePage(Context context, int viewType, String groupId, String noteId) {
        // Takes the same parameters as openStartDartGamePage and builds the same query; only the
        // page path differs.
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-live-dart-game-weex.html?weexStyle=weexTransparent"
                + "&viewType=" + viewType + "&groupId=" + groupId + "&noteId=" + noteId;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转玩法结算页
     */
    public static void openGameResultPage(Context context, String groupId, String noteId, int gameId, boolean sendSettleMsg) {
        // sendSettleMsg is written as "true" or "false" by string concatenation.
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-live-game-result-weex.html?weexStyle=weexTransparent"
                + "&groupId=" + groupId + "&noteId=" + noteId + "&gameId=" + gameId + "&sendSettleMsg=" + sendSettleMsg;
        SHJump.openUrl(context, url);
    }

    /**
     * 跳转分享页面
     */
    public static void openWeexShare(Context context, String noteId) {
        String url = SHHost.getShopMobileHost() + "weexCommon/talent-live-game-share-weex.html?weexStyle=weexTransparent"
                + "&noteId=" + noteId;
        SHJump.openUrl(context, url);
    }

    /**
     * 打开广告页面
     */
    public static void openAdPage(Context context, String link) {
        // link is joined to the host with no separator and no encoding. It must be a path in the
        // same form as the fixed paths here, for example "activity/shop/12.html".
        SHJump.openUrl(context, SHHost.getShopMobileHost() + link);
    }

    /**
     * 打开礼物赠送排行
     */
    public static void openGiftChartPage(Context context, String anchorUserId, int viewType) {
        // anchorUserId comes before viewType in the query, and neither value is encoded.
        SHJump.openUrl(context,
                SHHost.getShopMobileHost() + "weexCommon/talent-live-gift-chart-weex.html?weexStyle=weexTransparent" +
                        "&anchorUserId=" + anchorUserId
                        + "&viewType=" + viewType);
    }

    /**
     * 打开支付密码
     */
    public static void openPwdPayPage(Context context, int payType, String orderNumber) {
        // payType and orderNumber are appended as given after the shared weexStyle value.
        SHJump.openUrl(context,
                SHHost.getShopMobileHost() + "weexCommon/password-weex.html?weexStyle=weexTransparent"
                        + "&payType=" + payType + "&orderNumber=" + orderNumber);
    }

    /**
     * 打开新人优惠券
     */
    public static void openNewerCoupon(Context context) {
        SHJump.openUrl(context,
                SHHost.getShopMobileHost() + "weexCommon/talent-live-newer-coupon-weex.html?weexStyle=weexTransparent");
    }

    /**
     * 打开直播提示语弹窗
     */
    public static void openLiveAlert(Context context, String warn) {
        // Uri.encode percent-encodes warn so that spaces and reserved characters cannot split the
        // query; "a b&c" becomes "a%20b%26c".
        SHJump.openUrl(context,
                SHHost.getShopMobileHost() + "weexCommon/talent-live-alert-weex.html?weexStyle=weexTransparent"
                        + "&warn=" + Uri.encode(warn));
    }

    /**
     * 打开举报页面
     */
    public static void openLiveAccusation(Context context, String noteId) {
        // noteId is the only query value after the shared weexStyle value.
        SHJump.openUrl(context,
                SHHost.getShopMobileHost() + "weexCommon/talent-live-report-reason-weex.html?weexStyle=weexTransparent"
                        + "&noteId=" + noteId);
    }

}
