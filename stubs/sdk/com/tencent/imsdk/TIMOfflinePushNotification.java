/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 * A message pushed while the app was offline.
 */
package com.tencent.imsdk;

public class TIMOfflinePushNotification {

    private final String content;

    TIMOfflinePushNotification(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
