/*
 * Plain mutable holder of four share fields; the no-argument constructor leaves them all null, and
 * the other sets each one.
 */
package com.tordero.shop.module.share.entities;

/**
 * 网页交给原生分享的内容。
 */
public class ShareResult {
    public String title;
    public String desc;
    public String link;
    public String imgUrl;

    public ShareResult() {
    }

    public ShareResult(String title, String desc, String link, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imgUrl = imgUrl;
    }
}
