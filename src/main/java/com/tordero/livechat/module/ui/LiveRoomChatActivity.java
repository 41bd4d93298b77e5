/*
 * Hands the shared fragment-activity base an anonymous view model that builds the live room
 * fragment and supplies no title bar. The window flag is added once the base has created the
 * activity.
 */
package com.tordero.livechat.module.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.tordero.livechat.module.ui.fragment.LiveRoomChatFragment;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;

/**
 * Hosts the live room (route live_chat); the intent's extras go to LiveRoomChatFragment as they
 * are. The screen stays on while the room is shown.
 */
public class LiveRoomChatActivity extends BaseFragmentActivity<BaseFragmentViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, when the window exists; the flag stays for as long as this
        // window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @NonNull
    @Override
    public BaseFragmentViewModel getViewModel() {
        return new BaseFragmentViewModel(this) {
            @Override
            public BaseFragment getFragment() {
                // A new fragment is built each time the base asks for one.
                return new LiveRoomChatFragment();
            }

            @Override
            public ActivityTitleBar getTitleBar() {
                // No title bar, so only the fragment's own controls appear.
                return null;
            }
        };
    }
}
