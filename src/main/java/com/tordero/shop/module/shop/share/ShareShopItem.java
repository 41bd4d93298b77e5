/*
 * Builds one goods tile for the shop share card. It inflates the item layout, fills in the image,
 * name, current price and original price, and gives the icon container a pink drop shadow whose
 * offsets and range are converted from dp. initShopItem must be called before getItemView, and
 * ShareShopHelper creates one instance for each good it displays.
 */
package com.tordero.shop.module.shop.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.tordero.android.utils.PriceUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.detail.BasicDetailResult;
import com.tordero.shop.common.view.ShadowDrawable;
import com.tordero.shop.shop.R;

public class ShareShopItem {

    private View shareShopGoodIcoContainer;
    private SHImageView shareShopGoodIcon;
    private TextView shareShopGoodName;
    private TextView shareShopGoodPrice;
    private TextView shareShopGoodOriginal;

    private View itemView;

    public void initShopItem(Context context, BasicDetailResult basicDetailResult) {
        // Inflated without a parent, so the caller must set layout params and add the view itself.
        itemView = View.inflate(context, R.layout.share_shop_item, null);

        shareShopGoodIcoContainer = itemView.findViewById(R.id.share_shop_good_icon_container);
        shareShopGoodIcon = (SHImageView) itemView.findViewById(R.id.share_shop_good_icon);
        shareShopGoodName = (TextView) itemView.findViewById(R.id.share_shop_good_name);
        shareShopGoodPrice = (TextView) itemView.findViewById(R.id.share_shop_good_price);
        shareShopGoodOriginal = (TextView) itemView.findViewById(R.id.share_shop_good_original);

        shareShopGoodIcon.setImageUrl(basicDetailResult.imageUrl);
        shareShopGoodName.setText(basicDetailResult.goodName);
        // Both prices are formatted by PriceUtils and prefixed with the yuan sign.
        shareShopGoodPrice.setText("¥" + PriceUtils.formatPrice(basicDetailResult.price));
        shareShopGoodOriginal.setText("¥" + PriceUtils.formatPrice(basicDetailResult.originalPrice));
        // Adds strike-through to the paint's existing flag set, keeping the other flags on
        // this text.
        shareShopGoodOriginal.getPaint().setFlags(shareShopGoodOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //设置阴影
        ShadowDrawable.Builder.on(shareShopGoodIcoContainer)
                .shadowColor(Color.parseColor("#44F93450"))
                .shadowDy(ViewUtils.dp2px(context, 6))
                .shadowRange(ViewUtils.dp2px(context, 15))
                .offsetBottom(ViewUtils.dp2px(context, 20))
                .offsetLeft(ViewUtils.dp2px(context, 10))
                .offsetRight(ViewUtils.dp2px(context, 10))
                .create();
    }

    /**
     * Returns the view built by the last initShopItem call, or null if that method has not been
     * called yet.
     */
    public View getItemView(){
        return itemView;
    }


}
