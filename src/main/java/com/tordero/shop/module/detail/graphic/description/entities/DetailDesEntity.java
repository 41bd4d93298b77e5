package com.tordero.shop.module.detail.graphic.description.entities;

/**
 * 商品参数接口的数据（参数由 DetailDesEvent 带来，页面不读其中的字段）。
 */
public class DetailDesEntity {
}
