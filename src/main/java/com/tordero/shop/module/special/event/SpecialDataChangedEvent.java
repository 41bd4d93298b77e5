/*
 * Event payload carrying a day number and a fromHome flag, copied from the constructor arguments.
 */
package com.tordero.shop.module.special.event;

public class SpecialDataChangedEvent {
    public int day;
    public boolean fromHome;

    public SpecialDataChangedEvent(int day, boolean fromHome) {
        this.day = day;
        this.fromHome = fromHome;
    }
}
