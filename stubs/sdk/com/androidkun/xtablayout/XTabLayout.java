/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves: a row of tabs
 * kept in step with a ViewPager (a tab per page, titled by the pager's page titles). Tapping a tab
 * turns the pager; turning the pager selects the tab. Only the members the app calls.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int position;
        private final FrameLayout view;

        Tab(int position, CharSequence title) {
            this.position = position;
            view = new FrameLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            view.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            view.addView(customView);
            return this;
        }

        public void select() {
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
            selectTab(position);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectedListener listener;
    private int selected = -1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        tabs.clear();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (count > 0) {
            selectTab(pager.getCurrentItem());
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void selectTab(int position) {
        if (position == selected) {
            if (listener != null && position >= 0) {
                listener.onTabReselected(tabs.get(position));
            }
            return;
        }
        int previous = selected;
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == position);
        }
        if (listener != null) {
            if (previous >= 0 && previous < tabs.size()) {
                listener.onTabUnselected(tabs.get(previous));
            }
            listener.onTabSelected(tabs.get(position));
        }
    }
}
