/*
 * Handles the server's pay-result reply for a red envelope order. It acts only on a non-null,
 * successful response whose data is true. In that case it shows the envelope locally, sends it to
 * the room as a custom message and refreshes the envelope list.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.android.utils.JsonUtils;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

import java.util.HashMap;
import java.util.Map;

class RedEnvelopeRequestCallback extends AbsRequestCallback<SHResponse<Boolean>> {
    final RedEnvelopePayListener listener;

    RedEnvelopeRequestCallback(RedEnvelopePayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(SHResponse<Boolean> response) {
        // A null response, isSuccess false, null data or false data each return without doing
        // anything.
        if (response != null && response.isSuccess && response.data != null && response.data.booleanValue()) {
            // The sender's ID, name and avatar are read from the fragment when the reply arrives,
            // not when the payment began.
            this.listener.fragment.showRedEnvelope(new AudienceInfo(this.listener.fragment.mSelfUserID, this.listener.fragment.mSelfUserName, this.listener.fragment.mSelfUserAvatar), this.listener.id, this.listener.fansType);
            Map<String, Object> data = new HashMap<>();
            data.put("id", this.listener.id);
            data.put("fansType", Integer.valueOf(this.listener.fansType));
            // Sends message type "14" with a JSON body such as {"id":"abc","fansType":1}, built
            // from the listener's captured values.
            this.listener.fragment.sendCustomMessage(String.valueOf(14), JsonUtils.toJson(data));
            this.listener.fragment.mPresenter.fetchRedEnvelopeList(this.listener.fragment.mNoteId);
        }
    }
}
