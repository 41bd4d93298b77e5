/*
 * Fetches shop and order info for the chat partner. When the non-seller side sees the order status
 * change between two refreshes, it posts a short notice into the chat through the view model. Its
 * state is the last ShopInfo received and the TalkingInfo set by the view model. setTalkingInfo
 * must be called before requestShopInfo, which does nothing while that info is null.
 */
package com.tordero.shop.module.market.im;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.market.im.bean.ShopInfo;
import com.tordero.shop.module.market.im.bean.TalkingInfo;
import com.tordero.shop.module.market.im.request.ShopInfoRequest;

public class SHChatPresenter extends BasePresenter<SHChatViewModel, SHResponse<ShopInfo>> {

    /**
     * Holds the previous successful response, which each new one is compared against to detect
     * status changes; it is null before the first success and after any failure.
     */
    private ShopInfo shopInfo;
    private TalkingInfo talkingInfo;

    public SHChatPresenter(SHChatViewModel vm) {
        super(vm);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopInfoRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        if (response.isSuccess && response.data != null) {
            // Notify the seller about order status changes made by the buyer
            if (shopInfo != null) {
                int userId = UserDataManager.getUserId();
                String nick = UserDataManager.getNick();
                // Only the non-seller side announces changes. For example, a stored status of 0
                // and a new status of 22 sends one notice; shopInfo is then replaced, so a later
                // refresh that still returns 22 sends nothing.
                boolean isSeller = shopInfo.getSaleUserId() == userId;
                if (!isSeller) {
                    if (shopInfo.getOrderStatus() == 0 && response.data.getOrderStatus() == 21) {
                        viewModel.sendMessage(nick + "已下单");
                    } else if (shopInfo.getOrderStatus() == 0 && response.data.getOrderStatus() == 22) {
                        viewModel.sendMessage(nick + "已支付");
                    } else if (shopInfo.getOrderStatus() == 21 && response.data.getOrderStatus() == 22 &&
                            shopInfo.getOrderNumber().equals(response.data.getOrderNumber())) {
                        viewModel.sendMessage(nick + "已支付");
                    } else if (shopInfo.getOrderStatus() == 22 && response.data.getOrderStatus() == 24) {
                        viewModel.sendMessage(nick + "申请退款");
                    }
                }
            }
            shopInfo = response.data;
            viewModel.update(response.data);
        } else {
            viewModel.update(null);
            shopInfo = null;
        }

    }

    public void requestShopInfo() {
        if (talkingInfo != null) {
            // The request object is reused, so old params are cleared first; shopId, type and
            // value are sent only when positive.
            request.clearParams();
            request.addParam("accepterId", talkingInfo.getFriendUserId());
            if (talkingInfo.getShopId() > 0) request.addParam("shopId", talkingInfo.getShopId());
            if (talkingInfo.getType() > 0) request.addParam("type", talkingInfo.getType());
            if (talkingInfo.getValue() > 0) request.addParam("value", talkingInfo.getValue());
            request.start();

            // type and value are only sent with the first request
            talkingInfo.setType(0);
            talkingInfo.setValue(0);
        }
    }

    /**
     * Refreshes the shop info, then posts msg as a custom chat message that also carries the
     * marker the other side listens for.
     */
    public void notifyInfoUpdated(String msg) {
        requestShopInfo();
        viewModel.sendMessage(msg);
    }

    public void setTalkingInfo(TalkingInfo info) {
        this.talkingInfo = info;
    }

}
