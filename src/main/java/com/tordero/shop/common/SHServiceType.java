package com.tordero.shop.common;

/**
 * Define service type: the text is the action of the intent that starts the service in this app.
 */
public enum SHServiceType {
    ;

    private final String text;

    SHServiceType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
