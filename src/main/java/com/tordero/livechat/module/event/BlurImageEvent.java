/*
 * Event object that carries a blurred bitmap in a public, mutable field.
 */
package com.tordero.livechat.module.event;

import android.graphics.Bitmap;

public class BlurImageEvent {
    public BlurImageEvent(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    public Bitmap blurBitmap;
}
