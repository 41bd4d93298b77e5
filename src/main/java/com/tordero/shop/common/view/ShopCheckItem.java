/*
 * A compound row view that inflates an icon, a label and a selection-marker icon, fills them from
 * XML attributes, and recolours all three whenever its selected state changes. Selected rows turn
 * black and show one marker glyph; unselected rows turn grey5 and show another.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.res.R;
import com.tordero.view.SHIconFontTextView;

public class ShopCheckItem extends RelativeLayout {
    private SHIconFontTextView iconView;
    private TextView nameView;
    private SHIconFontTextView selectedIconView;

    public ShopCheckItem(Context context) {
        super(context);
        initView(context, null);
    }

    public ShopCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShopCheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * All three constructors route here, and the child views must be looked up before setSelected
     * runs, since the override writes to them.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_shop_check_item, this);
        iconView = (SHIconFontTextView) findViewById(R.id.view_shop_check_item_icon);
        nameView = (TextView) findViewById(R.id.view_shop_check_item_name);
        selectedIconView = (SHIconFontTextView) findViewById(R.id.view_shop_check_item_selected);
        // When the row is built from code without attributes, the inflated layout's own text and
        // colours stay until setSelected is called.
        if (null != attrs) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShopCheckItem);
            final String iconName = a.getString(R.styleable.ShopCheckItem_shop_check_item_icon);
            if (!TextUtils.isEmpty(iconName)) {
                iconView.setText(iconName);
            }
            final String name = a.getString(R.styleable.ShopCheckItem_shop_check_item_name);
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            // The name colour falls back to grey5 when unset, and setSelected below then recolours
            // the name again, so the final colour follows the selected state.
            final int defaultNameColor = context.getResources().getColor(R.color.grey5);
            final int nameColor = a.getColor(R.styleable.ShopCheckItem_shop_check_item_name_color, defaultNameColor);
            nameView.setTextColor(nameColor);

            final boolean selected = a.getBoolean(R.styleable.ShopCheckItem_shop_check_item_selected, false);
            setSelected(selected);
            // Recycling hands the TypedArray back to the framework and must come after the last
            // attribute read.
            a.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first keeps the View's selected state, which drawables and state lists
        // read, in step with the colours set below.
        super.setSelected(selected);
        // Each branch sets the same three views, so a row toggled repeatedly never keeps colours
        // from its previous state.
        if (selected) {
            final int color = getContext().getResources().getColor(R.color.black);
            iconView.setTextColor(color);
            nameView.setTextColor(color);
            selectedIconView.setText(Html.fromHtml("&#xe60b;"));
            selectedIconView.setTextColor(color);
        } else {
            final int color = getContext().getResources().getColor(R.color.grey5);
            iconView.setTextColor(color);
            nameView.setTextColor(color);
            selectedIconView.setText(Html.fromHtml("&#xe60d;"));
            selectedIconView.setTextColor(color);
        }
    }
}
