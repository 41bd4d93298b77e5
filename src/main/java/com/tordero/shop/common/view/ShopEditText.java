/*
 * Builds a text input row by inflating view_shop_edit into this RelativeLayout and keeping
 * references to its input, two side icons, divider line and error tip. XML attributes set the
 * error message, hint, icon glyphs, alignment and text size once, at construction; after that
 * callers drive the view through its setters. The error tip and the input share one slot: showing
 * one hides the other, and tapping the tip brings the input back.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.viewgroup.R;
import com.tordero.view.SHIconFontTextView;

public class ShopEditText extends RelativeLayout {
    private SHIconFontTextView viewShopEditLeftIcon;
    private SHIconFontTextView viewShopEditRightIcon;
    private EditText viewShopEditInput;
    private RelativeLayout viewShopEditRoot;
    private View viewShopEditLine;
    private TextView inviteErrorTextView;
    private SHIconFontTextView inviteErrorIcon;
    private LinearLayout inviteErrorTip;

    public ShopEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ShopEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShopEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors lead here. The layout must be inflated before any findViewById.
     * Attribute reading is skipped when the view is created from code, which leaves the layout's
     * own defaults in place.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_shop_edit, this);
        viewShopEditRoot = (RelativeLayout) findViewById(R.id.view_shop_edit_root);
        viewShopEditLeftIcon = (SHIconFontTextView) findViewById(R.id.view_shop_edit_left_icon);
        viewShopEditRightIcon = (SHIconFontTextView) findViewById(R.id.view_shop_edit_right_icon);
        viewShopEditInput = (EditText) findViewById(R.id.view_shop_edit_input);
        inviteErrorTip = (LinearLayout) findViewById(R.id.invite_error_tip);
        inviteErrorIcon = (SHIconFontTextView) findViewById(R.id.invite_error_icon);
        inviteErrorTextView = (TextView) findViewById(R.id.invite_error_text_view);
        viewShopEditLine = findViewById(R.id.view_shop_edit_line);
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ShopEditText);
            String emptyText = typeArray.getString(R.styleable.ShopEditText_shop_edit_empty_text);
            if (!TextUtils.isEmpty(emptyText)) {
                inviteErrorTextView.setText(emptyText);
            }
            String hint = typeArray.getString(R.styleable.ShopEditText_shop_edit_hint);
            if (!TextUtils.isEmpty(hint)) {
                viewShopEditInput.setHint(hint);
            }
            String leftIcon = typeArray.getString(R.styleable.ShopEditText_shop_edit_left_icon);
            if (!TextUtils.isEmpty(leftIcon)) {
                viewShopEditLeftIcon.setText(leftIcon);
            }
            String rightIcon = typeArray.getString(R.styleable.ShopEditText_shop_edit_right_icon);
            if (!TextUtils.isEmpty(rightIcon)) {
                viewShopEditRightIcon.setText(rightIcon);
            }

            // 0 = left, 1 = center, 2 = right
            int gravity = typeArray.getInt(R.styleable.ShopEditText_shop_edit_gravity, 0);
            // Values other than 0, 1 or 2 match no branch and leave both views with the gravity
            // from the layout. Each branch aligns the input and the error tip alike.
            if (gravity == 0) {
                viewShopEditInput.setGravity(Gravity.LEFT);
                inviteErrorTip.setGravity(Gravity.LEFT);
            } else if (gravity == 1) {
                viewShopEditInput.setGravity(Gravity.CENTER);
                inviteErrorTip.setGravity(Gravity.CENTER);
            } else if (gravity == 2) {
                viewShopEditInput.setGravity(Gravity.RIGHT);
                inviteErrorTip.setGravity(Gravity.RIGHT);
            }
            // getDimension returns a value already converted to pixels from the XML unit, so the
            // size is applied as COMPLEX_UNIT_PX. The default 14 is therefore 14 pixels, not 14
            // sp.
            float size = typeArray.getDimension(R.styleable.ShopEditText_shop_edit_text_size, 14);
            viewShopEditInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            typeArray.recycle();
        }
        // Tapping the error tip hides it and makes the input visible again.
        inviteErrorTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setErrorVisible(false);
            }
        });
    }

    public void setInputType(int type) {
        viewShopEditInput.setInputType(type);
    }

    /**
     * Returns the current content as a plain String, so an empty field gives an empty string.
     */
    public String getText() {
        return viewShopEditInput.getText().toString();
    }

    public void setErrorText(String errorText) {
        inviteErrorTextView.setText(errorText);
    }

    /**
     * The input is set GONE rather than INVISIBLE. While the error shows, the input takes no space
     * and cannot be typed into.
     */
    public void setErrorVisible(boolean visible) {
        if (visible) {
            inviteErrorTip.setVisibility(View.VISIBLE);
            viewShopEditInput.setVisibility(View.GONE);
        } else {
            inviteErrorTip.setVisibility(View.GONE);
            viewShopEditInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning read-only off sets TYPE_CLASS_TEXT, which replaces any type given earlier through
     * setInputType, so call setInputType again afterwards if another type is needed. Hiding the
     * divider line is the visual sign of the read-only state.
     */
    public void setReadOnly(boolean isTrue) {
        if (isTrue) {
            viewShopEditInput.setInputType(InputType.TYPE_NULL);
            viewShopEditLine.setVisibility(View.GONE);
        } else {
            viewShopEditInput.setInputType(InputType.TYPE_CLASS_TEXT);
            viewShopEditLine.setVisibility(View.VISIBLE);
        }
    }


    public void setText(String text) {
        viewShopEditInput.setText(text);
    }

    public View getRightIcon() {
        return viewShopEditRightIcon;
    }

    /**
     * The listener is also set on the inner EditText so that taps on the input reach it too. For
     * those taps the view passed to onClick is the EditText, not this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        viewShopEditInput.setOnClickListener(l);

    }

    public EditText getEditText() {
        return viewShopEditInput;
    }


}
