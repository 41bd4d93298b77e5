/*
 * Keeps one IM-backed live-room session. login stores the user's info, and enterRoom joins the
 * room's group and remembers its id; both must succeed before send puts anything out. Outgoing
 * messages are JSON in a custom IM element carrying cmd, userName, userAvatar and msg.
 * onNewMessages is registered with the IM once, when the instance is made; it parses the same keys
 * from messages in the current room's group and routes them to the listener as text or custom
 * messages. exitRoom forgets the room at once, which stops both sending and receiving.
 */
package com.tordero.livechat.liveroom;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tordero.android.utils.LogUtils;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.livechat.liveroom.roomutil.commondef.LoginInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The live-room layer: one per app. Its rooms talk over the IM, so logging in is the IM login
 * with the user's signature, and a room is the IM group named by the room id. Each message said
 * in a room carries its sender's name and avatar, so the others can show them.
 */
public class MLVBLiveRoom implements TIMMessageListener {

    /**
     * The cmd value that marks a chat line; any other cmd is delivered as a custom message.
     */
    private static final String CMD_TEXT = "CustomTextMsg";

    private static MLVBLiveRoom instance;

    private LoginInfo loginInfo;
    private String roomID;
    private IMLVBLiveRoomListener listener;

    private MLVBLiveRoom() {
    }

    /**
     * Synchronized so the instance, and its registration as a message listener, is created only
     * once.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
            TIMManager.getInstance().addMessageListener(instance);
        }
        return instance;
    }

    public void login(final LoginInfo info, final IMLVBLiveRoomListener.LoginCallback callback) {
        TIMManager.getInstance().login(info.userID, info.userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // Kept only on success; until then send drops every message, because it has no
                // name or avatar to attach.
                loginInfo = info;
                callback.onSuccess();
            }
        });
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the room's group; from then on the room's messages reach the listener.
     */
    public void enterRoom(final String roomID, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // The join reason is empty. The room id is set only after the join succeeds, so
        // onNewMessages ignores messages that arrive before that.
        TIMGroupManager.getInstance().applyJoinGroup(roomID, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                MLVBLiveRoom.this.roomID = roomID;
                callback.onSuccess();
            }
        });
    }

    public void exitRoom() {
        if (roomID != null) {
            TIMGroupManager.getInstance().quitGroup(roomID, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e(desc);
                }

                @Override
                public void onSuccess() {
                }
            });
            // Cleared right away instead of in the quit callback, so incoming room messages stop
            // at once even if quitting fails; a quit failure is only logged.
            roomID = null;
        }
    }

    public void sendRoomTextMsg(String message) {
        send(CMD_TEXT, message);
    }

    public void sendRoomCustomMsg(String cmd, String message) {
        send(cmd, message);
    }

    private void send(String cmd, String message) {
        // Does nothing, without any report, when not in a room or not logged in.
        if (roomID == null || loginInfo == null) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("cmd", cmd);
        body.put("userName", loginInfo.userName);
        body.put("userAvatar", loginInfo.userAvatar);
        body.put("msg", message);
        TIMCustomElem elem = new TIMCustomElem();
        // Encoded as UTF-8, matching the decoding in onNewMessages.
        elem.setData(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        TIMMessage timMessage = new TIMMessage();
        timMessage.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomID);
        // Send failures are only logged; callers get no result.
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    /**
     * The members of the room now, with their IM names and avatars.
     */
    public void getAudienceList(final IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        // Reports -1 without asking the IM when no room has been entered.
        if (roomID == null) {
            callback.onError(-1, "not in a room");
            return;
        }
        // Makes two IM calls in turn: first the group's member ids, then their profiles. An error
        // at either step goes to the callback's onError.
        TIMGroupManager.getInstance().getGroupMembers(roomID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<String> ids = new ArrayList<>();
                for (TIMGroupMemberInfo member : members) {
                    ids.add(member.getUser());
                }
                TIMFriendshipManager.getInstance().getUsersProfile(ids, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        ArrayList<AudienceInfo> audience = new ArrayList<>();
                        for (TIMUserProfile profile : profiles) {
                            // Each entry takes the profile's identifier, nickname and face URL, in
                            // the order the profiles come back.
                            audience.add(new AudienceInfo(profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl()));
                        }
                        callback.onSuccess(audience);
                    }
                });
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            // Skips a message when no listener is set, no room has been entered, or the message is
            // not from this room's group.
            if (listener == null || roomID == null || conversation == null
                    || conversation.getType() != TIMConversationType.Group || !roomID.equals(conversation.getPeer())) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (!(elem instanceof TIMCustomElem)) {
                    continue;
                }
                JSONObject body;
                try {
                    // A body that is not valid JSON is logged and only that element is skipped, so
                    // one bad element does not stop the rest; a null result is skipped too.
                    body = JSONObject.parseObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    LogUtils.e(e.toString());
                    continue;
                }
                if (body == null) {
                    continue;
                }
                String cmd = body.getString("cmd");
                if (CMD_TEXT.equals(cmd)) {
                    // The sender id comes from the IM message, while the name and avatar come from
                    // the JSON body the sender wrote.
                    listener.onRecvRoomTextMsg(roomID, message.getSender(), body.getString("userName"), body.getString("userAvatar"), body.getString("msg"));
                } else {
                    listener.onRecvRoomCustomMsg(roomID, message.getSender(), body.getString("userName"), body.getString("userAvatar"), cmd, body.getString("msg"));
                }
            }
        }
        // Returning false leaves the messages to be passed on to other IM message listeners.
        return false;
    }
}
