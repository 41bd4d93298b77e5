/*
 * Shows a draggable floating button above other apps, holding a circular image loaded from a
 * stored URL, through one process-wide instance. showPermissionWindow is the entry point: it adds
 * the view through the WindowManager only when float-window permission is granted, and later calls
 * only reload the image. Dragging rewrites mLayoutParams and pushes them through updateViewLayout.
 * On release the button either bounces to the nearer side edge and saves its position, or, if its
 * center is inside mDeleteRect, clears the stored settings and is removed. The keys stored under
 * "APP", written by setSpDate, are the state this class shares with its callers.
 */
package com.tordero.weex.floatutil;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.weex.R;

public class WindowUtil {

    /**
     * Circular image inside the overlay; found on first show and reused when later calls reload
     * the image.
     */
    private ImageView ivImage;

    private WindowUtil() {
    }

    public static WindowUtil getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * loading makes that creation thread-safe.
     */
    private static class SingletonInstance {
        /**
         * The instance keeps views and a WindowManager for the life of the process, so the lint
         * leak warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private static final WindowUtil INSTANCE = new WindowUtil();
    }

    /**
     * Position and size of the overlay; the touch handler and the animator change x and y in place
     * and then call updateViewLayout.
     */
    WindowManager.LayoutParams mLayoutParams;
    WindowManager mWindowManager;
    private Point point = new Point();
    View mView;
    /**
     * Screen area that removes the button when the button's center is released inside it; isRemove
     * tests against it.
     */
    private Rect mDeleteRect = new Rect();
    private static final int mViewWidth = 50;
    
    /**
     * Shows the overlay only when RomUtils reports float-window permission; otherwise it asks the
     * listener to show its permission dialog and adds nothing.
     */
    public void showPermissionWindow(Context context, OnPermissionListener listeners) {
        if (RomUtils.checkFloatWindowPermission(context)) {
            showWindow(context);
        } else {
            listeners.showPermissionDialog();
        }

    }

    @SuppressLint("CheckResult")
    private void showWindow(final Context context) {
        // Both fields are null on the first show and again after dismissWindow, so the view is
        // built and added once per show/dismiss cycle; otherwise only the image is refreshed.
        if (mWindowManager == null && mView == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mView = LayoutInflater.from(context).inflate(R.layout.float_window, null);
            mWindowManager.getDefaultDisplay().getSize(point);
            ivImage = mView.findViewById(R.id.aw_iv_image);
            // The image is sized to 40dp inside the 50dp window.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
            lp.width = ViewUtils.dp2px(context, 40);
            lp.height = ViewUtils.dp2px(context, 40);
            ivImage.setLayoutParams(lp);
            String imageUrl = SHStorageManager.get("APP", "imageUrl", "");

            // A custom target wraps the loaded bitmap in a circular drawable instead of setting it
            // directly; the placeholder and error images are the round launcher icon.
            Glide.with(context).load(imageUrl).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round).into(new BitmapImageViewTarget(ivImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ivImage.setImageDrawable(circularBitmapDrawable);
                }
            });
            initListener(context);
            mLayoutParams = new WindowManager.LayoutParams();
            // Overlay type by API level: TYPE_APPLICATION_OVERLAY from Android O, where apps may
            // no longer use the system-alert type, and TYPE_SYSTEM_ALERT before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            //FLAG_NOT_FOCUSABLE：不可获得焦点,FLAG_NOT_TOUCH_MODAL：窗口外的触摸事件交给后面的窗口
            mLayoutParams.format = PixelFormat.RGBA_8888;
            // Top-left gravity makes x and y offsets from the screen's top-left corner, which the
            // drag and snap math relies on.
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.width = ViewUtils.dp2px(context, 50);
            mLayoutParams.height = ViewUtils.dp2px(context, 50);
            int width = ViewUtils.dp2px(context, 50);
            int height = ViewUtils.dp2px(context, 50);
            // Default position when none is saved: right edge minus the width and the padding,
            // just below mid-height; e.g. a 1080x1920 px display with a 150 px window gives x =
            // 1080-150-15 = 915 and y = 960+150+15 = 1125.
            int defaultX = mWindowManager.getDefaultDisplay().getWidth() - width - padding;
            int defaultY = mWindowManager.getDefaultDisplay().getHeight() / 2 + height + padding;
            // x and y saved by the last snap animation override the defaults.
            int x = SHStorageManager.get("APP", "x", defaultX);
            int y = SHStorageManager.get("APP", "y", defaultY);
            mLayoutParams.x = x;
            mLayoutParams.y = y;

            mWindowManager.addView(mView, mLayoutParams);
        } else {
            // Already shown: only reload the image, so a new imageUrl from setSpDate appears
            // without adding the view again.
            String imageUrl = SHStorageManager.get("APP", "imageUrl", "");
            Glide.with(context).load(imageUrl).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round).into(new BitmapImageViewTarget(ivImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    ivImage.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    /**
     * Removes the view at once and nulls both fields so the next showWindow rebuilds it; does
     * nothing when no overlay is shown.
     */
    public void dismissWindow() {
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeViewImmediate(mView);
            mWindowManager = null;
            mView = null;

        }
    }

    private void initListener(final Context context) {
        // A tap opens the stored page URL, records isClick and stops WindowShowService; when
        // pageUrl is empty the tap does nothing.
        mView.setOnClickListener(view -> {
            String pageUrl = SHStorageManager.get("APP", "pageUrl", "");
            if (!pageUrl.isEmpty()) {
                SHJump.openUrl(context, pageUrl);
                SHStorageManager.putToDisk("APP", "isClick", true);
                Intent intent = new Intent(context, WindowShowService.class);
                context.stopService(intent);
            }

        });
        // Movement smaller than this system slop still counts as a tap.
        final int mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // status_bar_height is looked up by name in the platform resources; if it is not found,
        // statusBarHeight stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        mView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state kept across the events of one touch sequence; finalMoveX is the
            // snap target computed on release.
            int finalMoveX;
            int startX, startY;
            boolean isPerformClick;
            boolean isRemove;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("click", "onTouch: " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to the view, so they record where inside the
                        // button the finger took hold of it.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        // Returning true on down is what lets this listener receive the move and
                        // up events.
                        isPerformClick = true;

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Once the finger has moved a touch slop away from the press point, the
                        // gesture counts as a drag, not a tap.
                        if ((Math.abs(startX - event.getX()) >= mTouchSlop)
                                || (Math.abs(startY - event.getY()) >= mTouchSlop)) {
                            isPerformClick = false;
                        }
                        // Raw coordinates are screen-based; subtracting the grab offset keeps the
                        // same point of the button under the finger, and the status bar height is
                        // taken off y.
                        mLayoutParams.x = (int) (event.getRawX() - startX);
                        mLayoutParams.y = (int) (event.getRawY() - startY - statusBarHeight);
                        Log.e("TAG", "x---->" + mLayoutParams.x);
                        Log.e("TAG", "y---->" + mLayoutParams.y);
                        updateViewLayout();

                        return true;
                    case MotionEvent.ACTION_UP:
                        // The click is fired by hand because this listener consumes the down
                        // event.
                        if (isPerformClick)
                            mView.performClick();
                        // Tests the button's center, which is the top-left corner plus half the
                        // measured size (>> 1 halves).
                        isRemove = isRemove(mLayoutParams.x + (mView.getMeasuredWidth() >> 1),
                                mLayoutParams.y + (mView.getMeasuredHeight() >> 1));

                        // Snaps to the side the center is on; e.g. with a 1080 px display and a
                        // 150 px view, x 600 gives center 675 >= 540, so finalMoveX = 1080-150-15
                        // = 915; x 200 gives center 275 and finalMoveX 15.
                        if (mLayoutParams.x + mView.getMeasuredWidth() / 2 >= mWindowManager.getDefaultDisplay().getWidth() / 2) {
                            finalMoveX = mWindowManager.getDefaultDisplay().getWidth() - mView.getMeasuredWidth() - padding;
                        } else {
                            finalMoveX = padding;
                        }
                        // Removal clears the stored show flag and URLs so the overlay is not
                        // restored, then detaches the view.
                        if (isRemove) {
                            SHStorageManager.putToDisk("APP", "showFloat", false);
                            SHStorageManager.putToDisk("APP", "imageUrl", "");
                            SHStorageManager.putToDisk("APP", "videoUrl", "");
                            SHStorageManager.putToDisk("APP", "pageUrl", "");
                            dismissWindow();
                        } else {
                            stickToSide();
                        }
                        return !isPerformClick;

                }

                // Other actions, such as cancel, are not consumed.
                return false;
            }

            // Animates x from its current value to finalMoveX with a bounce and leaves y as it is;
            // the duration in ms equals the pixel distance, e.g. moving from 600 to 915 takes 315
            // ms.
            private void stickToSide() {
                ValueAnimator mAnimator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX)
                        .setDuration(Math.abs(mLayoutParams.x - finalMoveX));

                mAnimator.setInterpolator(new BounceInterpolator());

                mAnimator.addUpdateListener(animation -> {

                    mLayoutParams.x = (Integer) animation.getAnimatedValue();
                    // The position is stored on every frame, so the last frame's x and y are what
                    // showWindow restores.
                    SHStorageManager.putToDisk("APP", "x", mLayoutParams.x);
                    SHStorageManager.putToDisk("APP", "y", mLayoutParams.y);
                    updateViewLayout();
                });
                mAnimator.start();
            }

        });

    }

    final boolean isRemove(int centerX, int centrY) {
        return mDeleteRect.contains(centerX, centrY);
    }

    /**
     * Skips the update when there is no view or no params.
     */
    final void updateViewLayout() {
        if (mView != null && mLayoutParams != null)
            mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    /**
     * Implemented by callers to ask the user for float-window permission.
     */
    interface OnPermissionListener {
        void showPermissionDialog();
    }

    /**
     * Hides the button without removing the window, and visibleWindow shows it again; both do
     * nothing while no view exists.
     */
    public void hideWindow() {
        if (mView != null)
            mView.setVisibility(View.GONE);
    }

    public void visibleWindow() {
        if (mView != null)
            mView.setVisibility(View.VISIBLE);
    }

    /**
     * Set from the system resource in initListener and subtracted from the y of a drag.
     */
    int statusBarHeight = 0;
    /**
     * Edge gap in raw pixels, not dp, used for the default position and the snap targets.
     */
    int padding = 15;

    /**
     * Stores the page, image and video URLs and the show flag under "APP"; showWindow reads
     * imageUrl and a tap reads pageUrl. It is static, so it can be called before any overlay
     * exists.
     */
    public static void setSpDate(String pageUrl, String imageUrl, String videoUrl, boolean isShow) {
        SHStorageManager.putToDisk("APP", "showFloat", isShow);
        SHStorageManager.putToDisk("APP", "pageUrl", pageUrl);
        SHStorageManager.putToDisk("APP", "imageUrl", imageUrl);
        SHStorageManager.putToDisk("APP", "videoUrl", videoUrl);
    }


}
