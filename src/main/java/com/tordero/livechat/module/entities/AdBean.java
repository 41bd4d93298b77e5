package com.tordero.livechat.module.entities;

/**
 * An ad shown in the live room: its picture and the page it links to (a path on the shop's mobile host).
 */
public class AdBean {
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
