/*
 * Declares a Presenter/View pair of interfaces. It covers the gift, notice, lucky-bag, reward and
 * paged-product calls found in ILiveRecord, plus audience lists, message lists and seeking by
 * time. Only signatures are declared, so call order and threading are left to implementers.
 */
package com.tordero.livechat.module.interfaces;

import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.entities.ReplayMessageBean;
import com.tordero.livechat.module.entities.UserBean;

import java.util.List;

/**
 * 直播回看
 */
public interface ILiveReplay {

    interface Presenter {
        void fetchGiftDetail();
        void fetchNotice();
        void fetchLuckyBagStatus(boolean isBackground);
        void fetchLuckyDetail(String noteId);
        void postReward(GiftItemBean gift, String anchorId);
        void fetchProductInfo(int noteId, int pageNo, int pageSize);
        void fetchAudienceList(String noteId);
        /**
         * fetchMessageList and fetchPlaySeek each take a String noteId with an int time.
         */
        void fetchMessageList(String noteId, int time);
        void fetchPlaySeek(String noteId, int time);
    }

    interface View {
        void updateGiftDetail(GiftBean giftDetail);
        void updateProductInfo(int pageNo, List<ProductInfo> products);
        void notifyReward(GiftItemBean gift);
        void notifyNotice(String notice);
        void notifyNoLuckyBag();
        void showLuckBag(LuckyBagDetailBean luckyBagDetail, int type);
        void updateAudienceList(List<UserBean> userList);
        void updateMessageList(ReplayMessageBean messageList);
        /**
         * The View receives the seek position as an int seekTime, matching the int time of
         * fetchPlaySeek.
         */
        void notifySeekTo(int seekTime);
    }

}
