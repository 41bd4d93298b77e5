/*
 * Maps navigation requests from the note and live features onto screens. Most routes append a path
 * and query to SHHost's shop mobile host and hand the URL to SHJump.openUrl. The live screens
 * instead get an SHIntent intent for their activity type, with their data as extras, started
 * through SHJump.startActivity. Free text and image URLs pass through StringUtils.getString2UTF8
 * before entering a query, while ids and numbers are appended as they are. LiveChatHelper reaches
 * the live chat screen through openLiveChat.
 */
package com.tordero.note.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordero.livechat.liveroom.roomutil.commondef.RoomInfo;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.StringUtils;

import java.util.List;

public class RouterHelper {
    /**
     * Thin wrapper over SHJump.openLogin, used by openDarenIndex below.
     */
    public static void openLogin(Activity cxt) {
        SHJump.openLogin(cxt);
    }

    /**
     * Opens a user's talent page with type=0, e.g. userId "42" gives
     * shop/talent_user?userId=42&type=0 on the shop host.
     */
    public static void openDarenIndex(Context cxt, String userId) {
        // Logged-out users get the login screen instead, which casts cxt to Activity, so callers
        // must pass an Activity here.
        if (!UserDataManager.isLogin()) {
            openLogin((Activity) cxt);
        } else {
            String url = SHHost.getShopMobileHost() + "shop/talent_user?userId=" + userId + "&type=0";
            SHJump.openUrl(cxt, url);
        }
    }

    /**
     * Opens the note editor for an existing note; noteId goes into the query without encoding.
     */
    public static void openNoteEdit(Context cxt, String noteId){
        String url = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=" + noteId ;
        SHJump.openUrl(cxt, url);
    }

    /** The note detail screen of a note. */
    public static void openDarenIndexInfo(Context cxt, String noteId) {
        // Unlike the other URL routes, this goes through SHJump.openNoteContent rather than
        // openUrl.
        SHJump.openNoteContent(cxt, SHHost.getShopMobileHost() + "shop/talent_content_detail?noteId=" + noteId);
    }

    /** The note editor on a published note; isDraft opens the saved draft instead. */
    public static void openNote(Context cxt, String noteId, boolean isDraft) {
        // A draft opens the editor with no noteId at all, through the one-argument overload;
        // otherwise the note's id is passed.
        if (isDraft) {
            openNoteEdit(cxt);
        } else {
            openNoteEdit(cxt, noteId);
        }
    }

    /** A new note in the editor, begun with this text and the first of these pictures. */
    public static void openTalentEdit(Activity cxt, String content, List<String> images) {
        // noteId=-1 marks a new note, and desc is encoded. Only the first picture is sent as
        // imgUrl, e.g. ["a.jpg","b.jpg"] sends just a.jpg, while a null or empty list leaves
        // imgUrl out.
        String url = SHHost.getShopMobileHost() + "shop/talent_edit_note?noteId=-1&desc=" + StringUtils.getString2UTF8(content)
                + (images == null || images.isEmpty() ? "" : "&imgUrl=" + StringUtils.getString2UTF8(images.get(0)));
        SHJump.openUrl(cxt, url);
    }

    /**
     * type is passed straight through to the message center page as its query value.
     */
    public static void openMessageCenter(Context cxt, int type) {
        String url = SHHost.getShopMobileHost() +"weexCommon/talent-community-message-center-weex.html?type=" + type;
        SHJump.openUrl(cxt, url);
    }

    public static void openFollowFans(Context cxt,String pageType,int userId) {
        // pageType and userId are appended without encoding.
        String url = SHHost.getShopMobileHost() +"weexCommon/talent-community-user-list-weex.html?pageType="+pageType+"&userId="+userId;
        SHJump.openUrl(cxt, url);
    }

    public static void openSettingPage(Context cxt) {
        String url = SHHost.getShopMobileHost()+"weexCommon/settings-home-weex.html";
        SHJump.openUrl(cxt, url);
    }

    public static void openTalentShare(Context cxt, String userName, String headImage,String firstImage,int noteId,int shopId, String noteContent) {
        // String fields are encoded and the two ints appended as numbers; shopId travels under the
        // name shareShopId, and weexStyle=weexTransparent is requested.
        String url = SHHost.getShopMobileHost()+"weexCommon/talent-community-share-weex.html?weexStyle=weexTransparent&userName="+ StringUtils.getString2UTF8(userName)+"&headImage="+StringUtils.getString2UTF8(headImage)+"&firstImage="+StringUtils.getString2UTF8(firstImage)+"&noteId="+noteId+"&shareShopId="+shopId+"&noteContent="+StringUtils.getString2UTF8(noteContent);
        SHJump.openUrl(cxt, url);
    }

    public static void openPersonShare(Context cxt,String title,String desc,String link) {
        // Opens the transparent share alert; title, desc and link each go through getString2UTF8,
        // the link included.
        String url = SHHost.getShopMobileHost()+"weexCommon/share-alert-weex.html?weexStyle=weexTransparent&title="+StringUtils.getString2UTF8(title)+"&desc="+StringUtils.getString2UTF8(desc)+"&link="+StringUtils.getString2UTF8(link);
        SHJump.openUrl(cxt, url);
    }

    public static void openLiveEnd(Context cxt, String noteId, String userId, String userName, String userImage, String liveTime,
                                   int like_number, int audience_number, String noteImageUrl, boolean requestCreateLive) {
        // The live end screen gets its data as extras under snake_case keys, e.g. like_number as
        // heart_count and audience_number as member_count; the receiving screen must read the same
        // keys.
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_END);
        intent.putExtra("note_id", noteId);
        intent.putExtra("pusher_id", userId);
        intent.putExtra("pusher_name", userName);
        intent.putExtra("pusher_avatar", userImage);
        intent.putExtra("timestamp", liveTime);
        intent.putExtra("heart_count", like_number);
        intent.putExtra("member_count", audience_number);
        intent.putExtra("create_room", requestCreateLive);
        intent.putExtra("note_image", noteImageUrl);
        SHJump.startActivity(cxt, intent);
    }

    /**
     * This and the next three routes open fixed pages on the shop host with no query values.
     */
    public static void openShopChoose(Context cxt) {
        String url = SHHost.getShopMobileHost()+"weexCommon/talent-community-search-weex.html";
        SHJump.openUrl(cxt, url);
    }

    public static void openMultiShopChoose(Context cxt){
        String url= SHHost.getShopMobileHost()+"weexCommon/talent-community-good-entry-weex.html";
        SHJump.openUrl(cxt, url);
    }

    public static void openMultiCouponChoose(Context cxt){
        String url= SHHost.getShopMobileHost()+"weexCommon/talent-live-coupon-weex.html";
        SHJump.openUrl(cxt, url);
    }

    public static void openTopTips(Context cxt) {
        String url= SHHost.getShopMobileHost()+"weexCommon/talent-community-poster-weex.html";
        SHJump.openUrl(cxt, url);
    }

    public static void openShopActivity(Context cxt, int actId) {
        // The activity id forms the file name, e.g. actId 12 gives activity/shop/12.html.
        String url= SHHost.getShopMobileHost()+"activity/shop/"+actId+".html";
        SHJump.openUrl(cxt, url);
    }

    public static void openDarenRecommond(Context cxt){
        // Unlike the shop routes, this uses the general mobile host with a leading slash and goes
        // through SHJump.openMain with index=2 and top_tab_index=1.
        SHJump.openMain(cxt,SHHost.getMobileHost()+"/shop/open_main?index=2&top_tab_index=1");
    }

    public static void openNoteEdit(Context cxt){
        // No noteId in the query; openNote uses this for drafts.
        String url = SHHost.getShopMobileHost() + "shop/talent_edit_note" ;
        SHJump.openUrl(cxt, url);
    }

    /**
     * Opens the live setup screen with no extras.
     */
    public static void openLiveEdit(Context context){
        Intent intent=SHIntent.getIntent(SHActivityType.LIVE_EDIT);
        SHJump.startActivity(context,intent);
    }

    public static void openLiveChat(Context cxt, RoomInfo roomInfo, String userId, String userName, String userAvatar,
                                    String pusherUserId, String pusherUserName, String pusherUserAvatar,
                                    int followStatus, String imageUrl, String shopId, String noteId,
                                    String pushLiveUrl, int likeNumber, int audienceNumber, boolean requestCreateRoom) {
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_CHAT);
        // With SINGLE_TOP, if the live chat screen is already on top of its task, Android delivers
        // this intent to it instead of starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Keys here are camelCase, unlike the snake_case keys of the other live screens; the live
        // chat screen must read these same names.
        intent.putExtra("roomInfo", roomInfo);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userAvatar", userAvatar);
        intent.putExtra("pusherUserId", pusherUserId);
        intent.putExtra("pusherUserName", pusherUserName);
        intent.putExtra("pusherUserAvatar", pusherUserAvatar);
        intent.putExtra("followStatus", followStatus);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("shopId", shopId);
        intent.putExtra("noteId", noteId);
        intent.putExtra("pushLiveUrl", pushLiveUrl);
        intent.putExtra("likeNumber", likeNumber);
        intent.putExtra("audienceNumber", audienceNumber);
        intent.putExtra("requestCreateRoom", requestCreateRoom);
        SHJump.startActivity(cxt, intent);
    }

    public static void openLiveRecord(Context cxt, String playUrl, String noteId, String userId, String userName, String userAvatar,
                                      int member_count, int followStatus, String imageUrl, String shopId){
        // openLiveRecord and openLiveReplay put the same nine extras and differ only in the
        // activity type they start.
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_RECORD);
        intent.putExtra("note_id", noteId);
        intent.putExtra("pusher_id", userId);
        intent.putExtra("pusher_name", userName);
        intent.putExtra("pusher_avatar", userAvatar);
        intent.putExtra("member_count", member_count);
        intent.putExtra("play_url", playUrl);
        intent.putExtra("follow_status", followStatus);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("shop_id", shopId);
        SHJump.startActivity(cxt, intent);
    }

    public static void openLiveReplay(Context cxt, String playUrl, String noteId, String userId, String userName, String userAvatar,
                                      int member_count, int followStatus, String imageUrl, String shopId){
        Intent intent = SHIntent.getIntent(SHActivityType.LIVE_REPLAY);
        intent.putExtra("note_id", noteId);
        intent.putExtra("pusher_id", userId);
        intent.putExtra("pusher_name", userName);
        intent.putExtra("pusher_avatar", userAvatar);
        intent.putExtra("member_count", member_count);
        intent.putExtra("play_url", playUrl);
        intent.putExtra("follow_status", followStatus);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("shop_id", shopId);
        SHJump.startActivity(cxt, intent);
    }

    public static void openCommodityDetails(Context cxt, String shopId, String noteId, String spuId) {
        // Ids go in unencoded, e.g. shopId 5, noteId 9 and spuId 7 give
        // ?shopId=5&noteId=9&spuId=7.
        String url = SHHost.getShopMobileHost()+"weexCommon/commodity-details-weex.html?shopId="+shopId+"&noteId="+noteId+"&spuId="+spuId;
        SHJump.openUrl(cxt, url);
    }
}
