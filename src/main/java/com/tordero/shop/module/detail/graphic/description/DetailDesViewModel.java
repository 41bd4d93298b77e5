/*
 * Fills the description screen from DetailDesEvent messages on the shared RxBus, not from the
 * presenter's response. initView finds the row container and the two haitao views, then
 * subscribes. Each event rebuilds the rows through showDes and sets the haitao views' visibility,
 * and onDestroy releases the subscription.
 */
package com.tordero.shop.module.detail.graphic.description;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.graphic.description.event.DetailDesEvent;

import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class DetailDesViewModel extends BaseViewModel<DetailDesPresenter> {
    private LinearLayout detailDesItemContainer;
    private View detailDesHaitaoLine;
    private View detailDesHaitaoGaozhishu;
    /**
     * Handle from the subscription made in initView, kept so onDestroy can pass it to
     * destroySubscription once the screen goes away.
     */
    Subscription desSubscription;

    public DetailDesViewModel(BaseFragment activity) {
        super(activity);
    }

    @Override
    public void initView() {
        detailDesItemContainer = (LinearLayout) findViewById(R.id.detail_des_item_container);
        detailDesHaitaoLine = findViewById(R.id.detail_des_haitao_line);
        detailDesHaitaoGaozhishu = findViewById(R.id.detail_des_haitao_gaozhishu);
        desSubscription = RxBus.getDefault().subscribe(DetailDesEvent.class, new Action1<DetailDesEvent>() {
            @Override
            public void call(DetailDesEvent detailDesEvent) {
                showDes(detailDesEvent.des);
                // Both haitao views always change together, so an event with isHaiTao false hides
                // both even if an earlier event showed them.
                if (detailDesEvent.isHaiTao) {
                    detailDesHaitaoLine.setVisibility(View.VISIBLE);
                    detailDesHaitaoGaozhishu.setVisibility(View.VISIBLE);
                } else {
                    detailDesHaitaoLine.setVisibility(View.GONE);
                    detailDesHaitaoGaozhishu.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errors from the event bus are ignored
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected DetailDesPresenter getPresenter() {
        return new DetailDesPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(desSubscription);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Rebuilds the container with one detail_des_item row per entry, in the map's iteration order.
     * A null map leaves the current rows in place, and an empty map clears them. For example,
     * {"a": "1", "b": ""} gives two rows, and the second has only its name set.
     */
    public void showDes(Map<String, String> des) {
        if (des == null) {
            return;
        }
        detailDesItemContainer.removeAllViews();
        Set<Map.Entry<String, String>> desSet = des.entrySet();
        for (Map.Entry<String, String> entry : desSet) {
            View detailNoScrollListItem = View.inflate(activity, R.layout.detail_des_item, null);
            TextView detailDesItemName = (TextView) detailNoScrollListItem.findViewById(R.id.detail_des_item_name);
            TextView detailDesItemValue = (TextView) detailNoScrollListItem.findViewById(R.id.detail_des_item_value);
            // Null or empty keys and values are skipped, so that TextView keeps whatever text the
            // item layout gives it.
            if (!TextUtils.isEmpty(entry.getKey())) {
                detailDesItemName.setText(entry.getKey());
            }
            if (!TextUtils.isEmpty(entry.getValue())) {
                detailDesItemValue.setText(entry.getValue());
            }
            detailDesItemContainer.addView(detailNoScrollListItem);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs the detail_des_click analytics event every time the screen resumes.
        SHAnalyticManager.onEvent("detail_des_click");
    }
}
