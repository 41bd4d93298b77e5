package com.tordero.shop.module.special.event;

/**
 * The day page now shown: 0 yesterday, 1 today, 2 and 3 the days after.
 */
public class SpecialIndexEvent {
    public int index;

    public SpecialIndexEvent(int index) {
        this.index = index;
    }
}
