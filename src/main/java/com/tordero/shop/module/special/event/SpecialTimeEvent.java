/*
 * Carries a day index and a tapped time label; HomeSpecialHeaderView posts it on slot taps.
 */
package com.tordero.shop.module.special.event;

public class SpecialTimeEvent {
    public int index;
    public String startTime;

    public SpecialTimeEvent(int index, String startTime) {
        this.index = index;
        this.startTime = startTime;
    }
}
