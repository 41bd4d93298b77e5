/*
 * Binds crystal recharge packages, each showing a crystal count, a price, an optional bonus and an
 * optional commission, and tracks one selected package. setData replaces the list and re-arms the
 * default selection, so the next bind of position 0 selects that package and reports it to the
 * listener. After that, taps move the selection and report the tapped package. hasCommission,
 * computed in setData, decides whether rows without a commission keep the space of the commission
 * line.
 */
package com.tordero.livechat.module.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.entities.CrystalItemBean;
import com.tordero.shop.livechat.R;

import java.util.List;
import java.util.Locale;

public class CrystalChargeAdapter extends RecyclerView.Adapter<CrystalChargeAdapter.ViewHolder> {
    private List<CrystalItemBean> crystalItemBeans;
    private boolean isInitial = true;
    private boolean hasCommission;
    private CrystalItemBean selectedItem;
    private OnItemSelectedListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating without a parent leaves the view with no layout params, and the sizing step at
        // the end of onBindViewHolder relies on that.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crystal_charge_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final CrystalItemBean crystalItemBean = crystalItemBeans.get(position);
        // The bonus shows only when both status and give are positive; a give of 10 shows "+10".
        if (crystalItemBean.getStatus() > 0 && crystalItemBean.getGive() > 0) {
            viewHolder.mGiveCountTxt.setVisibility(View.VISIBLE);
            viewHolder.mGiveCountTxt.setText("+" + crystalItemBean.getGive());
        } else {
            viewHolder.mGiveCountTxt.setVisibility(View.GONE);
        }

        viewHolder.mCrystalCountTxt.setText(String.valueOf(crystalItemBean.getCrystalNum()));
        // Locale.CHINA fixes the two-decimal format, so a price of 6 shows "¥6.00".
        viewHolder.mCrystalPriceTxt.setText("¥" + String.format(Locale.CHINA, "%.2f", crystalItemBean.getPrice()));

        // A commission of 0.01 or more is shown here, and setData counts the same values
        // towards hasCommission.
        if (crystalItemBean.getCommission() >= 0.01) {
            viewHolder.mCrystalCommissionTxt.setVisibility(View.VISIBLE);
            viewHolder.mCrystalCommissionTxt.setText("赚¥" + String.format(Locale.CHINA, "%.2f", crystalItemBean.getCommission()));
        } else {
            // When another package has a commission, INVISIBLE keeps the space of this row's
            // commission line. When none has one, GONE removes that space.
            if (hasCommission) {
                viewHolder.mCrystalCommissionTxt.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mCrystalCommissionTxt.setVisibility(View.GONE);
            }
        }

        // A tap clears the selected state of every row attached to the parent, marks this row,
        // stores its package and reports it, so only one row appears selected.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) viewHolder.itemView.getParent()).dispatchSetSelected(false);
                viewHolder.itemView.setSelected(true);
                selectedItem = crystalItemBean;

                if (listener != null) {
                    listener.onSelected(crystalItemBean);
                }
            }
        });
        // A recycled view is reselected by comparing its package with the stored one by reference,
        // so the selection survives scrolling.
        viewHolder.itemView.setSelected(crystalItemBean == selectedItem);
        // 首次绑定时默认选中第一项
        if (position == 0 && isInitial) {
            selectedItem = crystalItemBean;
            viewHolder.itemView.setSelected(true);
            if (listener != null) {
                listener.onSelected(crystalItemBean);
            }
            // Cleared after the first bind so that rebinding position 0 after scrolling does not
            // reselect it. setData resets this flag.
            isInitial = false;
        }

        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // A recycled view keeps the params set at its first bind, so the width is computed only
        // once per view.
        if (rlp == null) {
            // The width is a third of the display after removing four 10 dp gaps. A 1080 px
            // display at density 3 gives (1080 - 4 * 30) / 3 = 320 px.
            int width = (ViewUtils.getDisplayWidth(viewHolder.itemView.getContext()) - ViewUtils.dp2px(viewHolder.itemView.getContext(), 10) * 4) / 3;
            int height = RecyclerView.LayoutParams.WRAP_CONTENT;
            rlp = new RecyclerView.LayoutParams(width, height);
            viewHolder.itemView.setLayoutParams(rlp);
        }
    }

    @Override
    public int getItemCount() {
        return crystalItemBeans == null ? 0 : crystalItemBeans.size();
    }

    public void setData(List<CrystalItemBean> crystalItemBeans) {
        this.crystalItemBeans = crystalItemBeans;
        isInitial = true;
        // Cleared so that no row of the new list matches a package selected from the old one.
        selectedItem = null;
        // A null or empty list leaves hasCommission at its previous value. Otherwise it becomes
        // true at the first item with a commission of 0.01 or more.
        if (crystalItemBeans != null) {
            for (CrystalItemBean crystalItemBean : crystalItemBeans) {
                if (crystalItemBean.getCommission() >= 0.01) {
                    hasCommission = true;
                    break;
                } else {
                    hasCommission = false;
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mGiveCountTxt;
        TextView mCrystalCountTxt;
        TextView mCrystalPriceTxt;
        TextView mCrystalCommissionTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mGiveCountTxt = itemView.findViewById(R.id.crystal_charge_give_count);
            mCrystalCountTxt = itemView.findViewById(R.id.crystal_charge_count);
            mCrystalPriceTxt = itemView.findViewById(R.id.crystal_charge_price);
            mCrystalCommissionTxt = itemView.findViewById(R.id.crystal_charge_commission);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onSelected(CrystalItemBean crystalItemBean);
    }
}
