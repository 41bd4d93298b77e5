/*
 * Stand-in for the Tencent IM SDK (see TIMServer): told of new messages for the logged-in user.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    /**
     * @return true when the messages are handled and later listeners need not see them
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
