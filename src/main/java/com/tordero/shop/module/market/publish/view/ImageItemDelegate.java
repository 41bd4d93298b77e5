/*
 * Renders one image entry of an editable product list inside a multi-type RecyclerView adapter. It
 * claims items whose type is 2, sizes the image height to the item's aspect ratio, and loads it
 * with Glide using a center crop plus a rounded transform. Each bind also wires two taps: the
 * removal button opens a full-screen confirmation popup whose confirm path hides the row and
 * clears the item, and a tap on the image goes to the listener passed to the constructor.
 */
package com.tordero.shop.module.market.publish.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.SimplePopView;
import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shopandroid_market.R;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ImageItemDelegate implements ItemViewDelegate<ProductContent> {
    /**
     * May be null, in which case image taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public ImageItemDelegate(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_edit_item_image;
    }

    @Override
    public boolean isForViewType(ProductContent productContent, int position) {
        return productContent.getType() == 2;

    }

    @Override
    public void convert(final ViewHolder viewHolder, final ProductContent productContent, final int position) {
        Context context = viewHolder.getConvertView().getContext();
        // Rows are recycled, so a row hidden by a removal must be made visible again on every
        // bind.
        viewHolder.getConvertView().setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.item_img);
        // Clears the previous image so a recycled row does not show a stale picture while Glide
        // loads.
        imageView.setImageDrawable(null);
        // Before the first layout the width is 0, which would make the computed height 0, so the
        // view is measured once at full screen width.
        if (imageView.getMeasuredWidth() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(context),
                    View.MeasureSpec.EXACTLY);
            imageView.measure(w, 0);
        }
        // scale the view height to the image's aspect ratio, clamped between 183dp and 578dp
        if (productContent.getWidth() > 0) {
            final RelativeLayout.LayoutParams rls = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

            // For example, a 600-high, 800-wide image in a 1080 px view gives 600 / 800 × 1080 =
            // 810 px before clamping; when the width is 0, the row keeps its earlier height.
            float high = (float) productContent.getHigh() / (float) productContent.getWidth() * (float) imageView.getMeasuredWidth();
            if (high > ViewUtils.dp2px(context, 578))
                high = ViewUtils.dp2px(context, 578);
            else if (high < ViewUtils.dp2px(context, 183))
                high = ViewUtils.dp2px(context, 183);

            rls.height = (int) high;

            imageView.setLayoutParams(rls);
        }

        Glide.with(context)
                .load(productContent.getImageUrl())
                .transform(new CenterCrop(context), new GlideRoundTransform(context))
                .crossFade()
                .into(imageView);

        viewHolder.setOnClickListener(R.id.item_img_removal, view -> {
            final SimplePopView simplePopView = new SimplePopView(viewHolder.getConvertView().getContext());
            simplePopView.setPopTitle("是否删除这张图片？");
            simplePopView.setLeftBtn("确认");
            simplePopView.setRightBtn("取消");
            // A new popup is built on every tap and covers the whole window.
            final PopupWindow popupWindow = new PopupWindow(simplePopView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            simplePopView.setPopViewCallback(new IPopViewCallback() {
                @Override
                public void onConfirm() {
                    viewHolder.getConvertView().setVisibility(View.GONE);
                    productContent.clear();
                    popupWindow.dismiss();
                }

                @Override
                public void onCancel() {
                    popupWindow.dismiss();
                }
            });

            // Lets the popup extend past the screen bounds.
            popupWindow.setClippingEnabled(false);
            popupWindow.showAtLocation(viewHolder.getConvertView().getRootView(), Gravity.CENTER, 0, 0);
        });

        // The position is captured at bind time.
        viewHolder.setOnClickListener(R.id.item_img, v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(position, productContent);
        });
    }

}
