/*
 * Drives a fragment that shows a paged list of a user's follow entries (type 5) or fans (type 6).
 * The user and type come from the bundle params and default to the current user and type 5.
 * initView wires the views, the adapter and load-more. initData reads the params, fills in the
 * empty-state texts and asks DarenFollowPresenter for the current page. The presenter answers
 * through showStatusList, showStatusListError, followSuccess and showError. The page counter is
 * shared state: load-more increments it, a RefreshEvent for "darenquan" with action 1 on RxBus
 * resets it to 1, and every list result posts action 0.
 */
package com.tordero.note.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tordero.android.rxbus.RxBus;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.note.entities.FollowEntity;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;

import java.util.List;
import rx.Subscription;

public class DarenFollowModel extends BaseViewModel<DarenFollowPresenter> {

    private SmartRefreshLayout mSmartRefreshLayout;

    private DarenFollowAdapter mAdapter;

    private View mEmpty;
    private ImageView mEmptyIcon;
    private TextView mEmptyContent;
    private TextView mEmptyBtn;


    private RecyclerView mFollowList;

    private int lastVisibleItem;

    /**
     * One-based page index. It is incremented before each load-more request and decremented again
     * if that request fails.
     */
    private int page = 1;

    /**
     * Set from the size of the last page. It decides whether load-more stays enabled.
     */
    private boolean isLoadMore = false;

    public DarenFollowModel(BaseFragment fragment) {
        super(fragment);
    }

    private Subscription refreshSubscription;

    @Override
    public void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.index_follow_refresh);
        mEmpty = findViewById(R.id.index_follow_empty);
        mEmptyIcon = (ImageView) findViewById(R.id.index_follow_empty_icon);
        mEmptyContent = (TextView) findViewById(R.id.index_follow_empty_content);
        mEmptyBtn = (TextView) findViewById(R.id.index_follow_empty_btn);
        mFollowList = (RecyclerView) findViewById(R.id.index_follow_list);
        mAdapter = new DarenFollowAdapter();
        // A tap on any non-zero status, such as followed or mutual, asks for confirmation first.
        // The confirming label sits on the negative button, so the request is sent from the
        // negative listener. A tap on status 0 requests immediately. Both paths send the same
        // request, and the server's reply supplies the new status.
        mAdapter.setOnFollowListener((followStatus, userId) -> {
            if (followStatus != 0) {
                NormalAlertDialog dialog = new NormalAlertDialog.Builder()
                        .setMessgae("确定不再关注？")
                        .setNegative("确定")
                        .setOnNegativeClickListener((view, dialog1) -> {
                            dialog1.dismiss();
                            presenter.requestFollow(userId);
                        })
                        .setPositive("取消")
                        .setOnPositiveClickListener((view, dialog1) -> dialog1.dismiss())
                        .build();
                dialog.show(activity);
            } else {
                presenter.requestFollow(userId);
            }
        });

        mFollowList.setLayoutManager(new LinearLayoutManager(activity));
        mFollowList.setAdapter(mAdapter);
        // Pull-to-refresh is off, so the only way to fetch more is load-more, which moves to the
        // next page.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incrementing before initData makes the request ask for the following page.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        //监听刷新事件（重置页码）
        destroySubscription(refreshSubscription);
        refreshSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, o -> {
            RefreshEvent refreshEvent = (RefreshEvent) o;
            // Only action 1 resets the page. The events this class posts carry action 0, so its
            // own posts never reset it.
            if ("darenquan".equals(refreshEvent.page)
                    && refreshEvent.action == 1) {
                page = 1;
            }
        }, o -> {
        });
        isLoadMore = false;
        Bundle bundle = getParams();
        int userId = UserDataManager.getUserId();
        // Defaults are the current user and type 5. Bundle values override them when present.
        int type = 5;
        if (bundle != null) {
            userId = bundle.getInt("userId", userId);
            type = bundle.getInt("type", type);
        }
        showEmpty(type, userId == UserDataManager.getUserId());
        // Types other than 5 or 6 send no request, so only the empty-state texts are set.
        if (type == 5) {
            presenter.requestFollowStatusList(String.valueOf(userId), page);
        } else if (type == 6) {
            presenter.requestFansStatusList(String.valueOf(userId), page);
        }
    }

    /**
     * Only prepares the empty view's icon, text and button. Whether it is shown is decided in
     * showStatusList and showStatusListError. The action button appears only when the list belongs
     * to the current user.
     */
    private void showEmpty(int type, boolean ownerIndex) {
        switch (type) {
            case 5://关注列表
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_people);
                if (ownerIndex) {
                    mEmptyContent.setText("达人店人才倍出，去关注这些优秀的人才，与他们一同学习成长吧！");
                    mEmptyBtn.setVisibility(View.VISIBLE);
                    mEmptyBtn.setText("前去关注");
                    mEmptyBtn.setOnClickListener((v) -> {
                        RouterHelper.openDarenRecommond(activity);
                    });
                } else {
                    mEmptyBtn.setVisibility(View.GONE);
                    mEmptyContent.setText("TA还没有关注的用户哦");
                }
                break;
            case 6://粉丝列表
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_people);
                if (ownerIndex) {
                    mEmptyContent.setText("抱歉，您还没有粉丝哦，尝试发布更多优秀的内容，去吸引志同道合的人吧！");
                    mEmptyBtn.setVisibility(View.VISIBLE);
                    mEmptyBtn.setText("去发布");
                    mEmptyBtn.setOnClickListener((v) -> {
                        RouterHelper.openNoteEdit(activity);
                    });
                } else {
                    mEmptyBtn.setVisibility(View.GONE);
                    mEmptyContent.setText("TA还没有粉丝哦");
                }
                break;
            default:
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_people);
                mEmptyBtn.setVisibility(View.GONE);
                mEmptyContent.setText("TA还没有关注的用户哦");
                break;
        }
    }

    /**
     * A page of fewer than 10 items counts as the last page. For example, 7 items disables
     * load-more, while 10 keeps it on.
     */
    public void showStatusList(List<FollowEntity> list) {
        mSmartRefreshLayout.finishLoadMore();
        if (list.size() < 10) {
            isLoadMore = false;
        } else {
            isLoadMore = true;
        }
        mSmartRefreshLayout.setEnableLoadMore(isLoadMore);
        RxBus.getDefault().post(new RefreshEvent("darenquan", 0));
        // An empty page 1 switches to the empty view. An empty later page keeps the list and adds
        // nothing.
        if (list.isEmpty() && page == 1) {
            //空显示
            mFollowList.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            //非空
            mFollowList.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            // Page 1 replaces the adapter data, and later pages append to it.
            if (page == 1) {
                mAdapter.replaceData(list);
            } else {
                mAdapter.addData(list);
            }
        }
    }

    /**
     * Rolls the page back so the next load-more asks for the same page again. It then hides the
     * list and shows the empty view, whatever the page.
     */
    public void showStatusListError(String msg) {
        mSmartRefreshLayout.finishLoadMore();
        if (page > 1) page--;
        RxBus.getDefault().post(new RefreshEvent("darenquan", 0));
        mFollowList.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        ToastUtils.toast(msg);
    }

    public void showError(String msg) {
        ToastUtils.toast(msg);
    }

    @Override
    protected DarenFollowPresenter getPresenter() {
        return new DarenFollowPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Called by the presenter with the server's new status. The adapter updates the matching rows.
     */
    public void followSuccess(String userId, int followStatus) {
        mAdapter.followSuccess(userId, followStatus);
    }
}
