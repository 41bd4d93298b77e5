/*
 * Base for dialogs; onCreate fixes the order of setup. It drops the title, sets the subclass
 * layout and clears the window background. It then lets the subclass size and place the window
 * through setWindowParams before initViewOnCreate binds the views. The helpers look up views,
 * attach one listener to several ids, set size and gravity, and pick a slide-in animation.
 */
package com.tordero.shop.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框：子类给出布局、初始化视图和窗口大小位置
 */
public abstract class BaseDialog extends Dialog {

    protected static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViewOnCreate();

    protected void setWindowParams() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        if (getWindow() != null) {
            // A transparent background lets the layout's own shape and corners show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setWindowParams();
        initViewOnCreate();
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void setClickListener(View.OnClickListener listener, int... ids) {
        // Ids with no matching view in the layout are skipped without error.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void setDialogAttributes(int width, int height, int gravity) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    /**
     * 从底部滑入
     */
    protected void setAnimationBottomToCenter() {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }
}
