/*
 * Shows a two-line item whose container background follows the touch state, and reports taps
 * through its own listener. dispatchTouchEvent handles the touches itself and picks the normal,
 * pressed or disable color from the isDisable flag that setItemDisableWithClick sets.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.viewgroup.R;

/**
 * 赚钱列表的每个item的view
 */
public class EarnItem extends LinearLayout {

    /**
     * Set only through the overridden setOnClickListener, so View's own click handling never
     * receives it.
     */
    View.OnClickListener clickListener;

    /**
     * Read from attributes with resource colors as defaults; a view built without attributes keeps
     * 0 for all three until the setters run.
     */
    private int normalColor;
    private int pressedColor;
    private int disableColor;

    private boolean isDisable;
    private boolean enable;

    private LinearLayout viewEarnItemContainer;
    private TextView viewEarnItemTopText;
    private TextView viewEarnItemBottomText;

    public EarnItem(Context context) {
        super(context);
        init(context, null);
    }

    public EarnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EarnItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_earn_item, this);
        viewEarnItemContainer = (LinearLayout) findViewById(R.id.view_earn_item_container);
        viewEarnItemTopText = (TextView) findViewById(R.id.view_earn_item_top_text);
        viewEarnItemBottomText = (TextView) findViewById(R.id.view_earn_item_bottom_text);

        if(attrs!=null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.EarnItem);
            normalColor = typeArray.getColor(R.styleable.EarnItem_earn_item_bg_normal, context.getResources().getColor(R.color.yellow));
            pressedColor = typeArray.getColor(R.styleable.EarnItem_earn_item_bg_pressed, context.getResources().getColor(R.color.brownishOrange));
            disableColor = typeArray.getColor(R.styleable.EarnItem_earn_item_bg_disable, context.getResources().getColor(R.color.grey4));

            setTopText(typeArray.getString(R.styleable.EarnItem_earn_item_top_text));
            setBottomText(typeArray.getString(R.styleable.EarnItem_earn_item_bottom_text));
            typeArray.recycle();
        }

    }

    /**
     * The color setters only store the value; the background changes on the next touch or the next
     * setItemDisableWithClick call.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setDisableColor(int disableColor) {
        this.disableColor = disableColor;
    }

    /**
     * With true, the container rests on normalColor and turns pressedColor while touched. With
     * false, it stays on disableColor through every touch, though taps still reach the listener.
     */
    public void setItemDisableWithClick(boolean isDisable) {
        this.isDisable = isDisable;
        if(isDisable) {
            viewEarnItemContainer.setBackgroundColor(normalColor);
        }else {
            viewEarnItemContainer.setBackgroundColor(disableColor);
        }
    }

    /**
     * Null is ignored, so a missing attribute keeps the text from the layout.
     */
    public void setTopText(String topText) {
        if(topText!=null){
            viewEarnItemTopText.setText(topText);
        }
    }

    public void setBottomText(String bottomText) {
        if(bottomText!=null){
            viewEarnItemBottomText.setText(bottomText);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Consumes down, up, cancel and outside events by returning true, so child views never get
     * them. Other actions, such as moves and multi-touch pointer actions, go through the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isDisable) {
                    viewEarnItemContainer.setBackgroundColor(pressedColor);
                } else {
                    viewEarnItemContainer.setBackgroundColor(disableColor);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Fires on every up event, even when the finger has moved outside the view, and
                // before the background is restored.
                if (clickListener != null) {
                    clickListener.onClick(this);
                }

                if (isDisable) {
                    viewEarnItemContainer.setBackgroundColor(normalColor);
                } else {
                    viewEarnItemContainer.setBackgroundColor(disableColor);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (isDisable) {
                    viewEarnItemContainer.setBackgroundColor(normalColor);
                } else {
                    viewEarnItemContainer.setBackgroundColor(disableColor);
                }
                return true;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

}
