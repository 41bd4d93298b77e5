/*
 * Builds one item of a bottom tab bar from a MainBar description. The item is a RelativeLayout
 * that takes an equal share of a horizontal LinearLayout. It holds a normal image, a focus image
 * that starts hidden, and, when the bar names a badge type, a small count label. That label is
 * updated by TabMsgEvent messages received through RxBus. The getters expose both images and the
 * root so the owner can add the item, switch its images and attach one click listener to both the
 * root and the normal image.
 */
package com.tordero.shop.module.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.main.R;
import com.tordero.shop.module.main.entities.MainBar;
import com.tordero.shop.module.main.event.TabMsgEvent;

public class BarItemView {
    RelativeLayout rootView;
    SHImageView imageView;
    SHImageView focusImageView;
    Context context;
    TextView badge;
    /**
     * Position given by the creator and returned by getIndex; nothing in this class uses it.
     */
    int index;

    public BarItemView(Context context, MainBar bar, int index) {
        this.context = context;
        this.index = index;
        init(bar);
    }

    public SHImageView getImageView() {
        return imageView;
    }

    public SHImageView getFocusImageView() {
        return focusImageView;
    }

    public View getView() {
        return rootView;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Setting the listener on both the root and the normal image means a tap on either one reaches
     * the same handler.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
    }

    private void init(MainBar bar) {
        if (rootView == null) {
            rootView = new RelativeLayout(context);
            // Zero width with weight 1 splits the row equally among items. A bar height of 48 or
            // less fills the parent, while a larger value such as 60 becomes a fixed 60dp. This
            // check runs before the defaulting below, so a height of 0 also means match parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, bar.height <= 48 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewUtils.dp2px(context, bar.height), 1.0f);
            // Clipping is off so that images and the badge lifted by bar.top can draw above the
            // item's bounds.
            rootView.setClipChildren(false);
            rootView.setLayoutParams(layoutParams);
        }
        // The null checks and removeAllViews let init run again on the same item without adding
        // duplicate children; from the constructor every view is still null and is created fresh.
        rootView.removeAllViews();

        // Non-positive sizes default to 48dp, and the default is written back into the passed
        // MainBar.
        if (bar.width <= 0) {
            bar.width = 48;
        }
        if (bar.height <= 0) {
            bar.height = 48;
        }
        if (imageView == null) {
            imageView = new SHImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, bar.width), ViewUtils.dp2px(context, bar.height));
            imageView.setLayoutParams(layoutParams);
            // A negative translation lifts the image by bar.top dp; for example, top 10 moves it
            // 10dp up without changing its layout position.
            imageView.setTranslationY(-ViewUtils.dp2px(context, bar.top));
        }
        RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // With fromBottom the image is centred only horizontally, so it sits at the top of the
        // item; otherwise it is centred both ways.
        normalLayoutParams.addRule(bar.fromBottom ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setImageUrl(bar.normal);

        if (focusImageView == null) {
            focusImageView = new SHImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, bar.width), ViewUtils.dp2px(context, bar.height));
            focusImageView.setLayoutParams(layoutParams);
            focusImageView.setTranslationY(-ViewUtils.dp2px(context, bar.top));
        }
        // The badge exists only when normalBadge is set, and that string is the event type the
        // badge reacts to.
        if (!TextUtils.isEmpty(bar.normalBadge)) {
            if (badge == null) {
                badge = new TextView(context);
                RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                textLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                textLp.bottomMargin = ViewUtils.dp2px(context, 30);
                textLp.rightMargin = ViewUtils.dp2px(context, 15);
                badge.setLayoutParams(textLp);
                badge.setBackgroundResource(R.drawable.shape_badge);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(8);
                badge.setTranslationY(-ViewUtils.dp2px(context, bar.top));
                // The badge starts invisible and shows only after a matching event with a positive
                // count arrives.
                badge.setVisibility(View.INVISIBLE);
            }
            // Events are matched by type string. For example, a matching event with count 3 shows
            // "3", while a count of 0, or a normal image that is not VISIBLE, hides the badge. The
            // error handler ignores failures.
            RxBus.getDefault().subscribe(TabMsgEvent.class, o -> {
                TabMsgEvent event = (TabMsgEvent) o;
                if (badge == null) return;
                if (bar.normalBadge.equals(event.type)) {
                    int count = event.count;
                    if (count > 0 && imageView.getVisibility() == View.VISIBLE) {
                        badge.setVisibility(View.VISIBLE);
                        badge.setText(String.valueOf(count));
                    } else {
                        badge.setVisibility(View.INVISIBLE);
                    }
                }
            }, o -> {

            });
        }
        RelativeLayout.LayoutParams focusLayoutParams = (RelativeLayout.LayoutParams) focusImageView.getLayoutParams();
        focusLayoutParams.addRule(bar.fromBottom ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        focusImageView.setImageUrl(bar.focus);
        // Only the normal image shows at first.
        focusImageView.setVisibility(View.GONE);
        // The order in which views are added sets their stacking: the focus image draws over the
        // normal image, and the badge draws over both.
        rootView.addView(imageView, normalLayoutParams);
        rootView.addView(focusImageView, focusLayoutParams);
        if (!TextUtils.isEmpty(bar.normalBadge))
            rootView.addView(badge);
    }
}
