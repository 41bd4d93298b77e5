/*
 * A base class for dialog fragments. A subclass gives a layout resource id and binds views in
 * initView, which runs right after the layout is inflated. Size, gravity and
 * cancel-on-outside-touch are kept in fields, so they can be set before the dialog exists. onStart
 * applies them to the window each time the dialog starts, and the setters also apply them at once
 * when a dialog is already present. show adds the fragment, tagged with its class's simple name,
 * only to a FragmentActivity that is not finishing and has not saved its state.
 */
package com.tordero.shop.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：子类给出布局和初始化；大小、位置（居中或贴底）、点外面是否关闭可设。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach(Activity), so both are null before the fragment is attached.
     */
    protected Context context;
    protected Activity activity;
    /**
     * Null until onCreateView runs, so findViewById returns null before then.
     */
    private View rootView;
    /**
     * By default the dialog takes the full width and wraps its content's height.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true;

    public abstract int getContentView();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar. Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getContentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = getDialog().getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background and corners
                // show without the default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // width and height take pixels or the MATCH_PARENT and WRAP_CONTENT constants, as
                // set through setSize.
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                window.setAttributes(params);
            }
        }
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Only stored here; the values reach the window at the next onStart.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 贴在屏幕底部，否则居中
     */
    public void setBottom(boolean bottom) {
        setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // When a dialog window already exists the gravity applies now; otherwise it waits for
        // onStart.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public void show(Activity activity) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Once state is saved, nothing happens and the dialog is not shown.
            if (!manager.isStateSaved()) {
                manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
            }
        }
    }
}
