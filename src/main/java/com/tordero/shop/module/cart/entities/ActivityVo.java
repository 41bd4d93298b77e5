/*
 * Carries one cart promotion's id, icon, link and text, as fields only.
 */
package com.tordero.shop.module.cart.entities;

public class ActivityVo {
    public String activityId;
    public String icon;
    public String url;
    public String content;
}
