/*
 * Binds each message row: it shows the message's send time and content, and its delete button
 * reports the message id to the listener that was set. The first row gets a larger top margin, and
 * every other row gets back the layout's own top margin. That original margin is stored on the row
 * view the first time the row is bound.
 */
package com.tordero.shop.module.user.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.CommonClickListener;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.module.user.message.entities.MessageResult;
import com.tordero.shop.user.R;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageResult.MessageBean> {

    /**
     * Stays null until setListener is called, and while it is null, delete clicks do nothing.
     */
    MessageAdapterListener listener;

    public void setListener(MessageAdapterListener listener) {
        this.listener = listener;
    }

    public MessageAdapter(Context context, List<MessageResult.MessageBean> messageList) {
        super(context, messageList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_message_item;
    }

    @Override
    public void convert(ViewHolder holder, final MessageResult.MessageBean messageBean, int position) {
        LinearLayout messageRoot = (LinearLayout) holder.findViewById(R.id.message_root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageRoot.getLayoutParams();
        // The tag keyed by R.id.message_root keeps the top margin read the first time this view is
        // bound. If the view is bound again after being row 0, it can still get back its original
        // margin. For example, a layout margin of 8px is stored; the view is bound at position 0
        // and set to 20dp; later it is bound at position 5 and set back to 8px.
        Object defaultTopMargin = messageRoot.getTag(R.id.message_root);
        if (defaultTopMargin == null) {
            defaultTopMargin = params.topMargin;
            messageRoot.setTag(R.id.message_root, defaultTopMargin);
        }
        // Only position 0 changes the margin, setting 20dp above the first row. Other positions
        // get back the layout's own top margin.
        if (position == 0) {
            params.topMargin = ViewUtils.dp2px(context, 20.0F);
            messageRoot.setLayoutParams(params);
        } else {
            params.topMargin = (Integer) defaultTopMargin;
            messageRoot.setLayoutParams(params);
        }

        holder.setText(R.id.message_date, messageBean.sendTime);
        holder.setOnClickListener(R.id.messa_delete, new CommonClickListener() {
            @Override
            public void click(View v) {
                if (listener != null) {
                    // The id comes from the bean captured when the row was bound, not from the
                    // position.
                    listener.deleteMessage(messageBean.id);
                }
            }
        });
        holder.setText(R.id.message_content, messageBean.content);
    }

    public interface MessageAdapterListener {
        public void deleteMessage(int messageId);
    }
}
