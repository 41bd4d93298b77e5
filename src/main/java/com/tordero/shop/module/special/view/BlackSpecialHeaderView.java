/*
 * Header showing the date, weekday and title for a day index counted from yesterday, with two
 * arrows that post SpecialEvent on RxBus. It redraws on each SpecialIndexEvent and starts at index
 * 1, which is today. One subscription is kept: it is made during construction or on attach and
 * dropped on detach.
 */
package com.tordero.shop.module.special.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.module.special.event.SpecialEvent;
import com.tordero.shop.module.special.event.SpecialIndexEvent;
import com.tordero.shop.special.R;

import java.util.Calendar;
import java.util.TimeZone;

import rx.Subscription;

public class BlackSpecialHeaderView extends RelativeLayout {

    private ShopIconView lastButton;
    private TextView weekText;
    private TextView dayText;
    private TextView titleText;
    private TextView enTitleText;
    private ShopIconView nextButton;
    private LinearLayout dateLayout;

    Context context;
    Subscription indexSubscription;
    int index;

    public BlackSpecialHeaderView(Context context) {
        super(context);
        initView(context, null);
    }

    public BlackSpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BlackSpecialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The null check stops the calls from initView and onAttachedToWindow from creating two
     * subscriptions; once detach clears the field, the next attach subscribes again.
     */
    private void subscribeIndexEvent() {
        if (indexSubscription == null) {
            indexSubscription = RxBus.getInstance().subscribe(SpecialIndexEvent.class,
                    this::onIndexEvent, BlackSpecialHeaderView::onError);
        }
    }

    /**
     * Stores the posted index and redraws at once. Values 0 to 3 pick the titles and arrow states
     * in updateDate, and any other value takes the branch for days above 1.
     */
    private void onIndexEvent(SpecialIndexEvent event) {
        index = event.index;
        updateDate(index);
    }

    /**
     * Errors from the index stream are dropped, and the header keeps its last drawing.
     */
    private static void onError(Throwable throwable) {
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.buyer_special_list_header, this);
        this.context = context;

        lastButton = (ShopIconView) findViewById(R.id.home_list_header_last);
        dateLayout = (LinearLayout) findViewById(R.id.home_list_header_date);
        weekText = (TextView) findViewById(R.id.home_list_header_week);
        dayText = (TextView) findViewById(R.id.home_list_header_day);
        titleText = (TextView) findViewById(R.id.home_list_header_title);
        enTitleText = (TextView) findViewById(R.id.home_list_header_EN_title);
        nextButton = (ShopIconView) findViewById(R.id.home_list_header_next);
        setIndex(1);

        subscribeIndexEvent();
    }

    /**
     * Shifts the current instant, read in GMT+8, by day - 1 days: 0 is yesterday, 1 is today and 3
     * is two days ahead. Example: on the 10th, day 3 adds 2 and dayText shows 12.
     */
    private void updateDate(int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cal.add(Calendar.DATE, day - 1);
        dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekText.setText("星期一");
                break;
            case Calendar.TUESDAY:
                weekText.setText("星期二");
                break;
            case Calendar.WEDNESDAY:
                weekText.setText("星期三");
                break;
            case Calendar.THURSDAY:
                weekText.setText("星期四");
                break;
            case Calendar.FRIDAY:
                weekText.setText("星期五");
                break;
            case Calendar.SATURDAY:
                weekText.setText("星期六");
                break;
            case Calendar.SUNDAY:
                weekText.setText("星期日");
                break;
            default:
                break;
        }
        // Day 0 removes the back arrow with GONE, so it no longer takes space. Only days above 1
        // touch nextButton, removing it at day 3 and showing it otherwise.
        if (day == 0) {
            lastButton.setVisibility(GONE);
            titleText.setText("昨日特卖");
            enTitleText.setText("ON SALE");
        } else if (day == 1) {
            lastButton.setVisibility(VISIBLE);
            titleText.setText("今日特卖");
            enTitleText.setText("SALES FOR TODAY");
        } else {
            lastButton.setVisibility(VISIBLE);
            titleText.setText("特卖预告");
            enTitleText.setText("ON SALE");
            if (day == 3) {
                nextButton.setVisibility(GONE);
            } else {
                nextButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Stores and draws the index, then attaches both arrow listeners; initView calls it once with
     * 1.
     */
    private void setIndex(int index) {
        this.index = index;
        updateDate(index);
        lastButton.setOnClickListener(BlackSpecialHeaderView::onLastClick);
        nextButton.setOnClickListener(BlackSpecialHeaderView::onNextClick);
    }

    /**
     * Posts SpecialEvent(false, true) without touching index; the header changes only when a
     * SpecialIndexEvent arrives back through onIndexEvent.
     */
    static void onNextClick(View view) {
        RxBus.getInstance().post(new SpecialEvent(false, true));
    }

    /**
     * Same as onNextClick, with the two flags swapped.
     */
    static void onLastClick(View view) {
        RxBus.getInstance().post(new SpecialEvent(true, false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeIndexEvent();
    }

    /**
     * Nulling the field after unsubscribing is what lets subscribeIndexEvent make a new
     * subscription on the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (indexSubscription != null && !indexSubscription.isUnsubscribed()) {
            indexSubscription.unsubscribe();
            indexSubscription = null;
        }
    }

}
