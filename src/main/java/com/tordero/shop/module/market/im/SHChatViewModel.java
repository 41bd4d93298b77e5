/*
 * Drives an IM chat screen with a shop info panel above the messages. The launching intent's
 * extras build a ChatInfo and a TalkingInfo. initData wires up the chat layout, hands the
 * TalkingInfo to the presenter and requests shop info, loads the partner's nickname, and registers
 * a global message listener that onDestroy removes. Order notices travel both ways as custom
 * messages: sendMessage puts the text in the element's ext and a fixed marker in its data.
 * Incoming messages with that marker trigger a refresh, and the draw listener renders the ext text
 * as a notice line.
 */
package com.tordero.shop.module.market.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.push.SHNotificationManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.market.im.bean.ShopInfo;
import com.tordero.shop.module.market.im.bean.TalkingInfo;
import com.tordero.shop.module.market.im.view.ShopInfoView;
import com.tordero.shopandroid_market.R;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class SHChatViewModel extends BaseViewModel<SHChatPresenter> {

    ChatLayout chatLayout;
    ShopInfoView shopInfoView;
    View chatTitleBarLeftIcon;
    TextView chatTitleBarTitle;

    /**
     * The first onResume is skipped because initData already makes the initial request; every
     * later resume fetches the shop info again.
     */
    private boolean isFirstInitial = true;
    private ChatInfo chatInfo;
    private TalkingInfo talkingInfo;
    private TIMMessageListener messageListener;

    public SHChatViewModel(BaseActivity activity) {
        super(activity);
        handleIntent(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstInitial) {
            isFirstInitial = false;
        } else {
            presenter.requestShopInfo();
        }
    }

    private void handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();

        // chat_id must be a numeric string: a missing extras bundle or a non-numeric id throws
        // here. Missing int and long extras default to 0, which the presenter treats as absent.
        String chatId = bundle.getString("chat_id");
        int shopId = bundle.getInt("chat_shop_id");
        int myUserId = UserDataManager.getUserId();
        int friendId = Integer.valueOf(chatId);
        int type = bundle.getInt("chat_type");
        long value = bundle.getLong("chat_value");

        this.talkingInfo = new TalkingInfo(myUserId, friendId, shopId, type, value);

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(chatId);
        this.chatInfo = chatInfo;
    }

    @Override
    public void initView() {
        chatLayout = (ChatLayout) findViewById(R.id.chat_layout);
        // Hide the built-in title bar of the chat layout
        View chatTitleBar = chatLayout.findViewById(R.id.chat_title_bar);
        // The height is set to 0 instead of removing the view; the cast assumes the bar sits
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) chatTitleBar.getLayoutParams();
        rlp.height = 0;
        chatTitleBar.setLayoutParams(rlp);
        View chatMessageLayout = findViewById(R.id.chat_message_layout);
        chatMessageLayout.setBackgroundColor(context.getResources().getColor(R.color._f2f2f2));
        // The first child of the ChatLayout is treated as its background view and given the same
        // color.
        View chatBg = chatLayout.getChildAt(0);
        chatBg.setBackgroundColor(context.getResources().getColor(R.color._f2f2f2));
        chatTitleBarTitle = (TextView) findViewById(R.id.im_chat_title_bar_title);
        chatTitleBarLeftIcon = findViewById(R.id.im_chat_title_bar_left_ic);
        shopInfoView = (ShopInfoView) findViewById(R.id.im_shop_info_view);
        // Shows the settings dialog whenever notifications are disabled at the time initView runs.
        if (!SHNotificationManager.isEnable(activity))
            SHNotificationManager.showSettingDialog(activity);
    }

    @Override
    protected void initData() {
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);
        chatTitleBarLeftIcon.setOnClickListener(view -> finishActivity());
        shopInfoView.setPresenter(presenter);
        // The TalkingInfo must reach the presenter before requestShopInfo, which does nothing
        // while it is null.
        presenter.setTalkingInfo(talkingInfo);
        presenter.requestShopInfo();

        List<String> userIds = new ArrayList<>();
        userIds.add(chatInfo.getId());
        // Looks up the partner's profile to fill in the title using the first profile in the
        // result; on error the title stays unchanged.
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                chatTitleBarTitle.setText(timUserProfiles.get(0).getNickName());
            }
        });
        // Refresh the shop info when the other side reports an order update
        messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Only the first element of the first message in a batch is checked. A custom
                // element whose data bytes read as the marker triggers a refresh and returns true,
                // which tells the SDK whether to stop passing the batch to other listeners.
                if (list != null && list.size() > 0) {
                    TIMMessage TIMMsg = list.get(0);
                    if (TIMMsg != null) {
                        TIMElem element = TIMMsg.getElement(0);
                        if (element.getType() == TIMElemType.Custom) {
                            String type = new String(((TIMCustomElem) element).getData());
                            if ("updateOrderInfo".equals(type)) {
                                presenter.requestShopInfo();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        };

        TIMManager.getInstance().addMessageListener(messageListener);

        chatLayout.getMessageLayout().setOnCustomMessageDrawListener(new IOnCustomMessageDrawListener() {
            @Override
            public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
                // Every custom message is assumed to hold a TIMCustomElem as its first element.
                // With ext text, the notify layout is inflated only to get its TextView. That view
                // is detached from its inflated parent so it can be added to the message item, and
                // it is then placed below the time label.
                TIMCustomElem elem = (TIMCustomElem) info.getTIMMessage().getElement(0);
                if (elem.getExt() != null && elem.getExt().length != 0) {
                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.im_chat_notify_layout, null);
                    TextView notify = (TextView) view.findViewById(R.id.im_chat_notify_tv);
                    notify.setText(new String(elem.getExt()));
                    view.removeAllViews();
                    parent.addMessageItemView(notify);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) notify.getLayoutParams();
                    rl.addRule(RelativeLayout.BELOW, R.id.chat_time_tv);
                } else {
                    // Custom messages without text are not shown
                    View tempView = new View(context);
                    // An empty View is added and its parent is then cleared, which leaves the item
                    // with no content.
                    parent.addMessageItemView(tempView);
                    ((ViewGroup) tempView.getParent()).removeAllViews();
                }
            }
        });

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });
    }

    void update(ShopInfo shopInfo) {
        shopInfoView.update(shopInfo);
    }

    /**
     * Builds a self-sent custom message. The ext carries the visible text that the draw listener
     * shows, and the data carries the updateOrderInfo marker that makes the receiver's listener
     * refresh its shop info.
     */
    void sendMessage(String msg) {
        MessageInfo info = new MessageInfo();
        TIMMessage TIMMsg = new TIMMessage();
        TIMCustomElem ele = new TIMCustomElem();
        ele.setExt(msg.getBytes());
        ele.setData("updateOrderInfo".getBytes());
        TIMMsg.addElement(ele);
        info.setSelf(true);
        info.setTIMMessage(TIMMsg);
        info.setMsgTime(System.currentTimeMillis());
        info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        info.setExtra(new String(ele.getExt()));
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        chatLayout.sendMessage(info, false);
    }

    @Override
    protected SHChatPresenter getPresenter() {
        SHChatPresenter presenter = new SHChatPresenter(this);
        return presenter;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The listener is registered on the process-wide TIMManager, so it must be removed here;
        // otherwise it would keep calling this screen's presenter after the screen is gone.
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
