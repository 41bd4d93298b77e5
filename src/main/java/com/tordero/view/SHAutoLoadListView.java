/*
 * A ListView that installs its own scroll listener and forwards events to one IListViewListener,
 * calling load() when the last visible row comes within five rows of the end. After
 * setNoMoreData(true), scrolls call neither load nor onScroll, but scroll-state changes are still
 * forwarded. If a caller replaces the listener through setOnScrollListener, both the forwarding
 * and the loading stop.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 支持上拉加载事件的listview
 */
public class SHAutoLoadListView extends ListView {

    private IListViewListener loadListener;//加载数据的统一接口

    private boolean noMoreData;


    public SHAutoLoadListView(Context context) {
        super(context);
        init();
    }

    public SHAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHAutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOnScrollListener(new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (loadListener != null) {
                    loadListener.onScrollStateChanged(view, scrollState);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (noMoreData) {//如果没有数据，则不调用
                    return;
                }

                // While the first row (for example a header) is at the top, with firstVisibleItem
                // 0, neither load nor onScroll is called.
                if (firstVisibleItem <= 0 || totalItemCount <= 0) {//listHeader必须有高度的情况下
                    return;
                }
                // Example: 20 rows, first visible 12, 4 visible gives 16 >= 15, so load fires. It
                // fires again on every scroll callback near the end, so the listener must ignore
                // repeat calls while a load is running.
                if (!noMoreData && (firstVisibleItem + visibleItemCount >= totalItemCount - 5))
                    if (loadListener != null) {    //上拉加载更多
                        loadListener.load();
                    }

                if (loadListener != null) {
                    loadListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Set true once every page is loaded, and back to false to resume loading, for example after a
     * refresh.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setLoadListener(IListViewListener loadListener) {
        this.loadListener = loadListener;
    }

    public static interface IListViewListener {

        /**
         * 滑动到接近底部时回调，用于加载更多数据
         */
        void load(); // 如果滑动到页面底部，加载更多数据

        /**
         * ListView滚动时回调
         */
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                      int totalItemCount);

        /**
         * ListView滚动状态变化时回调
         */
        void onScrollStateChanged(AbsListView view, int scrollState);
    }


}
