/*
 * Holds one network state change: whether a connection exists and whether it is Wi-Fi.
 */
package com.tordero.shop.common.network;

/**
 * 网络状态变化
 */
public class NetStatusEvent {

    public boolean connected;

    public boolean isWifi;

    public NetStatusEvent(boolean connected, boolean isWifi) {
        this.connected = connected;
        this.isWifi = isWifi;
    }
}
