/*
 * A loading indicator: a SHGifImageView whose image is set to sh_middle_loading in every
 * constructor, so an instance made from code or XML shows it with no further calls.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tordero.image.SHGifImageView;

/**
 * 中等大小的加载等待界面
 */
public class SHLoadingView extends SHGifImageView {

    public SHLoadingView(Context context) {
        super(context);
        initView();
    }

    public SHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SHLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SHLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        this.setImageRes(R.drawable.sh_middle_loading);
    }
}
