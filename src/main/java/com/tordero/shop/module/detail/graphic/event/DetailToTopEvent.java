package com.tordero.shop.module.detail.graphic.event;

/**
 * 回到详情页顶部。
 */
public class DetailToTopEvent {
}
