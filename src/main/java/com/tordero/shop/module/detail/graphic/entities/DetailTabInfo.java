/*
 * Plain holder pairing a tab title with the url that tab loads.
 */
package com.tordero.shop.module.detail.graphic.entities;

/**
 * 配置 detailTab：图文详情里多出的网页标签。
 */
public class DetailTabInfo {
    public String title;
    public String url;
}
