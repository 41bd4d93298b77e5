/*
 * Pairs a possibly null HomeSpecialEntity with its day; HomeSpecialHeaderView caches the entity
 * under day plus one.
 */
package com.tordero.shop.module.special.event;

import com.tordero.shop.module.special.item.entities.HomeSpecialEntity;

public class SpecialDataEvent {
    public HomeSpecialEntity homeSpecialEntity;
    public int day;

    public SpecialDataEvent(HomeSpecialEntity homeSpecialEntity, int day) {
        this.homeSpecialEntity = homeSpecialEntity;
        this.day = day;
    }
}
