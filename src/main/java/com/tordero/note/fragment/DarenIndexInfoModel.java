/*
 * Drives one tab of the note feed: it binds a load-more list of notes, an empty-state panel, a
 * loading overlay and a comment input bar, and relays user actions to DarenIndexInfoPresenter
 * after checking login. The presenter answers through the public show…, …Success and …Error
 * methods, which update DarenIndexInfoAdapter and show toasts. initData reads the fragment params
 * "type" and "userId". For TYPE_RECOMMEND it fetches banners and live rooms first, and the banner
 * callback then triggers the list request. The shared page field drives paging, and the input
 * bar's tag carries the comment target from an adapter callback to the send button.
 */
package com.tordero.note.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.ViewUtils;
import com.tordero.note.dialog.LivingListDialog;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.note.entities.BannerList;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.live.LiveHelper;
import com.tordero.note.model.LiveInfo;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.LiveChatEvent;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.request.JewelRequest;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.note.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页信息数据
 */

public class DarenIndexInfoModel extends BaseViewModel<DarenIndexInfoPresenter> {
    /**
     * 首页标签:关注
     */
    public static final int TYPE_FOLLOW = 0;
    /**
     * 首页标签:推荐
     */
    public static final int TYPE_RECOMMEND = TYPE_FOLLOW + 1;
    /**
     * 首页标签:收藏
     */
    public static final int TYPE_COLLECTION = TYPE_RECOMMEND + 1;
    /**
     * 首页标签:笔记（自己）
     */
    public static final int TYPE_NOTE_OWN = TYPE_COLLECTION + 1;
    /**
     * 首页标签:笔记（别人）
     */
    public static final int TYPE_NOTE_OFFICIAL = TYPE_NOTE_OWN + 1;
    /**
     * 首页标签:关注
     */
    public static final int TYPE_PEOPLE_FOLLOW = TYPE_NOTE_OFFICIAL + 1;
    /**
     * 首页标签:粉丝
     */
    public static final int TYPE_PEOPLE_FANS = TYPE_PEOPLE_FOLLOW + 1;
    /**
     * 首页标签:店铺
     */
    public static final int TYPE_PEOPLE_SHOP = TYPE_PEOPLE_FANS + 1;
    /**
     * 首页标签:直播
     */
    public static final int TYPE_LIVE = TYPE_PEOPLE_SHOP + 1;

    private ImageView mEmptyIcon;
    private TextView mEmptyContent;
    private TextView mEmptyBtn;
    private RecyclerView mList;
    private View mEmpty;
    private DarenIndexInfoAdapter mAdapter;
    private Subscription mLiveChatSub;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based page of the list request; load-more increments it, and only a RefreshEvent with
     * action 1 puts it back to 1, while page 1 makes showListData replace rather than append.
     */
    private int page = 1;
    /**
     * Subscription made in onResume; it is replaced each resume so only one is active.
     */
    private Subscription resumeSubscription;
    /**
     * Subscription made in each initData call, replaced the same way so repeated loads do not
     * stack listeners.
     */
    private Subscription pageSubscription;
    private View mKeyBoardWrap;
    private EditText mKeyBoardText;
    private TextView mKeyBoardSend;
    LoadingView mLoadingView;
    /**
     * Kept from showAllLiving so the live-room dialog can show the full list later.
     */
    private List<LiveInfo> mLiveInfoList;
    /**
     * Held so the same listener instance can be removed from the decor view's observer, both
     * before re-adding and in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    DarenIndexInfoModel(@NonNull BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Looks up the views, wires every adapter callback to the presenter, installs the
     * keyboard-height listener and paging, and subscribes to LiveChatEvent; it must run before
     * initData, which uses mAdapter and the empty-state views.
     */
    @Override
    public void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.index_info_refresh);
        mList = (RecyclerView) findViewById(R.id.index_info_list);

        mEmpty = findViewById(R.id.index_info_empty);
        mEmptyIcon = (ImageView) findViewById(R.id.index_info_empty_icon);
        mEmptyContent = (TextView) findViewById(R.id.index_info_empty_content);
        mEmptyBtn = (TextView) findViewById(R.id.index_info_empty_btn);
        mLoadingView = (LoadingView) findViewById(R.id.index_info_loading_view);
        mKeyBoardWrap = findViewById(R.id.index_info_keyboard);
        mKeyBoardText = (EditText) findViewById(R.id.keyboard_content);
        // Caps the comment text at 100 characters through MaxTextLengthFilter, which also toasts
        // when input is cut.
        mKeyBoardText.setFilters(new InputFilter[]{new MaxTextLengthFilter(100)});
        mKeyBoardSend = (TextView) findViewById(R.id.keyboard_send);

        mList.setLayoutManager(new LinearLayoutManager(activity));
        // For a top-level comment the commented user is the same id and name the adapter passes
        // in, and isReply is the string "false"; the map set as the bar's tag is what the send
        // button reads.
        mAdapter = new DarenIndexInfoAdapter(activity, new DarenIndexInfoAdapter.OnCommentPublishCallback() {
            @Override
            public void onPublish(String currentUserId, String currentUserName, String noteId) {
                if (mKeyBoardWrap != null) {
                    mKeyBoardWrap.setVisibility(View.VISIBLE);
                    mKeyBoardText.requestFocus();
                    mKeyBoardText.setHint("我来说一句…");
                    Map<String, String> map = new HashMap<>(3);
                    map.put("userId", currentUserId);
                    map.put("userName", currentUserName);
                    map.put("noteId", noteId);
                    map.put("isReply", "false");
                    map.put("commentedUserId", currentUserId);
                    map.put("commentedUserName", currentUserName);
                    mKeyBoardWrap.setTag(map);
                    DeviceUtils.showKeyboard(activity, mKeyBoardText);
                }
            }
        });
        mAdapter.setOnReplyListener(new DarenIndexInfoAdapter.OnReplyListener() {
            @Override
            public void onReply(String userId, String userName, String commentedUserId, String commentedUserName, String noteId) {
                // Replying needs login; the hint names the person being replied to, and isReply is
                // stored as the string "true", which appendComment later compares against.
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    if (mKeyBoardWrap != null) {
                        mKeyBoardWrap.setVisibility(View.VISIBLE);
                        mKeyBoardText.requestFocus();
                        mKeyBoardText.setHint("回复" + commentedUserName + "：");
                        Map<String, String> map = new HashMap<>(3);
                        map.put("userId", userId);
                        map.put("userName", userName);
                        map.put("noteId", noteId);
                        map.put("isReply", "true");
                        map.put("commentedUserId", commentedUserId);
                        map.put("commentedUserName", commentedUserName);
                        mKeyBoardWrap.setTag(map);
                        DeviceUtils.showKeyboard(activity, mKeyBoardText);
                    }
                }
            }
        });
        mKeyBoardSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserDataManager.isLogin()) {
                    DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                    RouterHelper.openLogin(activity);
                } else {
                    // Text is trimmed first, so input made only of spaces is rejected as empty.
                    String content = mKeyBoardText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.toast("输入内容不能为空哦");
                    } else {
                        //清空输入框
                        mKeyBoardText.getText().clear();
                        // The text box is cleared before the tag is read, so if no tag was ever
                        // set the typed text is dropped without a request.
                        DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                        // The tag is whatever map the last publish or reply callback stored, so a
                        // send always targets the most recently opened note or reply.
                        Map<String, String> map = (Map<String, String>) mKeyBoardWrap.getTag();
                        if (map != null) {
                            presenter.requestComment(content, map.get("noteId"), map.get("userId"), map.get("userName"), map.get("isReply"), map.get("commentedUserId"), map.get("commentedUserName"));
                        }
                    }
                }

            }
        });
        mAdapter.setOnDeleteCommentListener(new DarenIndexInfoAdapter.OnDeleteCommentListener() {
            @Override
            public void onDeleteComment(String userId, String userName, String noteId, String commentId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestDeleteComment(commentId);
                }
            }
        });
        mAdapter.setOnStarListener(new DarenIndexInfoAdapter.OnStarListener() {
            @Override
            public void onStar(String noteId, String userId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestStar(noteId, userId);
                }
            }
        });
        mAdapter.setOnCollectionListener(new DarenIndexInfoAdapter.OnCollectionListener() {
            @Override
            public void onCollection(String noteId, String userId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestCollection(noteId, userId);
                }
            }
        });
        mAdapter.setOnFollowListener(new DarenIndexInfoAdapter.OnFollowListener() {
            @Override
            public void onFollow(final int followStatus, final String noteId, final String userId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    // A nonzero follow status asks for confirmation before calling requestFollow
                    // again; status 0 calls it at once.
                    if (followStatus != 0) {
                        // The negative button carries the confirm label and performs the request,
                        // while the positive one carries the cancel label and only dismisses.
                        NormalAlertDialog build = new NormalAlertDialog.Builder()
                                .setMessgae("确定不再关注？")
                                .setNegative("确定")
                                .setOnNegativeClickListener(new NormalAlertDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(View view, NormalAlertDialog dialog) {
                                        dialog.dismiss();
                                        presenter.requestFollow(noteId, userId);
                                    }
                                })
                                .setPositive("取消")
                                .setOnPositiveClickListener(new NormalAlertDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(View view, NormalAlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .build();
                        build.show(activity);
                    } else {
                        presenter.requestFollow(noteId, userId);
                    }
                }
            }
        });
        mAdapter.setOnNoteDeleteListener(new DarenIndexInfoAdapter.OnNoteDeleteListener() {
            @Override
            public void onDelete(String noteId) {
                presenter.requestDeleteNote(noteId);
            }
        });
        // The adapter toggles the shared loading overlay through these two callbacks.
        mAdapter.setOnLoadingListener(new DarenIndexInfoAdapter.OnLoadingListener() {
            @Override
            public void showLoading() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
        mList.setAdapter(mAdapter);
        //全面屏底部软键盘适配
        if (mGlobalLayoutListener != null) {
            // Removes a listener left from an earlier initView so the decor view never holds two.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        // On every layout pass this measures how much of the window the soft keyboard covers and
        // hands the pixel height to showSoftKeyBoard.
        mGlobalLayoutListener = () -> {
            final Rect r = new Rect();
            final View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics metric = activity.getResources().getDisplayMetrics();
            final int screenHeight = metric.heightPixels;
            int decorViewHeight = decorView.getHeight();
            int bottom = r.bottom;
            // A nonzero value of this global setting is read as full-screen mode, which changes
            // which height the visible frame is compared with.
            boolean isFullScreen = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
            final int heightDifference;
            // Example: with the setting off, screenHeight 2340 and visible bottom 2340, nothing is
            // covered and the difference is 0.
            if (!isFullScreen && bottom == screenHeight) {
                //没有开启全面屏开关 正常的显示界面
                heightDifference = 0;
            } else {
                // In full-screen mode the visible bottom is compared with the decor view height
                // instead of the display metrics height.
                if (isFullScreen && bottom == decorViewHeight) {
                    heightDifference = 0;
                } else {
                    // Example: decor height 2340 and visible bottom 1500 give 840 px covered by
                    // the keyboard.
                    heightDifference = decorViewHeight - bottom;
                }
            }
            showSoftKeyBoard(heightDifference);
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        Window w = activity.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness instead of a
        // per-window value.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        w.setAttributes(lp);
        // Pull-to-refresh is off, so new data comes only from load-more, RefreshEvent or
        // resume-driven calls.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before reloading; for TYPE_RECOMMEND initData also re-requests
                // banners and live rooms before the next list page.
                page++;
                initData();
            }
        });
        mAdapter.setOnSelectListener(new DarenIndexInfoAdapter.OnSelectListener() {
            @Override
            public void onSelect(String noteId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestJoinLive(noteId);
                }
            }
        });
        // A LiveChatEvent posted anywhere on the bus joins that note's live room, or opens login;
        // errors in the stream are ignored.
        mLiveChatSub = RxBus.getDefault().subscribe(LiveChatEvent.class, new Action1() {
            @Override
            public void call(Object o) {
                LiveChatEvent event = (LiveChatEvent) o;
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestJoinLive(event.noteId);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                //nothing
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both the bus subscription and the layout listener are released here, since they hold
        // references back to this model and the activity.
        if (mLiveChatSub != null) {
            mLiveChatSub.unsubscribe();
            mLiveChatSub = null;
        }
        if (mGlobalLayoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box on resume discards any half-typed comment.
        mAdapter.onResume();
        //清空输入框
        mKeyBoardText.getText().clear();
        // Drops the previous resume subscription before subscribing again.
        destroySubscription(resumeSubscription);
        resumeSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, new Action1() {
            @Override
            public void call(Object object) {
                RefreshEvent refreshEvent = (RefreshEvent) object;
                if ("darenquan".equals(refreshEvent.page)) {
                    // Action 3 for page "darenquan" reloads with the current page value; it does
                    // not reset page itself.
                    if (refreshEvent.action == 3) {
                        initData();
                    }
                }
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                //nothing
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.onPause();
    }


    @Override
    protected void initData() {
        // Every call re-subscribes for action 1 and then reloads based on the fragment params;
        // with no params nothing is requested.
        Bundle params = getParams();
        destroySubscription(pageSubscription);
        pageSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, new Action1() {
            @Override
            public void call(Object object) {
                RefreshEvent refreshEvent = (RefreshEvent) object;
                if ("darenquan".equals(refreshEvent.page)) {
                    // Action 1 only resets page to 1; it does not start a request by itself.
                    if (refreshEvent.action == 1) {
                        page = 1;
                    }
                }
            }
        }, new Action1() {
            @Override
            public void call(Object throwable) {
                //nothing
            }
        });
        if (params != null) {
            // A missing "type" falls back to 0 (TYPE_FOLLOW), and a missing "userId" falls back to
            // the current user, which makes own true.
            int type = params.getInt("type", 0);
            mAdapter.setType(type);
            int currentUserId = UserDataManager.getUserId();
            int userId = params.getInt("userId", currentUserId);
            boolean own = userId == currentUserId;
            showEmpty(type, own);
            // The recommend tab requests banners and live rooms here; its list request comes later
            // from showBannerData or showBannerError.
            if (type == TYPE_RECOMMEND) {
                presenter.requestBannerList();
                presenter.requestAllLiving();
            } else {
                requestListData();
            }
        }
    }

    /**
     * Fills the empty-state panel for the tab type; only for own note and collection tabs does the
     * button become visible, with a click target.
     */
    private void showEmpty(int type, boolean own) {
        switch (type) {
            case TYPE_FOLLOW:
            case TYPE_RECOMMEND:
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_note);
                mEmptyContent.setText("内容正在疯狂生成中哦");
                mEmptyBtn.setVisibility(View.GONE);
                break;
            case TYPE_NOTE_OWN:
            case TYPE_NOTE_OFFICIAL:
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_note);
                if (own) {
                    mEmptyContent.setText("诶呀，你还没有分享内容哦~\n独乐了不如众乐乐，尝试去分享一下吧！");
                    mEmptyBtn.setVisibility(View.VISIBLE);
                    mEmptyBtn.setText("去发布");
                    mEmptyBtn.setOnClickListener(v -> RouterHelper.openNoteEdit(activity));
                } else {
                    mEmptyContent.setText("TA还没有发布内容哦");
                    mEmptyBtn.setVisibility(View.GONE);
                }
                break;
            case TYPE_COLLECTION:
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_star);
                if (own) {
                    mEmptyContent.setText("哎呀，你还没有收藏内容哦~\n不如先去逛逛，收藏一些自己喜欢的内容吧！");
                    mEmptyBtn.setVisibility(View.VISIBLE);
                    mEmptyBtn.setText("立即前往");
                    mEmptyBtn.setOnClickListener(v -> RouterHelper.openDarenRecommond(activity));
                } else {
                    mEmptyBtn.setVisibility(View.GONE);
                    mEmptyContent.setText("TA还没有收藏内容哦");
                }
                break;
            default:
                mEmptyIcon.setImageResource(R.mipmap.ic_empty_note);
                mEmptyContent.setText("内容正在疯狂生成中哦");
                mEmptyBtn.setVisibility(View.GONE);
                break;
        }
    }

    private void showSoftKeyBoard(int heightDifference) {
        // The bar is visible only while more than 60 dp of the window is covered, so closing the
        // keyboard hides the bar again even after a callback has shown it.
        if (heightDifference > ViewUtils.dp2px(activity, 60)) {
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.VISIBLE);
            }
        } else {
            if (mKeyBoardWrap != null) {
                // INVISIBLE keeps the bar's layout space, unlike GONE.
                mKeyBoardWrap.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected DarenIndexInfoPresenter getPresenter() {
        return new DarenIndexInfoPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Called by the presenter with one page of notes; it ends the load-more animation before
     * judging the data.
     */
    public void showListData(List<NoteListEntity> data) {
        mSmartRefreshLayout.finishLoadMore();
        // Posts action 0 for "darenquan"; this class's own RefreshEvent handlers act only on
        // actions 1 and 3.
        RxBus.getDefault().post(new RefreshEvent("darenquan", 0));
        // The empty panel appears only for an empty first page; an empty later page takes the else
        // branch and appends nothing.
        if (data.isEmpty() && page == 1) {
            mList.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mList.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            if (page == 1) {
                mAdapter.resetData(data);
            } else {
                mAdapter.addData(data);
            }
        }
    }

    /**
     * Repeats the param reading of initData, then asks the presenter for the current page of the
     * tab's list.
     */
    private void requestListData() {
        Bundle params = getParams();
        if (params != null) {
            int type = params.getInt("type", 0);
            mAdapter.setType(type);
            int currentUserId = UserDataManager.getUserId();
            int userId = params.getInt("userId", currentUserId);
            boolean own = userId == currentUserId;
            showEmpty(type, own);
            // The user id travels as a string, for example 42 becomes "42".
            presenter.requestDataList(type, String.valueOf(userId), page);
        }
    }

    /**
     * The list request is issued before the banners reach the adapter, so the list follows the
     * banners whether or not any came back.
     */
    public void showBannerData(List<BannerList> data) {
        requestListData();
        if (!data.isEmpty() && data.size() != 0) {
            mAdapter.setBanner(data);
        }
    }

    /**
     * A banner failure still loads the list, so the feed does not depend on banners.
     */
    public void showBannerError(String msg) {
        ToastUtils.toast(msg);
        requestListData();
    }

    public void showListError(String msg) {
        // Any list failure, even on a later page, replaces the list with the empty panel.
        mSmartRefreshLayout.finishLoadMore();
        RxBus.getDefault().post(new RefreshEvent("darenquan", 0));
        mList.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        ToastUtils.toast(msg);
    }

    /**
     * Stores the live rooms for the dialog and gives the adapter a click handler; a single-room
     * click joins by note id after a login check.
     */
    public void showAllLiving(final List<LiveInfo> liveInfoList) {
        mLiveInfoList = liveInfoList;
        mAdapter.setLiveInfoList(liveInfoList, new DarenIndexInfoAdapter.OnLivingClickListener() {
            @Override
            public void onLivingClick(int noteId) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestJoinLive(String.valueOf(noteId));
                }
            }

            @Override
            public void onLivingClick(List<LiveInfo> liveInfoList) {
                showLivingList();
            }
        });
    }

    /**
     * Each call builds a new dialog; joining a room from it needs login like every other join
     * path.
     */
    private void showLivingList() {
        LivingListDialog livingListDialog = new LivingListDialog();
        livingListDialog.update(mLiveInfoList);
        livingListDialog.setOnItemClickListener(new LivingListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(LiveInfo item) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestJoinLive(String.valueOf(item.getNoteId()));
                }
            }
        });
        livingListDialog.show(activity);
    }

    /**
     * Sets the window's alpha and adds FLAG_DIM_BEHIND before reapplying the attributes.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void joinLiveSuccess(JoinLiveEntity joinLiveInfo, String noteId) {
        LiveHelper.joinLiveSuccess(activity, joinLiveInfo, noteId);
    }

    /**
     * Called after the presenter posts a comment: the adapter shows it, the toast text depends on
     * the string isReply, and follow and recommend tabs also send JewelRequest with argument 6.
     */
    public void appendComment(String content, String noteId, String userId, String userName, String isReply, String commentedUserId, String commentedUserName, int commentId) {
        mAdapter.appendComment(content, noteId, userId, userName, isReply, commentedUserId, commentedUserName, commentId);
        if ("true".equals(isReply)) {
            ToastUtils.toast("回复成功!");
        } else {
            ToastUtils.toast("评论成功!");
        }
        Bundle params = getParams();
        if (params != null) {
            // Without a default, a missing "type" reads as 0, which counts as TYPE_FOLLOW here.
            int type = params.getInt("type");
            if (type == TYPE_FOLLOW || type == TYPE_RECOMMEND) {
                new JewelRequest().requestJewel(activity, 6);
            }
        }
    }

    public void showError(String msg) {
        ToastUtils.toast(msg);
    }

    public void starError(String msg, final String noteId) {
        ToastUtils.toast(msg);
        // The adapter's starError runs 500 ms later, posted through the list view so it runs on
        // the UI thread after the toast appears.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.starError(noteId);
            }
        }, 500L);
    }

    public void starSuccess(String noteId) {
        mAdapter.starSuccess(noteId);
    }

    public void collectionError(String msg, final String noteId) {
        ToastUtils.toast(msg);
        // Same 500 ms delayed hand-off as starError, for the collect state.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.collectionError(noteId);
            }
        }, 500L);
    }

    public void collectionSuccess(String noteId) {
        mAdapter.collectionSuccess(noteId);
    }

    public void followError(String msg, String noteId) {
        // An empty message skips the toast, but the adapter is still told the follow failed.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toast(msg);
        }
        mAdapter.followError(noteId);
    }

    public void followSuccess(String noteId, int statusId) {
        mAdapter.followSuccess(noteId, statusId);
    }

    public void noteDeleteSuccess(String noteId) {
        mAdapter.noteDeleteSuccess(noteId);
        ToastUtils.toast("删除成功!");
    }

    public void commentDeleteSuccess(String commentId) {
        mAdapter.commentDeleteSuccess(commentId);
        ToastUtils.toast("删除成功!");
    }

    /**
     * Limits the text to mMaxLength characters by trimming what is being inserted, not what is
     * already there.
     */
    private class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        private MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after the replaced range is removed: with max 100, 95 existing characters,
            // nothing selected and 10 pasted, keep is 100 - 95 = 5, so the toast shows.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < end - start) {
                ToastUtils.toast("评论字数限制100字以下");
            }
            // keep of 0 or less rejects the insertion with an empty string; keep at least the
            // insert length returns null to accept it unchanged; otherwise only the first keep
            // characters are kept, 5 in the example.
            return keep <= 0 ? "" : keep >= end - start ? null : source.subSequence(start, start + keep);
        }
    }
}
