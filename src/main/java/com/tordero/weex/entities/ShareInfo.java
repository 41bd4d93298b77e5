/*
 * A plain share payload of title, description, image URL and link.
 */
package com.tordero.weex.entities;

public class ShareInfo {
    public String desc;
    public String imgUrl;
    public String link;
    public String title;
}
