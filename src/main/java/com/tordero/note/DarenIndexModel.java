/*
 * Drives the talent circle's main tab. initView binds the views and listeners once. initData also
 * runs on pull-to-refresh: it rebuilds one page per DarenConstant.indexParams entry and returns to
 * the last chosen page. When logged in, it also asks the presenter for the unread count and a live
 * note. The spinner is stopped through RxBus, when a RefreshEvent for page "darenquan" with action
 * 0 arrives.
 */
package com.tordero.note;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.tordero.android.rxbus.RxBus;
import com.tordero.note.dialog.LiveAlertDialog;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.LiveNoteEntity;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.note.adapter.IndexPagerAdapter;
import com.tordero.note.fragment.DarenIndexInfoFragment;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.live.DarenIndexLiveFragment;
import com.tordero.note.live.LiveHelper;
import com.tordero.note.model.DarenConstant;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.analytics.UserTracker;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.event.SwitchTabEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.KOLDialogFragment;
import com.tordero.shop.note.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The talent circle's main tab: one page per DarenConstant.indexParams entry (lives, follow feed),
 * the message entry with its unread badge, the write button and the "living now" pop-up.
 */
public class DarenIndexModel extends BaseViewModel<DarenIndexPresenter> {
    private SwipeRefreshLayout mRefresh;
    private XTabLayout mTab;
    private ViewPager mPager;
    private View mMsgBadge;

    private List<BaseFragment> mIndexFragments;
    /**
     * The last page chosen while the follow page was allowed. initData returns to it after
     * rebuilding the pages.
     */
    private int tabPosition = 0;
    private Subscription refreshSubscription;
    private Subscription switchSubscription;

    public DarenIndexModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void initView() {
        mRefresh = findViewById(R.id.daren_index_refresh);
        mTab = findViewById(R.id.daren_index_tab);
        mPager = findViewById(R.id.daren_index_pager);
        mMsgBadge = findViewById(R.id.daren_index_msg_badge);
        // Each pull-to-refresh rebuilds every page through initData.
        mRefresh.setOnRefreshListener(this::initData);
        findViewById(R.id.daren_index_msg).setOnClickListener(v -> RouterHelper.openMessageCenter(activity, 0));
        findViewById(R.id.daren_index_publish).setOnClickListener(v -> presenter.requestJudgeKOL());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The follow page needs a login; while logged out the position is not kept.
                if (!UserDataManager.isLogin() && i == 1) {
                    RouterHelper.openLogin(activity);
                } else {
                    // mIndexFragments stays null until the first initData, and page i maps to the
                    // fragment at index i.
                    tabPosition = i;
                    if (mIndexFragments != null)
                        UserTracker.recordMainPage(mIndexFragments.get(i), true);
                }
            }
        });
        // A link to the main screen may name the top tab to show here (e.g. 关注 after publishing).
        switchSubscription = RxBus.getDefault().subscribe(SwitchTabEvent.class, event -> {
            // An index beyond the tab count is ignored; for example, index 2 with two tabs does
            // nothing.
            if (event.getTopTabIndex() < mTab.getTabCount()) {
                mPager.setCurrentItem(event.getTopTabIndex());
            }
        }, e -> {
        });
    }

    @Override
    protected void initData() {
        // Announces a refresh of page "darenquan" with action 1, and the pages are rebuilt right
        // after.
        RxBus.getDefault().post(new RefreshEvent("darenquan", 1));
        mIndexFragments = new ArrayList<>();
        for (DarenConstant.Param param : DarenConstant.indexParams) {
            // An entry of type 8 gets the live page, and every other type gets an info page for
            // that type.
            mIndexFragments.add(param.type == 8 ? DarenIndexLiveFragment.get() : DarenIndexInfoFragment.get(param.type));
        }
        // A new adapter replaces the old pages, and the tabs are then rebuilt from it.
        mPager.setAdapter(new IndexPagerAdapter(fragment.getChildFragmentManager(), mIndexFragments, DarenConstant.indexParams));
        mTab.setupWithViewPager(mPager);
        // Guards against a stored position that lies beyond a shorter tab list.
        if (tabPosition < mTab.getTabCount())
            mPager.setCurrentItem(tabPosition);

        // The previous subscription is released first, so repeated refreshes keep only one
        // listener.
        destroySubscription(refreshSubscription);
        refreshSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, event -> {
            if ("darenquan".equals(event.page) && event.action == 0 && mRefresh.isRefreshing()) {
                mRefresh.setRefreshing(false);
            }
        }, e -> {
        });
        // While logged out, neither the unread count nor the live note is requested, so the badge
        // keeps its last state.
        if (UserDataManager.isLogin()) {
            presenter.requestUnreadMsg();
            presenter.requestLiveNote();
        }
    }

    /**
     * A null or empty message shows nothing.
     */
    public void showIndexError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
    }

    public void showUnreadMsgData(UnreadMsgEntity unreadMsgEntity) {
        // Shows the dot only for a positive count. Zero hides it and frees its space.
        mMsgBadge.setVisibility(unreadMsgEntity.unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /** A KOL chooses between a note and a live; anyone else writes a note. */
    public void storageKOL(Object response) {
        String url = SHHost.getShopMobileHost() + "shop/talent_edit_note";
        // String.valueOf lets both the number 1 and the text "1" open the choice dialog. Null or
        // any other value opens the note editor.
        if ("1".equals(String.valueOf(response))) {
            KOLDialogFragment.newInstance(url).show(activity.getSupportFragmentManager(), "dialog");
        } else {
            RouterHelper.openNoteEdit(activity);
        }
    }

    public void showLiveNoteDialog(LiveNoteEntity liveNote) {
        new LiveAlertDialog.Builder()
                .setTitle(liveNote.userName)
                .setMessgae("正在直播，快去看看吧")
                .setAvatar(liveNote.headImage)
                .setLevel(liveNote.userType, liveNote.position)
                .setNegative("取消")
                .setPositive("去看看")
                .setOnNegativeClickListener((view, dialog) -> dialog.dismiss())
                .setOnPositiveClickListener((view, dialog) -> {
                    dialog.dismiss();
                    presenter.requestJoinLive(String.valueOf(liveNote.noteId));
                })
                .build().show(activity);
    }

    public void joinLiveSuccess(JoinLiveEntity joinLiveInfo, String noteId) {
        LiveHelper.joinLiveSuccess(activity, joinLiveInfo, noteId);
    }

    @Override
    protected DarenIndexPresenter getPresenter() {
        return new DarenIndexPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
