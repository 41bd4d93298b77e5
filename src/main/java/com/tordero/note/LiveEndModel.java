/*
 * Fills the end-of-live screen once from the extras of the intent that opened the activity, after
 * initView has wired the close button to finish the activity. It uses no presenter and no title
 * bar.
 */
package com.tordero.note;

import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;

/**
 * 直播结束：主播、直播时长、点赞数和观看人数，都来自打开页面时带的参数。
 */
public class LiveEndModel extends BaseViewModel {

    public LiveEndModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.live_end_close).setOnClickListener(v -> finishActivity());
    }

    @Override
    protected void initData() {
        android.content.Intent intent = activity.getIntent();
        // A missing string extra comes back null and goes straight to the loader or the text view.
        ImageLoaderHelper.load(activity, intent.getStringExtra("pusher_avatar"), (ImageView) findViewById(R.id.live_end_avatar));
        ((TextView) findViewById(R.id.live_end_name)).setText(intent.getStringExtra("pusher_name"));
        ((TextView) findViewById(R.id.live_end_time)).setText(intent.getStringExtra("timestamp"));
        ((TextView) findViewById(R.id.live_end_heart)).setText(String.valueOf(intent.getIntExtra("heart_count", 0)));
        ((TextView) findViewById(R.id.live_end_member)).setText(String.valueOf(intent.getIntExtra("member_count", 0)));
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
