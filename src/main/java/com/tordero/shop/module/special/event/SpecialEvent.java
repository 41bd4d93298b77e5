package com.tordero.shop.module.special.event;

/**
 * A tap on the header's arrows: last goes to the day before, next to the day after.
 */
public class SpecialEvent {
    public boolean last;
    public boolean next;

    public SpecialEvent(boolean last, boolean next) {
        this.last = last;
        this.next = next;
    }
}
