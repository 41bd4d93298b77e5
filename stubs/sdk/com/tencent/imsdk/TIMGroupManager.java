/*
 * Stand-in for the Tencent IM SDK (see TIMServer): joining and leaving groups, and their members.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * The logged-in user joins the group; groups here are open, so the reason is not checked.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        TIMServer.join(groupId, user);
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user != null) {
            TIMServer.quit(groupId, user);
        }
        callBack.onSuccess();
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        for (String user : TIMServer.members(groupId)) {
            members.add(new TIMGroupMemberInfo(user));
        }
        callBack.onSuccess(members);
    }
}
