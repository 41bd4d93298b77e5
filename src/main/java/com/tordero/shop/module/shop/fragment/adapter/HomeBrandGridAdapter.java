/*
 * Binds hot-brand entries from the shop response to grid cells, loading each brand's image from
 * its URL field into the cell's image view; null entries are skipped and leave the cell as the
 * holder already had it.
 */
package com.tordero.shop.module.shop.fragment.adapter;

import android.content.Context;

import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.module.shop.fragment.entities.ShopResult;
import com.tordero.shop.shop.R;

import java.util.List;

public class HomeBrandGridAdapter extends CommonAdapter<ShopResult.HotBrandsBean> {

    public HomeBrandGridAdapter(Context context, List<ShopResult.HotBrandsBean> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_brand_grid_item;
    }

    @Override
    public void convert(ViewHolder holder, ShopResult.HotBrandsBean hotBrandsBean, int position) {
        if (hotBrandsBean != null) {
            holder.setImageUrl(R.id.home_brand_img, hotBrandsBean.URL, false);
        }
    }
}
