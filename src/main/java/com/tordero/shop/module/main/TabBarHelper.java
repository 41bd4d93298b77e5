/*
 * Keeps a bottom bar's tab views in step with one selected index: each tab is a normal view, a
 * focus view and an optional badge, and of the first two only one is shown. addTab paints each new
 * tab against the index that selectTab last stored (0 at start), so a selection made before the
 * tabs are added still takes effect.
 */
package com.tordero.shop.module.main;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航的选中状态：选中的 Tab 显示 focus 图标，其余显示 normal 图标；选中 Tab 不显示角标。
 */
public class TabBarHelper {

    private final List<View[]> tabs = new ArrayList<>();
    private int index;

    /**
     * Tabs are added in order from 0; adding tab 0 again starts a new bar.
     */
    public void addTab(int index, View normal, View focus, TextView badge) {
        if (index == 0) {
            tabs.clear();
        }
        tabs.add(new View[]{normal, focus, badge});
        show(tabs.size() - 1, index == this.index);
    }

    public void selectTab(int index) {
        this.index = index;
        for (int i = 0; i < tabs.size(); i++) {
            show(i, i == index);
        }
    }

    public int getIndex() {
        return index;
    }

    private void show(int position, boolean selected) {
        View[] tab = tabs.get(position);
        tab[0].setVisibility(selected ? View.GONE : View.VISIBLE);
        tab[1].setVisibility(selected ? View.VISIBLE : View.GONE);
        // The badge is hidden only for the selected tab, and deselecting a tab later does not show
        // its badge again.
        if (selected && tab[2] != null) {
            tab[2].setVisibility(View.INVISIBLE);
        }
    }
}
