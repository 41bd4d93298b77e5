/*
 * Hosts the chat screen by giving BaseActivity a new SHChatViewModel bound to this activity and
 * the im_chat_layout layout.
 */
package com.tordero.shop.module.market.im;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shopandroid_market.R;

public class SHChatActivity extends BaseActivity<SHChatViewModel> {

    @NonNull
    @Override
    public SHChatViewModel getViewModel() {
        return new SHChatViewModel(this);
    }


    @Override
    public int getContentViewRes() {
        return R.layout.im_chat_layout;
    }

}
