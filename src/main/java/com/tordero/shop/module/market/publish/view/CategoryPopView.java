/*
 * Shows a cascading category picker: a TabLayout holds one tab per category chosen so far, root
 * first, and a RecyclerView lists the choices for the selected tab. update stores the whole tree,
 * rebuilds the chosen path by searching it for an id, and then refreshTabLayout redraws the tabs.
 * Its final select fires the tab listener, which loads the list for that level. Tapping a row
 * calls update again with that row's id, so each choice rebuilds the path from the root. Once the
 * path ends at a category with no children, the callback gets its id and the joined names.
 */
package com.tordero.shop.module.market.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.module.market.publish.bean.CategoryBean;
import com.tordero.shopandroid_market.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择类目弹出层
 */

public class CategoryPopView extends LinearLayout {
    /**
     * Null means data is still loading, and the loading view is shown.
     */
    private List<CategoryBean> categoryBeans;                       // 原始数据
    /**
     * Path from a root category down to the chosen one, with index 0 as the root; tab i shows
     * element i, and the list for tab i comes from the children of element i-1.
     */
    private List<CategoryBean> selectedCategoryBeans = new ArrayList<>();       // 选中后的数据

    private LoadingView loadingView;
    private RecyclerView categoryRV;
    private TabLayout tabLayout;
    private View categoryCloseBtn;

    private CategoryAdapter categoryAdapter;
    private CategoryCallback categoryCallback;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public CategoryPopView(Context context) {
        super(context);
        init();
    }

    public CategoryPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.product_category_pop_layout, this);
        loadingView = (LoadingView) findViewById(R.id.product_category_loading);
        categoryRV = (RecyclerView) findViewById(R.id.category_list);
        tabLayout = (TabLayout) findViewById(R.id.category_tab);
        categoryCloseBtn = (View) findViewById(R.id.category_close_btn);

        categoryAdapter = new CategoryAdapter();
        categoryRV.setAdapter(categoryAdapter);
        categoryRV.setLayoutManager(new LinearLayoutManager(getContext()));

        categoryCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryCallback != null) {
                    categoryCallback.onClose();
                }
            }
        });

        // Fires for each tab that becomes selected, including the final select in
        // refreshTabLayout; the tab's tag is its chosen category, or null for the trailing
        // placeholder tab, and it becomes the highlighted row.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                List<CategoryBean> categoryBeans = getCategoryBeansByLevel(tab.getPosition());
                categoryAdapter.setCategoryBeans(categoryBeans, (CategoryBean) tab.getTag());
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 更新所有数据(请求后) (选中)
     *
     * @param categoryBeans
     * @param cateId
     */
    public void update(List<CategoryBean> categoryBeans, int cateId){
        if (categoryBeans == null) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
        this.categoryBeans = categoryBeans;
        // Clearing before the search means an id that is zero or absent leaves an empty path, so
        // only the root list and the placeholder tab are shown.
        selectedCategoryBeans.clear();

        if (cateId > 0) {
            retrieval(cateId, categoryBeans, 0);
        }

        refreshTabLayout();
    }

    /**
     * 更新所有数据(请求后)
     *
     * @param categoryBeans
     */
    public void update(List<CategoryBean> categoryBeans) {
        update(categoryBeans, 0);
    }

    /**
     * Depth-first search that prepends each matching category on the way back up, so the path ends
     * up root first; for A(1) > B(5) > C(9) and id 9, C is added, then B before it, then A, giving
     * [A, B, C]. The first match in iteration order wins.
     */
    private boolean retrieval(int cateId, List<CategoryBean> categoryBeans, int level) {
        boolean found = false;
        if (categoryBeans == null || categoryBeans.size() == 0) return found;

        for (CategoryBean categoryBean : categoryBeans) {
            if (categoryBean.getId() == cateId || retrieval(cateId, categoryBean.getChildCate(), level + 1)) {
                selectedCategoryBeans.add(0, categoryBean);
                found = true;
                break;
            }
        }
        return found;
    }

    private void refreshTabLayout() {
        String categoryStr = "";

        // Removing and re-adding tabs can fire the selection listener on the way; the explicit
        // select at the end decides which level's list stays shown.
        tabLayout.removeAllTabs();
        for (CategoryBean categoryBean : selectedCategoryBeans) {
            tabLayout.addTab(tabLayout.newTab().setText(categoryBean.getName()).setTag(categoryBean));

            // Names are joined with "-", for example "A-B-C" for the path [A, B, C].
            if (TextUtils.isEmpty(categoryStr)) {
                categoryStr = categoryBean.getName();
            } else {
                categoryStr += "-" + categoryBean.getName();
            }
        }

        // A path that is empty or does not end at a leaf gets a trailing "请选择" tab with no tag,
        // whose list is the last choice's children (or the root list). A leaf path instead reports
        // its id and name string to the callback, and no placeholder is added.
        if (!isLastCategorySelected()) {
            tabLayout.addTab(tabLayout.newTab().setText("请选择"));
        } else {
            int categoryId = getLastCategoryId();

            if (categoryCallback != null) {
                categoryCallback.onCategorySelected(categoryId, categoryStr);
            }
        }

        // There is always at least one tab here, because either the placeholder was added or the
        // path is non-empty. With [A, B, C] and C a leaf, tab 2 is selected and lists B's children
        // with C highlighted.
        tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();

        // Widths are redone after every rebuild, with 25dp before and 50dp after each tab.
        setTabWidth(tabLayout, ViewUtils.dp2px(getContext(), 25), ViewUtils.dp2px(getContext(), 50));
    }

    /**
     * Level 0 is the root list, and level n (from 1 to the path size) is the children of the n-th
     * chosen category, so the placeholder at position size gets the last choice's children; any
     * higher level yields null, which the adapter shows as empty.
     */
    private List<CategoryBean> getCategoryBeansByLevel(int level) {
        List<CategoryBean> levelCategoryBeans = null;

        if (level == 0) {
            levelCategoryBeans = categoryBeans;
        } else if (level <= selectedCategoryBeans.size()){
            levelCategoryBeans = selectedCategoryBeans.get(level - 1).getChildCate();
        }

        return levelCategoryBeans;
    }

    /**
     * Returns 0 for an empty path; it is called only after isLastCategorySelected has confirmed
     * the path is non-empty.
     */
    private int getLastCategoryId() {
        int categoryId = 0;
        if (selectedCategoryBeans.size() > 0) {
            CategoryBean lastCategoryBean = selectedCategoryBeans.get(selectedCategoryBeans.size() - 1);
            categoryId = lastCategoryBean.getId();
        }
        return categoryId;
    }

    /**
     * A leaf is a category whose child list is null or empty; an empty path never counts as
     * complete.
     */
    private boolean isLastCategorySelected() {
        if (selectedCategoryBeans.size() > 0) {
            CategoryBean lastCategoryBean = selectedCategoryBeans.get(selectedCategoryBeans.size() - 1);
            if (lastCategoryBean.getChildCate() == null || lastCategoryBean.getChildCate().size() == 0) {// 成功
                return true;
            }
        }

        return false;
    }

    public void setCategoryCallback(CategoryCallback categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    /**
     * onCategorySelected receives the leaf id and the dash-joined names, and onClose is fired by
     * the close button.
     */
    public interface CategoryCallback {
        void onCategorySelected(int categoryId, String categoryStr);

        void onClose();
    }

    /**
     * 重新设置 TabLayout's tabs 宽度
     *
     * @param tabLayout
     * @param paddingLeft
     * @param paddingRight
     */
    public static void setTabWidth(TabLayout tabLayout, int paddingLeft, int paddingRight) {
        // Reads each tab view's private mTextView by reflection and measures it with unconstrained
        // specs (0 is UNSPECIFIED). It then sets the tab to that width plus 2px, with no padding
        // and the given margins, so each tab hugs its text. A missing field or denied access is
        // printed and ends the loop, leaving later tabs as they were.
        try {
            // TabLayout 的第一个子 View 是承载所有 tab 的 LinearLayout
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                //拿到tabView的mTextView字段
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);

                TextView mTextView = (TextView) mTextViewField.get(tabView);

                tabView.setPadding(0, 0, 0, 0);

                //测量mTextView的宽度
                mTextView.measure(0, 0);
                int width = 0;
                width = mTextView.getMeasuredWidth();

                //设置tab左右间距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width + 2;
                params.leftMargin = paddingLeft;
                params.rightMargin = paddingRight;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows one level's categories. The row whose id matches selectedCategoryBean shows the marker
     * in the selected colour; every other row hides the marker with INVISIBLE, which keeps its
     * space, and uses the other colour.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        List<CategoryBean> currentCategoryBeans;
        CategoryBean selectedCategoryBean;

        private CategoryAdapter() {
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_category_item_layout, viewGroup, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
            viewHolder.productCategoryItem.setText(currentCategoryBeans.get(position).getName());
            if (selectedCategoryBean != null && selectedCategoryBean.getId() == currentCategoryBeans.get(position).getId()) {
                viewHolder.productCategorySelected.setVisibility(View.VISIBLE);
                viewHolder.productCategoryItem.setTextColor(getContext().getResources().getColor(R.color._f93450));
            } else {
                viewHolder.productCategorySelected.setVisibility(View.INVISIBLE);
                viewHolder.productCategoryItem.setTextColor(getContext().getResources().getColor(R.color._4c4c4c));
            }
        }

        @Override
        public int getItemCount() {
            return currentCategoryBeans == null ? 0 : currentCategoryBeans.size();
        }

        public void setCategoryBeans(List<CategoryBean> categoryBeans, CategoryBean categoryBean) {
            this.currentCategoryBeans = categoryBeans;
            this.selectedCategoryBean = categoryBean;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            TextView productCategoryItem;
            View productCategorySelected;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                productCategoryItem = (TextView) itemView.findViewById(R.id.product_category_item);
                productCategorySelected = itemView.findViewById(R.id.product_category_selected);

                // A click reruns update on the full tree with the tapped id, so the path is
                // rebuilt by search rather than extended; the adapter position is read at click
                // time, so it matches the row's current place.
                itemView.setOnClickListener(v -> update(categoryBeans, currentCategoryBeans.get(getAdapterPosition()).getId()));
            }

        }

    }
}
