/*
 * Renders a small rounded popup in one of two forms: a row of up to three product thumbnails plus
 * a count of the rest, or a single red notice line. It also animates itself shrinking to a point
 * and growing back. Each setData call replaces the current children. toggle() flips between the
 * expanded and shrunk states with a one-second scale animation. It ignores calls made while an
 * animation is running, and the state is only updated when the animation ends.
 */
package com.tordero.livechat.module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.helper.ImageLoaderHelper;
import com.tordero.shop.livechat.R;

import java.util.List;

public class ProductToastView extends LinearLayout {

    /**
     * Thumbnails beyond this many are shown as a count instead of images.
     */
    public static final int MAX_IMAGE_COUNT = 3;
    private int mCount;
    private List<String> mUrls;


    private static final int TYPE_EXPANDED = 1;
    private static final int TYPE_SHRUNK = 2;

    private int type = TYPE_EXPANDED;

    public ProductToastView(Context context) {
        super(context);
        init(context);
    }

    public ProductToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets the default white background with 5dp padding; setData(String) later overrides both.
     */
    private void init(Context context) {
        setBackground(context.getResources().getDrawable(R.drawable.shape_round_5_white_bg));
        setPadding(
                ViewUtils.dp2px(context, 5f),
                ViewUtils.dp2px(context, 5f),
                ViewUtils.dp2px(context, 5f),
                ViewUtils.dp2px(context, 5f)
        );
    }

    public void setData(int count, List<String> urls) {
        mCount = count;
        mUrls = urls;

        update();
    }

    /**
     * Switches to the red notice style with larger padding. Nothing restores the white style, so a
     * later setData(int, List) shows thumbnails on the red background.
     */
    public void setData(String notice) {
        final Context context = getContext();
        setBackground(getResources().getDrawable(R.drawable.shape_round_5_red_bg));
        setPadding(
                ViewUtils.dp2px(context, 8f),
                ViewUtils.dp2px(context, 8f),
                ViewUtils.dp2px(context, 8f),
                ViewUtils.dp2px(context, 8f)
        );

        removeAllViews();

        addNoticeItem(notice);
    }

    /**
     * Returns early, keeping the current children, when count is not positive or there are no
     * URLs. Otherwise it draws up to three images and adds a count of mCount minus three when
     * mCount exceeds three. For example, a count of 5 with 4 URLs gives three images and "2". The
     * count uses mCount, not the list size.
     */
    private void update() {
        if (mCount <= 0 || null == mUrls || mUrls.size() <= 0) {
            return;
        }

        removeAllViews();

        for (int index = 0; index < mUrls.size(); index++) {
            if (index >= MAX_IMAGE_COUNT) {
                break;
            }

            String url = mUrls.get(index);
            if (0 == index) {
                addImageItem(url, false);
            } else {
                addImageItem(url, true);
            }
        }

        if (mCount > MAX_IMAGE_COUNT) {
            addCountItem(mCount - MAX_IMAGE_COUNT);
        }
    }

    /**
     * Each thumbnail is 50dp square; only images after the first get a 5dp left margin so the row
     * starts flush with the padding.
     */
    private void addImageItem(String url, boolean addLeftMargin) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_round_5_white_bg));

        LayoutParams lps = new LayoutParams(ViewUtils.dp2px(getContext(), 50f), ViewUtils.dp2px(getContext(), 50f));
        if (addLeftMargin) {
            lps.leftMargin = ViewUtils.dp2px(getContext(), 5f);
        }
        imageView.setLayoutParams(lps);

        ImageLoaderHelper.load(getContext(), url, imageView);

        addView(imageView);
    }

    private void addCountItem(int count) {
        // Passing this as the root attaches the inflated layout and returns this view, so
        // findViewById searches the whole popup.
        View view = inflate(getContext(), R.layout.layout_product_more, this);

        TextView moreCountTxt = (TextView) view.findViewById(R.id.more_count);

        moreCountTxt.setText(String.valueOf(count));
    }

    private void addNoticeItem(String msg) {
        TextView noticeTxt = new TextView(getContext());

        LayoutParams lps = new LayoutParams(
                ViewUtils.dp2px(getContext(), 209f),
                ViewUtils.dp2px(getContext(), 32f)
        );

        noticeTxt.setLayoutParams(lps);
        noticeTxt.setTextColor(getResources().getColor(R.color.white));
        noticeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noticeTxt.setText(msg);

        addView(noticeTxt);
    }

    private boolean isToggling;

    /**
     * Makes the view visible first so expand is seen from the shrunk, invisible state. Calls made
     * before the running animation ends are ignored.
     */
    public void toggle() {
        if (isToggling) {
            return;
        }

        setVisibility(View.VISIBLE);
        if (type == TYPE_EXPANDED) {
            shrink();
        } else if (type == TYPE_SHRUNK) {
            expand();
        }

        // Set after the animation starts; the listener clears it, and updates type, only when the
        // animation ends.
        isToggling = true;
    }

    public boolean isToggling() {
        return isToggling;
    }

    public boolean isExpanded() {
        return type == TYPE_EXPANDED;
    }

    private void expand() {
        animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        type = TYPE_EXPANDED;
                        isToggling = false;
                    }
                });
    }

    /**
     * Scales to zero over 1000 ms, then marks the view shrunk and hides it so it stops drawing.
     */
    private void shrink() {
        animate()
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        type = TYPE_SHRUNK;
                        isToggling = false;
                        setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPivotX(getX()+ViewUtils.dp2px(getContext(),10f));
        setPivotY(getY()+ViewUtils.dp2px(getContext(),70f));
    }
}
