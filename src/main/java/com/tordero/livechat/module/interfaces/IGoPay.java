/*
 * Declares a payment contract: Presenter fetches an order number for an int amount and pays by
 * GoPayType, and View shows pay types with a float balance.
 */
package com.tordero.livechat.module.interfaces;

import com.tordero.shop.module.trade.entities.PayType;

import java.util.List;

public interface IGoPay {

    interface Presenter {
        void fetchOrderNumber(int amount);
        void goPay(GoPayType payType);
    }

    interface View {
        void showPaySelector(List<PayType> payTypes, float balance);
    }

    enum GoPayType {
        BALANCE, ALIPAY, WECHAT
    }

}
