/*
 * Event object carrying a single refresh flag, set at construction.
 */
package com.tordero.shop.module.main.event;

/**
 * 主页要求各 Tab 刷新。
 */
public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
