/*
 * Routes the red envelope dialog's buttons to the fragment. Rob and send-gift go through its
 * presenter, and share calls its share method. Follow-and-rob starts a follow request, and that
 * request's reply callback robs the envelope only if the follow succeeds.
 */
package com.tordero.livechat.module.ui.fragment;

import android.text.TextUtils;

import com.tordero.livechat.module.dialog.RedEnvelopePopDialog;
import com.tordero.note.request.FollowRequest;

class LiveRoomChatFragment$29 implements RedEnvelopePopDialog.Callback {

    final LiveRoomChatFragment fragment;

    LiveRoomChatFragment$29(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }


    @Override
    public void onRob(String redEnvelopeId) {
        fragment.mPresenter.robRedEnvelope(redEnvelopeId);

    }

    @Override
    public void onSendGift() {
        fragment.mPresenter.fetchGiftDetail();
        fragment.mGiftPanelView.showPanel();
    }

    @Override
    public void onShare() {
        fragment.share();//分享
    }

    @Override
    public void onFollowAndRob(String redEnvelopeId) {
        FollowRequest followRequest = new FollowRequest();
        // The callback is attached before start so that the reply is handled.
        followRequest.setCallBack(new LiveRoomChatFragment$29$1(this, redEnvelopeId));
        // With an empty anchor id the request starts without a userId parameter.
        if (!TextUtils.isEmpty(fragment.mPusherUserID)) {
            followRequest.addParam("userId", fragment.mPusherUserID);
        }
        followRequest.start();
    }
}
