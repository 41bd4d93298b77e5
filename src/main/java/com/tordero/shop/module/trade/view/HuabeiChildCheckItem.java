/*
 * Shows one instalment option: a price line of amount per period times period count in mixed text
 * sizes, a per-period fee line, and an icon-font glyph marking selection. get builds the row from
 * its inflated layout and binds a HuabeiEntity when one is given. setData keeps the entity and
 * ends by calling setSelected with the entity's flag. setSelected writes any later change back
 * into that entity, so the entity's selected field tracks what the row shows.
 */
package com.tordero.shop.module.trade.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.module.trade.entities.HuabeiEntity;
import com.tordero.shop.trade.R;
import com.tordero.view.SHIconFontTextView;

import java.util.Locale;

public class HuabeiChildCheckItem extends FrameLayout {

    private TextView mSpec;
    private TextView mTax;
    private SHIconFontTextView mSelected;

    private HuabeiEntity mData;

    /**
     * A null entity yields a row with no bound data, so later setSelected calls change only the
     * view.
     */
    public static HuabeiChildCheckItem get(Context context, HuabeiEntity huabeiEntity) {
        HuabeiChildCheckItem item = new HuabeiChildCheckItem(context);
        if (huabeiEntity != null){
            item.setData(huabeiEntity);
        }
        return item;
    }

    public HuabeiChildCheckItem(Context context) {
        this(context, null);
    }

    public HuabeiChildCheckItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuabeiChildCheckItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_huabei_child, this);
        mSpec = (TextView) findViewById(R.id.view_huabei_check_item_spec);
        mTax = (TextView) findViewById(R.id.view_huabei_check_item_tax);
        mSelected = (SHIconFontTextView) findViewById(R.id.view_huabei_check_item_selected);
    }

    public void setData(@NonNull HuabeiEntity huabeiEntity) {
        mData = huabeiEntity;
        // The entity is stored before this check, so selection still syncs to it even if the text
        // views were not found.
        if (mSpec == null || mTax == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder("￥ ");
        Context context = getContext();

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ViewUtils.sp2px(context, 12.0F));
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(ViewUtils.sp2px(context, 13.0F));

        // For terminallyMoney 100.5 and hbNumber 3 the text is "￥ 100.50×3期". The symbol and space
        // cover 0–2 at 12sp, "100.50" covers 2–8 at 13sp, and "×3期" covers 8–11 at 12sp.
        int firstIndex = ssb.length();
        // INCLUSIVE_EXCLUSIVE lets text inserted at a range's start take its size but not text
        // appended at its end, so each append starts unstyled until its own span is set.
        ssb.setSpan(sizeSpan, 0, firstIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(String.format(Locale.getDefault(), "%.2f", huabeiEntity.terminallyMoney));
        int secondIndex = ssb.length();
        ssb.setSpan(sizeSpan2, firstIndex, secondIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // %d requires hbNumber to be an integer type, otherwise String.format throws.
        ssb.append(String.format(Locale.getDefault(), "×%d期", huabeiEntity.hbNumber));
        int thirdIndex = ssb.length();
        // a span object can cover only one range, so the third range needs its own
        ssb.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 12.0F)), secondIndex, thirdIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mSpec.setText(ssb);
        mTax.setText(String.format(Locale.getDefault(), "手续费 ¥%.2f/期", huabeiEntity.terminallyTax));
        setSelected(huabeiEntity.selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both states set the glyph from a parsed HTML entity and a matching color; only the code
        // point and color differ.
        if (selected) {
            int redPink = getContext().getResources().getColor(R.color.redPink);
            mSelected.setText(Html.fromHtml("&#xe6d2;"));
            mSelected.setTextColor(redPink);
        } else {
            int unselect = getContext().getResources().getColor(R.color.unselect);
            mSelected.setText(Html.fromHtml("&#xe700;"));
            mSelected.setTextColor(unselect);
        }
        // mData is null until setData runs. This write lets a later setData with the same entities
        // reselect the rows last shown as selected.
        if (mData != null) {
            mData.selected = selected;
        }
    }
}
