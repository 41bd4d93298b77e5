/*
 * Receives the room's audience list. On success it passes the list to the fragment's getPerson and
 * then enables the dart game flag.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.livechat.liveroom.IMLVBLiveRoomListener;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;

import java.util.ArrayList;

class LiveRoomChatFragment$30 implements IMLVBLiveRoomListener.GetAudienceListCallback {
    final LiveRoomChatFragment fragment;

    LiveRoomChatFragment$30(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    /**
     * Errors are ignored, so mCanPlayDartGame keeps its previous value.
     */
    @Override // com.tordero.livechat.liveroom.IMLVBLiveRoomListener.GetAudienceListCallback
    public void onError(int errCode, String errInfo) {
    }

    @Override // com.tordero.livechat.liveroom.IMLVBLiveRoomListener.GetAudienceListCallback
    public void onSuccess(ArrayList<AudienceInfo> audienceInfoList) {
        fragment.getPerson(audienceInfoList);
        // The flag is set only after getPerson has run.
        fragment.mCanPlayDartGame = true;
    }
}
