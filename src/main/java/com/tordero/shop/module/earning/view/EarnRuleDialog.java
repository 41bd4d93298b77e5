/*
 * Full-screen dialog that shows the commission rules text, read from ConfigManager under the key
 * commissionStatement, and closes on a tap. onCreateView styles the window, inflates the layout
 * and fills the text. onStart, which runs after onCreateView, then sizes the dialog window to the
 * display's pixel width and height.
 */
package com.tordero.shop.module.earning.view;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tordero.shop.R;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.view.SHIconFontTextView;

public class EarnRuleDialog extends DialogFragment {
    private SHIconFontTextView closeButton;
    private TextView ruleContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0x4C000000 is ARGB black with alpha 0x4C (76 of 255, about 30%), which dims whatever
        // lies behind the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x4C000000));
        // Requesting a window feature has to happen before the dialog's content is set, which is
        // why it comes before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogContent = inflater.inflate(R.layout.earn_rule_dialog, container);
        ruleContent = (TextView) dialogContent.findViewById(R.id.earn_rule_content);
        ruleContent.setText(ConfigManager.getString("commissionStatement"));

        closeButton = (SHIconFontTextView) dialogContent.findViewById(R.id.earn_rule_pop_close);

        // 点击弹窗任意位置关闭
        dialogContent.setOnClickListener(this::onCloseClicked);

        return dialogContent;
    }

    final void onCloseClicked(View view){
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing the window to the full display makes the translucent background cover the whole
        // screen instead of wrapping the content.
        getDialog().getWindow().setLayout(dm.widthPixels,dm.heightPixels);
    }
}
