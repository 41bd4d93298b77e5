package com.tordero.shop.module.detail.entities;

/**
 * 配置 detailH5 的一项：该商品改用网页详情。
 */
public class DetailH5Info {
    public String skuId;
    public String url;
}
