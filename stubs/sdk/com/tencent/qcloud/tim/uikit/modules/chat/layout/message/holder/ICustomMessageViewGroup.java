/*
 * Stand-in for Tencent TUIKit (see TUIKit).
 * Where a custom message's views go.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {

    void addMessageItemView(View view);
}
