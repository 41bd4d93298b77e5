/*
 * Binds product entries to home-page list cells and routes the cell buttons to a listener the host
 * registers. Each bind sets a background picked by position, then brand, name, price, the two
 * product images, a sold-out badge and the description. The remove, replace and share buttons are
 * wired only when the current user owns a shop. Otherwise the operation bar is hidden.
 */
package com.tordero.shop.module.shop.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tordero.android.utils.PriceUtils;
import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.shop.fragment.entities.GoodsResult;
import com.tordero.shop.shop.R;

import java.util.List;

public class HomeShopListAdapter extends CommonAdapter<GoodsResult> {

    /**
     * Stays null until setListener is called, so each click handler checks it and does nothing
     * while it is unset.
     */
    private HomeShopListAdapterListener listener;

    public void setListener(HomeShopListAdapterListener listener) {
        this.listener = listener;
    }

    public HomeShopListAdapter(Context context, List<GoodsResult> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_shop_list_item;
    }

    @Override
    public void convert(ViewHolder holder, final GoodsResult goodsResult, int position) {

        // The background cycles through seven images by position, so neighbouring cells differ
        // while the same position always gets the same image.
        holder.setImageUrl(R.id.home_shop_top_container, getRandomBackground(position));

        // Handlers close over this row's goodsResult, so they are re-set on every bind; a recycled
        // cell that kept old handlers would act on a different product.
        if (UserDataManager.hasShop()) {
            holder.findViewById(R.id.home_shop_out).setOnClickListener(v -> {
                if (listener != null) listener.remove(goodsResult);
            });

            holder.findViewById(R.id.home_shop_replace).setOnClickListener(v -> {
                if (listener != null) listener.replace(goodsResult);
            });

            View share = holder.findViewById(R.id.home_shop_share);
            share.setOnClickListener(v -> {
                if (listener != null) listener.share(goodsResult);
            });
        } else {
            // Only hidden, never made visible again here, so a cell relies on its shop-owner state
            // staying the same while the list is shown.
            holder.findViewById(R.id.home_shop_item_operation).setVisibility(View.GONE);
        }


        // Empty or null text is set to "" rather than skipped, which clears text a recycled cell
        // kept from an earlier product.
        if (!TextUtils.isEmpty(goodsResult.brand)) {
            holder.setText(R.id.home_shop_brand, goodsResult.brand.trim());
        } else {
            holder.setText(R.id.home_shop_brand, "");
        }

        if (!TextUtils.isEmpty(goodsResult.title)) {
            holder.setText(R.id.home_shop_name, goodsResult.title.trim());
        } else {
            holder.setText(R.id.home_shop_name, "");
        }

        // The formatted price gets a yuan sign in front, for example "¥" plus whatever PriceUtils
        // returns for 12.5.
        holder.setText(R.id.home_shop_price, "¥" + PriceUtils.formatPrice(goodsResult.price));

        // The same image URL goes into both the top and bottom image views.
        holder.setImageUrl(R.id.home_shop_img_bottom, goodsResult.image, false);
        holder.setImageUrl(R.id.home_shop_img_top, goodsResult.image, false);


        // Zero or negative stock shows the badge. The else branch hides it again so a recycled
        // cell does not keep a badge from a sold-out item.
        if (goodsResult.inventory <= 0) {

            holder.setImageUrl(R.id.home_shop_sold_out, "http://cdn1.store.example/images/e9/e9c5fb2683ac4be9bc60abfb5682dadb.png");
            holder.setVisibility(R.id.home_shop_sold_out, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.home_shop_sold_out, View.GONE);
        }

        if (!TextUtils.isEmpty(goodsResult.introduction)) {
            // Tabs and line breaks are removed and two full-width spaces are added in front as a
            // first-line indent.
            holder.setText(R.id.home_shop_desc, "　　" +
                    goodsResult.introduction.replaceAll("[\\t\\n\\r]", ""));
        } else {
            holder.setText(R.id.home_shop_desc, "");
        }
    }

    private String getRandomBackground(int position) {
        String url;

        // position % 7 + 1 gives 1 to 7 for any non-negative position. For example, position 9
        // gives 9 % 7 = 2, then 3, which selects the third image.
        switch (position % 7 + 1) {
            case 1:
                url = "http://cdn1.store.example/images/16/168925bae03b4fe598e6a57316fad2c2.png";
                break;

            case 2:
                url = "http://cdn1.store.example/images/3b/3bf93850c038494c9b8119d7b4ea39d9.png";
                break;

            case 3:
                url = "http://cdn1.store.example/images/11/1137dd35439f4a8c9ef84bf146099304.png";
                break;

            case 4:
                url = "http://cdn1.store.example/images/b4/b49cc3913ff443f885ab16e4c5ec15f1.png";
                break;

            case 5:
                url = "http://cdn1.store.example/images/07/0771d557688c4b588566403a16aa7b7f.png";
                break;

            case 6:
                url = "http://cdn1.store.example/images/5e/5ef87ed89c864d7ea55715be22ec8c73.png";
                break;

            case 7:
                url = "http://cdn1.store.example/images/de/de0b6be601454f8c85a6b9d7e001dba3.png";
                break;

            // This case is reached only when position is negative, because the remainder is then
            // zero or below. It uses the same image as case 7.
            default:
                url = "http://cdn1.store.example/images/de/de0b6be601454f8c85a6b9d7e001dba3.png";
                break;
        }

        return url;
    }

    /**
     * Implemented by the host screen, which receives the product whose button was tapped.
     */
    public interface HomeShopListAdapterListener {
        void remove(GoodsResult goods);
        void replace(GoodsResult goods);
        void share(GoodsResult goods);
    }
}
