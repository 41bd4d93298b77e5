/*
 * Alert dialog fragment with a title or message and two text buttons, configured through a
 * Builder. build packs the texts, colors and sizes into the arguments Bundle and stores the two
 * click listeners on the instance. onCreateView finds the views and initView applies the
 * arguments, and onStart then sizes the window. Color and size values of 0 mean the layout's own
 * style is kept. Clicks go to the listeners together with the dialog itself; the buttons do not
 * dismiss it.
 */
package com.tordero.livechat.module.dialog;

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
import com.tordero.shop.livechat.R;

public class NormalAlertDialog extends DialogFragment {
    private static final String TAG = "NormalAlertDialog";
    private OnDialogClickListener mOnNegativeClickListener;
    private OnDialogClickListener mOnPositiveClickListener;

    /**
     * Bundle keys shared by Builder.build and initView. Renaming a key on only one side silently
     * loses that value.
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

    private TextView mSubTitle;
    private TextView mTitle;
    private View mTitleLayout;
    TextView mMessage;
    TextView mPositive;
    TextView mNegative;
    LinearLayout mWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar, since the layout draws its own title
        // area.
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView reads every field found below, so it must run only after these lookups.
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        mSubTitle = (TextView) view.findViewById(R.id.dialog_alert_subtitle);
        mTitle = (TextView) view.findViewById(R.id.dialog_alert_title);
        mTitleLayout = view.findViewById(R.id.dialog_alert_title_layout);
        mMessage = (TextView) view.findViewById(R.id.dialog_alert_message);
        mNegative = (TextView) view.findViewById(R.id.dialog_alert_button_negative);
        mPositive = (TextView) view.findViewById(R.id.dialog_alert_button_positive);
        mWrapper = (LinearLayout) view.findViewById(R.id.dialog_alert_wrapper);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        FragmentActivity activity = getActivity();
        if (window != null && activity != null) {
            // Sets the window width to 80% of the screen; for example, a 1080 px wide screen gives
            // 864 px. The height is left as the window attributes already had it.
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            params.width = (int) (screenWidth * 0.8f);
            window.setAttributes(params);
            // A transparent window background lets the rounded corners of the white wrapper drawn
            // in initView show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The corner radius of 10 is converted by ViewUtils.dp2px before use.
        drawable.setCornerRadius(ViewUtils.dp2px(mWrapper.getContext(), 10f));
        mWrapper.setBackgroundDrawable(drawable);

        Bundle arguments = getArguments();
        // Without arguments nothing is set, not even the button click handlers. Builder.build
        // always supplies arguments.
        if (arguments != null) {
            String title = arguments.getString(TITLE);
            String message = arguments.getString(MESSAGE);

            // An empty title switches layouts. With no title, the message shows alone in mMessage.
            // With a title, the title and message go into the title layout as title and subtitle,
            // and mMessage is hidden. build turns null into "", so a missing title arrives here
            // empty.
            if (TextUtils.isEmpty(title)) {
                mTitleLayout.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText(message);
            } else {
                mTitleLayout.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mTitle.setText(title);
                mSubTitle.setText(message);
            }

            int messageColor = arguments.getInt(MESSAGE_COLOR, 0);
            // 0 serves as unset, so a color of exactly 0 (fully transparent) cannot be chosen.
            // These styles touch only mMessage, which is hidden when a title is present.
            if (messageColor != 0) {
                mMessage.setTextColor(messageColor);
            }

            float messageSize = arguments.getFloat(MESSAGE_SIZE, 0f);
            if (messageSize != 0) {
                // TextView.setTextSize(float) takes the value in sp units.
                mMessage.setTextSize(messageSize);
            }

            String negative = arguments.getString(NEGATIVE);
            // Button texts are set even when empty; nothing hides a button that has no label.
            mNegative.setText(negative);

            int negativeColor = arguments.getInt(NEGATIVE_COLOR, 0);
            if (negativeColor != 0) {
                mNegative.setTextColor(negativeColor);
            }

            float negativeSize = arguments.getFloat(NEGATIVE_SIZE, 0f);
            if (negativeSize != 0) {
                mNegative.setTextSize(negativeSize);
            }

            String positive = arguments.getString(POSITIVE);
            mPositive.setText(positive);

            int positiveColor = arguments.getInt(POSITIVE_COLOR, 0);
            if (positiveColor != 0) {
                mPositive.setTextColor(positiveColor);
            }

            float positiveSize = arguments.getFloat(POSITIVE_SIZE, 0f);
            if (positiveSize != 0) {
                mPositive.setTextSize(positiveSize);
            }

            // Both handlers read the listener fields at click time, so a listener set after the
            // dialog is shown still takes effect.
            mNegative.setOnClickListener((v) -> {
                if (mOnNegativeClickListener != null) {
                    mOnNegativeClickListener.onClick(v, NormalAlertDialog.this);
                }
            });

            mPositive.setOnClickListener((v) -> {
                        if (mOnPositiveClickListener != null) {
                            mOnPositiveClickListener.onClick(v, NormalAlertDialog.this);
                        }
                    }
            );
        }
    }

    public void show(FragmentActivity activity) {
        // Uses the activity's support fragment manager and a fixed tag equal to TAG.
        super.show(activity.getSupportFragmentManager(), "NormalAlertDialog");
    }

    public void setOnNegativeClickListener(OnDialogClickListener listener) {
        mOnNegativeClickListener = listener;
    }

    public void setOnPositiveClickListener(OnDialogClickListener listener) {
        mOnPositiveClickListener = listener;
    }

    /**
     * Fields start as null, 0 and 0f, which build turns into an empty text and the layout's own
     * color and size.
     */
    public static class Builder {
        private String title;
        private String messgae;
        private int messageColor;
        private float messageSize;
        private String negative;
        private int negativeColor;
        private float negativeSize;
        private String positive;
        private int positiveColor;
        private float positiveSize;
        private OnDialogClickListener onNegativeClickListener;
        private OnDialogClickListener onPositiveClickListener;

        /**
         * A non-empty title switches the dialog to its title layout.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The message becomes mMessage's text when there is no title, or the subtitle when there
         * is one.
         */
        public Builder setMessgae(String messgae) {
            this.messgae = messgae;
            return this;
        }

        /**
         * Applies only to mMessage, so it has no visible effect when a title is set; 0 keeps the
         * layout color.
         */
        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * Size in sp for mMessage; 0 keeps the layout size.
         */
        public Builder setMessageSize(float messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeSize(float negativeSize) {
            this.negativeSize = negativeSize;
            return this;
        }

        public Builder setOnNegativeClickListener(OnDialogClickListener listener) {
            onNegativeClickListener = listener;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveSize(float positiveSize) {
            this.positiveSize = positiveSize;
            return this;
        }

        public Builder setOnPositiveClickListener(OnDialogClickListener listener) {
            onPositiveClickListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog with its own Bundle, so one Builder can produce several
         * dialogs. Null texts become "", so initView always receives a string.
         */
        public NormalAlertDialog build() {
            NormalAlertDialog dialog = new NormalAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE, this.title == null ? "" : this.title);
            bundle.putString(MESSAGE, this.messgae == null ? "" : this.messgae);
            bundle.putInt(MESSAGE_COLOR, this.messageColor);
            bundle.putFloat(MESSAGE_SIZE, this.messageSize);
            bundle.putString(NEGATIVE, this.negative == null ? "" : this.negative);
            bundle.putInt(NEGATIVE_COLOR, this.negativeColor);
            bundle.putFloat(NEGATIVE_SIZE, this.negativeSize);
            bundle.putString(POSITIVE, this.positive == null ? "" : this.positive);
            bundle.putInt(POSITIVE_COLOR, this.positiveColor);
            bundle.putFloat(POSITIVE_SIZE, this.positiveSize);
            dialog.setArguments(bundle);

            // The listeners are plain fields, not part of the Bundle, so only this instance holds
            // them. A fragment recreated from its arguments starts without them.
            dialog.setOnNegativeClickListener(this.onNegativeClickListener);
            dialog.setOnPositiveClickListener(this.onPositiveClickListener);
            return dialog;
        }

    }

    /**
     * Receives the clicked view and the dialog, so the handler can dismiss the dialog or read its
     * state.
     */
    public interface OnDialogClickListener {
        void onClick(View view, NormalAlertDialog dialog);
    }

}
