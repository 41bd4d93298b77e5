/*
 * Handles the reply to the follow request sent by the red envelope dialog's follow-and-rob action.
 * A successful reply carrying a status stores that status on the fragment. Status 1 or 2 counts as
 * followed: the fragment sends custom message "6", records the follow, and robs the envelope whose
 * id was captured at construction. Any stored status then goes to handleUserFollow.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ToastUtils;

class LiveRoomChatFragment$29$1 extends AbsRequestCallback<SHResponse<Integer>> {
    final LiveRoomChatFragment$29 outer;
    final String redEnvelopeId;

    LiveRoomChatFragment$29$1(LiveRoomChatFragment$29 liveRoomChatFragment$29, String redEnvelopeId) {
        this.outer = liveRoomChatFragment$29;
        this.redEnvelopeId = redEnvelopeId;
    }

    @Override // com.tordero.shop.common.request.AbsRequestCallback
    public void onResponseError(int errorCode) {
        // Nothing is robbed on error, because robbing happens only after a successful follow
        // reply.
        super.onResponseError(errorCode);
    }

    @Override
    public void onResponseSuccess(SHResponse<Integer> response) {
        // A null reply shows a generic toast and changes no fragment state.
        if (response == null) {
            ToastUtils.toast("系统异常，请稍后尝试!");
        } else if (!response.isSuccess || response.data == null) {
            // A failed reply or missing data shows the server's message and leaves mFollowStatus
            // unchanged.
            ToastUtils.toast(response.msg);
        } else {
            outer.fragment.mFollowStatus = response.data.intValue();
            // Only 1 and 2 count as followed. Any other value, for example 0, is toasted as an
            // unfollow and skips the rob.
            if (response.data.intValue() == 1 || response.data.intValue() == 2) {
                ToastUtils.toast("成功关注");
                outer.fragment.sendCustomMessage(String.valueOf(6), "");
                outer.fragment.followAnchor(new AudienceInfo(outer.fragment.mSelfUserID, outer.fragment.mSelfUserName, outer.fragment.mSelfUserAvatar));
                outer.fragment.mPresenter.robRedEnvelope(this.redEnvelopeId);
            } else {
                ToastUtils.toast("取消关注成功");
            }
            // This runs for both the follow and the unfollow branches.
            outer.fragment.handleUserFollow(outer.fragment.mFollow, response.data.intValue(), outer.fragment.mPusherUserID);
        }
    }
}
