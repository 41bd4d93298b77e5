/*
 * Declares a Presenter/View pair of interfaces. The Presenter requests gift details, paged
 * products, rewards, notices and lucky-bag status and details. The View accepts gift, product,
 * reward, notice and lucky-bag results. Only signatures are declared, so call order is left to
 * implementers.
 */
package com.tordero.livechat.module.interfaces;

import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;

import java.util.List;

/**
 * 直播录像
 */
public interface ILiveRecord {

    interface Presenter {
        void fetchGiftDetail();
        void fetchProductInfo(int noteId, int pageNo, int pageSize);
        void postReward(GiftItemBean gift, String targetId);
        void fetchNotice();
        void fetchLuckyBagStatus(boolean isBackground);
        void fetchLuckyDetail(String userCode);
    }

    interface View {
        void updateGiftDetail(GiftBean giftDetail);
        /**
         * Takes the same pageNo that fetchProductInfo is given, alongside the product list.
         */
        void updateProductInfo(int pageNo, List<ProductInfo> products);
        void notifyReward(GiftItemBean gift);
        void notifyNotice(String notice);
        void notifyNoLuckyBag();
        void showLuckBag(LuckyBagDetailBean luckyBagDetail, int type);
    }

}
