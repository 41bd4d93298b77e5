/*
 * Event object naming the Tab the main page should switch to.
 */
package com.tordero.shop.module.main.event;

import com.tordero.shop.module.main.Tab;

/**
 * 让主页切换到某个 Tab。
 */
public class SwitchEvent {
    public Tab tab;

    public SwitchEvent(Tab tab) {
        this.tab = tab;
    }
}
