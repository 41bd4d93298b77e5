/*
 * Binds each CategoryItem to the category_item layout, loading its URL into the image view and
 * showing its CATENAME as the title.
 */
package com.tordero.shop.module.category.fragment;

import android.content.Context;

import com.tordero.shop.category.R;
import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.module.category.entities.CategoryItem;

import java.util.List;

/**
 * 分类
 */
public class CategoryAdapter extends CommonAdapter<CategoryItem> {

    public CategoryAdapter(Context context, List<CategoryItem> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_item;
    }


    @Override
    public void convert(ViewHolder viewHolder, CategoryItem cate, int position) {
        // A null entry binds nothing, so no image or text is set for that position.
        if(cate != null){
            viewHolder.setImageUrl(R.id.category_item_image, cate.URL);
            viewHolder.setText(R.id.category_item_title, cate.CATENAME);
        }
    }
}
