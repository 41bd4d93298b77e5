/*
 * Holds one home header menu entry: the icon glyph text, its label, the link opened on tap and the
 * analytics event name tracked on tap.
 */
package com.tordero.shop.module.home.entities;

public class HomeMenu {
    public String iconFont;
    public String title;
    public String link;
    public String track;

    public HomeMenu(String iconFont, String title, String link, String track) {
        this.iconFont = iconFont;
        this.title = title;
        this.link = link;
        this.track = track;
    }
}
