/*
 * Carries one flag telling whether a share ended successfully.
 */
package com.tordero.shop.common.share.event;

public class ShareResponseEvent {
    public boolean success;

    public ShareResponseEvent(boolean success) {
        this.success = success;
    }
}
