/*
 * Displays a Fresco image clipped to a circle. Every constructor runs init after the superclass
 * has built the hierarchy. The border setters read the current rounding params, change one field
 * and store them back, so the circle shape set by init is kept.
 */
package com.tordero.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.tordero.image.base.ISHCircleImageView;

/**
 * 圆形网络图片视图
 */
public class SHCircleImageView extends SHImageView implements ISHCircleImageView {

    public SHCircleImageView(Context context) {
        super(context);
        init();
    }

    public SHCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    @Override
    public void setBorderWidth(int borderWidthInPixels) {
        // Writing the params back with setRoundingParams is what makes the hierarchy apply the new
        // border; the code does not rely on changing the returned object alone.
        RoundingParams params = getHierarchy().getRoundingParams();
        params.setBorderWidth(borderWidthInPixels);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setBorderColor(int color) {
        RoundingParams params = getHierarchy().getRoundingParams();
        params.setBorderColor(color);
        getHierarchy().setRoundingParams(params);
    }
}
