/*
 * Builds a page title bar by inflating a shared layout into this RelativeLayout and keeping
 * references to its children, which every constructor fills through init. Callers then drive it
 * with setters: the title, the left back control and left text, and one of three right-hand
 * controls (text, image or icon font). The right-hand setters switch visibility among those three,
 * and one click listener on the right container serves whichever is showing. The title can also
 * come from the activity_title XML attribute.
 */
package com.tordero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.image.SHImageView;

/**
 * 页面头部控件 ，标题，返回按钮，右边的文字按钮和右边的图片按钮
 */
public class SHActivityTitleView extends RelativeLayout {

    View backImage;
    View backView;
    View rootView;
    TextView titleView;
    View rightContainer;// 整个右边容器
    SHImageView rightIconView; // 右边的图片控件
    SHIconFontTextView rightIconFontView;// 右边的图标控件
    TextView rightTextView; // 右边的文字控件，比如“保存”
    TextView leftTextView; //左边的文字控件

    public SHActivityTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public SHActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SHActivityTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflation must come first: the children only exist inside this view after inflate, so every
     * findViewById below depends on it.
     */
    private void init(Context context, AttributeSet attrs) {

        inflate(context, R.layout.sh_activity_common_title, this);

        rootView = findViewById(R.id.root_view);
        titleView = (TextView) findViewById(R.id.txt_title);
        backView = findViewById(R.id.details_back);
        backImage = findViewById(R.id.back_image);
        rightContainer = findViewById(R.id.right_container);
        rightIconView = (SHImageView) findViewById(R.id.right_icon);
        rightTextView = (TextView) findViewById(R.id.txt_save);
        leftTextView = (TextView) findViewById(R.id.left_text);
        rightIconFontView = (SHIconFontTextView) findViewById(R.id.right_icon_font);

        // attrs is null when the view is created from code, and then the layout's own title text
        // is kept.
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SHActivityTitleView);
            String title = typeArray.getString(R.styleable.SHActivityTitleView_activity_title);
            // getString returns null when the attribute is absent, so a missing attribute leaves
            // the layout's text in place.
            if (title != null) {
                titleView.setText(title);
            }
            // The TypedArray is recycled once the single value has been read, and it is not used
            // after this line.
            typeArray.recycle();
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * 设置点击返回按钮响应
     *
     * @param l 点击响应
     */
    public void setLeftClickListener(OnClickListener l) {
        // The same listener goes on both the container and the image, so a tap on either one fires
        // it.
        backView.setOnClickListener(l);
        backImage.setOnClickListener(l);
    }

    /**
     * 设置点击右边文字按钮或图片按钮响应
     *
     * @param l 点击事件
     */
    public void setRightClickListener(OnClickListener l) {
        // The listener sits on the container rather than on a child, so the right-hand text, image
        // and icon font all share it.
        rightContainer.setOnClickListener(l);
    }

    /**
     * 获取右边的图片按钮View，可通过该View对图片控件进行设置
     */
    public SHImageView getRightIconView() {
        return rightIconView;
    }

    /**
     * 右边的文本内容 一旦设置了,会显示为 文字 并且隐藏 右边图片按钮
     *
     * @param text 右边的文字按钮文本
     */
    public void setRightText(String text) {
        // This hides both the image and the icon font, but leaves the container's visibility
        // alone: after setRightVisible(false) the text stays hidden.
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
        rightIconView.setVisibility(GONE);
        rightIconFontView.setVisibility(GONE);
    }

    /**
     * 获取右边的文字按钮View，可通过该View对文字进行设置
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 获取右边的图标控件，可通过该View对图标进行设置
     */
    public SHIconFontTextView getRightIconFontView() {
        return rightIconFontView;
    }

    /**
     * 设置右边的图片 一旦设置了,会显示为 图片 并且隐藏右边图标控件
     */
    public void setRightIcon(int res) {
        // Only the icon font is hidden here; a text set earlier by setRightText stays visible next
        // to the image.
        rightIconView.setImageRes(res);
        rightIconView.setVisibility(VISIBLE);
        rightIconFontView.setVisibility(GONE);
    }

    public void setRightIcon(String url) {
        rightIconView.setImageUrl(url);
        rightIconView.setVisibility(VISIBLE);
        rightIconFontView.setVisibility(GONE);
    }

    /**
     * The image is hidden, but a right text set earlier stays visible.
     */
    public void setRightIconFont(String iconfont) {
        rightIconFontView.setText(iconfont);
        rightIconFontView.setVisibility(VISIBLE);
        rightIconView.setVisibility(GONE);
    }

    /**
     * 设置右边容器是否显示
     */
    public void setRightVisible(boolean visiable) {
        // GONE, not INVISIBLE, so the right side also gives up its space in the layout.
        if (visiable) {
            rightContainer.setVisibility(VISIBLE);
        } else {
            rightContainer.setVisibility(GONE);
        }
    }

    /**
     * 设置左边返回按钮是否显示
     */
    public void setLeftVisible(boolean visiable) {
        // Only backView is toggled; backImage's own visibility is not changed here.
        if (visiable) {
            backView.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧文字
     */
    public void setLeftText(String text) {
        // Setting the text also makes the view visible, so setLeftTextVisible(false) must come
        // after it to keep it hidden.
        leftTextView.setText(text);
        leftTextView.setVisibility(VISIBLE);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * 设置左侧文字是否显示
     */
    public void setLeftTextVisible(boolean visiable) {
        if (visiable) {
            leftTextView.setVisibility(VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
    }

    public void setLeftTextClickListener(OnClickListener clickListener) {
        leftTextView.setOnClickListener(clickListener);
    }
}
