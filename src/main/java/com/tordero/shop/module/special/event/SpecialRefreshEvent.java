/*
 * Event payload carrying a refresh flag and a day number, copied from the constructor.
 */
package com.tordero.shop.module.special.event;

public class SpecialRefreshEvent {
    public boolean refresh;
    public int day;

    public SpecialRefreshEvent(boolean refresh, int day) {
        this.refresh = refresh;
        this.day = day;
    }
}
