package com.tordero.shop.module.detail.index.entities;

/**
 * 详情首页接口的数据（页面不读其中的字段）。
 */
public class DetailIndexEntity {
}
