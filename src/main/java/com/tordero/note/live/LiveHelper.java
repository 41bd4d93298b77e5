/*
 * Opens the right screen for a viewer after a live room join succeeds, based on the JoinLiveEntity
 * the join returned. The method first copies the entity's fields into locals and fills in defaults
 * for the cover image and the viewer nickname. It then checks three things in a fixed order: the
 * ended status (0), the parent-card purchase flag, and finally the live-status switch. Depending
 * on the result it opens the chat room through LiveChatHelper, or the replay, record or end page
 * through RouterHelper. When liveStatus is 4, nothing is opened.
 */
package com.tordero.note.live;

import android.text.TextUtils;
import android.view.View;

import com.tordero.livechat.module.util.TCUtils;
import com.tordero.note.dialog.BuyParentAlertDialog;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.helper.LiveChatHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.user.UserDataManager;

public class LiveHelper {

    /**
     * 进入房间
     * @param activity
     * @param joinLiveInfo
     * @param liveId
     */
    public static void joinLiveSuccess(BaseActivity activity, JoinLiveEntity joinLiveInfo, String liveId){
        int liveStatus = joinLiveInfo.liveStatus;
        int replayStatus = joinLiveInfo.replayStatus;
        String userId = String.valueOf(joinLiveInfo.userId);
        String userName = joinLiveInfo.userName;
        String userAvatar = joinLiveInfo.headImage;
        String pullLiveUrl = joinLiveInfo.pullUrl;
        int likeNumber = joinLiveInfo.likeNumber;
        int audienceNumber = joinLiveInfo.viewers;
        int followStatus = joinLiveInfo.followStatus; //查看用户关注状态
        String myName = joinLiveInfo.viewerUserName;
        // The cover defaults to an empty string so callers never receive null; when imageList has
        // entries, only the first one is used.
        String mainImage = "";
        if (joinLiveInfo.imageList != null && joinLiveInfo.imageList.size() > 0) {
            mainImage = joinLiveInfo.imageList.get(0);
        }
        String shopId = String.valueOf(joinLiveInfo.shopId);
        // 没有观众昵称时使用本地用户昵称
        if (myName == null || TextUtils.isEmpty(myName)) {
            myName = UserDataManager.getNick();
        }
        if (liveStatus != 4) {
            // 已结束状态
            if(liveStatus == 0){
                long startTime = joinLiveInfo.startTime;
                long endTime = joinLiveInfo.endTime;
                // Milliseconds are converted to whole seconds before formatting. For example,
                // start 1,000,000 and end 1,090,000 give 90,000 / 1000 = 90.
                long duration = (endTime - startTime) / 1000;
                RouterHelper.openLiveEnd(activity,
                        liveId, userId, userName, userAvatar,
                        TCUtils.formattedTime(duration), likeNumber,
                        audienceNumber, mainImage, false);
                return;
            }

            //未购买亲子卡
            int needBuyVip = joinLiveInfo.needBuyVip;
            // A needBuyVip value of 1 blocks entry: the purchase dialog is shown and the method
            // returns before any room or player screen is opened.
            if (needBuyVip == 1) {
                BuyParentAlertDialog dialog = new BuyParentAlertDialog.Builder()
                        .setTitle("购买亲子卡？")
                        .setMessgae("购买亲子卡后即可进入直播间听课哦～（更能不限次数观看所有的亲子课程）")
                        .setNegative("放弃机会")
                        .setOnNegativeClickListener((view1, alertDialog) -> {
                            alertDialog.dismiss();
                        })
                        .setPositive("立即购买")
                        .setOnPositiveClickListener((view1, alertDialog) -> {
                            alertDialog.dismiss();
                                // The purchase page URL is built from the shop mobile host and the
                                // current user's shop id, not the live's shopId.
                                SHJump.openUrl(activity, SHHost.getShopMobileHost() + "weexCommon/commodity-details-weex.html?spuId=209498&shopId=" + UserDataManager.getShopId() + "&type=3");
                        })
                        .build();
                dialog.show(activity);
                return;
            }
            switch (liveStatus){
                case 1:
                    // The chat login pairs the local user's id, the resolved myName and the local
                    // portrait with the anchor's id, name, avatar and follow state, plus the
                    // live's stream URL and counters.
                    LiveChatHelper.login(activity, String.valueOf(UserDataManager.getUserId()), myName, UserDataManager.getPortrait(),
                            userId, userName, userAvatar, followStatus, mainImage, shopId, liveId, pullLiveUrl,
                            likeNumber, audienceNumber, false);
                    break;
                case 3:
                    // For status 3, a replayStatus of 1 opens the replay screen and any other
                    // value opens the record screen; both get the same pullUrl and arguments.
                    if(replayStatus == 1){
                        RouterHelper.openLiveReplay(activity, joinLiveInfo.pullUrl, liveId, userId, userName,
                                userAvatar, audienceNumber, followStatus, mainImage, shopId);
                    }else {
                        RouterHelper.openLiveRecord(activity, joinLiveInfo.pullUrl, liveId, userId, userName,
                                userAvatar, audienceNumber, followStatus, mainImage, shopId);
                    }
                    break;
                default:
                    // Any status not matched above (for example 2) gets the same end page and
                    // duration calculation as status 0.
                    long startTime = joinLiveInfo.startTime;
                    long endTime = joinLiveInfo.endTime;
                    long duration = (endTime - startTime) / 1000;
                    RouterHelper.openLiveEnd(activity,
                            liveId, userId, userName, userAvatar,
                            TCUtils.formattedTime(duration), likeNumber,
                            audienceNumber, mainImage, false);
                    break;
            }
        }
    }
}
