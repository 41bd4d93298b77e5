/*
 * Builds a title bar from an inflated layout: a left back area, a centered title or a pair of
 * switchable titles, a right icon area, a bottom divider and an optional background image. init
 * looks up the child views and then applies the XML attributes, and the public setters change
 * those children afterwards. Setters that change the left area, the right area or the title call
 * updateWidth so the single title keeps equal room on both sides. Double-title texts and colors
 * are kept in fields that setIsDoubleTitle and selectDoubleTitleLeft read, so those colors must be
 * set before those calls.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;
import com.tordero.shop.viewgroup.R;

/**
 * 用于中级Activity的TitleBar，带有会返回按钮，标题、右边文字或者图标
 */
public class ActivityTitleBar extends LinearLayout {


    private LinearLayout titleBarLeft;
    private ShopIconView titleBarLeftIcon;
    private TextView titleBarLeftText;

    private TextView titleBarTitle;

    private LinearLayout titleBarDouble;
    private TextView titleBarDoubleLeft;
    private View titleBarDoubleLineLeft;
    private TextView titleBarDoubleRight;
    private View titleBarDoubleLineRight;

    /**
     * Protected so subclasses can reach the right area; setRightMargin requires its layout params
     * to be RelativeLayout params.
     */
    protected LinearLayout titleBarRight;
    private ShopIconView titleBarRightIcon;

    private RelativeLayout rootView;
    private SHImageView backgroundImage;
    private View lineView;

    /**
     * Time in ms of the last click that armed the detector in setDoubleClickListener.
     */
    long lastClick;
    /**
     * Selected and unselected double-title text colors; 0 means unset, and selectDoubleTitleLeft
     * throws while either is 0.
     */
    int doubleTitleShowColor;
    int doubleTitleHideColor;
    /**
     * Double-title underline colors; setIsDoubleTitle(true) throws while either is 0, so a bar
     * built without attributes needs setDoubleLineColor first.
     */
    int doubleTitleLineLeftColor;
    int doubleTitleLineRightColor;

    boolean isDoubleTitle;
    boolean doubleTitleLineVisible;

    String doubleTitleLeft;
    String doubleTitleRight;

    public ActivityTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Children must be found before the attributes are read, because setIsDoubleTitle writes into
     * them. With attributes, the divider defaults to shown, double title to off and both underline
     * colors to white. Without attributes, only the inflated layout applies.
     */
    protected void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_title_bar, this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        backgroundImage = (SHImageView) findViewById(R.id.title_bar_background);
        lineView = findViewById(R.id.title_bar_line);
        titleBarLeft = (LinearLayout) findViewById(R.id.title_bar_left);
        titleBarLeftIcon = (ShopIconView) findViewById(R.id.title_bar_left_icon);
        titleBarLeftText = (TextView) findViewById(R.id.title_bar_left_text);
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);

        titleBarDouble = (LinearLayout) findViewById(R.id.title_bar_double);
        titleBarDoubleLeft = (TextView) findViewById(R.id.title_bar_double_left);
        titleBarDoubleLineLeft = findViewById(R.id.title_bar_double_line_left);
        titleBarDoubleRight = (TextView) findViewById(R.id.title_bar_double_right);
        titleBarDoubleLineRight = findViewById(R.id.title_bar_double_line_right);

        titleBarRight = (LinearLayout) findViewById(R.id.title_bar_right);
        titleBarRightIcon = (ShopIconView) findViewById(R.id.title_bar_right_icon);

        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar);
            String title = typeArray.getString(R.styleable.ActivityTitleBar_activity_bar_title);
            if (title != null) {
                titleBarTitle.setText(title);
            }

            boolean line = typeArray.getBoolean(R.styleable.ActivityTitleBar_activity_bar_line, true);
            if (line) {
                lineView.setVisibility(VISIBLE);
            } else {
                lineView.setVisibility(GONE);
            }

            isDoubleTitle = typeArray.getBoolean(R.styleable.ActivityTitleBar_activity_bar_double_title, false);
            doubleTitleLeft = typeArray.getString(R.styleable.ActivityTitleBar_activity_bar_title_left);
            doubleTitleRight = typeArray.getString(R.styleable.ActivityTitleBar_activity_bar_title_right);
            doubleTitleLineLeftColor = typeArray.getColor(R.styleable.ActivityTitleBar_activity_bar_line_left,
                    Color.WHITE);
            doubleTitleLineRightColor = typeArray.getColor(R.styleable.ActivityTitleBar_activity_bar_line_right,
                    Color.WHITE);
            // Applies the mode that was read; when it is on, the stored titles and underline
            // colors are copied into the double-title views.
            setIsDoubleTitle(isDoubleTitle);
            typeArray.recycle();
        }
        // Before layout the root width is 0, so this call normally returns without changing
        // anything.
        updateWidth();
    }

    /**
     * Replaces any click listener on the root view. A click more than 500 ms after the stored time
     * only records that time. A click within 500 ms calls listener and leaves the time as it is.
     * Example: clicks 300 ms and 700 ms after an arming click; the first fires and the second
     * re-arms.
     */
    public void setDoubleClickListener(final OnClickListener listener) {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick > 500) {
                    lastClick = System.currentTimeMillis();
                    return;
                }
                listener.onClick(v);
            }
        });
    }

    public void setTitle(String title) {
        titleBarTitle.setText(title);
        updateWidth();
    }

    public TextView getTitleTextView() {
        return titleBarTitle;
    }

    /**
     * The listener goes on both the container and the icon, so a click on either one reports it.
     */
    public void setLeftClickListener(OnClickListener listener) {
        titleBarLeft.setOnClickListener(listener);
        titleBarLeftIcon.setOnClickListener(listener);
    }

    /**
     * Also shows the left text and gives the icon the same fixed label that
     * setLeftTextVisible(true) uses; unlike the other left setters, it does not update the width.
     */
    public void setLeftTextClickListener(OnClickListener listener) {
        titleBarLeftText.setOnClickListener(listener);
        titleBarLeftText.setVisibility(VISIBLE);
        titleBarLeftIcon.setText("返回");
    }

    public void setLeftIConClickListener(OnClickListener listener) {
        titleBarLeftIcon.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        titleBarRight.setOnClickListener(listener);
        titleBarRightIcon.setOnClickListener(listener);
    }

    public void setRightIcon(String iconFont) {
        titleBarRightIcon.setNormalIconText(iconFont);
        updateWidth();
    }

    public void setRightPressedIcon(String iconFont) {
        titleBarRightIcon.setPressedIconText(iconFont);
        updateWidth();
    }

    public void setRightNormalIconColor(int color){
        titleBarRightIcon.setNormalIconColor(color);
    }

    public void setRightPressedIconColor(int color){
        titleBarRightIcon.setPressedIconColor(color);
    }

    public void setRightText(String text) {
        titleBarRightIcon.setText(text);
        updateWidth();
    }
    public void setRightTextColor(int color){
        titleBarRightIcon.setTextColor(color);
    }

    public ShopIconView getRightIconView() {
        return titleBarRightIcon;
    }

    public void setRightMargin(int right) {
        setRightMargin(0, 0, right, 0);
    }

    /**
     * Overwrites all four margins, so the one-argument overload resets left, top and bottom to 0.
     */
    public void setRightMargin(int left, int top, int right, int bottom) {
        // Throws ClassCastException if the parent of the right area in the inflated layout is not
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarRight.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        titleBarRight.setLayoutParams(params);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden area counts as 0 width in updateWidth.
     */
    public void setRightVisible(boolean visible) {
        if (visible) {
            titleBarRight.setVisibility(View.VISIBLE);
        } else {
            titleBarRight.setVisibility(View.GONE);
        }
        updateWidth();
    }

    public void setLeftVisible(boolean visible) {
        if (visible) {
            titleBarLeft.setVisibility(View.VISIBLE);
        } else {
            titleBarLeft.setVisibility(View.GONE);
        }
        updateWidth();
    }

    public void setLeftIcon(String iconFont) {
        titleBarLeftIcon.setNormalIconText(iconFont);
        updateWidth();
    }

    public void setLeftIconText(String text) {
        titleBarLeftIcon.setText(text);
        updateWidth();
    }

    public void setLeftText(String text) {
        titleBarLeftText.setText(text);
        titleBarLeftText.setVisibility(VISIBLE);
        updateWidth();
    }

    public void setLeftBackText(String text) {
        titleBarLeftIcon.setText(text);
        updateWidth();
    }

    /**
     * Ties the left text to the icon label: showing the text sets the fixed label, and hiding it
     * clears the label to an empty string.
     */
    public void setLeftTextVisible(boolean visible) {
        if (visible) {
            titleBarLeftText.setVisibility(View.VISIBLE);
            titleBarLeftIcon.setText("返回");
        } else {
            titleBarLeftText.setVisibility(View.GONE);
            titleBarLeftIcon.setText("");
        }
        updateWidth();
    }

    public void setTitleTextColor(int color) {
        titleBarTitle.setTextColor(color);
    }

    /**
     * The left title gets showColor and the right gets hideColor, so the left one starts out
     * selected; both colors are kept for selectDoubleTitleLeft.
     */
    public void setDoubleTitleTextColor(int showColor, int hideColor) {
        doubleTitleShowColor = showColor;
        doubleTitleHideColor = hideColor;
        titleBarDoubleLeft.setTextColor(showColor);
        titleBarDoubleRight.setTextColor(hideColor);
    }

    public void setLeftTextColor(int color) {
        titleBarLeftText.setTextColor(color);
    }

    /**
     * Sets both the text color and the normal icon color; the pressed icon color stays as it was.
     */
    public void setLeftTextIconColor(int color) {
        titleBarLeftIcon.setTextColor(color);
        titleBarLeftIcon.setNormalIconColor(color);
    }

    public void setRightTextIconColor(int color) {
        titleBarRightIcon.setTextColor(color);
        titleBarRightIcon.setNormalIconColor(color);
    }

    public void setBackGroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * A null or empty url hides the image instead of loading it.
     */
    public void setBackgroundImage(String url) {
        if (TextUtils.isEmpty(url)) {
            backgroundImage.setVisibility(View.GONE);
            return;
        }
        backgroundImage.setImageUrl(url);
        backgroundImage.setVisibility(View.VISIBLE);
    }

    /**
     * Centers the title by giving it the bar width minus twice the wider of the visible left and
     * right areas. Example: a bar of 1080 with left 150 and right 200 gives 1080 - 2 × 200 = 680.
     * It reads widths from the last layout, so a size change made just before the call is not
     * reflected yet.
     */
    private void updateWidth() {
        int totalWidth = rootView.getWidth();
        if (totalWidth == 0) {
            return;
        }
        int leftWidth = 0;
        if (titleBarLeft.getVisibility() == VISIBLE) {
            leftWidth = titleBarLeft.getWidth();
        }
        int rightWidth = 0;
        if (titleBarRight.getVisibility() == VISIBLE) {
            rightWidth = titleBarRight.getWidth();
        }
        rightWidth = rightWidth > leftWidth ? rightWidth : leftWidth;
        ViewGroup.LayoutParams params = titleBarTitle.getLayoutParams();
        // A result of 0 or less, as when the side areas fill the bar, is not passed to
        // setLayoutParams.
        params.width = totalWidth - rightWidth - rightWidth;
        if (params.width > 0) {
            titleBarTitle.setLayoutParams(params);
        }
    }

    public void setTitleBarLineVisible(boolean visible) {
        if (visible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * A color set while the divider is hidden is dropped, not kept for later.
     */
    public void setTitleBarLineColor(int color) {
        if (lineView.getVisibility() == View.VISIBLE) {
            lineView.setBackgroundColor(color);
        }
    }

    public boolean getIsDoubleTitle() {
        return isDoubleTitle;
    }

    /**
     * Only stores the texts; they reach the views on the next setIsDoubleTitle(true), and
     * setDoubleLineColor works the same way for the underline colors.
     */
    public void setDoubleTitle(String leftTitle, String rightTitle) {
        doubleTitleLeft = leftTitle;
        doubleTitleRight = rightTitle;
    }

    public void setDoubleLineColor(int leftLineColor, int rightLineColor) {
        doubleTitleLineLeftColor = leftLineColor;
        doubleTitleLineRightColor = rightLineColor;
    }

    /**
     * 设置是否是双标题 <br/>
     * 如果是，在titleBar的中部会出现两个标题，左边的是左标题，右边的是右标题，下面各有一条相应颜色的细线。
     * 如果不是，titleBar中只有一个标题
     *
     * @param isDoubleTitle
     */
    public void setIsDoubleTitle(boolean isDoubleTitle) {
        // The parameter shadows the field, which this method updates once the views are switched.
        // getIsDoubleTitle and the double-title click setters follow that field.
        if (isDoubleTitle) {
            // Zero counts as unset, so a color that resolves to 0, such as fully transparent, also
            // throws.
            if (doubleTitleLineLeftColor == 0 || doubleTitleLineRightColor == 0) {
                throw new RuntimeException("must set the value of doubleTitleLineLeftColor and doubleTitleLineRightColor, you can set by setDoubleLineColor method");
            }
            titleBarTitle.setVisibility(View.GONE);
            titleBarDouble.setVisibility(VISIBLE);
            titleBarDoubleLeft.setText(doubleTitleLeft);
            titleBarDoubleRight.setText(doubleTitleRight);
            titleBarDoubleLineLeft.setBackgroundColor(doubleTitleLineLeftColor);
            titleBarDoubleLineRight.setBackgroundColor(doubleTitleLineRightColor);
        } else {
            titleBarTitle.setVisibility(View.VISIBLE);
            titleBarDouble.setVisibility(View.GONE);
        }
        // Assigned last, so when the check above throws, the field keeps its previous value.
        this.isDoubleTitle = isDoubleTitle;
    }

    /**
     * Marks one title as selected by giving it the show color and the other the hide color. When
     * the double-title lines are on, it shows the selected side's underline and sets the other to
     * INVISIBLE, which keeps its space. Throws until setDoubleTitleTextColor has stored two
     * nonzero colors.
     */
    public void selectDoubleTitleLeft(boolean left) {
        if (doubleTitleShowColor == 0 || doubleTitleHideColor == 0) {
            throw new RuntimeException("must set the value of doubleTitleShowColor and doubleTitleHideColor, you can set by setDoubleTitleTextColor method");
        }
        if (left) {
            titleBarDoubleLeft.setTextColor(doubleTitleShowColor);
            titleBarDoubleRight.setTextColor(doubleTitleHideColor);
            if (doubleTitleLineVisible) {
                titleBarDoubleLineLeft.setVisibility(View.VISIBLE);
                titleBarDoubleLineRight.setVisibility(View.INVISIBLE);
            }
        } else {
            titleBarDoubleLeft.setTextColor(doubleTitleHideColor);
            titleBarDoubleRight.setTextColor(doubleTitleShowColor);
            if (doubleTitleLineVisible) {
                titleBarDoubleLineLeft.setVisibility(View.INVISIBLE);
                titleBarDoubleLineRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the flag for selectDoubleTitleLeft and shows or removes both underlines together;
     * with both shown, neither side looks selected until selectDoubleTitleLeft runs.
     */
    public void setDoubleTitleLineVisible(boolean visible) {
        doubleTitleLineVisible = visible;
        if (visible) {
            titleBarDoubleLineLeft.setVisibility(VISIBLE);
            titleBarDoubleLineRight.setVisibility(VISIBLE);
        } else {
            titleBarDoubleLineLeft.setVisibility(GONE);
            titleBarDoubleLineRight.setVisibility(GONE);
        }
    }

    /**
     * Ignored unless double title is switched on.
     */
    public void setDoubleTitleLeftClickListener(OnClickListener listener) {
        if (isDoubleTitle) {
            titleBarDoubleLeft.setOnClickListener(listener);
        }
    }

    /**
     * As with the left setter, a listener set while the mode is on stays attached after the mode
     * is turned off.
     */
    public void setDoubleTitleRightClickListener(OnClickListener listener) {
        if (isDoubleTitle) {
            titleBarDoubleRight.setOnClickListener(listener);
        }
    }

}
