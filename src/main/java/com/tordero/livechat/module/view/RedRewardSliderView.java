/*
 * Shows a reward notice: a sender panel with avatar and name slides in from the left, then a count
 * panel beside it, the count pulses, and both slide back out. update() stores the view model,
 * fills the texts and calls doAnimate(), which acts on the current status. From READY it posts
 * slideIn on the main-thread handler. While in SHOW it restarts the pulse. When the pulse ends,
 * slideOut is scheduled 200 ms later, and a new pulse removes that pending call, so repeated
 * updates keep the notice on screen. slideOut hides both panels, returns to READY and calls
 * onReady.
 */
package com.tordero.livechat.module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.controller.RedRewardViewModel;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.livechat.R;

public class RedRewardSliderView extends FrameLayout {

    /**
     * Values held in status. doAnimate acts only on READY and SHOW, so an update during SLIDE_IN
     * or SLIDE_OUT changes the texts but starts no animation.
     */
    public static final int STATUS_READY = 1;
    public static final int STATUS_SLIDE_IN = 2;
    public static final int STATUS_SHOW = 3;
    public static final int STATUS_SLIDE_OUT = 4;
    /**
     * Milliseconds for each slide and for each step of the count pulse.
     */
    public static final int DURATION = 200;

    private static final String TAG = "RedRewardSliderView";

    /**
     * onShow fires each time the count pulse starts; onReady fires after the slide-out completes
     * and passes this view back.
     */
    public interface OnListener {
        void onShow();

        void onReady(RedRewardSliderView red);
    }

    View mUserInfoView;
    ImageView mAvatarImg;
    TextView mUserNameTxt;
    View mCountView;
    TextView mCountTxt;
    /**
     * Main-looper handler for the posted slideIn and delayed slideOut;
     * removeCallbacksAndMessages(null) drops whichever of them is pending.
     */
    Handler mHandler;
    RedRewardViewModel mViewModel;
    OnListener mListener;
    int status = STATUS_READY;

    private AnimatorSet mScaleSet;

    public RedRewardSliderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RedRewardSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedRewardSliderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        View view = LayoutInflater.from(context).inflate(R.layout.red_reward_slider_layout, this);
        mUserInfoView = view.findViewById(R.id.red_reward_slider_user_info);
        mAvatarImg = (ImageView) view.findViewById(R.id.red_reward_slider_avatar);
        mUserNameTxt = (TextView) view.findViewById(R.id.red_reward_slider_name);
        mCountView = view.findViewById(R.id.red_reward_slider_count);
        mCountTxt = (TextView) view.findViewById(R.id.red_reward_slider_count_txt);
        // Both panels start invisible and become visible only when slideIn moves them in.
        mUserInfoView.setVisibility(INVISIBLE);
        mCountView.setVisibility(INVISIBLE);
        ObjectAnimator a00 = ObjectAnimator.ofFloat(mCountTxt, "scaleX", 1.2f).setDuration(DURATION);
        ObjectAnimator a01 = ObjectAnimator.ofFloat(mCountTxt, "scaleY", 1.2f).setDuration(DURATION);

        ObjectAnimator a10 = ObjectAnimator.ofFloat(mCountTxt, "scaleX", 0.9f).setDuration(DURATION);
        ObjectAnimator a11 = ObjectAnimator.ofFloat(mCountTxt, "scaleY", 0.9f).setDuration(DURATION);

        // Pulse: the count text grows to 1.2 on both axes, then shrinks to 0.9, taking 400 ms in
        // all and ending at 0.9.
        mScaleSet = new AnimatorSet();
        mScaleSet.play(a00).with(a01);
        // The shrink pair is chained after a01 and started together, so it begins only once the
        // grow pair finishes.
        mScaleSet.play(a10).after(a01);
        mScaleSet.play(a11).with(a10);
        mScaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A restarted pulse removes the slideOut that the previous pulse's end had
                // scheduled, keeping the notice visible.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                    }
                }, 200);
            }
        });
    }

    /**
     * A null model is ignored, leaving the previous model, texts and animation state untouched.
     */
    public void update(RedRewardViewModel viewModel) {
        if (null != viewModel) {
            mViewModel = viewModel;
            String url = viewModel.getSenderAvatar();
            if (!TextUtils.isEmpty(url)) {
                RequestManager requestManager = Glide.with(getContext());
                if (url.startsWith("//")) {
                    url = "http:" + url;
                }
                requestManager.load(url)
                        .transform(new BitmapTransformation[]{new CenterCrop(getContext()),
                                new GlideRoundTransform(getContext(), 20)})
                        .into(mAvatarImg);
            }
            mUserNameTxt.setText(viewModel.getSenderName());
            // A count of 3 is shown as "x3".
            mCountTxt.setText("x" + viewModel.getCount());
            doAnimate();
        }
    }

    private void doAnimate() {
        switch (status) {
            case STATUS_READY:
                // Clearing first keeps only one slideIn pending; posting runs it on a later pass
                // of the main looper instead of inside update().
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        slideIn();
                    }
                });
                break;
            case STATUS_SHOW:
                scale();
                break;
        }
    }

    private void slideIn() {
        mUserInfoView.setVisibility(VISIBLE);
        // Relies on the measured width, so the panel must already be measured; starting at minus
        // that width puts it fully off the left edge.
        final int userInfoWidth = mUserInfoView.getMeasuredWidth();
        final int marginLeft = ViewUtils.dp2px(getContext(), 15);
        // For example, width 300 px and 15 dp at density 3 (45 px): the panel moves from x=-300 to
        // x=45.
        mUserInfoView.setX(-userInfoWidth);
        mUserInfoView.animate()
                .x(marginLeft)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCountView.setVisibility(View.VISIBLE);
                        final int countViewWidth = mCountView.getMeasuredWidth();
                        mCountView.setX(-countViewWidth);
                        // The count panel lands just right of the sender panel, here at 300 + 45 =
                        // 345.
                        mCountView.animate()
                                .x(userInfoWidth + marginLeft)
                                .setDuration(DURATION)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        scale();
                                    }
                                });
                    }
                }).start();
        // Set as soon as the slide starts, so SLIDE_IN lasts until scale() switches it to SHOW.
        status = STATUS_SLIDE_IN;
    }

    private void slideOut() {
        final int userInfoWidth = mUserInfoView.getMeasuredWidth();
        final int countViewWidth = mCountView.getMeasuredWidth();
        mUserInfoView.animate()
                .x(-userInfoWidth)
                .setDuration(DURATION)
                .setListener(null)
                .start();

        mCountView.animate()
                .x(-countViewWidth)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mUserInfoView.setVisibility(View.INVISIBLE);
                        mCountView.setVisibility(View.INVISIBLE);
                        status = STATUS_READY;
                        if (null != mListener) {
                            mListener.onReady(RedRewardSliderView.this);
                        }
                    }
                }).start();
        status = STATUS_SLIDE_OUT;
    }

    private void scale() {
        // Cancelling a running set also fires onAnimationEnd, which posts a slideOut; start() then
        // fires onAnimationStart, which removes it.
        mScaleSet.cancel();
        mScaleSet.start();
        // SHOW lets later updates restart the pulse directly instead of sliding in again.
        status = STATUS_SHOW;
        if (null != mListener) {
            mListener.onShow();
        }
    }


    /**
     * The last non-null model passed to update(), or null before any.
     */
    public RedRewardViewModel getViewModel() {
        return mViewModel;
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }
}
