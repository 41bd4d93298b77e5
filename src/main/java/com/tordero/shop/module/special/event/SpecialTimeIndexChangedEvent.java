/*
 * Carries the selected slot position; HomeSpecialHeaderView both posts and receives it.
 */
package com.tordero.shop.module.special.event;

public class SpecialTimeIndexChangedEvent {
    public int index;

    public SpecialTimeIndexChangedEvent(int index) {
        this.index = index;
    }
}
