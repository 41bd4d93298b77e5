/*
 * Puts one scrollable content view between two zero-height text indicators, which are inserted at
 * inflate, and turns a vertical drag into refresh at the top or load-more at the bottom.
 * onInterceptTouchEvent takes over the gesture once the content can't scroll further in the drag's
 * direction. onTouchEvent then grows the indicator with the drag and, on release past threshold,
 * fires the listener and holds the indicator open. No new gesture is intercepted until the
 * matching complete method clears the refreshing flag.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可滚动的内容视图；
 * 内容在顶部时下拉、在底部时上拉，拉过阈值松手即回调，完成后调 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class SHPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(SHPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(SHPullToRefreshView view);
    }

    /**
     * Which indicator the current gesture drives; reset to PULL_NONE on each down event and on
     * release.
     */
    private static final int PULL_NONE = 0, PULL_HEADER = 1, PULL_FOOTER = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private int pulling = PULL_NONE;
    private float downY;

    public SHPullToRefreshView(Context context) {
        this(context, null);
    }

    public SHPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release distance of 60dp in pixels, e.g. 180px at density 3. It is also the height an
        // indicator stays at while refreshing.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(context);
        footer = indicator(context);
    }

    private TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Zero height hides the indicator; setHeight grows it during a drag.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes before the inflated children and the footer after them, so the content
        // view from the layout ends up at index 1.
        addView(header, 0);
        addView(footer);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        setHeight(header, 0);
    }

    /**
     * 数据已返回，刷新结束前提示一下
     */
    public void headerUpdateAfterResponse() {
        header.setText("刷新成功");
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        setHeight(footer, 0);
    }

    /**
     * @param size 这次加载到的条数，0 表示没有更多了
     */
    public void onFooterRefreshComplete(int size) {
        onFooterRefreshComplete();
        // Only the empty case changes the text; a positive size leaves the footer text as it was
        // until the next drag rewrites it.
        if (size <= 0) {
            footer.setText("没有更多了");
        }
    }

    private View content() {
        // More than two children means the layout supplied content between the indicators.
        // Otherwise this returns null, and pulls are then allowed as if content sat at its edge.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh or load is running, touches go straight to the content, so a second pull
        // can't start.
        if (headerRefreshing || footerRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = content();
                // A pull down counts only once the drag passes touch slop and the content can't
                // scroll further up (canScrollVertically(-1) is false). A pull up likewise needs
                // the content at its bottom.
                if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                    pulling = PULL_HEADER;
                } else if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
                    pulling = PULL_FOOTER;
                }
                return pulling != PULL_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == PULL_NONE) {
            // Returning true for the down event keeps the following move events coming to this
            // view.
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        // The indicator grows at half the finger's travel, so reaching threshold takes twice that
        // drag, e.g. 360px at density 3.
        int distance = (int) Math.abs(event.getY() - downY) / 2;
        TextView indicator = pulling == PULL_HEADER ? header : footer;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeight(indicator, distance);
                if (pulling == PULL_HEADER) {
                    header.setText(distance >= threshold ? "松开刷新" : "下拉刷新");
                } else {
                    footer.setText(distance >= threshold ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always collapses the indicator. Only a real lift past threshold, with a
                // listener set, starts a refresh or load.
                boolean release = event.getAction() == MotionEvent.ACTION_UP && distance >= threshold;
                if (pulling == PULL_HEADER && release && headerListener != null) {
                    headerRefreshing = true;
                    setHeight(header, threshold);
                    header.setText("正在刷新…");
                    headerListener.onHeaderRefresh(this);
                } else if (pulling == PULL_FOOTER && release && footerListener != null) {
                    footerRefreshing = true;
                    setHeight(footer, threshold);
                    footer.setText("正在加载…");
                    footerListener.onFooterRefresh(this);
                } else {
                    setHeight(indicator, 0);
                }
                pulling = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * The layout params are set again so the height change triggers a new layout.
     */
    private static void setHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
