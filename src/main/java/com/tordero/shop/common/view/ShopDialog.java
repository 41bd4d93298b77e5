/*
 * A dialog fragment assembled with chained setters. The title, content, icon and close glyphs,
 * button texts, listeners, a custom view and button color resource ids are only stored in fields,
 * and initView reads them all when the sh_view_dialog layout is built. Setter calls made later
 * therefore do not change views already built. Each optional part is made visible only when its
 * string is non-empty or its view is non-null, and is set to GONE otherwise. onAttach fixes the
 * width to 80% of the display and lets the height wrap.
 */
package com.tordero.shop.common.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.viewgroup.R;
import com.tordero.view.SHIconFontTextView;

/**
 * 设置标题字符串，表示有标题，如果没有标题，这里设置为null
 */
public class ShopDialog extends BaseDialogFragment {
    private RelativeLayout viewDialogTitleContainer;
    private TextView viewDialogTitle;
    private SHIconFontTextView viewDialogClose;
    private SHIconFontTextView viewDialogIcon;
    private TextView viewDialogContent;
    private LinearLayout viewDialogCustom;
    private ShopButton viewDialogLeft;
    private ShopButton viewDialogRight;
    String title;
    String content;
    String leftText;
    String rightText;
    /**
     * The close and icon strings go through Html.fromHtml before display, unlike the title,
     * content and button texts, which are set as plain text.
     */
    String close;
    String icon;

    View.OnClickListener closeListener;
    /**
     * Handed to the buttons in initView; a null means the button does nothing on release, since
     * ShopButton calls only a non-null listener.
     */
    View.OnClickListener leftListener;
    View.OnClickListener rightListener;
    View customLayout;
    /**
     * Applied only when the content is non-empty.
     */
    int contentGravity = Gravity.CENTER;

    /**
     * Color resource ids, not colors, passed to ShopButton.setColor in initView; the defaults give
     * black text on white in both states, so there is no visible press change.
     */
    int leftNormalTextColor = R.color.black;
    int leftPressedTextColor = R.color.black;
    int leftNormalBgColor = R.color.white;
    int leftPressedBgColor = R.color.white;

    int rightNormalTextColor = R.color.black;
    int rightPressedTextColor = R.color.black;
    int rightNormalBgColor = R.color.white;
    int rightPressedBgColor = R.color.white;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The width is 80% of the display, truncated: a display 1080px wide gives 864.
        setSize((int) (ViewUtils.getDisplayWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getContentView() {
        return R.layout.sh_view_dialog;
    }

    @Override
    public void initView(View view) {
        // Consumes the back key only while the dialog is not cancelable, so back does nothing
        // then; other keys, and back on a cancelable dialog, get default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !isCancelable());
        setBottom(false);
        viewDialogTitleContainer = ((RelativeLayout) findViewById(R.id.view_dialog_title_container));
        viewDialogTitle = ((TextView) findViewById(R.id.view_dialog_title));
        viewDialogClose = (SHIconFontTextView) findViewById(R.id.view_dialog_close);
        viewDialogIcon = (SHIconFontTextView) findViewById(R.id.view_dialog_icon);
        viewDialogContent = (TextView) findViewById(R.id.view_dialog_content);
        viewDialogCustom = (LinearLayout) findViewById(R.id.view_dialog_custom);
        viewDialogLeft = (ShopButton) findViewById(R.id.view_dialog_left);
        viewDialogRight = (ShopButton) findViewById(R.id.view_dialog_right);
        if (!TextUtils.isEmpty(title)) {
            viewDialogTitle.setText(title);
            viewDialogTitle.setVisibility(View.VISIBLE);
            viewDialogTitleContainer.setVisibility(View.VISIBLE);
            // The content color follows the title: grey5 under a title, black when there is none.
            viewDialogContent.setTextColor(context.getResources().getColor(R.color.grey5));
        } else {
            viewDialogTitle.setVisibility(View.GONE);
            viewDialogTitleContainer.setVisibility(View.GONE);
            viewDialogContent.setTextColor(context.getResources().getColor(R.color.black));
        }
        if (!TextUtils.isEmpty(close)) {
            viewDialogClose.setText(Html.fromHtml(close));
            viewDialogClose.setVisibility(View.VISIBLE);
        } else {
            viewDialogClose.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(icon)) {
            viewDialogIcon.setText(Html.fromHtml(icon));
            viewDialogIcon.setVisibility(View.VISIBLE);
        } else {
            viewDialogIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            viewDialogContent.setText(content);
            viewDialogContent.setVisibility(View.VISIBLE);
            viewDialogContent.setGravity(contentGravity);
        } else {
            viewDialogContent.setVisibility(View.GONE);
        }
        if (customLayout != null) {
            viewDialogCustom.setVisibility(View.VISIBLE);
            // Cleared first so the container holds only the custom view.
            viewDialogCustom.removeAllViews();
            viewDialogCustom.addView(customLayout);
        } else {
            viewDialogCustom.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftText)) {
            viewDialogLeft.setTitle(leftText);
            viewDialogLeft.setVisibility(View.VISIBLE);
        } else {
            viewDialogLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            viewDialogRight.setTitle(rightText);
            viewDialogRight.setVisibility(View.VISIBLE);
        } else {
            viewDialogRight.setVisibility(View.GONE);
        }
        // Applied to both buttons even when they are hidden.
        viewDialogLeft.iconFontTextView.setTextSize(16);
        viewDialogRight.iconFontTextView.setTextSize(16);
        // Runs after the buttons are built, so non-zero ids replace whatever colors the buttons
        // took from their attributes.
        viewDialogLeft.setColor(leftNormalTextColor, leftPressedTextColor, leftNormalBgColor, leftPressedBgColor);
        viewDialogRight.setColor(rightNormalTextColor, rightPressedTextColor, rightNormalBgColor, rightPressedBgColor);
        viewDialogClose.setOnClickListener(closeListener);
        viewDialogLeft.setOnClickListener(leftListener);
        viewDialogRight.setOnClickListener(rightListener);
    }

    public ShopDialog setCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    public ShopDialog setLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public ShopDialog setRightClickListener(View.OnClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    public ShopDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public ShopDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    /**
     * Not chainable, unlike the other setters; it takes resource ids, and a 0 keeps that button
     * color unchanged.
     */
    public void setRightButtonColor(int rightNormalTextColor, int rightPressedTextColor, int rightNormalBgColor, int rightPressedBgColor) {
        this.rightNormalTextColor = rightNormalTextColor;
        this.rightPressedTextColor = rightPressedTextColor;
        this.rightNormalBgColor = rightNormalBgColor;
        this.rightPressedBgColor = rightPressedBgColor;
    }

    public void setLeftButtonColor(int leftNormalTextColor, int leftPressedTextColor, int leftNormalBgColor, int leftPressedBgColor) {
        this.leftNormalTextColor = leftNormalTextColor;
        this.leftPressedTextColor = leftPressedTextColor;
        this.leftNormalBgColor = leftNormalBgColor;
        this.leftPressedBgColor = leftPressedBgColor;
    }

    public ShopDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 如果不需要居中显示，设置content的显示方式
     *
     * @param contentGravity
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    /**
     * A null or empty title hides the whole title row and turns the content text black.
     */
    public ShopDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public ShopDialog setClose(String close) {
        this.close = close;
        return this;
    }

    public ShopDialog setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Becomes the only child of the custom container; a null hides that container.
     */
    public ShopDialog setCustomLayout(View view) {
        this.customLayout = view;
        return this;
    }
}
