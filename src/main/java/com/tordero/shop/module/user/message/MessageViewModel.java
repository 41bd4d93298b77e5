/*
 * Shows the message list. initView builds the adapter over a list this view model owns, and
 * showMessages refills that same list and notifies the adapter. Tapping delete on an item calls
 * the presenter, whose reload comes back through showMessages.
 */
package com.tordero.shop.module.user.message;

import android.view.View;
import android.widget.ListView;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.user.message.adapter.MessageAdapter;
import com.tordero.shop.module.user.message.entities.MessageResult;
import com.tordero.shop.user.R;

import java.util.ArrayList;
import java.util.List;

public class MessageViewModel extends BaseViewModel<MessagePresenter> {

    private ActivityTitleBar titleBar;
    private ListView messageList;
    private View emptyView;
    /**
     * Shared with the adapter, so this list is changed in place and never replaced.
     */
    private final List<MessageResult.MessageBean> messages = new ArrayList<>();
    private MessageAdapter adapter;

    public MessageViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected MessagePresenter getPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void initView() {
        titleBar = (ActivityTitleBar) findViewById(R.id.user_message_title_view);
        messageList = (ListView) findViewById(R.id.user_message_list);
        emptyView = findViewById(R.id.user_message_empty);
        titleBar.setLeftClickListener(v -> finishActivity());
        adapter = new MessageAdapter(context, messages);
        adapter.setListener(messageId -> presenter.deleteMessage(messageId));
        messageList.setAdapter(adapter);
        // The ListView shows emptyView whenever the adapter has no items.
        messageList.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
    }

    public void showMessages(List<MessageResult.MessageBean> list) {
        // A null list empties the screen, leaving the empty view visible.
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return titleBar;
    }
}
