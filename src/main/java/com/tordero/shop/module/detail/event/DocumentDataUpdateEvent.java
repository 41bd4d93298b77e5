/*
 * Event carrying an id and a poster URL string, both set by the constructor.
 */
package com.tordero.shop.module.detail.event;

public class DocumentDataUpdateEvent {
    public String id;
    public String posterUrl;

    public DocumentDataUpdateEvent(String id, String posterUrl) {
        this.id = id;
        this.posterUrl = posterUrl;
    }
}
