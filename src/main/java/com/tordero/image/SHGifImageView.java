/*
 * Loads an app resource as an animation that starts playing by itself once the image arrives. Only
 * setImageRes is overridden, so URL loads still go through the parent's load path.
 */
package com.tordero.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 播放动图的图片视图（加载后自动播放）
 */
public class SHGifImageView extends SHImageView {

    public SHGifImageView(Context context) {
        super(context);
    }

    public SHGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SHGifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageRes(int resId) {
        // Unlike the parent's setImageRes, this controller has no listener, so the load listener
        // and the wrapContent height are not applied here. Passing the old controller lets Fresco
        // reuse it.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setUri(Uri.parse("res://" + getContext().getPackageName() + "/" + resId))
                .setAutoPlayAnimations(true)
                .build());
    }
}
