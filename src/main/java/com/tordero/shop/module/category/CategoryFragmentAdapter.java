/*
 * Pager adapter that builds one CategoryFragment per tab from the item list at the same index,
 * with tab titles taken from a parallel list. setData must run before paging.
 */
package com.tordero.shop.module.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordero.shop.module.category.entities.CategoryItem;
import com.tordero.shop.module.category.fragment.CategoryFragment;

import java.util.List;

public class CategoryFragmentAdapter extends FragmentPagerAdapter{
    private List<String> titles;
    private List<List<CategoryItem>> fragmentItems;
    public CategoryFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<String> titles, List<List<CategoryItem>> fragmentItems) {
        this.titles = titles;
        this.fragmentItems = fragmentItems;
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryFragment.newInstance(fragmentItems.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so fragmentItems needs at least as many entries as
        // titles. Before setData the count is 0.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index into titles that getItem uses into fragmentItems.
        return titles.get(position);
    }
}
