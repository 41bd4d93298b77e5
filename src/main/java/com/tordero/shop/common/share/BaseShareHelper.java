/*
 * Base for share-card helpers that wrap a root view. The constructor binds child views through
 * initView, and callers then fill them with initData.
 */
package com.tordero.shop.common.share;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

public abstract class BaseShareHelper<T> {
    public Context context;
    public View rootView;

    public BaseShareHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // Runs before subclass field initializers, so subclass view fields must not have
        // initializers or they would overwrite these bindings.
        initView();
    }

    abstract public void initData(T data);

    abstract public void initView();

    public View getView() {
        return rootView;
    }

    /**
     * The cast is unchecked, and this method's T shadows the class's T.
     */
    protected <T> T findViewById(@IdRes int id) {
        return (T) this.rootView.findViewById(id);
    }
}
