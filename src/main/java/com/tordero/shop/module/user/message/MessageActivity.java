/*
 * Message notifications activity that inflates user_message_activity and creates a new
 * MessageViewModel whenever the base asks for its view model.
 */
package com.tordero.shop.module.user.message;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

/**
 * 消息通知
 */
public class MessageActivity extends BaseActivity<MessageViewModel> {

    @NonNull
    @Override
    public MessageViewModel getViewModel() {
        return new MessageViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.user_message_activity;
    }
}
