/*
 * Builds a vertical group with a title, a tips line and one option row per HuabeiEntity, and acts
 * as a single-choice list. setData clears earlier rows and creates each row through
 * HuabeiChildCheckItem.get. It wires each row's click to deselect every child through
 * setSelected(false), then select the tapped row and report it to the listener. Selection state
 * lives in the child views, which also write it back into their entities. setEnabled(false) greys
 * the group and drops the option rows, so setData must run again after re-enabling to show
 * options.
 */
package com.tordero.shop.module.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.module.trade.entities.HuabeiEntity;
import com.tordero.shop.trade.R;

import java.util.List;

public class HuabeiCheckItem extends LinearLayout {

    private TextView mTitle;
    private TextView mTips;

    public HuabeiCheckItem(Context context) {
        this(context, null);
    }

    public HuabeiCheckItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuabeiCheckItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_huabei, this);
        setOrientation(VERTICAL);
        mTitle = (TextView) findViewById(R.id.view_huabei_check_item_title);
        mTips = (TextView) findViewById(R.id.view_huabei_check_item_tips);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Context context = getContext();
        if (enabled) {
            mTitle.setTextColor(ContextCompat.getColor(context, R.color.text));
            mTips.setVisibility(GONE);
        } else {
            mTitle.setTextColor(ContextCompat.getColor(context, R.color.color_b3b3b3));
            mTips.setVisibility(VISIBLE);

            // Keeps only the first child, the content inflated in init, and removes every option
            // row; enabling again does not bring them back.
            int childCount = getChildCount();
            if (childCount > 1) {
                removeViews(1, childCount - 1);
            }
        }
    }

    public void setTips(String tips) {
        mTips.setText(tips);
    }

    public void setData(List<HuabeiEntity> data, final OnHuabeiItemSelectListener listener) {
        // Null or empty data returns before anything is cleared, so rows from an earlier call stay
        // on screen.
        if (data == null || data.isEmpty()) {
            return;
        }

        Context context = getContext();
        int childCount = getChildCount();
        if (childCount > 1) {
            removeViews(1, childCount - 1);
        }

        for (final HuabeiEntity entity : data) {
            final HuabeiChildCheckItem checkItem = HuabeiChildCheckItem.get(context, entity);
            // A preselected entity fires the listener during setData, before its row is attached;
            // if several entities are flagged, each one fires and each row stays selected.
            if (entity.selected) {
                clickItemSelect(listener, entity, checkItem, false);
            }

            checkItem.setOnClickListener(view -> {
                // Read before clearing, because clearing resets it. Tapping a row that is already
                // selected clears all rows and skips the listener. Tapping another row clears the
                // rest, selects it and reports its entity.
                boolean selected = view.isSelected();
                setSelected(false);
                clickItemSelect(listener, entity, view, selected);
            });

            addView(checkItem);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Only false has an effect: it clears every child without calling super, and true is
        // ignored.
        if (!selected) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setSelected(false);
            }
        }
    }

    private void clickItemSelect(OnHuabeiItemSelectListener listener,
                                 HuabeiEntity entity, View v, boolean selected) {
        // selected is the row's state before the tap; a row that was already selected is neither
        // reselected nor reported.
        if (!selected) {
            v.setSelected(true);
            if (listener != null) listener.onSelected(entity);
        }
    }

    public interface OnHuabeiItemSelectListener {
        void onSelected(HuabeiEntity entity);
    }
}
