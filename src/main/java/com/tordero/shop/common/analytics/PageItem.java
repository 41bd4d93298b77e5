/*
 * Read-only: with no setters or constructor, id and name stay 0 and null unless a reflection-based
 * parser fills them.
 */
package com.tordero.shop.common.analytics;

/**
 * 页面名称与页面 id 的对应（服务端的页面列表）
 */
public class PageItem {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
