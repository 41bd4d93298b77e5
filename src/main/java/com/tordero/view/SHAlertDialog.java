/*
 * Shows an alert with a title, tip and up to two text buttons. A builder object collects the
 * texts, listeners and width, and a DialogFragment reads them back when it builds its view. A
 * static map from Activity to builder links the two. Constructing or showing puts a builder in the
 * map, and the fragment finds its builder there through its Activity. newInstance reuses the
 * builder already mapped for an Activity, so earlier settings carry over unless overwritten.
 * dismiss and the fragment's onStop remove the entry.
 */
package com.tordero.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示框
 */
public class SHAlertDialog {
    Activity activity;
    MyDialogFragment myDialogFragment;
    Context context;

    String title;                            //标题
    String tip;                              //提示内容
    String leftText;                         //左边的文字
    String rightText;                        //右边的文字
    View.OnClickListener leftClickListener;  //左边的点击事件
    View.OnClickListener rightClickListener; //右边的点击事件
    /**
     * In pixels. The constructor sets it to 240dp, and onCreateView uses it as the dialog root's
     * width.
     */
    int width;                               //宽度

    /**
     * Keeps each Activity and its builder reachable until dismiss or a fragment's onStop removes
     * the entry.
     */
    static Map<Activity, SHAlertDialog> instanceMap = new HashMap<Activity, SHAlertDialog>();

    public SHAlertDialog(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        // Converted once here; a width given later through setWidth is taken as pixels with no
        // conversion.
        width = ViewUtils.dp2px(context, 240);
        // Registering at construction lets a later newInstance for the same Activity return this
        // object.
        instanceMap.put(activity, this);
    }

    /**
     * 创建实例，同一个Activity复用已有实例
     */
    public static SHAlertDialog newInstance(Activity activity) {

        SHAlertDialog d;

        // A reused builder keeps its previous title, tip, texts and listeners; fields the caller
        // does not set again still show.
        if (instanceMap.containsKey(activity)) {
            d = instanceMap.get(activity);
        } else {
            d = new SHAlertDialog(activity);
        }

        return d;
    }


    /**
     * 设置框的宽度
     */
    public SHAlertDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置左边文字
     */
    public SHAlertDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    /**
     * 设置右边文字
     */
    public SHAlertDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * 设置标题
     */
    public SHAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置提示信息
     */
    public SHAlertDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    /**
     * 为左边文字设置点击事件
     */
    public SHAlertDialog setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    /**
     * 为右边文字设置点击事件
     */
    public SHAlertDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Closes the previous fragment first, so calling show twice does not stack two dialogs.
        if (myDialogFragment != null) {
            myDialogFragment.dismiss();
        }

        myDialogFragment = new MyDialogFragment();
        myDialogFragment.init(activity);
        // Put back here because dismiss or onStop may have removed the entry while the caller
        // still held this builder.
        instanceMap.put(activity, this);

        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(myDialogFragment, "MyDialogFragment");
        // If the Activity's state is already saved, the transaction is still committed instead of
        // throwing, though the add can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Removed before dismissing, so the fragment's onStop then finds no entry to clear.
        instanceMap.remove(activity);
        if (myDialogFragment != null) {
            myDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 使用Dialogfragement显示页面
     */
    public static class MyDialogFragment extends DialogFragment {

        private Activity activity;

        /**
         * Must be called before the fragment is added: with activity left null, onCreateView finds
         * no builder and closes itself.
         */
        public void init(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The no-title feature has to be requested before the dialog gets its content, which
            // is why this comes first.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            View view = inflater.inflate(R.layout.sh_alert_dialog, null);

            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.root_view);
            TextView leftTextView = (TextView) view.findViewById(R.id.sh_alert_left);
            TextView rightTextView = (TextView) view.findViewById(R.id.sh_alert_right);
            TextView titleTextView = (TextView) view.findViewById(R.id.sh_alert_title);
            TextView tipTextView = (TextView) view.findViewById(R.id.sh_alert_tip);
            View horizontalLine = view.findViewById(R.id.sh_alert_horizontal_line);
            View verticalLine = view.findViewById(R.id.sh_alert_vertical_line);

            SHAlertDialog alertDialog = instanceMap.get(activity);
            // A fragment that the system recreated (e.g. after a rotation) has no builder: it
            // closes, and its screen shows the dialog again if it needs it.
            if (alertDialog == null) {
                dismissAllowingStateLoss();
                return null;
            }

            // The width comes from the builder and the height wraps the content; for example,
            // 240dp at density 3 gives a 720px-wide root.
            rootView.setLayoutParams(new LinearLayout.LayoutParams(alertDialog.width, LinearLayout.LayoutParams.WRAP_CONTENT));

            //显示出非空白的内容
            if (!TextUtils.isEmpty(alertDialog.title)) {
                titleTextView.setText(alertDialog.title);
                titleTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(alertDialog.tip)) {
                tipTextView.setText(alertDialog.tip);
                tipTextView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(alertDialog.leftText) || !TextUtils.isEmpty(alertDialog.rightText)) {
                horizontalLine.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(alertDialog.leftText) && !TextUtils.isEmpty(alertDialog.rightText)) {
                verticalLine.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(alertDialog.leftText)) {
                leftTextView.setText(alertDialog.leftText);
                leftTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(alertDialog.rightText)) {
                rightTextView.setText(alertDialog.rightText);
                rightTextView.setVisibility(View.VISIBLE);
            }

            // The listeners are set as given, even when null. Nothing here closes the dialog on a
            // click, so a listener has to call dismiss itself.
            leftTextView.setOnClickListener(alertDialog.leftClickListener);
            rightTextView.setOnClickListener(alertDialog.rightClickListener);

            return view;
        }

        @Override
        public void onStop() {
            super.onStop();
            // Clears the map entry when this is the builder's current fragment, so the next
            // newInstance for this Activity builds a fresh builder.
            SHAlertDialog current = instanceMap.get(activity);
            // Comparing with the builder's current fragment keeps an older fragment that stops
            // after a newer show from removing the newer registration.
            if (current != null && current.myDialogFragment == this) {
                instanceMap.remove(activity);
            }
        }
    }

}
