/*
 * Builds a settings row by inflating sh_setting_item into this RelativeLayout and binding its
 * title, subtitle, image, icon-font, tag and sub-name children. Every constructor goes through
 * init, which binds the children and, only when XML attributes exist, applies title and subtitle
 * text, colors and sizes. Public setters then change the same children, and the icon, tag and
 * sub-name become visible only through their setters.
 */
package com.tordero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;

/**
 * Desc : SettingItemView(设置item通用view(统一规范))
 */

public class SHSettingItemView extends RelativeLayout {
    /**
     * Bound once in init from the inflated layout; the setters write to these references without
     * null checks.
     */
    TextView titleView;
    TextView subTitleView;
    SHTagView pointer;
    SHImageView imageView;
    SHIconFontTextView iconfont;
    TextView subName;


    public SHSettingItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SHSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SHSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation and lookup run before the attrs check, so rows built in code still have their
     * children bound for the setters.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.sh_setting_item, this);
        titleView = (TextView) findViewById(R.id.sh_setting_item_title);
        imageView = (SHImageView) findViewById(R.id.sh_setting_item_image);
        iconfont = (SHIconFontTextView) findViewById(R.id.sh_setting_item_icon);
        pointer = (SHTagView) findViewById(R.id.sh_setting_item_pointer);
        subTitleView = (TextView) findViewById(R.id.sh_setting_item_sub_title);
        subName = (TextView) findViewById(R.id.sh_setting_item_sub_name);
        // With no attributes the layout's own text, colors and sizes stay; returning here, before
        // obtainStyledAttributes, leaves no TypedArray to recycle.
        if (attrs == null) {
            return;
        }
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SHSettingItemView);

        String title = typeArray.getString(R.styleable.SHSettingItemView_text);
        if (title != null) {
            titleView.setText(title);
        }
        // The color is always applied, so an XML row without title_color turns black even if the
        // layout set another color.
        int color = typeArray.getColor(R.styleable.SHSettingItemView_title_color, context.getResources().getColor(android.R.color.black));
        titleView.setTextColor(color);
        // getDimension gives pixels. The fallback is 14 sp converted to pixels, so it comes back
        // as 14 sp.
        float titleSize = typeArray.getDimension(R.styleable.SHSettingItemView_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // TextView.setTextSize(float) reads sp, hence the conversion back from pixels.
        titleView.setTextSize(px2sp(context,titleSize));

        String sub_title = typeArray.getString(R.styleable.SHSettingItemView_sub_title);
        if (sub_title != null) {
            subTitleView.setText(sub_title);
        }
        // Unlike the title, the subtitle falls back to the redPink resource.
        int sub_color = typeArray.getColor(R.styleable.SHSettingItemView_sub_title_color, context.getResources().getColor(R.color.redPink));
        subTitleView.setTextColor(sub_color);


        float subTitleSize = typeArray.getDimension(R.styleable.SHSettingItemView_sub_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        subTitleView.setTextSize(px2sp(context, subTitleSize));
        typeArray.recycle();
    }

    /**
     * Divides pixels by the font scaled density and adds 0.5 before truncation, rounding to the
     * nearest whole sp: with scaledDensity 3, 44 px gives 14.67 + 0.5 = 15.17, so 15.
     */
    private int px2sp(Context context,float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * The size is in sp, as TextView.setTextSize(float) expects, and skips the px2sp path used for
     * XML sizes.
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitle(String text) {
        subTitleView.setText(text);
    }

    public void setSubTitleSize(int size) {
        subTitleView.setTextSize(size);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    /**
     * @param iconText
     * @param size sp
     * @param color
     */
    public void setIconfont(String iconText,int size,int color) {
        // Each call also makes the icon visible; this class offers no way to hide it again.
        iconfont.setIconText(iconText);
        iconfont.setTextColor(color);
        iconfont.setTextSize(size);
        iconfont.setVisibility(VISIBLE);
    }

    /**
     * @param text
     * @param size sp
     * @param color    文字颜色
     * @param colorBg  background color
     */
    public void setPointer(String text,int size,int color,int colorBg) {
        pointer.setText(text);
        pointer.setTextColor(color);
        pointer.setTextSize(size);
        pointer.setColor(colorBg);
        // Fill and zero-width stroke share colorBg, and the radius and horizontal padding are
        // fixed here, so only text, size and colors vary per call; hidePointer undoes only the
        // visibility.
        pointer.setCornerRadius(90);
        pointer.setPadding(13, 0, 13, 0);
        pointer.setStroke(0, colorBg);
        pointer.setVisibility(VISIBLE);
    }
    public void hidePointer() {
        pointer.setVisibility(GONE);
    }

    /**
     * @param name
     * @param size sp
     * @param color
     */
    public void setSubName(String name,int size,int color) {
        subName.setText(name);
        subName.setTextColor(color);
        subName.setTextSize(size);
        subName.setVisibility(VISIBLE);
    }

    /**
     * This class never loads an image into it; callers set the picture through the returned view.
     */
    public SHImageView getIcon() {
        return imageView;
    }

    public TextView getTitleView(){return titleView;}
}
