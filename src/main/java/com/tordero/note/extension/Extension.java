/*
 * Declares one contract: implementers report a float width through getActionWidth.
 */
package com.tordero.note.extension;

public interface Extension {
    float getActionWidth();
}
