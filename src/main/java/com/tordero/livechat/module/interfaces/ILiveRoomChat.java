/*
 * Declares the Presenter/View pair of interfaces with the widest surface here. Beyond gift,
 * product, notice, reward and lucky-bag calls, it covers game lists and settlement, dart games,
 * ads, recommended products, a newer coupon, gift charts and red envelopes that can be listed,
 * robbed and viewed. Only signatures are declared, so implementers decide call order.
 */
package com.tordero.livechat.module.interfaces;

import com.tordero.livechat.module.entities.AdBean;
import com.tordero.livechat.module.entities.DartGameBean;
import com.tordero.livechat.module.entities.GameItemBean;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.entities.RecommendProductBean;
import com.tordero.livechat.module.entities.RedEnvelopeDetail;
import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.livechat.module.entities.RedEnvelopeRobResult;

import java.util.List;

/**
 * 直播间
 */
public interface ILiveRoomChat {

    interface Presenter {
        void fetchGiftDetail();
        void fetchProductInfo(int noteId, int pageNo, int pageSize);
        void postReward(GiftItemBean gift, String targetId);
        void fetchNotice();
        void fetchLuckyBagStatus(boolean isBackground);
        void fetchLuckyDetail(String userCode);
        void fetchGameList(String anchorId);
        void postGameSettle(int gameId);
        /**
         * Dart settlement takes its game id as a String and sends optionId and optionEvent, while
         * postGameSettle takes an int gameId.
         */
        void postDartGameSettle(String gameId, int optionId, int optionEvent);
        /**
         * The caller passes the login state in as a parameter.
         */
        void fetchAds(boolean isLogin);
        void fetchRecommendProduct(String anchorId);
        void fetchDartGameInfo(String targetId);
        void fetchNewerCouponInfo();
        void fetchGiftChartInfo(String anchorId);
        void fetchRedEnvelopeList(String userId);
        void robRedEnvelope(String redEnvId);
        void fetchRedEnvelopeDetail(String redEnvId);
    }

    interface View {
        void updateGiftDetail(GiftBean giftDetail);
        void updateProductInfo(int pageNo, List<ProductInfo> products);
        void notifyReward(GiftItemBean gift);
        void notifyNotice(String notice);
        void notifyNoLuckyBag();
        void showLuckBag(LuckyBagDetailBean luckyBagDetail, int type);
        void notifyGameListResult(List<GameItemBean> gameList);
        void notifyGameSettleSuccess(int gameId);
        void notifyDartGameInfo(DartGameBean dartBean);
        /**
         * Receives an int optionEvent, the same type postDartGameSettle sends, while
         * notifyGameSettleSuccess receives an int gameId.
         */
        void notifyDartGameSettleSuccess(int optionEvent);
        void showAds(List<AdBean> adList);
        void showRecommendProduct(List<RecommendProductBean> products);
        void updateRedEnvelopeList(List<RedEnvelopeItem> redEnvList);
        void showRedEnvelopePop(RedEnvelopeDetail redEnvDetail);
        /**
         * Takes the envelope id alongside the rob result, as robRedEnvelope takes a redEnvId.
         */
        void showRedEnvelopeResult(String redEnvId, RedEnvelopeRobResult redEnvelopeResult);
        /**
         * Takes no data, unlike showGiftChart, which takes only an int viewType.
         */
        void showNewerCoupon();
        void showGiftChart(int viewType);
    }

}
