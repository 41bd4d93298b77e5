/*
 * Turns the tab list into pager pages. setMainBarList hides login-only tabs when the user is
 * logged out and drops every built fragment. getItem builds a page on first request and keeps it
 * by position. Each page's arguments come from its tab's params JSON, and its page string selects
 * a Weex screen, a web page or a fragment class by name.
 */
package com.tordero.shop.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.main.entities.MainBar;
import com.tordero.shop.module.web.fragment.WebFragment;
import com.tordero.weex.SHWeexManager;
import com.tordero.weex.fragment.WeexFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的页面：每个 Tab 的 page 是 weex 页面的链接（WeexFragment）、网页链接（WebFragment）
 * 或 Fragment 类名；params 的 JSON 作为页面参数。未登录时不建需要登录的 Tab 的页面。
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<MainBar> mainBarList = new ArrayList<>();
    /**
     * The visible subset in bar order; pager positions index this list, not mainBarList.
     */
    private List<MainBar> noNeedLoginMainBarList = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm, List<MainBar> mainBarList) {
        super(fm);
        setMainBarList(mainBarList);
    }

    /**
     * Every tab of the bar, including those whose page needs login.
     */
    public List<MainBar> getMainBarList() {
        return mainBarList;
    }

    public void setMainBarList(List<MainBar> mainBarList) {
        this.mainBarList = mainBarList == null ? new ArrayList<MainBar>() : mainBarList;
        noNeedLoginMainBarList = new ArrayList<>();
        // Login state is read only here, so the filter changes only when the list is set again.
        boolean login = UserDataManager.isLogin();
        for (MainBar bar : this.mainBarList) {
            if (login || !bar.login) {
                noNeedLoginMainBarList.add(bar);
            }
        }
        // Built fragments belong to old positions, so they are dropped with each new list.
        fragments.clear();
    }

    /**
     * The tabs that have a page in the pager.
     */
    public List<MainBar> getNoNeedLoginMainBarList() {
        return noNeedLoginMainBarList;
    }

    /**
     * The page at position; the same fragment until the tab list changes.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(noNeedLoginMainBarList.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return noNeedLoginMainBarList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and fetch every page again on notifyDataSetChanged,
        // so a new list takes effect.
        return PagerAdapter.POSITION_NONE;
    }

    private Fragment createFragment(MainBar bar) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(bar.params)) {
            try {
                JSONObject params = JSON.parseObject(bar.params);
                for (String key : params.keySet()) {
                    String value = params.getString(key);
                    // Only the strings true and false become booleans; {"tab":"2","show":"true"}
                    // gives the string "2" and the boolean true.
                    if ("true".equals(value) || "false".equals(value)) {
                        args.putBoolean(key, Boolean.parseBoolean(value));
                    } else {
                        args.putString(key, value);
                    }
                }
            } catch (RuntimeException e) {
                // Bad params JSON is logged, and the page keeps any arguments added before the
                // error.
                LogUtils.e(e);
            }
        }
        String page = bar.page == null ? "" : bar.page.trim();
        // A page starting with http or // is a link: Weex opens it if it can, and otherwise it
        // goes to a WebFragment under "link".
        if (page.startsWith("http") || page.startsWith("//")) {
            Intent intent = SHWeexManager.get().getIntentByUrl(page);
            if (intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                // Tab arguments are added last, so they override same-named extras from the Weex
                // intent.
                extras.putAll(args);
                WeexFragment fragment = new WeexFragment();
                fragment.setArguments(extras);
                return fragment;
            }
            args.putString("link", page);
            WebFragment fragment = new WebFragment();
            fragment.setArguments(args);
            return fragment;
        }
        try {
            // Any other page is a class name; a class that cannot be loaded or created is logged
            // and shown as a web page instead.
            Fragment fragment = (Fragment) Class.forName(page).newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            LogUtils.e(e);
            WebFragment fragment = new WebFragment();
            args.putString("link", page);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
