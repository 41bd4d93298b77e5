/*
 * Single-field holder for notice text, kept in a package-private field.
 */
package com.tordero.livechat.module.entities;

public class NoticeBean {
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
