package com.tordero.shop.module.main.entities;

/**
 * 底部导航的一个 Tab（配置 tabShopHomeBar-v500 / tabBuyerHomeBar-v500 的一项）。
 * page 是网页链接、weex 页面链接或 Fragment 类名；params 是交给页面的 JSON 参数；
 * startTime / endTime（yyyy-MM-dd HH:mm:ss）限定显示时段。
 */
public class MainBar {
    public String normal;
    public String focus;
    public String page;
    public String params;
    public String track;
    public boolean login;
    public int width;
    public int height;
    public int top;
    public boolean fromBottom;
    public String focusParams;
    public String normalBadge;
    public String startTime;
    public String endTime;
}
