package com.tordero.shop.module.detail.graphic.entities;

/**
 * 图文详情接口的数据（页面不读其中的字段）。
 */
public class DetailGraphicEntity {
}
