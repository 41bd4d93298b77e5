/*
 * Renders a lucky bag panel that is either closed, with open and give-up buttons, or opened, with
 * reward rows and a confirm button; update picks the state from whether it gets a detail bean. The
 * host hands in the hosting PopupWindow through setPopupWindow and a callback through setListener.
 * Every button dismisses that popup when one is set, and only the open button also notifies the
 * callback, which it does before dismissing.
 */
package com.tordero.livechat.module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.shop.livechat.R;

public class LuckyBagView extends LinearLayout {

    public LuckyBagView(Context context) {
        super(context);
        init(context);
    }

    public LuckyBagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckyBagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView mLuckyBagBg;
    private TextView mLuckyFirstItem;
    private TextView mLuckySecondItem;
    private View mOpenBagBtn;
    private View mConfirmBtn;
    private View mGiveUpBtn;
    private PopupWindow popupWindow;
    private LuckyBagView.OnOpenClickListener listener;

    /**
     * Inflates with this view as the parent, so the layout's children attach directly and
     * view.findViewById searches them. The click handlers read listener and popupWindow only when
     * clicked, so the setters may be called after construction.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lucky_bag_layout, this);
        mLuckyBagBg = (ImageView) view.findViewById(R.id.lucky_bag_bg);
        mLuckyFirstItem = (TextView) view.findViewById(R.id.lucky_bag_first_item);
        mLuckySecondItem = (TextView) view.findViewById(R.id.lucky_bag_second_item);
        mOpenBagBtn = view.findViewById(R.id.lucky_bag_buy_btn);
        mConfirmBtn = view.findViewById(R.id.lucky_bag_confirm_btn);
        mGiveUpBtn = view.findViewById(R.id.give_up_chance_btn);
        mOpenBagBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拆开福袋
                if (listener != null) {
                    // The host is notified while the popup is still showing, then the popup is
                    // dismissed on the next step.
                    listener.onOpenClicked();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mConfirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        mGiveUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * A non-null bean means the bag is opened: the opened image, confirm button and reward rows
     * show, and the open and give-up buttons hide. A null bean restores the closed look with both
     * reward rows hidden. For example, crystalNum 3 and heartNum 0 show "梦幻水晶 x3" and hide the
     * second row.
     */
    public void update(LuckyBagDetailBean luckyBagDetailBean) {

        if (luckyBagDetailBean != null) {
            Glide.with(getContext()).load(R.drawable.lucky_bag_opened).into(mLuckyBagBg);
            mConfirmBtn.setVisibility(VISIBLE);
            mOpenBagBtn.setVisibility(GONE);
            mGiveUpBtn.setVisibility(GONE);
            // A count of zero or less hides its row rather than showing "x0".
            if (luckyBagDetailBean.getCrystalNum() > 0) {
                mLuckyFirstItem.setVisibility(VISIBLE);
                mLuckyFirstItem.setText("梦幻水晶"+" x" + luckyBagDetailBean.getCrystalNum());
            } else {
                mLuckyFirstItem.setVisibility(GONE);
            }
            if (luckyBagDetailBean.getHeartNum() > 0) {
                mLuckySecondItem.setVisibility(VISIBLE);
                mLuckySecondItem.setText("发射小心心"+" x" + luckyBagDetailBean.getHeartNum());
            } else {
                mLuckySecondItem.setVisibility(GONE);
            }
        } else {
            Glide.with(getContext()).load(R.drawable.lucky_bag_closed).into(mLuckyBagBg);
            mConfirmBtn.setVisibility(GONE);
            mOpenBagBtn.setVisibility(VISIBLE);
            mGiveUpBtn.setVisibility(VISIBLE);
            mLuckyFirstItem.setVisibility(GONE);
            mLuckySecondItem.setVisibility(GONE);
        }
    }

    /**
     * Without a popup set, every button still runs but nothing is dismissed.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * A null listener makes the open button only dismiss the popup.
     */
    public void setListener(OnOpenClickListener listener) {
        this.listener = listener;
    }

    public interface OnOpenClickListener {
        /**
         * 拆开福袋回调
         */
        void onOpenClicked();
    }
}
