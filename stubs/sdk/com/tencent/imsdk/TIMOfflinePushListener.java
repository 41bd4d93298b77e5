/*
 * Stand-in for the Tencent IM SDK (see TIMServer): told of a message pushed while offline.
 */
package com.tencent.imsdk;

public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}
