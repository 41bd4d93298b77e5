/*
 * Shared string constants naming three view kinds: view, text and image.
 */
package com.tordero.android.style;

public interface ViewType {

    String VIEW = "view";
    String TEXT = "text";
    String IMAGE = "image";
}
