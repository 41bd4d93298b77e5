/*
 * Works as a two-part toggle: two equally weighted TextViews sit side by side, each with a reused
 * GradientDrawable whose outer corners are rounded. The colors and radius come from XML attributes
 * before the halves are built. setLeftRightChangeClickListener sets each half's enabled state and
 * starting color. Its tap handlers paint the tapped half in the press color and the other half in
 * the normal or disable color, then forward the tap to the caller's listener.
 */
package com.tordero.shop.module.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.detail.R;

/**
 * 左右两个按钮互换的按钮
 */
public class LeftRightChangeButton extends LinearLayout {
	public LeftRightChangeButton(Context context) {
		super(context);
		init(context, null);
	}

	public LeftRightChangeButton(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Without attrs these stay 0, which gives transparent backgrounds and square corners.
	 */
	int pressColor;
	int normalColor;
	int disableColor;
	float radius;
	String leftText;
	String rightText;
	GradientDrawable leftGD;
	GradientDrawable rightGD;

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftRightChangeButton);
			pressColor = typedArray.getColor(R.styleable.LeftRightChangeButton_button_bg_color_press, context.getResources().getColor(R.color.cherry));
			normalColor = typedArray.getColor(R.styleable.LeftRightChangeButton_button_bg_color_normal, context.getResources().getColor(R.color.redPink));
			disableColor = typedArray.getColor(R.styleable.LeftRightChangeButton_button_bg_color_disable, context.getResources().getColor(R.color.grey5));
			radius = typedArray.getDimension(R.styleable.LeftRightChangeButton_button_radius, ViewUtils.dp2px(context, 50));
			leftText = typedArray.getString(R.styleable.LeftRightChangeButton_button_left_text);
			rightText = typedArray.getString(R.styleable.LeftRightChangeButton_button_right_text);

			typedArray.recycle();
		}

		// The attributes are read first because createLeft and createRight paint backgrounds using
		// radius and the colors.
		addView(createLeft(context));
		addView(createRight(context));
	}

	/**
	 * This only stores the colors. Backgrounds change on the next setLeftRightChangeClickListener
	 * call or tap, not now.
	 */
	public void setPressNormalColor(int pressColor, int normalColor, int disableColor) {
		this.pressColor = pressColor;
		this.normalColor = normalColor;
		this.disableColor = disableColor;
	}

	public void setLeftText(String text) {
		leftTV.setText(text);
	}

	public void setRightText(String text) {
		rightTV.setText(text);
	}

	public void setLeftRightChangeClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener) {
		setLeftRightChangeClickListener(true, true, leftListener, rightListener);
	}

	/**
	 * The lambdas capture the flags from this call. For example, with left true and right false,
	 * left starts in press color and right in disable, and each left tap repaints right with
	 * disable.
	 */
	public void setLeftRightChangeClickListener(boolean leftEnable, boolean rightEnable, OnClickListener leftListener, OnClickListener rightListener) {
		// left can be change
		if (leftEnable) {
			leftTV.setEnabled(true);

			setLeftBg(pressColor);
			leftTV.setOnClickListener(v -> {
				setLeftBg(pressColor);

				if (rightEnable) {
					setRightBg(normalColor);
				} else {
					setRightBg(disableColor);
				}

				if (leftListener != null)
					leftListener.onClick(v);
			});
		} else {
			leftTV.setEnabled(false);
			setLeftBg(disableColor);
		}

		if (rightEnable) {
			rightTV.setEnabled(true);

			// 如果左不有效，右就是按下,使用按下颜色
			if (leftEnable) {
				setRightBg(normalColor);
			} else {
				setRightBg(pressColor);
			}
			rightTV.setOnClickListener(v -> {
				// 如果有效，就设置左为正常
				if (leftEnable) {
					setLeftBg(normalColor);
				} else {
					setLeftBg(disableColor);
				}
				setRightBg(pressColor);

				if (rightListener != null)
					rightListener.onClick(v);
			});
		} else {
			rightTV.setEnabled(false);
			setRightBg(disableColor);
		}
	}

	/**
	 * Only the enabled state changes here; the backgrounds keep their current colors.
	 */
	public void setEnable(boolean enable) {
		leftTV.setEnabled(enable);
		rightTV.setEnabled(enable);
	}

	private TextView leftTV;
	/**
	 * left textview
	 */
	private TextView createLeft(Context context) {
		leftTV = new TextView(context);
		// setTextSize(float) is in sp, so 16 scales with the user's font setting.
		leftTV.setTextSize(16);
		leftTV.setTextColor(context.getResources().getColorStateList(R.color.detail_text_color_enable));
		leftTV.setText(leftText);
		leftTV.setGravity(Gravity.CENTER);
		// setLeftBg dereferences leftTV, so it must run after the assignment above.
		setLeftBg(pressColor);

		// A width of WRAP_CONTENT with weight 1 on both halves splits the spare width between
		// them.
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		leftTV.setLayoutParams(leftParams);
		return leftTV;
	}

	private void setLeftBg(int color) {
		if (leftGD == null) {
			leftGD = new GradientDrawable();
			// Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
			// the left outer corners round. The radius is fixed when the drawable is first built.
			leftGD.setCornerRadii(new float[] { radius, radius, 0, 0, 0, 0, radius, radius });
		}
		leftGD.setColor(color);
		// The same drawable is reused each time; setColor on it does the repaint.
		leftTV.setBackgroundDrawable(leftGD);
	}

	private TextView rightTV;
	/**
	 * right text view
	 */
	private TextView createRight(Context context) {
		rightTV = new TextView(context);
		rightTV.setTextSize(16);
		rightTV.setTextColor(context.getResources().getColorStateList(R.color.detail_text_color_enable));
		rightTV.setText(rightText);
		rightTV.setGravity(Gravity.CENTER);
		setRightBg(normalColor);

		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		rightTV.setLayoutParams(rightParams);
		return rightTV;
	}

	private void setRightBg(int color) {
		if (rightGD == null) {
			rightGD = new GradientDrawable();
			// This mirrors the left half: top-right and bottom-right are rounded, and the square
			// edges meet in the middle.
			rightGD.setCornerRadii(new float[] {0, 0, radius, radius, radius, radius, 0, 0 });
		}
		rightGD.setColor(color);
		rightTV.setBackgroundDrawable(rightGD);
	}
}
