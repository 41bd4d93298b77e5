/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 * Whether messages are pushed while the app is offline.
 */
package com.tencent.imsdk;

public class TIMOfflinePushSettings {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
