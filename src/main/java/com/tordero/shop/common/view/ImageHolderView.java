/*
 * Banner page holder for string image URLs. createView builds either an indicator layout or an
 * SHImageView shaped by this holder's settings. Those settings are applied only at creation, so
 * they must be set beforehand. updateUI loads the URL into image views, skipping reloads through a
 * tag cache, and wires click and long-click to the optional listeners. The listeners are read when
 * an event fires, so they can be changed later.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.tordero.android.utils.ViewUtils;
import com.tordero.convenientbanner.holder.Holder;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.R;

public class ImageHolderView implements Holder<String> {
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
    private boolean hardwareAccelerated = true;
    /**
     * Stays MATCH_PARENT unless the two-argument constructor converts a dp height to pixels.
     */
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 0 means no background is set, because createView checks for it, so a value of 0 cannot be
     * applied through setBackground.
     */
    private int color;

    public ImageHolderView() {

    }

    public ImageHolderView(Context context, int height) {
        this.height = ViewUtils.dp2px(context, height);
    }


    public void closeHardwareAccelerated() {
        hardwareAccelerated = false;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    private ImageCLickListener listener;

    private ImageLongCLickListener longListener;

    public void setListener(ImageCLickListener listener) {
        this.listener = listener;
    }

    public void setLongListener(ImageLongCLickListener longListener) {
        this.longListener = longListener;
    }


    @Override
    public View createView(Context context, boolean showRight) {
        View view;
        // The indicator view gets no height, scale or background settings. updateUI loads no image
        // into it, since it is not an SHImageView, but it still gets the click listeners.
        if (showRight) {
            view = View.inflate(context, R.layout.detail_right_indicator, null);
        } else {
            SHImageView imageView = new SHImageView(context);
            view = imageView;

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);

            imageView.setLayoutParams(params);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(scaleType);
            if (!hardwareAccelerated) {
                // A software layer turns off hardware acceleration for this one view only.
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if (color != 0) {
                imageView.setBackgroundColor(color);
            }
        }
        return view;
    }


    @Override
    public void updateUI(Context context, final View view, final int position, final String data) {
        if (view instanceof SHImageView) {
            // The last loaded URL is kept as a tag so a recycled view is not reloaded needlessly.
            // For example, with tag "a.jpg" and data "a.jpg" nothing happens, while data "b.jpg"
            // loads and retags. For image views, data must not be null.
            String url = (String) view.getTag(R.id.url_key);
            if (TextUtils.isEmpty(url) || !data.equals(url)) {
                ((SHImageView) view).setImageUrl(data);
                view.setTag(R.id.url_key, data);
            }
        }

        // Listeners are set again on every update, so the position and data they pass are those of
        // the current binding, not of an earlier one.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(view, position, data);
            }
        });

        view.setOnLongClickListener(v -> {
            if (longListener != null) {
                longListener.longClick(view, position, data);
                return true;
            }
            // Without a long listener, returning false leaves the long press unconsumed, so the
            // click listener also fires when the finger lifts.
            return false;
        });
    }

    public void setBackground(int color) {
        this.color = color;
    }

    public interface ImageCLickListener {
        void click(View view, int position, String data);
    }

    public interface ImageLongCLickListener {
        void longClick(View view, int position, String data);
    }
}
