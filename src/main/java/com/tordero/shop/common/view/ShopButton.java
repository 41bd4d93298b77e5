/*
 * A LinearLayout button that inflates view_shop_button, paints its own rounded-rectangle
 * background and shows press feedback by swapping background and title colors. init reads the
 * title, icon, palette and corner radius from XML attributes, and setColor and setEnabled change
 * colors afterwards. Clicks bypass the usual View click path: setOnClickListener only stores the
 * listener, and dispatchTouchEvent calls it on an ACTION_UP inside the bounds. Down, up and cancel
 * events are consumed here without calling super, so child views never see them.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.viewgroup.R;
import com.tordero.view.SHIconFontTextView;

/**
 * xml目前支持的属性
 * shop_btn_title（按钮的标题）
 * shop_btn_icon（按钮的图标）
 * shop_btn_positive true表示这是一个主要按钮样式
 * shop_btn_radius（按钮的圆角）
 */
public class ShopButton extends LinearLayout {
    LinearLayout btnContainer;
    SHIconFontTextView iconFontTextView;
    TextView titleView;

    /**
     * Not passed to super, so View's own click handling never fires; it is invoked only from
     * dispatchTouchEvent.
     */
    View.OnClickListener clickListener;
    Context context;

    /**
     * Resolved color values, not resource ids; all stay 0 when the button is built without
     * attributes, until setColor fills them.
     */
    int normalColor;
    int pressedColor;
    int normalTextColor;
    int pressedTextColor;

    /**
     * Corner radius in pixels, reused by every background repaint, including the pressed and
     * disabled states.
     */
    int radius;

    public ShopButton(Context context) {
        super(context);
        init(context, null);
    }

    public ShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShopButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_shop_button, this);
        this.context = context;
        btnContainer = (LinearLayout) findViewById(R.id.btn_container);
        iconFontTextView = (SHIconFontTextView) findViewById(R.id.btn_icon);
        titleView = (TextView) findViewById(R.id.btn_title);
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ShopButton);
            String title = typeArray.getString(R.styleable.ShopButton_shop_btn_title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String icon = typeArray.getString(R.styleable.ShopButton_shop_btn_icon);
            if (!TextUtils.isEmpty(icon)) {
                iconFontTextView.setText(icon);
            }
            // Defaults to true, so leaving out the attribute gives the red-pink background that
            // turns carmine on press; the other palette keeps black and greys only the pressed
            // text.
            boolean positive = typeArray.getBoolean(R.styleable.ShopButton_shop_btn_positive, true);
            normalTextColor = context.getResources().getColor(R.color.white);
            if (positive) {
                normalColor = context.getResources().getColor(R.color.redPink);
                pressedColor = context.getResources().getColor(R.color.carmine);
                pressedTextColor = normalTextColor;
            } else {
                normalColor = context.getResources().getColor(R.color.black);
                pressedColor = context.getResources().getColor(R.color.black);
                pressedTextColor = context.getResources().getColor(R.color.grey5);
            }
            // With no radius attribute the corners are square.
            radius = typeArray.getDimensionPixelSize(R.styleable.ShopButton_shop_btn_radius, 0);
            setBackgroundColor(normalColor, radius);
            titleView.setTextColor(normalTextColor);
            iconFontTextView.setTextColor(normalTextColor);
            typeArray.recycle();
        }
    }

    /**
     * Builds a fresh GradientDrawable on each call, so every press and release allocates a new
     * background.
     */
    public void setBackgroundColor(int normalColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(normalColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(0, normalColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Routes the plain View setter through the rounded version so callers keep the current radius.
     */
    @Override
    public void setBackgroundColor(int normalColor) {
        setBackgroundColor(normalColor, radius);
    }

    /**
     * Takes color resource ids and resolves them, and a 0 id keeps the current value; pressed
     * colors are only stored and show up on the next ACTION_DOWN.
     */
    public void setColor(int normalTextColorRes, int pressedTextColorRes, int normalBgColorRes, int pressedBgColorRes) {
        if (normalTextColorRes != 0) {
            normalTextColor = context.getResources().getColor(normalTextColorRes);
            titleView.setTextColor(normalTextColor);
            iconFontTextView.setTextColor(normalTextColor);
        }
        if (normalBgColorRes != 0) {
            normalColor = context.getResources().getColor(normalBgColorRes);
            setBackgroundColor(normalColor);
        }
        if (pressedBgColorRes != 0) {
            pressedColor = context.getResources().getColor(pressedBgColorRes);
        }
        if (pressedTextColorRes != 0) {
            pressedTextColor = context.getResources().getColor(pressedTextColorRes);
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setIcon(String icon) {
        iconFontTextView.setText(icon);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Mirrors setEnabled; when false, dispatchTouchEvent swallows every event with no feedback and
     * no click.
     */
    boolean enable = true;

    @Override
    public void setEnabled(boolean enabled) {
        this.enable = enabled;
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(normalColor);
        } else {
            // The disabled look is a grey5 fill, and enabling again restores normalColor.
            setBackgroundColor(getContext().getResources().getColor(R.color.grey5) );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!enable) {
            return true;
        }
        int action = ev.getAction();
        // getAction() is compared unmasked, so multi-touch pointer events carry an index and fall
        // to the default branch along with ACTION_MOVE.
        switch (action) {
            case MotionEvent.ACTION_CANCEL:

                titleView.setTextColor(normalTextColor);
                setBackgroundColor(normalColor);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                titleView.setTextColor(normalTextColor);
                setBackgroundColor(normalColor);
                break;
            case MotionEvent.ACTION_DOWN:
                // Only the title takes the pressed text color; the icon keeps normalTextColor.
                titleView.setTextColor(pressedTextColor);
                setBackgroundColor(pressedColor);
                break;
            case MotionEvent.ACTION_UP:
                titleView.setTextColor(normalTextColor);
                setBackgroundColor(normalColor);
                // The click fires only if the release is inside the view in local coordinates:
                // with a width of 200, x = 210 gives no click.
                if (this.clickListener != null && ev.getX() >= 0 && ev.getX() < getWidth()
                        && ev.getY() >= 0 && ev.getY() < getHeight()) {
                    clickListener.onClick(this);
                }
                break;
            default:
                return super.dispatchTouchEvent(ev);
        }
        return true;
    }
}
