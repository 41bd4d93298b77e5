/*
 * Shows a full-width live-room alert with a title, message, avatar, level image, a Lottie
 * animation, a close image and a text button, configured through the nested Builder. Builder.build
 * packs texts, the avatar string, level values, colors and sizes into the arguments Bundle and
 * hands the two callbacks to the dialog's setters. onCreateView looks up the views, initView reads
 * the Bundle back into them and starts the animation, and onStart stretches the window to the
 * screen width. The negative callback is wired to the close image, the positive one to the text
 * button.
 */
package com.tordero.note.dialog;

import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.LevelHelper;
import com.tordero.shop.note.R;

public class LiveAlertDialog extends DialogFragment {
    private static final String TAG = "NormalAlertDialog";
    /**
     * Keys shared by Builder.build, which writes the arguments Bundle, and initView, which reads
     * it; both sides must use the same constant or the value falls back to its default.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String AVATAR = "avatar";
    private static final String USERTYPE = "userType";
    private static final String POSITION = "position";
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
    /**
     * The negative action is an image, so it carries no text; tapping it calls the negative
     * callback just as the text button calls the positive one.
     */
    ImageView mNegative;
    TextView mPositive;
    ImageView mAvatar, mLevel;
    LottieAnimationView mLottieView;

    private View mTitleLayout;

    LinearLayout mWrapper;
    /**
     * Set by the Builder or directly; read only at click time, so a null listener makes that view
     * do nothing.
     */
    private OnDialogClickListener mOnNegativeClickListener, mOnPositiveClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and the
        // LiveDialog theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LiveDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert_live, container, false);
        mTitle = (TextView)view.findViewById(R.id.dialog_alert_live_title);
        mMessage = (TextView)view.findViewById(R.id.dialog_alert_live_message);
        mNegative = (ImageView)view.findViewById(R.id.dialog_alert_live_close);
        mPositive = (TextView)view.findViewById(R.id.dialog_alert_live_button_positive);
        mAvatar = (ImageView)view.findViewById(R.id.dialog_alert_live_avatar);
        mLevel = (ImageView)view.findViewById(R.id.dialog_alert_live_user_level);
        mLottieView = (LottieAnimationView)view.findViewById(R.id.dialog_alert_live_lottie);
        mWrapper = (LinearLayout)view.findViewById(R.id.dialog_alert_live_wrapper);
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
            // The factor 1 makes the window exactly the screen width: on a 1080 px wide display
            // the width stays 1080 px.
            attributes.width = (int)(width * 1.f);
            window.setAttributes(attributes);
            // A transparent window background leaves only what the layout itself draws visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void initView() {
        Bundle bundle = getArguments();
        // With no arguments nothing is bound, no click listeners are attached and the animation is
        // not started.
        if(bundle != null) {
            String title = bundle.getString(TITLE);
            String message = bundle.getString(MESSAGE);
            String avatar = bundle.getString(AVATAR);
            int userType = bundle.getInt(USERTYPE);
            int position = bundle.getInt(POSITION);
            // Title and message are set only when non-empty; Builder.build stores a missing one as
            // an empty string, so the layout's own text stays in that case.
            if(!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
            if(!TextUtils.isEmpty(message)) {
                mMessage.setText(message);
            }
            // The avatar loads only with a non-empty string and an attached context; getContext()
            // returns null once the fragment is detached.
            if(!TextUtils.isEmpty(avatar) && getContext() != null) {
                ImageLoaderHelper.load(getContext(), avatar, mAvatar);
            }
            // The two values from Builder.setLevel reach LevelHelper unchanged, both 0 if setLevel
            // was never called, together with the image view to update.
            LevelHelper.handleLevel(userType, position, mLevel);
            bundle.getString(NEGATIVE);
            String positive = bundle.getString(POSITIVE);
            // The button text is set even when empty, so without setPositive the button shows no
            // text.
            mPositive.setText(positive);
            // A color or size of 0 means unset and keeps the layout's styling.
            int messageColor = bundle.getInt(MESSAGE_COLOR);
            float messageSize = bundle.getFloat(MESSAGE_SIZE);
            int positiveColor = bundle.getInt(POSITIVE_COLOR);
            float positiveSize = bundle.getFloat(POSITIVE_SIZE);
            if(messageColor != 0) {
                mMessage.setTextColor(messageColor);
            }
            // Sizes apply only when positive, so a negative size behaves like 0; colors apply for
            // any non-zero int.
            if(messageSize > 0) {
                mMessage.setTextSize(messageSize);
            }
            if(positiveColor != 0) {
                mPositive.setTextColor(positiveColor);
            }
            if(positiveSize > 0) {
                mPositive.setTextSize(positiveSize);
            }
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

            // Loads the animation file named loading.json and starts it only if it is not already
            // running.
            mLottieView.setAnimation("loading.json");
            if (!mLottieView.isAnimating()) {
                mLottieView.playAnimation();
            }
        }
    }

    /**
     * Shows the dialog through the activity's support FragmentManager under the fixed TAG.
     */
    public void show(FragmentActivity activity) {
        try {
            super.show(activity.getSupportFragmentManager(), TAG);
        }catch (IllegalStateException e) {
            // state already saved; the dialog is simply not shown
        }
    }

    /**
     * Collects the dialog's texts, avatar, level values, styling and callbacks; every setter
     * returns the same Builder for chaining, and build works with any subset of them set.
     */
    public static class Builder {
        private String title;
        private String messgae;
        private String avatar;
        private int userType;
        private int position;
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
        public Builder setAvatar(String avatar){
            this.avatar = avatar;
            return this;
        }
        /**
         * Stores both values passed on to LevelHelper.handleLevel; the first is kept under the
         * USERTYPE key.
         */
        public Builder setLevel(int level, int position){
            this.userType = level;
            this.position = position;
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
        public LiveAlertDialog build() {
            LiveAlertDialog dialog = new LiveAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putString(TITLE,this.title == null ? "" : this.title);
            bundle.putString(MESSAGE,this.messgae == null ? "" : this.messgae);
            bundle.putString(AVATAR,this.avatar == null ? "" : this.avatar);
            bundle.putInt(USERTYPE,this.userType);
            bundle.putInt(POSITION,this.position);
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
     * Receives the clicked view, the close image or the text button, and the dialog that owns it.
     */
    public interface OnDialogClickListener {
        void onClick(View view, LiveAlertDialog dialog);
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
