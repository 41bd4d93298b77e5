/*
 * Dialog fragment that fills a CrystalChargeView from a CrystalBean and forwards the sku id of a
 * clicked charge option to an OnChargeClickListener.
 */
package com.tordero.livechat.module.dialog;

import android.view.View;

import com.tordero.livechat.module.entities.CrystalBean;
import com.tordero.livechat.module.view.CrystalChargeView;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.livechat.R;

public class CrystalChargeDialog extends BaseDialogFragment {

    private CrystalBean mCrystalBean;

    private OnChargeClickListener mListener;

    @Override
    public int getContentView() {
        return R.layout.dialog_crystal_charge;
    }

    @Override
    public void initView(View view) {
        CrystalChargeView crystalChargeView = (CrystalChargeView) view.findViewById(R.id.crystal_charge_view);
        // The bean is read only here, so setCrystalBean has to be called before the view is set
        // up.
        crystalChargeView.update(mCrystalBean);
        crystalChargeView.setOnChargeClickListener(new CrystalChargeView.OnChargeClickListener() {
            @Override
            public void onChargeClicked(int skuId) {
                // The listener is read at click time, so it may be set after the dialog is shown.
                // With no listener set, clicks are ignored.
                if (mListener != null) {
                    mListener.onChargeClick(skuId);
                }
            }
        });
    }

    public void setCrystalBean(CrystalBean crystalBean) {
        mCrystalBean = crystalBean;
    }

    public void setListener(OnChargeClickListener listener) {
        mListener = listener;
    }

    public interface OnChargeClickListener {
        void onChargeClick(int skuId);
    }
}
