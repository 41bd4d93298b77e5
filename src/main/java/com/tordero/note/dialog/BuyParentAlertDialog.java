/*
 * Shows a modal alert with an optional title, a message and two text buttons, configured through
 * the nested Builder. Builder.build packs every text, color and size into the fragment's arguments
 * Bundle under the key constants and hands the two click callbacks to the dialog's setters. When
 * the view is created, initView reads the Bundle back and styles the views, and onStart sizes the
 * window. The callbacks live only in fields, not in the Bundle, and each receives the clicked view
 * and the dialog itself, so the caller decides whether to dismiss.
 */
package com.tordero.note.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.note.R;

public class BuyParentAlertDialog extends DialogFragment {
    private static final String TAG = "NormalAlertDialog";
    /**
     * Keys shared by Builder.build, which writes the arguments Bundle, and initView, which reads
     * it; a key changed on one side only leaves that value at its default.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String MESSAGE_COLOR = "messageColor";
    private static final String MESSAGE_SIZE = "messageSize";
    private static final String NEGATIVE = "negative";
    private static final String NEGATIVE_COLOR = "negativeColor";
    private static final String NEGATIVE_SIZE = "negativeSize";
    private static final String POSITIVE = "positive";
    private static final String POSITIVE_COLOR = "positiveColor";
    private static final String POSITIVE_SIZE = "positiveSize";

    private TextView mTitle;
    private TextView mSubTitle;
    TextView mMessage;
    TextView mNegative;
    TextView mPositive;
    private View mTitleLayout;

    LinearLayout mWrapper;
    /**
     * Set by the Builder or directly; read only when a button is clicked, so a null listener makes
     * that button do nothing.
     */
    private OnDialogClickListener mOnNegativeClickListener, mOnPositiveClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and the
        // NormalDialog theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NormalDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert_buy_parent, container, false);
        mSubTitle = (TextView)view.findViewById(R.id.dialog_alert_subtitle);
        mTitle = (TextView)view.findViewById(R.id.dialog_alert_title);
        mTitleLayout = view.findViewById(R.id.dialog_alert_title_layout);
        mMessage = (TextView)view.findViewById(R.id.dialog_alert_message);
        mNegative = (TextView)view.findViewById(R.id.dialog_alert_button_negative);
        mPositive = (TextView)view.findViewById(R.id.dialog_alert_button_positive);
        mWrapper = (LinearLayout)view.findViewById(R.id.dialog_alert_wrapper);
        // initView runs only after every view field above is looked up, since it writes straight
        // into them.
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        FragmentActivity activity = getActivity();
        if (window != null && activity != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // The dialog takes three quarters of the screen width: on a 1080 px wide display, 1080
            // × 0.75 = 810 px, truncated by the int cast.
            attributes.width = (int)(width * 0.75f);
            window.setAttributes(attributes);
            // A transparent window background leaves only the wrapper's rounded white shape from
            // initView visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void initView() {
        // The wrapper's white background with 10 dp corners is built in code and applied even when
        // there are no arguments.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(ViewUtils.dp2px(mWrapper.getContext(), 10));
        mWrapper.setBackgroundDrawable(shape);
        Bundle bundle = getArguments();
        // With no arguments, as when the dialog is made with new rather than through the Builder,
        // the texts stay as the layout defines them and neither button gets a click listener.
        if(bundle != null) {
            String title = bundle.getString(TITLE);
            String message = bundle.getString(MESSAGE);
            // Builder.build turns a null title into an empty string, so a dialog built without
            // setTitle hides the whole title layout and shows the message alone.
            if(TextUtils.isEmpty(title)) {
                mTitleLayout.setVisibility(View.GONE);
                mMessage.setText(message);
            }else {
                mTitleLayout.setVisibility(View.VISIBLE);
                mTitle.setText(title);
                mMessage.setText(message);
            }
            // Zero is the Builder's default for every color and size, so zero means unset and the
            // layout's own value stays; a message size of 16 is applied as setTextSize(16), which
            // TextView takes in sp.
            int messageColor = bundle.getInt(MESSAGE_COLOR, 0);
            if(messageColor != 0) mMessage.setTextColor(messageColor);
            float messageSize = bundle.getFloat(MESSAGE_SIZE, 0);
            if(messageSize != 0) mMessage.setTextSize(messageSize);

            // Button texts are set unconditionally, so a button left unset in the Builder shows an
            // empty label rather than the layout text.
            String negative = bundle.getString(NEGATIVE);
            mNegative.setText(negative);
            int negativeColor = bundle.getInt(NEGATIVE_COLOR, 0);
            if(negativeColor != 0) mNegative.setTextColor(negativeColor);
            float negativeSize = bundle.getFloat(NEGATIVE_SIZE, 0);
            if(negativeSize != 0) mNegative.setTextSize(negativeSize);

            String positive = bundle.getString(POSITIVE);
            mPositive.setText(positive);
            int positiveColor = bundle.getInt(POSITIVE_COLOR, 0);
            if(positiveColor != 0) mPositive.setTextColor(positiveColor);
            float positiveSize = bundle.getFloat(POSITIVE_SIZE, 0);
            if(positiveSize != 0) mPositive.setTextSize(positiveSize);

            // Each lambda reads the listener field at click time and passes this dialog, letting
            // the callback dismiss it.
            mNegative.setOnClickListener(v -> {
                if(mOnNegativeClickListener != null){
                    mOnNegativeClickListener.onClick(v, this);
                }
            });
            mPositive.setOnClickListener(v -> {
                if(mOnPositiveClickListener != null){
                    mOnPositiveClickListener.onClick(v, this);
                }
            });
        }
    }

    /**
     * Shows the dialog through the activity's support FragmentManager under the fixed TAG.
     */
    public void show(FragmentActivity activity) {
        super.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Collects the dialog's texts, styling and callbacks; every setter returns the same Builder
     * for chaining, and build works with any subset of them set.
     */
    public static class Builder {
        private String title;
        private String messgae;
        private int messageColor;
        private float messageSize;

        private String negative;
        private int negativeColor;
        private float negativeSize;
        private OnDialogClickListener onNegativeClickListener;

        private String positive;
        private int positiveColor;
        private float positiveSize;
        private OnDialogClickListener onPositiveClickListener;

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
        public Builder setMessgae(String messgae){
            this.messgae = messgae;
            return this;
        }
        public Builder setMessageColor(int messageColor){
            this.messageColor = messageColor;
            return this;
        }
        public Builder setMessageSize(float messageSize){
            this.messageSize = messageSize;
            return this;
        }


        public Builder setNegative(String negative){
            this.negative = negative;
            return this;
        }

        public Builder setNegativeColor(int negativeColor){
            this.negativeColor = negativeColor;
            return this;
        }
        public Builder setNegativeSize(float negativeSize){
            this.negativeSize = negativeSize;
            return this;
        }
        public Builder setOnNegativeClickListener(OnDialogClickListener onClickListener){
            this.onNegativeClickListener = onClickListener;
            return this;
        }


        public Builder setPositive(String positive){
            this.positive = positive;
            return this;
        }

        public Builder setPositiveColor(int positiveColor){
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveSize(float positiveSize){
            this.positiveSize = positiveSize;
            return this;
        }

        public Builder setOnPositiveClickListener(OnDialogClickListener onNegativeClickListener){
            this.onPositiveClickListener = onNegativeClickListener;
            return this;
        }

        /**
         * Creates a new dialog on each call, mapping null strings to empty strings and storing
         * unset numbers as 0; the listeners go straight onto the dialog rather than into the
         * Bundle.
         */
        public BuyParentAlertDialog build() {
            BuyParentAlertDialog dialog = new BuyParentAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE,this.title == null ? "" : this.title);
            bundle.putString(MESSAGE,this.messgae == null ? "" : this.messgae);
            bundle.putInt(MESSAGE_COLOR,this.messageColor);
            bundle.putFloat(MESSAGE_SIZE, this.messageSize);

            bundle.putString(NEGATIVE,this.negative == null ? "" : this.negative);
            bundle.putInt(NEGATIVE_COLOR,this.negativeColor);
            bundle.putFloat(NEGATIVE_SIZE, this.negativeSize);

            bundle.putString(POSITIVE,this.positive == null ? "" : this.positive);
            bundle.putInt(POSITIVE_COLOR,this.positiveColor);
            bundle.putFloat(POSITIVE_SIZE, this.positiveSize);

            dialog.setArguments(bundle);
            dialog.setOnNegativeClickListener(onNegativeClickListener);
            dialog.setOnPositiveClickListener(onPositiveClickListener);
            return dialog;
        }
    }

    /**
     * Receives the clicked button view and the dialog that owns it.
     */
    public interface OnDialogClickListener {
        void onClick(View view, BuyParentAlertDialog dialog);
    }

    /**
     * Can be called before or after the view exists, since the click lambdas look the field up on
     * each click.
     */
    public void setOnNegativeClickListener(OnDialogClickListener onNegativeClickListener) {
        this.mOnNegativeClickListener = onNegativeClickListener;
    }

    public void setOnPositiveClickListener(OnDialogClickListener onPositiveClickListener) {
        this.mOnPositiveClickListener = onPositiveClickListener;
    }
}
