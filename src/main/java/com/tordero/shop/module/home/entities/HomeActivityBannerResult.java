package com.tordero.shop.module.home.entities;

/**
 * Plain holder with no checks; unset text fields stay null and visible stays false.
 */
public class HomeActivityBannerResult {
    public String title;//": "标题",
    public String subtitle;//": "副标题",
    public String image;//": "#banner图片",
    public String url;//": "连接地址",
    public boolean visible;//": boolean #true显示,false不显示
}
