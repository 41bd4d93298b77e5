/*
 * Carries one public boolean flag, background, fixed when the object is constructed.
 */
package com.tordero.shop.common.app;

public class BackgroundEvent {
    public boolean background;
    public BackgroundEvent(boolean background){
        this.background = background;
    }
}
