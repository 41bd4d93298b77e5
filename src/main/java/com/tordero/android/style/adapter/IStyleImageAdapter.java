/*
 * Callback contract for loading an image URL into a given view.
 */
package com.tordero.android.style.adapter;

import android.view.View;

public interface IStyleImageAdapter {
    void setImageUrl(View view, String url);
}
