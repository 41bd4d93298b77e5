package com.tordero.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 图片、布局等一些创建、绑定数据的接口
 */
public interface Holder<T> {
    //绘制界面
    View createView(Context context, boolean isLongitudinal);

    //更新界面
    void updateUI(Context context, View view, int position, T data);
}
