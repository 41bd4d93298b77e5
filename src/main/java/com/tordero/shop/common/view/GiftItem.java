/*
 * Compound view that inflates an icon, title and price layout into itself. Every constructor
 * routes to init, which binds the three children and then applies optional XML attributes to them.
 * The setters change the same children at runtime.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;
import com.tordero.shop.viewgroup.R;

public class GiftItem extends LinearLayout {
    private SHImageView viewGiftItemIcon;
    private TextView viewGiftItemTitle;
    private TextView viewGiftItemPrice;

    public GiftItem(Context context) {
        super(context);
        init(context, null);
    }

    public GiftItem(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public GiftItem(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Inflating with this as root attaches the layout's children straight to this
        // LinearLayout, so the findViewById calls below can find them. The setters depend on these
        // fields being bound here.
        inflate(context,R.layout.view_gift_item,this);
        //获取刚才申明的控件
        viewGiftItemIcon = (SHImageView) findViewById(R.id.view_gift_item_icon);
        viewGiftItemTitle = (TextView) findViewById(R.id.view_gift_item_title);
        viewGiftItemPrice = (TextView) findViewById(R.id.view_gift_item_price);

        // attrs is null only from the one-argument constructor, and then the children keep their
        // layout defaults.
        if(attrs != null){
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.GiftItem);
            //获取icon属性
            String icon = typeArray.getString(R.styleable.GiftItem_gift_item_icon);
            // An absent or empty attribute leaves the layout's default in place instead of
            // clearing it. The same holds for title and price.
            if(!TextUtils.isEmpty(icon)){
                viewGiftItemIcon.setImageUrl(icon);
            }
            //获取title属性
            String title = typeArray.getString(R.styleable.GiftItem_gift_item_title);
            if(!TextUtils.isEmpty(title)){
                viewGiftItemTitle.setText(title);
            }
            //获取price属性
            String price = typeArray.getString(R.styleable.GiftItem_gift_item_price);
            if(!TextUtils.isEmpty(price)){
                viewGiftItemPrice.setText(price);
            }
            //typeArray使用完后要回收
            typeArray.recycle();
        }
    }

    public void setIcon(String icon){
        viewGiftItemIcon.setImageUrl(icon);
    }

    public void setTitle(String title){
        viewGiftItemTitle.setText(title);
    }

    /**
     * TextView.setTextSize(float) reads the size in sp, as does setPriceSize.
     */
    public void setTitleSize(float size){
        viewGiftItemTitle.setTextSize(size);
    }

    /**
     * Takes a resolved ARGB colour value, not a colour resource id. The same holds for
     * setPriceColor.
     */
    public void setTitleColor(int color){
        viewGiftItemTitle.setTextColor(color);
    }

    public void setPrice(String price){
        viewGiftItemPrice.setText(price);
    }

    public void setPriceSize(float size){
        viewGiftItemPrice.setTextSize(size);
    }

    public void setPriceColor(int color){
        viewGiftItemPrice.setTextColor(color);
    }


}
