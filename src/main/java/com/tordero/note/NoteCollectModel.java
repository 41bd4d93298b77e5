/*
 * Runs a collected-notes screen that shows pages in a ViewPager, with a hidden tab strip and
 * pull-to-refresh. initView must run first: it binds the views, wires pull-to-refresh to initData,
 * and adds a page listener. initData posts a refresh request on RxBus and builds one fragment per
 * collect parameter. It then installs the adapter, restores the last accepted page, and
 * resubscribes so that a matching event ends the spinner.
 */
package com.tordero.note;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.tordero.android.rxbus.RxBus;
import com.tordero.note.adapter.IndexPagerAdapter;
import com.tordero.note.fragment.DarenIndexInfoFragment;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.model.DarenConstant;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;
import com.tordero.view.SHIconFontTextView;

import java.util.ArrayList;
import rx.Subscription;
import java.util.List;

public class NoteCollectModel extends BaseViewModel {
    private SwipeRefreshLayout mRefresh;
    private XTabLayout mTab;
    private ViewPager mPager;
    private SHIconFontTextView mBack;

    private List<BaseFragment> mIndexFragments;
    /**
     * Kept across initData rebuilds, so the selected page survives a refresh.
     */
    private int tabPosition = 0;
    private Subscription refreshSubscription;

    public NoteCollectModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.note_collect_refresh);
        mTab = (XTabLayout) findViewById(R.id.note_collect_tab);
        mTab.setVisibility(View.GONE);
        mPager = (ViewPager) findViewById(R.id.note_collect_pager);
        mRefresh.setOnRefreshListener(() -> initData());

        mBack = (SHIconFontTextView) findViewById(R.id.note_collect_back);
        mBack.setOnClickListener(view -> {
            finishActivity();
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 needs a login. When logged out, the login screen opens and tabPosition
                // keeps its old value, so a later rebuild returns to the previous page.
                if (!UserDataManager.isLogin() && i == 1) {
                    RouterHelper.openLogin(activity);
                } else {
                    tabPosition = i;
                    // The list is null until initData runs, so page events before that are not
                    // tracked.
                    if (mIndexFragments != null)
                        UserTracker.recordMainPage(mIndexFragments.get(i), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Posts action 1 for page "darenquan". The subscription below reacts only to action 0.
        RxBus.getDefault().post(new RefreshEvent("darenquan", 1));
        mIndexFragments = new ArrayList<>();
        for (DarenConstant.Param param : DarenConstant.collectParams) {
            mIndexFragments.add(DarenIndexInfoFragment.get(param.type));
        }
        mPager.setAdapter(new IndexPagerAdapter(activity.getSupportFragmentManager(), mIndexFragments, DarenConstant.collectParams));
        mTab.setupWithViewPager(mPager);
        // Guards the restored index. For example, with tabPosition 2 and two tabs, the pager keeps
        // its default page.
        if (tabPosition < mTab.getTabCount())
            mPager.setCurrentItem(tabPosition);

        // Disposes of the previous subscription, so repeated refreshes do not stack handlers.
        destroySubscription(refreshSubscription);
        refreshSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, event -> {
            // Errors go to an empty handler and are ignored.
            if ("darenquan".equals(event.page) && event.action == 0 && mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }, e -> {
        });
    }

    /**
     * This screen has no presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
