package com.tordero.shop.common.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 业务逻辑组件ViewHolder
 */
public interface MZViewHolder<T> {

    /**
     * 创建View,可以是Xml，也可以是代码动态生成的View
     */
    View createView(Context context);

    /**
     * 绑定数据，将数据显示到UI
     */
    void onBind(Context context, int position, T data);
}
