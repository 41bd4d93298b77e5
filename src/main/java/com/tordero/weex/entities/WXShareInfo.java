/*
 * Four string fields describing a share: description, title, link and image URL.
 */
package com.tordero.weex.entities;

/**
 * 微信分享信息实体
 */
public class WXShareInfo {
    public String desc;
    public String title;
    public String link;
    public String imgUrl;
}
