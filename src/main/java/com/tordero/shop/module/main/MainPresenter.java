/*
 * Reloads shop info at start, but only when the user is logged in, and on request fetches the
 * unread message count and the KOL check. The unread count goes out on the bus as a badge event
 * for the darenquan tab rather than to the view model. The KOL result and its errors go to the
 * view model.
 */
package com.tordero.shop.module.main;

import com.tordero.android.rxbus.RxBus;
import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.note.request.JudgeKOLRequest;
import com.tordero.note.request.MessageUnreadRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.main.event.TabMsgEvent;
import com.tordero.shop.module.splash.request.ShopInfoRequest;

/**
 * 主页：登录后刷新店铺信息，查询达人圈未读数（Tab 角标），判断是否是 KOL。
 */
public class MainPresenter extends BasePresenter<MainViewModel, SHResponse<ShopInfo>> {

    /** 达人圈 Tab 的 normalBadge */
    static final String BADGE_DAREN = "darenquan";

    MessageUnreadRequest messageUnreadRequest;
    JudgeKOLRequest judgeKOLRequest;

    public MainPresenter(MainViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopInfoRequest();
    }

    @Override
    public boolean requestOnStart() {
        return UserDataManager.isLogin();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        // An unsuccessful response is ignored; the view model hears only about success.
        if (response.isSuccess) {
            viewModel.handleShopInfo(response.data);
        }
    }

    public void requestUnreadMsg() {
        // Logged-out users get no unread query and no badge event.
        if (!UserDataManager.isLogin()) {
            return;
        }
        // The request and its callback are made once and reused.
        if (messageUnreadRequest == null) {
            messageUnreadRequest = new MessageUnreadRequest();
            messageUnreadRequest.setCallBack(new AbsRequestCallback<SHResponse<UnreadMsgEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<UnreadMsgEntity> response) {
                    if (response != null && response.isSuccess && response.data != null) {
                        RxBus.getDefault().post(new TabMsgEvent(BADGE_DAREN, response.data.unreadCount));
                    }
                }
            });
        }
        // A query still running is not started again, so rapid calls collapse into one.
        if (!messageUnreadRequest.isRunning()) {
            messageUnreadRequest.requestUnreadMsg();
        }
    }

    public void requestJudgeKOL(final String focusParams) {
        if (judgeKOLRequest == null) {
            judgeKOLRequest = new JudgeKOLRequest();
        }
        // The callback is replaced each time so that it captures the current focusParams, which it
        // passes to storageKOL.
        judgeKOLRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                // A null response gets a fixed system error message.
                if (response == null) {
                    viewModel.showError("系统异常，请稍后重试");
                } else if (response.isSuccess) {
                    viewModel.storageKOL(focusParams, response.data);
                } else {
                    viewModel.showError(response.msg);
                }
            }
        });
        judgeKOLRequest.requestJudgeKOL();
    }
}
