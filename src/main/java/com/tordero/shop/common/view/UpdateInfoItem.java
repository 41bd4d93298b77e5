/*
 * Builds a settings-style row by inflating a layout into this LinearLayout and keeping five
 * children: an icon-font glyph, a name label, a value area shown either as text or as a circular
 * image, and a trailing icon-font glyph. init reads and applies the XML attributes only when an
 * AttributeSet is passed, so the one-argument constructor keeps the inflated layout's defaults.
 * After construction the public setters act directly on the child views and do not update the
 * attribute fields. Text and image in the value area exclude each other, so whichever was set last
 * is shown and the other is hidden.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHCircleImageView;
import com.tordero.shop.viewgroup.R;
import com.tordero.view.SHIconFontTextView;

public class UpdateInfoItem extends LinearLayout {

    private View rootView;

    private SHIconFontTextView viewUpdateInfoIcon;
    private TextView viewUpdateInfoName;
    private SHCircleImageView viewUpdateInfoImg;
    private TextView viewUpdateInfoValue;
    private SHIconFontTextView viewUpdateInfoRow;

    /**
     * These hold the attribute values read once in init, so they reflect the XML configuration and
     * not later setter calls.
     */
    private int updateInfoBgColor;
    private String updateInfoIcon;
    private float updateInfoIconSize;
    private int updateInfoIconColor;
    private String updateInfoNameText;
    private float updateInfoNameTextSize;
    private int updateInfoNameTextColor;
    private Drawable updateInfoImg;
    private String updateInfoValueText;
    private float updateInfoValueTextSize;
    private int updateInfoValueColor;
    private String updateInfoRow;
    private float updateInfoRowSize;
    private int updateInfoRowColor;
    private int updateInfoRowVisibility;

    public UpdateInfoItem(Context context) {
        super(context);
        init(context, null);
    }

    public UpdateInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UpdateInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Inflating must come first, because the findViewById calls below search the hierarchy
        // that this call attaches to the view.
        inflate(context, R.layout.view_earn_update_info_item, this);
        //默认样式
        int blackTwo = Color.rgb(26, 18, 16);
        int warmGrey = Color.rgb(128, 128, 128);
        //findViewById
        rootView = findViewById(R.id.rootView);
        viewUpdateInfoIcon = (SHIconFontTextView) findViewById(R.id.view_update_info_icon);
        viewUpdateInfoName = (TextView) findViewById(R.id.view_update_info_name);
        viewUpdateInfoImg = (SHCircleImageView) findViewById(R.id.view_update_info_img);
        viewUpdateInfoValue = (TextView) findViewById(R.id.view_update_info_value);
        viewUpdateInfoRow = (SHIconFontTextView) findViewById(R.id.view_update_info_row);
        //属性化配置
        if (attrs != null) {
            // The TypedArray is recycled at the end of this block, so every attribute must be read
            // before that point.
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.UpdateInfoItem);
            //背景色
            updateInfoBgColor = typeArray.getColor(R.styleable.UpdateInfoItem_update_info_bg_color, Color.WHITE);
            //icon
            updateInfoIcon = typeArray.getString(R.styleable.UpdateInfoItem_update_info_icon);
            // getDimension returns pixels, and the dp defaults are converted to pixels as well,
            // which is why the sizes below are applied with COMPLEX_UNIT_PX.
            updateInfoIconSize = typeArray.getDimension(R.styleable.UpdateInfoItem_update_info_icon_size, ViewUtils.dp2px(context, 16f));
            updateInfoIconColor = typeArray.getColor(R.styleable.UpdateInfoItem_update_info_icon_color, blackTwo);
            //name
            updateInfoNameText = typeArray.getString(R.styleable.UpdateInfoItem_update_info_name_text);
            updateInfoNameTextSize = typeArray.getDimension(R.styleable.UpdateInfoItem_update_info_name_text_size, ViewUtils.dp2px(context, 14f));
            updateInfoNameTextColor = typeArray.getColor(R.styleable.UpdateInfoItem_update_info_name_text_color, blackTwo);
            //value
            updateInfoImg = typeArray.getDrawable(R.styleable.UpdateInfoItem_update_info_img);
            updateInfoValueText = typeArray.getString(R.styleable.UpdateInfoItem_update_info_value_text);
            updateInfoValueTextSize = typeArray.getDimension(R.styleable.UpdateInfoItem_update_info_value_text_size, ViewUtils.dp2px(context, 14f));
            updateInfoValueColor = typeArray.getColor(R.styleable.UpdateInfoItem_update_info_value_color, warmGrey);
            //row
            updateInfoRow = typeArray.getString(R.styleable.UpdateInfoItem_update_info_row);
            updateInfoRowSize = typeArray.getDimension(R.styleable.UpdateInfoItem_update_info_row_size, ViewUtils.dp2px(context, 12f));
            updateInfoRowColor = typeArray.getColor(R.styleable.UpdateInfoItem_update_info_row_color, warmGrey);
            // The default of 0 keeps the trailing glyph visible once it passes through
            // setUpdateInfoRowVisibility.
            updateInfoRowVisibility = typeArray.getInt(R.styleable.UpdateInfoItem_update_info_row_visibility, 0);
            //应用配置
            setUpdateInfoBgColor(updateInfoBgColor);
            // A missing or empty icon attribute removes the icon from the layout with GONE instead
            // of leaving blank space.
            if (!TextUtils.isEmpty(updateInfoIcon)) {
                viewUpdateInfoIcon.setVisibility(View.VISIBLE);
                viewUpdateInfoIcon.setText(updateInfoIcon);
            } else {
                viewUpdateInfoIcon.setVisibility(View.GONE);
            }
            viewUpdateInfoIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateInfoIconSize);
            viewUpdateInfoIcon.setTextColor(updateInfoIconColor);
            // The setter ignores an empty name, so the layout's own text stays in place.
            setUpdateInfoNameText(updateInfoNameText);
            viewUpdateInfoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateInfoNameTextSize);
            viewUpdateInfoName.setTextColor(updateInfoNameTextColor);
            viewUpdateInfoValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateInfoValueTextSize);
            viewUpdateInfoValue.setTextColor(updateInfoValueColor);
            // When there is value text, the image is hidden. Without it, the image is shown with
            // the attribute drawable, which is null when the attribute is absent, and the text is
            // cleared so that getUpdateInfoValueText returns an empty string.
            if (!TextUtils.isEmpty(updateInfoValueText)) {
                viewUpdateInfoImg.setVisibility(View.GONE);
                viewUpdateInfoValue.setVisibility(View.VISIBLE);
                viewUpdateInfoValue.setText(updateInfoValueText);
            } else {
                viewUpdateInfoImg.setVisibility(View.VISIBLE);
                viewUpdateInfoValue.setVisibility(View.GONE);
                viewUpdateInfoValue.setText("");
                viewUpdateInfoImg.setImageDrawable(updateInfoImg);
            }
            // An empty row attribute leaves whatever glyph the layout defines.
            if (!TextUtils.isEmpty(updateInfoRow)) {
                viewUpdateInfoRow.setText(updateInfoRow);
            }
            viewUpdateInfoRow.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateInfoRowSize);
            viewUpdateInfoRow.setTextColor(updateInfoRowColor);
            setUpdateInfoRowVisibility(updateInfoRowVisibility);

            typeArray.recycle();
        }

    }

    /**
     * 设置背景色
     */
    public void setUpdateInfoBgColor(int updateInfoBgColor) {
        rootView.setBackgroundColor(updateInfoBgColor);
    }

    /**
     * 设置icon字符
     *
     */
    public void setUpdateInfoIcon(String updateInfoIcon) {
        // Empty input is ignored and visibility is not touched, so an icon that init hid stays
        // GONE until setUpdateInfoIconVisibility(0) is called.
        if (!TextUtils.isEmpty(updateInfoIcon)) {
            viewUpdateInfoIcon.setText(updateInfoIcon);
        }
    }

    /**
     * 设置icon大小
     *
     */
    public void setUpdateInfoIconSize(float updateInfoIconSize) {
        // The single-argument setTextSize reads the value as scaled pixels (sp), unlike init,
        // which passes raw pixels.
        viewUpdateInfoIcon.setTextSize(updateInfoIconSize);
    }

    /**
     * 设置icon颜色
     */
    public void setUpdateInfoIconColor(int updateInfoIconColor) {
        viewUpdateInfoIcon.setTextColor(updateInfoIconColor);
    }

    /**
     * 设置icon显示状态
     */
    public void setUpdateInfoIconVisibility(int updateInfoIconVisibility) {
        // Accepts the raw values 0, 4 and 8, which equal View.VISIBLE, INVISIBLE and GONE; any
        // other value leaves the icon as it is.
        switch (updateInfoIconVisibility) {
            case 0:
                viewUpdateInfoIcon.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewUpdateInfoIcon.setVisibility(View.INVISIBLE);
                break;
            case 8:
                viewUpdateInfoIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Changes only the name and value labels; the two icon-font views keep their own typeface.
     */
    public void setTextTypeFace(Typeface typeface) {
        viewUpdateInfoName.setTypeface(typeface);
        viewUpdateInfoValue.setTypeface(typeface);
    }

    public void setNameTypeFace(Typeface typeface) {
        viewUpdateInfoName.setTypeface(typeface);
    }

    public void setValueTypeFace(Typeface typeface) {
        viewUpdateInfoValue.setTypeface(typeface);
    }

    /**
     * 设置名字
     */
    public void setUpdateInfoNameText(String updateInfoNameText) {
        if (!TextUtils.isEmpty(updateInfoNameText)) {
            viewUpdateInfoName.setText(updateInfoNameText);
        }
    }

    /**
     * 设置名字大小
     */
    public void setUpdateInfoNameTextSize(float updateInfoNameTextSize) {
        // As with the icon size setter, the value is taken as sp rather than pixels.
        viewUpdateInfoName.setTextSize(updateInfoNameTextSize);
    }

    /**
     * 设置icon图片地址
     */
    public void setUpdateInfoImgUrl(String url) {
        // An empty url is ignored. Otherwise the image replaces the value text, but the text is
        // not cleared, so getUpdateInfoValueText still returns whatever was set before.
        if (!TextUtils.isEmpty(url)) {
            viewUpdateInfoImg.setVisibility(View.VISIBLE);
            viewUpdateInfoValue.setVisibility(View.GONE);
            viewUpdateInfoImg.setImageUrl(url);
        }
    }

    /**
     * 设置value文字
     *
     */
    public void setUpdateInfoValueText(String updateInfoValueText) {
        // Empty input is ignored, so passing an empty string cannot switch back to the image;
        // setUpdateInfoImgUrl does that.
        if (!TextUtils.isEmpty(updateInfoValueText)) {
            viewUpdateInfoImg.setVisibility(View.GONE);
            viewUpdateInfoValue.setVisibility(View.VISIBLE);
            viewUpdateInfoValue.setText(updateInfoValueText);
        }
    }

    /**
     * 设置value文字大小
     *
     */
    public void setUpdateInfoValueTextSize(float updateInfoValueTextSize) {
        // The size is in sp, as with the other size setters.
        viewUpdateInfoValue.setTextSize(updateInfoValueTextSize);
    }

    /**
     * 获取vlue文字
     *
     */
    public String getUpdateInfoValueText() {
        // Reads the label itself and trims it, so " 12 " comes back as "12"; it also returns the
        // text while the label is hidden.
        return viewUpdateInfoValue.getText().toString().trim();
    }

    /**
     * 更新value文字颜色
     */
    public void setUpdateInfoValueColor(int updateInfoValueColor) {
        viewUpdateInfoValue.setTextColor(updateInfoValueColor);
    }

    /**
     * 更新row显示状态
     */
    public void setUpdateInfoRowVisibility(int updateInfoRowVisibility) {
        // Uses the same 0/4/8 mapping as the icon visibility setter. init routes the
        // row_visibility attribute through here, and unknown values leave the glyph unchanged.
        switch (updateInfoRowVisibility) {
            case 0:
                viewUpdateInfoRow.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewUpdateInfoRow.setVisibility(View.INVISIBLE);
                break;
            case 8:
                viewUpdateInfoRow.setVisibility(View.GONE);
                break;
        }
    }
}
