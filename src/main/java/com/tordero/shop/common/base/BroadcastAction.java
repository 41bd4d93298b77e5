package com.tordero.shop.common.base;

/**
 * 全局广播Action
 */
public interface BroadcastAction {

    /**
     * 应用启动时发出的广播
     */
    String START_UP = "com.tordero.shop.START_UP";

    /**
     * 关闭主窗体时发出的广播
     */
    String SHUT_DOWN = "com.tordero.shop.SHUT_DOWN";
}
