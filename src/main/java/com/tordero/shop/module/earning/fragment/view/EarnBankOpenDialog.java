/*
 * A dialog shown when bank income is opened. onAttach sizes it to 80% of the display width and
 * wraps its height, before any view exists. initView then fills the message from a configured
 * string, wires the rule link to open the bank rule page, and wires the confirm button to close
 * the dialog.
 */
package com.tordero.shop.module.earning.fragment.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.R;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.module.earning.constant.EarnUrlConstants;

public class EarnBankOpenDialog extends BaseDialogFragment {
    private TextView earnBankOpenContent;
    private TextView earnBankOpenRule;
    private Button earnBankOpenConfirm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: on a 1080-pixel-wide display, (int) (0.8 * 1080) = 864 pixels; the cast drops
        // any fraction.
        setSize((int) (0.8 * ViewUtils.getDisplayWidth(context)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getContentView() {
        return R.layout.earn_bank_open_dialog;
    }

    @Override
    public void initView(View view) {
        earnBankOpenContent = (TextView) findViewById(R.id.earn_bank_open_content);
        earnBankOpenRule = (TextView) findViewById(R.id.earn_bank_open_rule);
        earnBankOpenConfirm = (Button) findViewById(R.id.earn_bank_open_confirm);
        // The text comes from the configuration key incomeOpenedSuccessfully rather than from a
        // layout resource.
        earnBankOpenContent.setText(ConfigManager.getString("incomeOpenedSuccessfully"));
        earnBankOpenRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the rule page opens, and the dialog is not dismissed,
                // so it is still there on return.
                SHAnalyticManager.onEvent("income_rule");
                SHJump.openUrl(activity, EarnUrlConstants.getBankRule());

            }
        });
        earnBankOpenConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog; it logs nothing.
                dismiss();
            }
        });
    }
}
