/*
 * Shows a picker of delivery-time options. update stores a list of integers and refreshes the
 * adapter, and each row renders its value as text plus an icon. Tapping a row moves selectedIndex,
 * and the confirm button reports the value at selectedIndex to the callback. selectedIndex is
 * shared by the adapter and the confirm button, and update does not reset it.
 */
package com.tordero.shop.module.market.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.common.view.LoadingView;
import com.tordero.shopandroid_market.R;
import com.tordero.view.SHIconFontTextView;

import java.util.List;

/**
 * 选择发货时间弹出层
 */

public class DeliveryPopView extends LinearLayout {
    /**
     * Null while loading, which also shows the loading view.
     */
    private List<Integer> deliveryTimes;                       // 原始数据
    /**
     * Index into deliveryTimes of the chosen row; it starts at 0, so the first option counts as
     * chosen until a row is tapped.
     */
    private int selectedIndex = 0;                  // 被选中的

    private LoadingView loadingView;
    private RecyclerView deliveryRV;
    private View deliveryConfirmBtn;

    private DeliveryAdapter deliveryAdapter;
    private DeliveryCallback deliveryCallback;

    public DeliveryPopView(Context context) {
        super(context);
        init();
    }

    public DeliveryPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeliveryPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.delivery_guarantee_pop_layout, this);
        loadingView = (LoadingView) findViewById(R.id.delivery_guarantee_loading);
        deliveryRV = (RecyclerView) findViewById(R.id.delivery_duration_list);
        deliveryConfirmBtn = findViewById(R.id.delivery_confirm_btn);

        deliveryAdapter = new DeliveryAdapter();
        deliveryRV.setAdapter(deliveryAdapter);
        deliveryRV.setLayoutManager(new LinearLayoutManager(getContext()));

        deliveryConfirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryCallback != null) {
                    // With a null or empty list the callback still fires, with 0.
                    int deliveryTime = deliveryTimes != null && deliveryTimes.size() > 0 ? deliveryTimes.get(selectedIndex) : 0;
                    deliveryCallback.onDeliverySelected(deliveryTime);
                }
            }
        });
    }

    public void update(List<Integer> deliveryTimes) {
        if (deliveryTimes == null) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
        this.deliveryTimes = deliveryTimes;
        // The whole list is redrawn, because any row's text or selection mark may change.
        deliveryAdapter.notifyDataSetChanged();
    }

    public void setDeliveryCallback(DeliveryCallback deliveryCallback) {
        this.deliveryCallback = deliveryCallback;
    }

    public interface DeliveryCallback {
        void onDeliverySelected(int deliveryTime);
    }

    private class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder> {

        @Override
        public DeliveryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delivery_guarantee_item_layout, viewGroup, false);
            return new DeliveryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DeliveryViewHolder viewHolder, int position) {
            // Values map to text: 0 means no delivery-time guarantee, 1 means within 24 hours, and
            // any other n means within n days, so 3 becomes "3天内发货".
            int time = deliveryTimes.get(position);
            if (time == 0) {
                viewHolder.deliveryGuaranteeTxt.setText("无发货时间保证");
            } else if (time == 1) {
                viewHolder.deliveryGuaranteeTxt.setText("24小时内发货");
            } else {
                viewHolder.deliveryGuaranteeTxt.setText(deliveryTimes.get(position)  + "天内发货");
            }

            // The chosen row gets a different icon glyph and the selected colour; all other rows
            // get the plain glyph and colour.
            if (selectedIndex == position) {
                viewHolder.deliveryGuaranteeIc.setIconText("&#xe60b;");
                viewHolder.deliveryGuaranteeIc.setTextColor(getResources().getColor(R.color._f93450));
            } else {
                viewHolder.deliveryGuaranteeIc.setIconText("&#xe60d;");
                viewHolder.deliveryGuaranteeIc.setTextColor(getResources().getColor(R.color._b2b2b2));
            }

            // Each bind sets a fresh listener that captures this bind's position; redrawing every
            // row moves the mark from the old row to the new one.
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return deliveryTimes == null ? 0 : deliveryTimes.size();
        }

        private class DeliveryViewHolder extends RecyclerView.ViewHolder {

            TextView deliveryGuaranteeTxt;
            SHIconFontTextView deliveryGuaranteeIc;

            public DeliveryViewHolder(View itemView) {
                super(itemView);
                deliveryGuaranteeTxt = (TextView) itemView.findViewById(R.id.delivery_guarantee_txt);
                deliveryGuaranteeIc = (SHIconFontTextView) itemView.findViewById(R.id.delivery_guarantee_ic);
            }

        }

    }
}
