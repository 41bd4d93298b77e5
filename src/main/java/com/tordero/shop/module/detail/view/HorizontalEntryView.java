/*
 * Shows a horizontal entry row, built from an inflated layout holding a tag, a title, a subtitle
 * and an arrow. The constructors call init, which binds those children and, when XML attributes
 * exist, reads them and applies them through the same public setters that code calls later. Each
 * setter writes straight to one child view.
 */
package com.tordero.shop.module.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.detail.R;
import com.tordero.view.SHTagView;

/**
 * 水平Entry
 *
 * 1. 隐藏tag
 * 2. 隐藏箭头
 * 3. 输入字体颜色大小
 * 4. 输入点击事件
 */
public class HorizontalEntryView extends LinearLayout {

	/**
	 * With no attribute set, init binds the children but applies nothing, so the layout's own
	 * defaults stay in place.
	 */
	public HorizontalEntryView(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalEntryView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Children bound in init. Every public setter writes to one of these, so they must be found
	 * before any setter runs.
	 */
	private LinearLayout viewEntryRoot;
	private SHTagView viewEntryTag;
	private TextView viewEntryTitle;
	private TextView viewEntrySubTitle;
	private ShopIconView viewEntryArrow;

	/**
	 * These hold the attribute values read at init. The setters never write back to them, so they
	 * reflect only the XML, not later calls.
	 */
	private boolean tagVisible;
	private String tagText;
	private String titleText;
	private int titleColor;
	private float titleSize;
	private String subTitleText;
	private int subTitleColor;
	private float subTitleSize;
	private boolean arrowVisible;

	/**
	 * Entry是否显示箭头
	 */
	private boolean entryArrowVisible;

	private void init(Context context, AttributeSet attrs) {
		// Inflating with this view as the parent attaches the layout, so the findViewById calls
		// below search its children.
		inflate(context, R.layout.view_horizontal_entry, this);

		viewEntryRoot = (LinearLayout) findViewById(R.id.view_entry_root);
		viewEntryTag = (SHTagView) findViewById(R.id.view_entry_tag);
		viewEntryTitle = (TextView) findViewById(R.id.view_entry_title);
		viewEntrySubTitle = (TextView) findViewById(R.id.view_entry_sub_title);
		viewEntryArrow = (ShopIconView) findViewById(R.id.view_entry_arrow);

		if (attrs != null) {
			TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalEntryView);

			tagVisible = typeArray.getBoolean(R.styleable.HorizontalEntryView_entry_tag_visible, true);
			tagText = typeArray.getString(R.styleable.HorizontalEntryView_entry_tag_text);
			titleText = typeArray.getString(R.styleable.HorizontalEntryView_entry_title_text);
			titleColor = typeArray.getColor(R.styleable.HorizontalEntryView_entry_title_color, Color.BLACK);
			// getDimension returns pixels, so a 12sp attribute on a density-3 screen yields 36.
			// The fallback 12f counts as 12 raw pixels.
			titleSize = typeArray.getDimension(R.styleable.HorizontalEntryView_entry_title_size, 12f);
			subTitleText = typeArray.getString(R.styleable.HorizontalEntryView_entry_sub_title_text);
			subTitleColor = typeArray.getColor(R.styleable.HorizontalEntryView_entry_sub_title_color, Color.BLACK);
			subTitleSize = typeArray.getDimension(R.styleable.HorizontalEntryView_entry_sub_title_size, 14f);
			arrowVisible = typeArray.getBoolean(R.styleable.HorizontalEntryView_entry_arrow_visible, true);

			// Routing the values through the public setters keeps XML and code on one path.
			setEntryTagVisible(tagVisible);
			setEntryTagText(tagText);
			setEntryTitleText(titleText);
			setEntryTitleColor(titleColor);
			setEntryTitleSize(titleSize);
			setEntrySubTitleText(subTitleText);
			setEntrySubTitleColor(subTitleColor);
			setEntrySubTitleSize(subTitleSize);
			setEntryArrowVisible(arrowVisible);

			typeArray.recycle();
		}
	}

	/**
	 * The listener goes on the inner root layout, not on this view itself.
	 */
	public void setClickListener(OnClickListener listener) {
		viewEntryRoot.setOnClickListener(listener);
	}

	public void setEntryTagVisible(boolean visible) {
		if (visible) {
			viewEntryTag.setVisibility(View.VISIBLE);
		} else {
			viewEntryTag.setVisibility(View.GONE);
		}
	}

	public void setEntryTagText(String text) {
		viewEntryTag.setText(text);
	}

	public void setEntryTitleText(String text) {
		viewEntryTitle.setText(text);
	}

	public void setEntryTitleColor(int color) {
		viewEntryTitle.setTextColor(color);
	}

	public void setEntryTitleSize(float titleSize) {
		// The unit is pixels to match getDimension. A caller passing an sp number such as 14 gets
		// 14 raw pixels instead.
		viewEntryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
	}

	public void setEntrySubTitleText(String text) {
		viewEntrySubTitle.setText(text);
	}

	public String getEntrySubTitleText() {
		// Surrounding whitespace is trimmed, so " 3 items " comes back as "3 items".
		return viewEntrySubTitle.getText().toString().trim();
	}

	public void setEntrySubTitleColor(int color) {
		viewEntrySubTitle.setTextColor(color);
	}

	public void setEntrySubTitleSize(float titleSize) {
		viewEntrySubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
	}

	/**
	 * GONE, unlike INVISIBLE, frees the arrow's space in the row.
	 */
	public void setEntryArrowVisible(boolean visible) {
		if (visible) {
			viewEntryArrow.setVisibility(View.VISIBLE);
		} else {
			viewEntryArrow.setVisibility(View.GONE);
		}
	}

}
