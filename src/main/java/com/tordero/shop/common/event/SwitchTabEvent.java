/*
 * Event data naming the home tab to switch to, by index or by name, plus a top tab inside it.
 * Unset ints stay 0 and the name stays null.
 */
package com.tordero.shop.common.event;

/**
 * 切换首页的 tab：按位置、按名称（tab 的 track），以及 tab 内的顶部 tab
 */
public class SwitchTabEvent {

    private int index;

    private String name;

    private int topTabIndex;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopTabIndex() {
        return topTabIndex;
    }

    public void setTopTabIndex(int topTabIndex) {
        this.topTabIndex = topTabIndex;
    }
}
