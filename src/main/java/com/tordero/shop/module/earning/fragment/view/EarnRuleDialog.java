/*
 * Shows the commission rule text read from configuration, over a translucent dark window
 * background, with a close icon that dismisses it.
 */
package com.tordero.shop.module.earning.fragment.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.tordero.shop.R;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.view.SHIconFontTextView;

public class EarnRuleDialog extends BaseDialogFragment {

    private SHIconFontTextView earnRulePopClose;
    private TextView earnRuleContent;
    @Override
    public int getContentView() {
        return R.layout.earn_rule_dialog;
    }

    @Override
    public void initView(View view) {
        // getWindow can return null, so the background is set only when a window exists.
        if(getDialog().getWindow()!=null) {
            // The ARGB value is black with alpha 0x4C, which is 76 of 255, or about 30% opacity.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x4C000000));
        }
        earnRulePopClose = (SHIconFontTextView) findViewById(R.id.earn_rule_pop_close);
        earnRuleContent = (TextView) findViewById(R.id.earn_rule_content);
        earnRulePopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the close tap work even after the state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        // The rule text is read from the configuration key commissionStatement each time the view
        // is built.
        String commission = ConfigManager.getString("commissionStatement");
        earnRuleContent.setText(commission);
    }
}
