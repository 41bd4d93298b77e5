/*
 * Renders a choice row with an icon, shown either as a font glyph or as a loaded image, plus a
 * name, a sub name, an optional tip badge and a right-hand indicator. Initial content comes from
 * XML attributes read once in init; after that, the public setters change single parts.
 * setSelected, setRightText, setRightVisibility and setEnable all act on the right-hand indicator,
 * so whichever runs last decides its text, color or visibility. The two icon setters each show one
 * icon view and hide the other.
 */
package com.tordero.shop.module.trade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;
import com.tordero.shop.trade.R;
import com.tordero.view.SHIconFontTextView;

public class ShopCheckItem extends RelativeLayout {
    private SHIconFontTextView viewShopCheckItemIcon;
    private SHImageView viewShopCheckItemIconImage;
    private TextView viewShopCheckItemName;
    private TextView viewShopCheckItemSubName;
    private TextView viewShopCheckItemTip;
    private SHIconFontTextView viewShopCheckItemSelected;

    /**
     * Passes no attributes, so nothing is styled from XML and the indicator keeps the layout's own
     * text until setSelected or setRightText runs.
     */
    public ShopCheckItem(Context context) {
        super(context);
        init(context,null);
    }

    public ShopCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShopCheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_shop_check_item, this);
        viewShopCheckItemIcon = (SHIconFontTextView) findViewById(R.id.view_shop_check_item_icon);
        viewShopCheckItemIconImage = (SHImageView) findViewById(R.id.view_shop_check_item_image);
        viewShopCheckItemName = (TextView) findViewById(R.id.view_shop_check_item_name);
        viewShopCheckItemSubName = (TextView) findViewById(R.id.view_shop_check_item_sub_name);
        viewShopCheckItemTip = (TextView) findViewById(R.id.view_shop_check_item_tip);

        viewShopCheckItemSelected = (SHIconFontTextView) findViewById(R.id.view_shop_check_item_selected);
        if (attrs != null){
            // Attributes are read only when present, and recycle at the end must follow every read
            // because the array cannot be used after it is returned.
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ShopCheckItem);
            //icon
            String icon = typeArray.getString(R.styleable.ShopCheckItem_shop_check_item_icon);
            if (!TextUtils.isEmpty(icon)){
                // The attribute text is set as is, unlike setIconFont, which runs its argument
                // through Html.fromHtml so that HTML entities become characters.
                viewShopCheckItemIcon.setText(icon);
            }

            //name
            String name = typeArray.getString(R.styleable.ShopCheckItem_shop_check_item_name);
            if (!TextUtils.isEmpty(name)) {
                viewShopCheckItemName.setText(name);
            }

            //tip
            String tip = typeArray.getString(R.styleable.ShopCheckItem_shop_check_item_tip);
            // An empty or absent tip leaves the tip view at its layout visibility; only non-empty
            // text shows it.
            if (!TextUtils.isEmpty(tip)) {
                viewShopCheckItemTip.setText(tip);
                viewShopCheckItemTip.setVisibility(VISIBLE);
            }

            //name color
            int nameColor = typeArray.getColor(R.styleable.ShopCheckItem_shop_check_item_name_color, context.getResources().getColor(R.color.grey5));
            viewShopCheckItemName.setTextColor(nameColor);

            //sub name color
            int subNameColor = typeArray.getColor(R.styleable.ShopCheckItem_shop_check_item_sub_name_color, context.getResources().getColor(R.color.grey5));
            viewShopCheckItemSubName.setTextColor(subNameColor);

            //visibility
            boolean visibility = typeArray.getBoolean(R.styleable.ShopCheckItem_shop_check_item_selected_visibility, true);
            setRightVisibility(visibility);

            //selected
            boolean selected = typeArray.getBoolean(R.styleable.ShopCheckItem_shop_check_item_selected,false);
            setSelected(selected);

            typeArray.recycle();
        }
    }


    /**
     * show tag
     */
    public void showTag(String tag){
        // Null or empty tags are ignored and leave any earlier tip showing; unlike setTip, this
        // also applies the round_shape background.
        if (!TextUtils.isEmpty(tag)){
            viewShopCheckItemTip.setBackgroundResource(R.drawable.round_shape);
            viewShopCheckItemTip.setVisibility(VISIBLE);
            viewShopCheckItemTip.setText(tag);
        }
    }


    /**
     * set item enable
     */
    public void setEnable(boolean enable){
        // Changes only colors, the tip background and indicator visibility, not View.setEnabled,
        // so the row stays clickable. Enabling forces the indicator visible even after
        // setRightVisibility(false), and it applies round_shape to the tip whether or not a tip is
        // shown.
        if (enable) {
            int textColor = getContext().getResources().getColor(R.color.text);
            viewShopCheckItemName.setTextColor(textColor);
            viewShopCheckItemTip.setBackgroundResource(R.drawable.round_shape);
            viewShopCheckItemSelected.setVisibility(VISIBLE);
        } else {
            int disable = getContext().getResources().getColor(R.color.disable);
            viewShopCheckItemName.setTextColor(disable);
            viewShopCheckItemTip.setBackgroundResource(R.drawable.round_shape_disable);
            viewShopCheckItemSelected.setVisibility(GONE);
        }
    }


    public void setSubName(String name) {
        if (name != null) {
            viewShopCheckItemSubName.setText(name);
        }
    }

    public void setTip(String tip) {
        // Only null is ignored; an empty string still makes the tip view visible with no text.
        if (tip != null) {
            viewShopCheckItemTip.setVisibility(VISIBLE);
            viewShopCheckItemTip.setText(tip);
        }
    }

    @Override
    public void setSelected(boolean selected){
        // Sets only the glyph and its color, so a 12sp size left by setRightText stays in effect.
        super.setSelected(selected);
        if (selected) {
            int redPink = getContext().getResources().getColor(R.color.redPink);
            viewShopCheckItemSelected.setText(Html.fromHtml("&#xe6d2;"));
            viewShopCheckItemSelected.setTextColor(redPink);
        } else {
            int unselect = getContext().getResources().getColor(R.color.unselect);
            viewShopCheckItemSelected.setText(Html.fromHtml("&#xe700;"));
            viewShopCheckItemSelected.setTextColor(unselect);
        }
    }

    public void setIcon(String url){
        // Shows the image view and hides the glyph view; setIconFont does the reverse, so the last
        // of the two calls decides which icon shows.
        viewShopCheckItemIconImage.setImageUrl(url);
        viewShopCheckItemIconImage.setVisibility(VISIBLE);
        viewShopCheckItemIcon.setVisibility(GONE);
    }

    public void setIconFont(String iconfont){
        viewShopCheckItemIcon.setText(Html.fromHtml(iconfont));
        viewShopCheckItemIconImage.setVisibility(GONE);
        viewShopCheckItemIcon.setVisibility(VISIBLE);

    }

    public void setRightText(String chooseText) {
        // Non-empty text replaces the glyph with red 12sp text. Empty or null text restores the
        // unselected glyph and color but not the earlier text size.
        if (!TextUtils.isEmpty(chooseText)) {
            viewShopCheckItemSelected.setText(chooseText);
            viewShopCheckItemSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int redPink = getContext().getResources().getColor(R.color.redPink);
            viewShopCheckItemSelected.setTextColor(redPink);
        } else {
            int unselect = getContext().getResources().getColor(R.color.unselect);
            viewShopCheckItemSelected.setText(Html.fromHtml("&#xe700;"));
            viewShopCheckItemSelected.setTextColor(unselect);
        }
    }

    public void setRightVisibility(boolean visibility) {
        if (visibility) {
            viewShopCheckItemSelected.setVisibility(VISIBLE);
        } else {
            viewShopCheckItemSelected.setVisibility(GONE);
        }
    }


}
