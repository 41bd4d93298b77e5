/*
 * Shows a list of items as ViewPager pages that Holders build from a creator, with optional
 * looping, timed auto-turning and a dot or text page indicator. When looping, the adapter reports
 * data.size() * LOOP_MULTIPLE pages and starts mid-range, and realPosition maps pager positions
 * back to data indexes before they reach the indicator or the caller's listener. Each setter that
 * changes paging notifies the adapter and resets the current item. Auto-turning runs on a
 * main-looper Handler and stops at the end when not looping.
 */
package com.tordero.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：页面由 Holder 创建和绑定数据，可循环、自动翻页，带圆点或自定义布局的页码指示。
 * 设了右侧指示页时，最后一页之后多一页（Holder 以 true 创建），它的位置等于 getCount()。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** 循环时前后各留出的倍数，足够手动来回翻 */
    private static final int LOOP_MULTIPLE = 300;

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds a copy of the caller's list, so later changes to that list show only after setData is
     * called again.
     */
    private final List<T> data = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private CBViewHolderCreator holderCreator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] indicatorDrawables;
    private int indicatorLayout;
    private boolean canLoop = true;
    private boolean rightIndicator;
    /**
     * Set by startTurning and cleared by stopTurning or when turnTask reaches the end; turnTask
     * checks it first.
     */
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            // Moves ahead one page; if the next page is past the end or is the extra indicator
            // page, turning stops instead of wrapping. In loop mode the end is 300 times the data
            // size away.
            int next = viewPager.getCurrentItem() + 1;
            if (next < adapter.getCount() && !(rightIndicator && next == data.size())) {
                viewPager.setCurrentItem(next);
                handler.postDelayed(this, turningTime);
            } else {
                turning = false;
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        viewPager = (BannerViewPager) root.findViewById(R.id.cbLoopViewPager);
        indicatorContainer = (LinearLayout) root.findViewById(R.id.loPageTurningPoint);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(realPosition(position), offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                updateIndicator(real);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        if (datas != null) {
            setData(datas);
        }
        return this;
    }

    public ConvenientBanner setData(List<T> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        adapter.notifyDataSetChanged();
        // Looping starts mid-range so swipes work both ways: 4 items give 1200 pages, start is
        // 4*300/2 = 600, and 600 % 4 = 0 shows item 0.
        viewPager.setCurrentItem(looping() ? data.size() * LOOP_MULTIPLE / 2 : 0, false);
        buildIndicator();
        return this;
    }

    public int getCount() {
        return data.size();
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        // Loop mode changes the page count, so the position is reset to match the new range.
        viewPager.setCurrentItem(looping() ? data.size() * LOOP_MULTIPLE / 2 : 0, false);
        return this;
    }

    public ConvenientBanner setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
        return this;
    }

    /**
     * 最后一页后多一页指示（向左滑看更多）
     */
    public ConvenientBanner setRightIndicator(boolean rightIndicator) {
        this.rightIndicator = rightIndicator;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(looping() ? data.size() * LOOP_MULTIPLE / 2 : 0, false);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /**
     * 圆点指示：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] drawables) {
        indicatorDrawables = drawables;
        indicatorLayout = 0;
        buildIndicator();
        return this;
    }

    /**
     * 布局指示：布局里 id 为 txt_page_indicator 的文字显示 “页码/总数”
     */
    public ConvenientBanner setPageIndicator(int layoutRes) {
        indicatorLayout = layoutRes;
        indicatorDrawables = null;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorContainer.getLayoutParams();
        // Each rule is set or cleared explicitly so an earlier alignment does not linger.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorContainer.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Cancels any pending turn first so repeated calls do not stack timers.
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    /**
     * Removes every callback and message on this banner's handler, not only turnTask.
     */
    public void destoryHandler() {
        stopTurning();
        handler.removeCallbacksAndMessages(null);
    }

    private boolean looping() {
        // One item never loops, so it shows as a single page.
        return canLoop && !rightIndicator && data.size() > 1;
    }

    private int realPosition(int position) {
        // Maps pager position to data index: in loop mode 603 with 4 items gives 3; otherwise
        // positions pass through, so the indicator page stays at data.size().
        return looping() ? position % data.size() : position;
    }

    private void buildIndicator() {
        indicatorContainer.removeAllViews();
        // One item or none gets no indicator.
        if (data.size() <= 1) {
            return;
        }
        if (indicatorLayout != 0) {
            LayoutInflater.from(getContext()).inflate(indicatorLayout, indicatorContainer, true);
        } else if (indicatorDrawables != null) {
            int margin = ViewUtils.dp2px(getContext(), 3);
            // Dots start without an image; the updateIndicator call below gives each one its
            // drawable.
            for (int i = 0; i < data.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                indicatorContainer.addView(dot, params);
            }
        }
        updateIndicator(realPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int position) {
        View text = indicatorContainer.findViewById(R.id.txt_page_indicator);
        // Math.min caps the extra indicator page at the total, so with 3 items it shows "3/3", not
        // "4/3".
        if (text instanceof TextView) {
            ((TextView) text).setText(Math.min(position + 1, data.size()) + "/" + data.size());
        } else if (indicatorDrawables != null) {
            // On the indicator page the position equals data.size(), so no dot matches and all
            // show unselected.
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                ((ImageView) indicatorContainer.getChildAt(i))
                        .setImageResource(indicatorDrawables[i == position ? 1 : 0]);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (looping()) {
                return data.size() * LOOP_MULTIPLE;
            }
            // Without looping, the right indicator adds one page after the data, but only when
            // data is present.
            return rightIndicator && !data.isEmpty() ? data.size() + 1 : data.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // holderCreator must be set through setPages before pages are made; each page gets a
            // new Holder.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            // The indicator page sits at index data.size(), which exists only outside loop mode.
            boolean indicatorPage = !looping() && rightIndicator && position == data.size();
            View view = holder.createView(getContext(), indicatorPage);
            // The holder is stored on the view under cb_item_tag, so it can be reached from the
            // page view.
            view.setTag(R.id.cb_item_tag, holder);
            if (!indicatorPage) {
                int real = realPosition(position);
                holder.updateUI(getContext(), view, real, data.get(real));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild every page, so new data and
            // loop changes always redraw.
            return POSITION_NONE;
        }
    }

    /**
     * 可关掉手动翻页的 ViewPager
     */
    public static class BannerViewPager extends ViewPager {

        boolean manualPageable = true;

        public BannerViewPager(Context context) {
            super(context);
        }

        public BannerViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With manual paging off, touches are neither intercepted nor handled, but
            // setCurrentItem still works, so auto-turning goes on.
            return manualPageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return manualPageable && super.onTouchEvent(ev);
        }
    }
}
