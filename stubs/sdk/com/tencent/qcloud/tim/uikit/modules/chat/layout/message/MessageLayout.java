/*
 * Stand-in for Tencent TUIKit (see com.tencent.qcloud.tim.uikit.TUIKit): the list of a chat's
 * messages. Each row shows the time and the text; a custom message is drawn by the app's
 * listener. A long press can show a menu to copy a message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private IOnCustomMessageDrawListener customDrawListener;
    private OnItemClickListener itemClickListener;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(getContext());
            }

            @Override
            public void onBindViewHolder(Row row, int position) {
                row.bind(messages.get(position), position);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        customDrawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }

    /**
     * The menu holds only a copy item, which puts the message's extra text on the clipboard as
     * plain text, whereas TUIKit's menu also offers actions such as delete.
     */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(messageInfo.getExtra())));
            return true;
        });
        menu.show();
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private class Row extends ViewHolder implements ICustomMessageViewGroup {
        private final RelativeLayout item;

        Row(Context context) {
            super(new RelativeLayout(context));
            item = (RelativeLayout) itemView;
            item.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setPadding(24, 12, 24, 12);
        }

        void bind(final MessageInfo info, final int position) {
            item.removeAllViews();
            TextView time = new TextView(getContext());
            time.setId(id("chat_time_tv"));
            time.setTextColor(Color.GRAY);
            time.setTextSize(11);
            time.setText(DateTimeUtil.getTimeFormatText(new Date(info.getMsgTime())));
            RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            item.addView(time, timeParams);
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && customDrawListener != null) {
                customDrawListener.onDraw(this, info);
                return;
            }
            // Rows show no sender icon, so onUserIconClick is never called here, whereas TUIKit
            // draws the sender's avatar and reports taps on it.
            TextView text = new TextView(getContext());
            text.setText(String.valueOf(info.getExtra()));
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(info.isSelf() ? Color.parseColor("#c8e6c9") : Color.WHITE);
            text.setPadding(20, 12, 20, 12);
            text.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, time.getId());
            params.addRule(info.isSelf() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            item.addView(text, params);
            text.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onMessageLongClick(v, position + 1, info);
                }
                return true;
            });
        }

        @Override
        public void addMessageItemView(View view) {
            item.addView(view);
        }
    }
}
