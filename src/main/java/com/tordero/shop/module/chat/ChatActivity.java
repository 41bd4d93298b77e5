/*
 * Has no screen of its own: it builds a consult source from three intent extras, opens the Unicorn
 * service screen titled 客服 and finishes at once.
 */
package com.tordero.shop.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tordero.shop.common.constant.ChatConstants;

/**
 * 客服（route chat）：带着来源页面（链接、标题、自定义信息）打开客服会话。
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ConsultSource source = new ConsultSource(intent.getStringExtra(ChatConstants.EXTRA_FROM_URL),
                intent.getStringExtra(ChatConstants.EXTRA_FROM_TITLE), intent.getStringExtra(ChatConstants.EXTRA_FROM_CUSTOM));
        Unicorn.openServiceActivity(this, "客服", source);
        // Finishing straight after the launch keeps this empty activity out of the back stack.
        finish();
    }
}
