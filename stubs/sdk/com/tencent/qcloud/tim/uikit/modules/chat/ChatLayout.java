/*
 * Stand-in for Tencent TUIKit (see com.tencent.qcloud.tim.uikit.TUIKit): a plain chat view over a
 * one-to-one conversation of the IM client: a title bar, the messages, and a box to send text. New
 * messages from the peer appear as they arrive and the conversation counts as read while shown.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class ChatLayout extends FrameLayout {

    private final RelativeLayout content;
    private final TextView title;
    private final MessageLayout messageLayout;
    private final EditText input;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    private final TIMMessageListener listener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage message : msgs) {
                if (conversation != null && chatInfo.getId().equals(message.getSender())) {
                    messageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(message, false).get(0));
                    conversation.setReadMessage();
                }
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new RelativeLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setId(id("chat_title_bar"));
        title.setTextSize(17);
        title.setPadding(24, 24, 24, 24);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(title, titleParams);

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setId(View.generateViewId());
        inputBar.setBackgroundColor(Color.WHITE);
        input = new EditText(context);
        input.setId(id("chat_message_input"));
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(id("chat_send_btn"));
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(send);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(inputBar, inputParams);

        messageLayout = new MessageLayout(context);
        messageLayout.setId(id("chat_message_layout"));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, title.getId());
        listParams.addRule(RelativeLayout.ABOVE, inputBar.getId());
        content.addView(messageLayout, listParams);
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? View.generateViewId() : id;
    }

    public void initDefault() {
        // Only clears the title; TUIKit's initDefault also sets up the title bar's buttons and the
        // input panel.
        title.setText("");
    }

    /**
     * Shows the conversation with the chat's peer and marks it read.
     */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        title.setText(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName());
        // Always opens a one-to-one conversation with the chat's id and loads every stored message
        // at once; TUIKit's layout also opens group chats and loads history page by page.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.getId());
        for (TIMMessage message : conversation.getMessages()) {
            List<MessageInfo> infos = MessageInfoUtil.TIMMessage2MessageInfo(message, false);
            if (!infos.isEmpty()) {
                messageLayout.addMessage(infos.get(0));
            }
        }
        conversation.setReadMessage();
        TIMManager.getInstance().addMessageListener(listener);
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public void sendMessage(final MessageInfo info, boolean retry) {
        if (conversation == null) {
            return;
        }
        // The retry flag is ignored, the message joins the list only after the send succeeds, and
        // a failure just shows a toast; TUIKit's layout shows the message at once with a sending
        // or failed status.
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("发送失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                messageLayout.addMessage(info);
            }
        });
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(message, false).get(0);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis());
        input.setText("");
        sendMessage(info, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TIMManager.getInstance().removeMessageListener(listener);
    }
}
