/*
 * Event carrying a list of BasicDetailResult objects; the constructor keeps the given list
 * reference, not a copy.
 */
package com.tordero.shop.module.main.event;

import com.tordero.shop.common.detail.BasicDetailResult;

import java.util.List;

public class ShopShareDataEvent {
    public ShopShareDataEvent(List<BasicDetailResult> basicDetailResults) {
        this.basicDetailResults = basicDetailResults;
    }

    public List<BasicDetailResult> basicDetailResults;
}
