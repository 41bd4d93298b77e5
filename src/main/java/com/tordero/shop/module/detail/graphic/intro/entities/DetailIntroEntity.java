/*
 * Response data nested under itemPic: a list of package image strings and an item whose inventory
 * is an int count.
 */
package com.tordero.shop.module.detail.graphic.intro.entities;

import java.util.List;

/**
 * 商品图文（api/shop/item/pictext）：图片与库存。
 */
public class DetailIntroEntity {
    public ItemPic itemPic;

    public static class ItemPic {
        public List<String> packageImages;
        public Item item;
    }

    public static class Item {
        public int inventory;
    }
}
