/*
 * A panel that lists crystal charge items in a horizontal list, shows the total crystals for the
 * chosen item, and reports that item's sku id when the submit button is pressed. update passes a
 * CrystalBean's item list to both the notice check and the adapter. The adapter's selection
 * callback stores the current item, and the submit click reads it. Nothing is reported until an
 * item has been selected and a listener has been set.
 */
package com.tordero.livechat.module.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.entities.CrystalBean;
import com.tordero.livechat.module.entities.CrystalItemBean;
import com.tordero.shop.livechat.R;

import java.util.List;

public class CrystalChargeView extends LinearLayout {
    View mChargePanel;
    View mNoticeView;
    RecyclerView mCrystalRecyclerView;
    TextView mTotalCountTxt;
    View mChargeSubmitBtn;
    CrystalChargeAdapter mCrystalAdapter = new CrystalChargeAdapter();

    /**
     * Set only by the adapter's selection callback and left unchanged by update; it is null until
     * the first selection.
     */
    CrystalItemBean mCurrentItem;

    OnChargeClickListener listener;

    public CrystalChargeView(Context context) {
        super(context);
        init(context);
    }

    public CrystalChargeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrystalChargeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(final Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.crystal_charge_layout, this);
        mChargePanel = view.findViewById(R.id.charge_panel);
        mNoticeView = view.findViewById(R.id.crystal_charge_activity_notice);
        mCrystalRecyclerView = (RecyclerView) view.findViewById(R.id.crystal_charge_list);
        mTotalCountTxt = (TextView) view.findViewById(R.id.crystal_charge_total_count);
        mChargeSubmitBtn = view.findViewById(R.id.crystal_charge_submit_btn);

        mCrystalRecyclerView.setAdapter(mCrystalAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCrystalRecyclerView.setLayoutManager(linearLayoutManager);
        mCrystalAdapter.setOnItemSelectedListener(new CrystalChargeAdapter.OnItemSelectedListener() {
            @Override
            public void onSelected(CrystalItemBean item) {
                // The bonus counts only when status is positive. For example, status 1, give 20
                // and crystalNum 100 shows 120, while status 0 shows 100.
                mTotalCountTxt.setText(String.valueOf((item.getStatus() > 0 ? item.getGive() : 0) + item.getCrystalNum()));
                mCurrentItem = item;
            }
        });

        mCrystalRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp gap to the right of every item, the last one included.
                outRect.set(0, 0, ViewUtils.dp2px(context, 10), 0);
            }
        });

        mChargeSubmitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: a click before any selection, or before a listener is
                // set, is ignored.
                if (listener != null && mCurrentItem != null) {
                    listener.onChargeClicked(mCurrentItem.getSkuId());
                }
            }
        });
    }


    public void update(CrystalBean crystalBean) {
        updateNotice(crystalBean);
        updateCrystalList(crystalBean);
    }

    private void updateNotice(CrystalBean crystalBean) {
        List<CrystalItemBean> itemBeanList = crystalBean.getCrystalConfig();
        // A null list leaves the notice as it was, but updateCrystalList still hands the null list
        // to the adapter.
        if (itemBeanList == null) return;

        // The first item with status above zero and a bonus above zero shows the notice. When
        // nothing qualifies, the notice is hidden.
        mNoticeView.setVisibility(View.GONE);
        for (CrystalItemBean itemBean : itemBeanList) {
            if (itemBean.getStatus() > 0 && itemBean.getGive() > 0) {
                mNoticeView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void updateCrystalList(CrystalBean crystalBean) {
        mCrystalAdapter.setData(crystalBean.getCrystalConfig());
        mCrystalAdapter.notifyDataSetChanged();
    }

    public void setOnChargeClickListener(OnChargeClickListener listener) {
        this.listener = listener;
    }

    public interface OnChargeClickListener {
        void onChargeClicked(int skuId);
    }
}
