/*
 * Logs the user into the live room service and, once that succeeds, opens the live chat screen for
 * a pusher's room. login stores the shared MLVBLiveRoom on the singleton. Its success callback
 * runs createRoom, which builds a RoomInfo keyed by the pusher's id and hands everything to
 * enterRoom and then RouterHelper.openLiveChat. A failed login only posts an "im_login" event on
 * RxBus and opens nothing.
 */
package com.tordero.note.helper;

import android.app.Activity;
import android.content.Context;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.livechat.liveroom.IMLVBLiveRoomListener;
import com.tordero.livechat.liveroom.MLVBLiveRoom;
import com.tordero.livechat.liveroom.roomutil.commondef.LoginInfo;
import com.tordero.livechat.liveroom.roomutil.commondef.RoomInfo;
import com.tordero.shop.common.event.CommonEvent;
import com.tordero.shop.common.user.UserDataManager;

public class LiveChatHelper {

    // placeholder: Tencent Cloud SDK app id
    public static final int SDKAPPID = 0;
    /**
     * Prefix of the storage key for the saved IM user signature; the current user id is appended
     * to it.
     */
    public static final String IM_USER_SIGN = "im_user_sign_";

    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class LiveChatHelperHolder {
        private static LiveChatHelper instance = new LiveChatHelper();
    }

    public static LiveChatHelper getInstance() {
        return LiveChatHelperHolder.instance;
    }

    public static void login(final Activity context, String userId, String userName, String userAvatar, final String pusherUserId,
                             final String pusherUserName, final String pusherUserAvatar, final int followStatus, final  String imageUrl, final  String shopId,
                             final String noteId, final String pushLiveUrl, final int likeNumber, final int audienceNumber, final boolean requestCreateRoom) {
        // Each login call replaces liveRoom with the shared instance, obtained with the
        // application context rather than the activity.
        getInstance().liveRoom = MLVBLiveRoom.sharedInstance(context.getApplicationContext());
        //设置腾讯云SDKAPPID和用户信息
        LoginInfo info = new LoginInfo();
        info.sdkAppID = SDKAPPID;
        info.userID = userId;
        // The signature is read from the "user" store under the prefix plus UserDataManager's
        // current user id, not the userId argument; if nothing is saved, an empty string is sent.
        info.userSig = SHStorageManager.get("user", IM_USER_SIGN + UserDataManager.getUserId(), "");
        info.userName = userName;
        info.userAvatar = userAvatar;
        getInstance().liveRoom.login(info, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Failure posts an "im_login" CommonEvent with a null payload and goes no further.
                CommonEvent commonEvent = new CommonEvent("im_login", null);
                RxBus.getDefault().post(commonEvent);
            }

            @Override
            public void onSuccess() {
                // Only a successful login goes on to build and open the room.
                createRoom(context, userId, userName, userAvatar, pusherUserId, pusherUserName,
                        pusherUserAvatar, followStatus, imageUrl,  shopId, noteId,
                        pushLiveUrl, likeNumber, audienceNumber, requestCreateRoom);
            }
        });
    }

    /**
     * 创建房间
     */
    private static void createRoom(Context context, String userId, String userName, String userAvatar, String pusherUserId,
                                   String pusherUserName, String pusherUserAvatar, int followStatus, String imageUrl,
                                   String shopId, String noteId, String pushLiveUrl, int likeNumber, int audienceNumber, boolean requestCreateRoom) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomInfo = "";
        // The room is named by the pusher's user id, e.g. pusher "1001" gives roomID "1001"; the
        // roomInfo text stays empty.
        roomInfo.roomID = pusherUserId;
        enterRoom(context, roomInfo, userId, userName, userAvatar, pusherUserId, pusherUserName,
                pusherUserAvatar, followStatus, imageUrl, shopId, noteId,
                pushLiveUrl, likeNumber, audienceNumber, requestCreateRoom);
    }


    /**
     * 进入房间
     */
    private static void enterRoom(Context context, final RoomInfo roomInfo, String userId, String userName, String userAvatar,
                                  String pusherUserId, String pusherUserName, String pusherUserAvatar, int followStatus,
                                  String imageUrl, String shopId, String noteId, String pushLiveUrl, int likeNumber, int audienceNumber, boolean requestCreateRoom) {
        RouterHelper.openLiveChat(context, roomInfo, userId, userName, userAvatar, pusherUserId,
                pusherUserName, pusherUserAvatar, followStatus, imageUrl, shopId, noteId,
                pushLiveUrl, likeNumber, audienceNumber, requestCreateRoom);
        // When requestCreateRoom is set, the calling screen is closed after the chat screen is
        // started; the cast holds because login takes an Activity.
        if (context != null && requestCreateRoom) {
            ((Activity) context).finish();
        }
    }

    /**
     * Set by login; null until login has run once.
     */
    public MLVBLiveRoom liveRoom;
}
