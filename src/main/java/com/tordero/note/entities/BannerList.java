/*
 * Plain holder pairing a picture address with a link address, without logic.
 */
package com.tordero.note.entities;

public class BannerList {
    public String picUrl;
    public String linkUrl;
}
