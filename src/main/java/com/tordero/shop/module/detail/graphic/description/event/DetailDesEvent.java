/*
 * Event carrying the product parameters as a string-to-string map plus the isHaiTao flag, both set
 * by its constructor.
 */
package com.tordero.shop.module.detail.graphic.description.event;

import java.util.Map;

/**
 * 商品参数，以及是否海淘商品。
 */
public class DetailDesEvent {
    public Map<String, String> des;
    public boolean isHaiTao;

    public DetailDesEvent(Map<String, String> des, boolean isHaiTao) {
        this.des = des;
        this.isHaiTao = isHaiTao;
    }
}
