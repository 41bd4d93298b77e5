/*
 * Drives the category screen: a ListView of tab titles and a GridView showing the selected tab's
 * items, both filled by updateView from CategoryPresenter. Tapping a tab highlights it and
 * switches the grid to the matching entry of localItems. Tapping a grid cell or the search bar
 * opens the search URL with the type and shopProductId read from the activity intent in initData.
 */
package com.tordero.shop.module.category.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordero.shop.category.R;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.select.SelectType;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.category.entities.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModel extends BaseViewModel<CategoryPresenter> {
    private LinearLayout categorySearchBar;
    private ListView categoryList;
    private GridView categoryGrid;
    private ActivityTitleBar titleBar;

    private CategoryAdapter categoryAdapter;
    private CategoryTabAdapter categoryTabAdapter;

    /**
     * Items per tab, index-aligned with the titles shown in categoryTabAdapter; filled only by
     * updateView.
     */
    private List<List<CategoryItem>> localItems;
    /**
     * Defaults until initData reads the intent extras; both values are appended to every search
     * URL.
     */
    int selectType = SelectType.NORMAL;
    int shopProductId = 0;

    public CategoryViewModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void initView() {
        titleBar = (ActivityTitleBar) findViewById(R.id.category_title);
        categorySearchBar = (LinearLayout) findViewById(R.id.category_search_bar);
        categoryList = (ListView) findViewById(R.id.category_list);
        categoryGrid = (GridView) findViewById(R.id.category_grid);
        titleBar.setLeftClickListener(view -> finishActivity());
        // The fields are read at click time, so the search bar picks up the intent values that
        // initData sets later.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHJump.openUrl(activity, URLConstants.getSearch("&type=" + selectType + "&shopProductId=" + shopProductId));
            }
        };
        categorySearchBar.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // Items can only be clicked once updateView has attached the tab adapter, and by then
        // localItems and categoryAdapter exist too.
        categoryList.setOnItemClickListener((parent, view, position, id) -> {
            categoryTabAdapter.setSelectedPosition(position);
            categoryTabAdapter.notifyDataSetChanged();
            // Tab position i selects localItems.get(i), e.g. tapping the third tab shows the third
            // item list.
            categoryAdapter.setData(localItems.get(position));
            categoryAdapter.notifyDataSetChanged();
        });

        selectType = activity.getIntent().getIntExtra("type", SelectType.NORMAL);
        shopProductId = activity.getIntent().getIntExtra("shopProductId", 0);

        categoryGrid.setOnItemClickListener((parent, view, position, id) -> {
            // An empty or null CATENAME opens the plain search; otherwise the name is added as a
            // query, e.g. the name Shoes gives "&q=cateName:Shoes&type=" followed by the type and
            // shopProductId.
            if (TextUtils.isEmpty(((CategoryItem) categoryAdapter.getItem(position)).CATENAME)) {
                SHJump.openUrl(activity, URLConstants.getSearch("&type=" + selectType + "&shopProductId=" + shopProductId));
            } else {
                SHJump.openUrl(activity, URLConstants.getSearch("&q=cateName:" + ((CategoryItem) categoryAdapter.getItem(position)).CATENAME + "&type=" + selectType + "&shopProductId=" + shopProductId));
            }
        });
    }

    @Override
    protected CategoryPresenter getPresenter() {
        return new CategoryPresenter(this);
    }

    /**
     * Reached from both the cache path and the network path, so it reuses the existing adapters
     * and only replaces their data.
     */
    public void updateView(List<String> titles, List<List<CategoryItem>> items) {
        if (titles == null || titles.size() < 1) {
            return;
        }
        if (localItems == null) {
            localItems = new ArrayList<>();
        } else {
            localItems.clear();
        }
        localItems.addAll(items);
        if (categoryTabAdapter == null) {
            categoryTabAdapter = new CategoryTabAdapter(context, titles);
        }

        // A first call attaches the adapter, which already holds the titles; a later call swaps in
        // the new titles and resets the highlight to the first tab.
        if (categoryList.getAdapter() != categoryTabAdapter) {
            categoryList.setAdapter(categoryTabAdapter);
        } else {
            categoryTabAdapter.setData(titles);
            categoryTabAdapter.setSelectedPosition(0);
            categoryTabAdapter.notifyDataSetChanged();
        }

        // On every update the grid shows the first tab's items, and the first tab is highlighted; items.get(0) relies on items being
        // non-empty whenever titles are.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(context, items.get(0));
        }

        // As with the tabs, the first call attaches the grid adapter and later calls replace its
        // data with the first tab's items.
        if (categoryGrid.getAdapter() != categoryAdapter) {
            categoryGrid.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setData(items.get(0));
            categoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the title bar found in initView; it is null until initView has run.
     */
    @Override
    public ActivityTitleBar getTitleBar() {
        return titleBar;
    }
}
