/*
 * Payment listener for one red envelope order. On success it asks the server for the order's pay
 * result through GetPayResultRequest. RedEnvelopeRequestCallback then reads this listener's fields
 * to update the fragment.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.livechat.module.request.GetPayResultRequest;

class RedEnvelopePayListener extends GoPayManager.GoPayListener {
    final LiveRoomChatFragment fragment;
    /**
     * The id and fansType are not sent in the request. They are kept for
     * RedEnvelopeRequestCallback to use once the server confirms the payment.
     */
    final int fansType;
    final String id;
    final String orderNumber;

    RedEnvelopePayListener(LiveRoomChatFragment fragment, String orderNumber, String id, int fansType) {
        this.fragment = fragment;
        this.orderNumber = orderNumber;
        this.id = id;
        this.fansType = fansType;
    }

    @Override
    public void paySuccess(int payType) {
        GetPayResultRequest request = new GetPayResultRequest();
        // The server identifies the order by its order number alone.
        request.addParam("orderNumber", this.orderNumber);
        request.setCallBack(new RedEnvelopeRequestCallback(this));
        request.start();
    }
}
