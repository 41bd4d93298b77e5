/*
 * Header showing the date, weekday and title for a day index, plus a horizontal strip of time
 * slots. SpecialIndexEvent switches the day and redraws from entityCache. SpecialDataEvent fills
 * that cache under day plus one and draws when it matches the day on screen, and
 * SpecialTimeIndexChangedEvent moves the highlight. The strip is rebuilt only when the JSON of the
 * times list differs from lastTimes. Selecting a slot scrolls the strip, swaps the highlighted
 * pointer and line, and posts SpecialTimeIndexChangedEvent, which this view also receives.
 */
package com.tordero.shop.module.special.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.ViewUtils;
import com.tordero.android.utils.JsonUtils;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.module.special.event.SpecialDataEvent;
import com.tordero.shop.module.special.event.SpecialEvent;
import com.tordero.shop.module.special.event.SpecialIndexEvent;
import com.tordero.shop.module.special.event.SpecialTimeEvent;
import com.tordero.shop.module.special.event.SpecialTimeIndexChangedEvent;
import com.tordero.shop.module.special.item.entities.HomeSpecialEntity;
import com.tordero.shop.special.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

public class HomeSpecialHeaderView extends RelativeLayout {

    private ShopIconView lastButton;
    private TextView weekText;
    private TextView dayText;
    private TextView titleText;
    private TextView enTitleText;
    private ShopIconView nextButton;
    private LinearLayout dateLayout;
    private HorizontalScrollView timeScrollView;
    private LinearLayout timeContainer;

    Context context;
    Subscription indexSubscription;
    Subscription dataSubscription;
    Subscription timeSubscription;
    /**
     * Per-slot views at matching positions, refilled together on each rebuild so that element i
     * belongs to child i of timeContainer.
     */
    List<View> pointerViews = new ArrayList<>();
    List<View> contentViews = new ArrayList<>();
    List<View> lineViews = new ArrayList<>();
    /**
     * Day index on screen, with 1 being today; onDataEvent compares it with event.day + 1.
     */
    int currentIndex = 1;
    /**
     * Sentinel for no slot chosen; selectTime does nothing when given it.
     */
    final int defaultIndex = 999;
    int selectedIndex = defaultIndex;

    /**
     * Pixel width of one slot, converted from 65dp, and also the scroll step in selectTime;
     * clearTimes sets it to 0.
     */
    int itemWidth;
    /**
     * JSON of the times list last built. An equal list skips the rebuild, and a day change or
     * clear resets it so the next list is rebuilt.
     */
    String lastTimes;
    View selectedPointer;
    View selectedLine;

    SparseArray<HomeSpecialEntity> entityCache = new SparseArray<>();
    /**
     * Runs the delayed first selection after a rebuild; release empties it and sets it to null.
     */
    private Handler handler = new Handler();

    public HomeSpecialHeaderView(Context context) {
        super(context);
        initView(context, null);
    }

    public HomeSpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HomeSpecialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called from initView; each block ends any live subscription of its type before subscribing
     * again.
     */
    private void subscribeEvents() {
        if (indexSubscription != null && !indexSubscription.isUnsubscribed()) {
            indexSubscription.unsubscribe();
            indexSubscription = null;
        }
        if (indexSubscription == null) {
            indexSubscription = RxBus.getInstance().subscribe(SpecialIndexEvent.class,
                    this::onIndexEvent, HomeSpecialHeaderView::onIndexError);
        }
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
            dataSubscription = null;
        }
        dataSubscription = RxBus.getInstance().subscribe(SpecialDataEvent.class,
                this::onDataEvent, HomeSpecialHeaderView::onDataError);
        if (timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
            timeSubscription = null;
        }
        timeSubscription = RxBus.getInstance().subscribe(SpecialTimeIndexChangedEvent.class,
                this::onTimeIndexChanged, HomeSpecialHeaderView::onTimeError);
    }

    /**
     * Clearing lastTimes on a real day change forces a rebuild even if the new day has the same
     * times. Here the date text comes from the calendar, not from the cached entity. With no cache
     * entry, the strip keeps the previous slots until data arrives.
     */
    private void onIndexEvent(SpecialIndexEvent event) {
        if (currentIndex != event.index) {
            lastTimes = "";
        }
        currentIndex = event.index;
        updateDate(currentIndex);
        if (entityCache.get(currentIndex) != null) {
            renderTimes(entityCache.get(currentIndex).times, entityCache.get(currentIndex).index);
        }
    }

    /**
     * The error handlers for all three streams are empty, so errors are ignored.
     */
    static void onIndexError(Throwable throwable) {
    }

    private void onDataEvent(SpecialDataEvent event) {
        // Stored under the event's own day index even when null, and onIndexEvent skips drawing
        // for a null entry.
        entityCache.put(event.day + 1, event.homeSpecialEntity);

        // Event day 0 matches currentIndex 1, and only the day on screen redraws. A null entity
        // empties the strip; otherwise the entity's own day and week replace the calendar text.
        if (currentIndex == event.day + 1) {
            if (event.homeSpecialEntity == null) {
                clearTimes();
            } else {
                setDateAndWeek(event.homeSpecialEntity.day, event.homeSpecialEntity.week);
                renderTimes(event.homeSpecialEntity.times, event.homeSpecialEntity.index);
            }
        }
    }

    static void onDataError(Throwable throwable) {
    }

    /**
     * Skipping the index already selected ends the echo: selectTime sets selectedIndex before
     * posting this event, so its own post arrives here equal and does nothing.
     */
    private void onTimeIndexChanged(SpecialTimeIndexChangedEvent event) {
        if (event.index != selectedIndex) {
            selectTime(event.index);
        }
    }

    private static void onTimeError(Throwable throwable) {
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.home_special_list_header, this);
        this.context = context;

        lastButton = (ShopIconView) findViewById(R.id.home_list_header_last);
        dateLayout = (LinearLayout) findViewById(R.id.home_list_header_date);
        weekText = (TextView) findViewById(R.id.home_list_header_week);
        dayText = (TextView) findViewById(R.id.home_list_header_day);
        titleText = (TextView) findViewById(R.id.home_list_header_title);
        enTitleText = (TextView) findViewById(R.id.home_list_header_EN_title);
        nextButton = (ShopIconView) findViewById(R.id.home_list_header_next);
        timeScrollView = (HorizontalScrollView) findViewById(R.id.home_special_time_scroll_view);
        timeContainer = (LinearLayout) findViewById(R.id.home_special_time_container);
        updateDate(1);

        subscribeEvents();
    }

    /**
     * Shifts the current instant, read in GMT+8, by day - 1 days. Example: on the 30th of a 31-day
     * month, day 3 adds 2 and dayText shows 1.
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
        // INVISIBLE keeps the arrows' space in the layout. Only days above 1 touch nextButton,
        // hiding it at day 3.
        if (day == 0) {
            lastButton.setVisibility(INVISIBLE);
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
                nextButton.setVisibility(INVISIBLE);
            } else {
                nextButton.setVisibility(VISIBLE);
            }
        }
        // Listeners are set again on each redraw. They only post SpecialEvent, and currentIndex
        // changes only through a later SpecialIndexEvent.
        lastButton.setOnClickListener(HomeSpecialHeaderView::onLastClick);
        nextButton.setOnClickListener(HomeSpecialHeaderView::onNextClick);
    }

    private static void onNextClick(View view) {
        RxBus.getInstance().post(new SpecialEvent(false, true));
    }

    static void onLastClick(View view) {
        RxBus.getInstance().post(new SpecialEvent(true, false));
    }

    /**
     * Null or empty times, or a null JSON result, clear the strip. JSON equal to lastTimes only
     * reselects, and anything else rebuilds every slot. The selectedIndex parameter hides the
     * field of the same name.
     */
    private void renderTimes(List<String> times, int selectedIndex) {
        if (times != null && times.size() > 0) {
            String timeString = JsonUtils.toJson(times);
            if (timeString == null) {
                clearTimes();
            } else if (timeString.equals(lastTimes)) {
                selectTime(selectedIndex);
            } else {
                lastTimes = timeString;

                timeScrollView.setVisibility(VISIBLE);
                timeContainer.removeAllViews();

                itemWidth = ViewUtils.dp2px(context, 65.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);

                pointerViews.clear();
                contentViews.clear();
                lineViews.clear();
                for (int i = 0; i < times.size(); i++) {
                    // Only the slot at the passed index starts highlighted; an index past the end
                    // highlights none.
                    View itemView = createTimeItem(i, times.get(i), i == selectedIndex);
                    timeContainer.addView(itemView, params);
                }

                timeContainer.setVisibility(VISIBLE);
                // The index is copied into a final local for the Runnable, and selectTime runs 10
                // ms later on the handler, after the new children have been added.
                if (itemWidth > 0) {
                    final int index = selectedIndex;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectTime(index);
                        }
                    }, 10);
                }
            }
        } else {
            clearTimes();
        }
    }

    /**
     * Writes the entity's own day and week over the calendar text; the next updateDate call
     * replaces them.
     */
    public void setDateAndWeek(int day, String week) {
        dayText.setText(String.valueOf(day));
        weekText.setText(week);
    }

    /**
     * Resetting lastTimes and itemWidth makes the next non-empty list rebuild, and GONE takes both
     * strip views out of the layout.
     */
    private void clearTimes() {
        timeContainer.removeAllViews();
        lastTimes = "";
        itemWidth = 0;
        timeScrollView.setVisibility(GONE);
        timeContainer.setVisibility(GONE);
    }

    /**
     * Scrolls so that three slots stay to the left of the chosen one: index 5 scrolls by 5 - 3 = 2
     * slot widths, while 0 to 3 scroll to the start. selectedIndex is stored before the range
     * check, so setVisibility can retry it. Only an in-range index changes the highlight and posts
     * the event.
     */
    private void selectTime(int index) {
        if (index != defaultIndex) {
            selectedIndex = index;
            int visibleIndex = index - 3;
            if (visibleIndex < 0) {
                timeScrollView.smoothScrollTo(0, 0);
            } else {
                int scrollX = visibleIndex * itemWidth;
                timeScrollView.smoothScrollTo(scrollX, 0);
            }
            if (selectedPointer != null) {
                selectedPointer.setVisibility(INVISIBLE);
            }
            if (selectedLine != null) {
                selectedLine.setVisibility(INVISIBLE);
            }

            if (selectedIndex < pointerViews.size() && selectedIndex < lineViews.size()) {
                selectedPointer = pointerViews.get(selectedIndex);
                selectedLine = lineViews.get(selectedIndex);
                if (selectedPointer != null) {
                    selectedPointer.setVisibility(VISIBLE);
                }
                if (selectedLine != null) {
                    selectedLine.setVisibility(VISIBLE);
                }
                RxBus.getInstance().post(new SpecialTimeIndexChangedEvent(selectedIndex));
            }
        }
    }

    /**
     * 创建时间列表项
     */
    private View createTimeItem(int index, String time, boolean selected) {
        // Each add call inserts at index, which equals the list's size because renderTimes builds
        // slots from 0 after clearing. The click lambda captures this slot's index and time.
        View convertView = View.inflate(context, R.layout.home_special_time_item, null);

        ImageView timePointer = (ImageView) convertView.findViewById(R.id.home_special_time_pointer);
        TextView timeContent = (TextView) convertView.findViewById(R.id.home_special_time_content);
        View timeLine = convertView.findViewById(R.id.home_special_time_pointer_line);
        pointerViews.add(index, timePointer);
        contentViews.add(index, timeContent);
        lineViews.add(index, timeLine);

        convertView.setOnClickListener(v -> onTimeClick(index, time, v));

        // A slot built as selected also becomes selectedPointer and selectedLine, so later
        // selections hide it first.
        if (selected) {
            selectedPointer = timePointer;
            selectedLine = timeLine;
            timePointer.setVisibility(VISIBLE);
            timeLine.setVisibility(VISIBLE);
        } else {
            timePointer.setVisibility(INVISIBLE);
            timeLine.setVisibility(INVISIBLE);
        }
        timeContent.setText(time);

        return convertView;
    }

    /**
     * Selects the slot, which may post SpecialTimeIndexChangedEvent, then posts SpecialTimeEvent
     * with the day on screen and this slot's text.
     */
    private void onTimeClick(int index, String time, View itemView) {
        selectTime(index);
        RxBus.getInstance().post(new SpecialTimeEvent(currentIndex, time));
    }

    /**
     * Ten milliseconds after a change to VISIBLE, the stored selection is applied again and the
     * strip scrolls back to it. This uses the view's own postDelayed, so release does not cancel
     * it.
     */
    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visibility == VISIBLE) {
                    selectTime(selectedIndex);
                }
            }
        }, 10);
    }

    /**
     * Ends a live subscription but leaves the field pointing at it.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Ends all three streams, removes every pending handler callback and message, then drops the
     * handler.
     */
    public void release() {
        unsubscribe(indexSubscription);
        unsubscribe(dataSubscription);
        unsubscribe(timeSubscription);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
