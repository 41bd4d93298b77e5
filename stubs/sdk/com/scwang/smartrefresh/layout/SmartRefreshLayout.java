/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a
 * vertical layout around one scrolling content view. When the content is at its end, pulling up
 * past a threshold (or scrolling to the end) calls the load-more listener and shows a footer
 * until finishLoadMore. Pull-to-refresh is off unless enabled; only load-more is used here.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final TextView footer;
    private final int touchSlop;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh;
    private boolean enableLoadMore = true;
    private boolean loading;
    private boolean noMoreData;
    private boolean footerFollowWhenNoMoreData;
    private int footerHeight;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
        View content = content();
        if (content != null) {
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !v.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    /**
     * @param heightDp footer height in dp
     */
    public RefreshLayout setFooterHeight(float heightDp) {
        footerHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
        if (noMoreData && footerFollowWhenNoMoreData) {
            showFooter(footerHeight);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        showFooter(0);
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        footer.setText("没有更多数据了");
        showFooter(footerFollowWhenNoMoreData ? footerHeight : 0);
        return this;
    }

    private void loadMore() {
        if (!enableLoadMore || loading || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载…");
        showFooter(footerHeight);
        loadMoreListener.onLoadMore(this);
    }

    private void showFooter(int height) {
        LayoutParams params = (LayoutParams) footer.getLayoutParams();
        params.height = height;
        footer.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View content = content();
            pulling = downY - event.getY() > touchSlop && enableLoadMore && !loading && !noMoreData
                    && (content == null || !content.canScrollVertically(1));
            return pulling;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        int distance = (int) Math.max(0, downY - event.getY()) / 2;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            footer.setText(distance >= footerHeight ? "释放立即加载" : "上拉加载更多");
            showFooter(Math.min(distance, footerHeight * 2));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (event.getAction() == MotionEvent.ACTION_UP && distance >= footerHeight) {
                loadMore();
            } else {
                showFooter(0);
            }
        }
        return true;
    }
}
