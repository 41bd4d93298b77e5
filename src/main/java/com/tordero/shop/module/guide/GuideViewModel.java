/*
 * Runs the guide banner. Images and optional links come from the launching intent, and pages turn
 * every 2 seconds without looping. Reaching the last page shows the enter-home button and posts
 * MSG_NEXT, which calls goNextActivity after 1 second; moving off that page cancels it. Tapping a
 * page with a link opens it through the main screen and sets clicked, so a later onResume leaves
 * at once. onPause and onDestroy clear pending messages, and onPause also stops turning, so the
 * timer does not fire while the screen is away.
 */
package com.tordero.shop.module.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.ImageHolderView;
import com.tordero.shop.guide.R;
import com.tordero.view.SHTagView;

import java.util.ArrayList;

public class GuideViewModel extends BaseViewModel {
    private ConvenientBanner guideBanner;
    private ImageHolderView bannerHolderView;
    private SHTagView guideSkip;
    private SHTagView guideInHome;
    /**
     * True while the last page is showing. onResume reads it to re-arm the auto-exit that onPause
     * cleared.
     */
    boolean lastPosition = false;
    final int MSG_NEXT = 1;
    /**
     * Set by the first tap on a linked page. It blocks further taps and makes onResume leave
     * straight away.
     */
    boolean clicked = false;
    /**
     * Milliseconds spent on the last page before the auto-exit.
     */
    final int INTERVAL = 1000;
    /**
     * Milliseconds between automatic page turns.
     */
    final int NEXT_PAGE_INTERVAL = 2000;

    public GuideViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // If finding or wiring the views fails, the user is sent straight on rather than left on
        // the guide.
        try {
            guideBanner = (ConvenientBanner) findViewById(R.id.guide_banner);
            guideSkip = (SHTagView) findViewById(R.id.guide_skip);
            guideInHome = (SHTagView) findViewById(R.id.guide_in_home);
            if (guideSkip != null) {
                guideSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SHAnalyticManager.onEvent("guide_skip");
                        goNextActivity();
                    }
                });
            }
            if (guideInHome != null) {
                guideInHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goNextActivity();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e);
            goNextActivity();
        }

    }

    private void goNextActivity() {
        // A pending auto-exit is removed first, so a skip followed by the timer does not open the
        // main screen a second time.
        handler.removeMessages(MSG_NEXT);
        SHJump.openMain(activity);
        finishActivity();
    }

    @Override
    public void initData() {
        Intent intent = activity.getIntent();
        // With no intent, or no images below, there is nothing to show, so the guide ends at once.
        if (intent == null) {
            goNextActivity();
            return;
        }
        final ArrayList<String> images = intent.getStringArrayListExtra("images");
        if (images == null || images.size() == 0) {
            goNextActivity();
            return;
        }
        // Links are read by the same position as images when a page is tapped.
        final ArrayList<String> links = intent.getStringArrayListExtra("links");
        // Looping is off, so index size - 1 really is the end, which onPageSelected relies on.
        guideBanner.setCanLoop(false);
        guideSkip.setTextSize(14);
        guideSkip.setText("跳过");
        guideSkip.setCornerRadius(0);
        guideSkip.setTextColor(context.getResources().getColor(R.color.white));
        guideSkip.setColor(Color.parseColor("#33000000"));

        guideInHome.setTextSize(14);
        guideInHome.setText("进入首页");
        guideInHome.setCornerRadius(100);
        guideInHome.setTextColor(context.getResources().getColor(R.color.white));
        guideInHome.setColor(Color.parseColor("#33000000"));

        bannerHolderView = new ImageHolderView();
        bannerHolderView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The creator returns the same holder instance for every page, so the listener set on it
        // below covers all pages.
        guideBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return bannerHolderView;
            }
        }, null);
        guideSkip.setVisibility(View.VISIBLE);
        guideBanner.setData(images);
        guideBanner.setPageIndicator(new int[]{R.drawable.home_banner_point_normal, R.drawable.home_banner_point_select});
        bannerHolderView.setListener(new ImageHolderView.ImageCLickListener() {
            @Override
            public void click(View view, int position, String path) {
                // Only the first tap on a page with a non-empty link acts; clicked blocks any
                // repeat.
                if (!clicked && !TextUtils.isEmpty(links.get(position))) {
                    clicked = true;
                    SHAnalyticManager.onEvent("guide_click");
                    // Turning and all pending messages are stopped before navigating, so the
                    // auto-exit cannot run as well.
                    guideBanner.stopTurning();
                    handler.removeCallbacksAndMessages(null);
                    String url = links.get(position);
                    if (!TextUtils.isEmpty(url)) {
                        url = url.trim();
                        // a native category link opens the main page directly instead of redirecting
                        if (SHIntent.isNative(url) && url.endsWith(SHActivityType.CATEGORY.toString())) {
                            SHJump.openMain(activity);
                        } else {
                            // Any other link opens the main screen with the url in the redirect
                            // extra.
                            Intent nextIntent = SHIntent.getIntent(SHActivityType.MAIN);
                            nextIntent.putExtra("redirect", url);
                            SHJump.startActivity(activity, nextIntent);
                        }
                        // The guide closes in both branches.
                        finishActivity();
                    }
                }
            }
        });

        guideBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: with 3 images, selecting index 2 stops turning, shows enter-home, and
                // exits 1000 ms later unless the user swipes back to index 1, which cancels the
                // message.
                if (i == images.size() - 1) {
                    guideBanner.stopTurning();
                    lastPosition = true;
                    guideInHome.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
                } else {
                    handler.removeMessages(MSG_NEXT);
                    lastPosition = false;
                    guideInHome.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        guideBanner.startTurning(NEXT_PAGE_INTERVAL);
        // A single image is already the last page, so the last-page state and auto-exit are set
        // here without waiting for a page change.
        if (images.size() == 1) {
            lastPosition = true;
            guideInHome.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending auto-exit and page turning both stop while the screen is paused.
        handler.removeCallbacksAndMessages(null);
        guideBanner.stopTurning();
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a link tap, go on via goNextActivity instead of resuming the guide.
        if (clicked) {
            goNextActivity();
        } else {
            guideBanner.startTurning(NEXT_PAGE_INTERVAL);
            // Re-arms the auto-exit that onPause cleared, giving a fresh 1000 ms on the last page.
            if (lastPosition) {
                guideInHome.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
            } else {
                handler.removeMessages(MSG_NEXT);
                guideInHome.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_NEXT so it cannot open the main screen after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so goNextActivity runs on the UI thread. Only MSG_NEXT is acted
     * on; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT:
                    goNextActivity();
                    break;
            }
        }


    };

}
