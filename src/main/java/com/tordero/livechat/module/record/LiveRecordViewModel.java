/*
 * Drives the screen that replays a recorded live stream: it binds the player to a custom progress
 * bar, shows the host header with follow state, the product cart and toast, the gift panel and
 * lucky-bag purchase. Launch data arrives as intent extras in initData, which then starts playback
 * and asks the presenter for products, gifts and the notice. Presenter results come back through
 * the ILiveRecord.View methods, and gift-panel events go out to the presenter through the listener
 * methods. One Handler holds every delayed task, and onDestroy clears them all. Lifecycle calls
 * move playback between the page and a floating window: onStop opens it, onStart and onDestroy
 * close it.
 */
package com.tordero.livechat.module.record;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.helper.ImageLoaderHelper;
import com.tordero.livechat.module.helper.RouterHelper;
import com.tordero.livechat.module.interfaces.ILiveRecord;
import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.note.request.FollowRequest;
import com.tordero.livechat.module.view.GiftPanelView;
import com.tordero.livechat.module.view.LuckyBagView;
import com.tordero.livechat.module.view.MediaControllerView;
import com.tordero.livechat.module.view.ProductToastView;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.JewelRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.livechat.R;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the presenter's view and as the listener for four gift-panel events, so the
 * presenter and panel always reach the screen through this one object.
 */
public class LiveRecordViewModel extends BaseViewModel<LiveRecordPresenter> implements ILiveRecord.View, GiftPanelView.OnRewardClickListener, GiftPanelView.OnShotFinishListener, GiftPanelView.OnDataInvalidListener, GiftPanelView.OnSubmitFirstClickListener {

    private String mShopId;
    //笔记ID
    private String mNoteId;
    //主播ID
    private String mPusherId;
    //主播名称
    private String mPusherName;
    private String mImageUrl;

    /**
     * Name, avatar and id of the signed-in user, read from UserDataManager in initData; they feed
     * the red-reward effect and the check for whether the viewer is the host.
     */
    private String mUserName;
    private String mUserAvatar;
    private int mUserId;

    private LiveSuperPlayerView superPlayerView;
    private MediaControllerView playControllerBar;
    //顶部主播头像相关
    private CircleImageView avatarIv;
    private TextView followStatusTv;
    private TextView nameTv;
    private TextView audienceCountTv;
    //购物车按钮
    private View cartBtn;
    private TextView cartBtnTxt;
    //商品推荐按钮
    private ProductToastView productToastView;
    //送礼按钮
    private View giftBtn;
    private GiftPanelView giftPanelView;

    /**
     * Latest gift data from the presenter; notifyReward edits its crystal count in place and
     * pushes it back to the panel. It stays null while the viewer is the host, because
     * updateGiftDetail returns early.
     */
    private GiftBean mGiftBean;
    private GoPayManager mGoPayManager;
    /**
     * Official notice text from notifyNotice; when not empty, ShrinkAnimatorRunnable shows it in
     * the product toast instead of collapsing the toast right away.
     */
    private String mOfficialNotice;
    private View accusationView;

    public LiveRecordViewModel(BaseActivity activity) {
        super(activity);
    }

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that builds this
     * view model. It holds every delayed task here, which is why onDestroy can cancel them all
     * with one call.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared instance, so each call to showProductToast posts the same runnable object.
     */
    private ShrinkAnimatorRunnable mShrinkAnimatorRunnable = new ShrinkAnimatorRunnable();

    @Override
    protected LiveRecordPresenter getPresenter() {
        // A new presenter wired back to this view is made on each call; the base class decides how
        // often that happens.
        return new LiveRecordPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    public void initView() {
        // The player and its controller bar must be bound first, because play() in initData calls
        // superPlayerView.
        initPlayerView();

        View shareBtn = findViewById(R.id.rtmproom_share_btn);
        View closeView = findViewById(R.id.live_record_back);
        accusationView = findViewById(R.id.live_accusation);
        avatarIv = (CircleImageView) findViewById(R.id.live_record_user_avatar);
        nameTv = (TextView) findViewById(R.id.live_record_user_name);
        audienceCountTv = (TextView) findViewById(R.id.live_record_audience_number);
        followStatusTv = (TextView) findViewById(R.id.live_record_follow);
        cartBtn = findViewById(R.id.cart_btn_view);
        cartBtnTxt = (TextView) findViewById(R.id.cart_btn_count);
        productToastView = (ProductToastView) findViewById(R.id.product_toast_view);
        giftBtn = findViewById(R.id.gift_icon);
        giftPanelView = (GiftPanelView) findViewById(R.id.gift_panel_view);
        // All four panel callbacks go to this object: reward taps, shot completion, invalid data
        // and the first submit tap.
        giftPanelView.setOnRewardClickListener(this);
        giftPanelView.setOnShotFinishListener(this);
        giftPanelView.setOnDataInvalidListener(this);
        giftPanelView.setOnSubmitFirstClickListener(this);

        closeView.setOnClickListener(v -> finishActivity());

        shareBtn.setOnClickListener(v -> {
            RouterHelper.openWeexShare(activity, mNoteId);
        });

        // A tap refreshes gift data and opens the panel at once, so the panel first shows the last
        // data and then updates when updateGiftDetail arrives.
        giftBtn.setOnClickListener(v -> {
            presenter.fetchGiftDetail();
            giftPanelView.showPanel();
        });
    }

    private void initPlayerView() {
        superPlayerView = (LiveSuperPlayerView) findViewById(R.id.record_player_view);
        playControllerBar = (MediaControllerView) findViewById(R.id.record_controller_bar);

        // Player events flow into the custom controller bar, and controller events flow back into
        // the player, keeping the two in step in both directions.
        superPlayerView.setPlayEventCallback(new LiveSuperPlayerView.PlayEventCallback() {
            @Override
            public void onUpdate(int currentPlayTime, int totalTime) {
                // Progress is passed on only when totalTime is positive; until then the bar keeps
                // its previous state.
                if (totalTime > 0) {
                    playControllerBar.updateProgress(currentPlayTime, totalTime);
                }
            }

            @Override
            public void onPause() {
                playControllerBar.setPlayState(false);
            }

            @Override
            public void onPlay() {
                playControllerBar.setPlayState(true);
            }
        });

        playControllerBar.setOnProgressChangedListener(new MediaControllerView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // The progress value is handed straight to seekTo, so the bar's units must match
                // what the player expects.
                superPlayerView.seekTo(progress);
            }
        });
        playControllerBar.setOnPlayBtnClickListener(play -> {
            if (play) {
                superPlayerView.resume();
            } else {
                superPlayerView.pause();
            }
        });

        // The player's own small control bar is hidden because MediaControllerView takes its
        // place.
        superPlayerView.findViewById(R.id.controller_small).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Every view setup depends on the intent, so without one the page shows no header, no
        // playback and no requests.
        Intent intent = activity.getIntent();
        if (intent != null) {
            String noteId = intent.getStringExtra("note_id");
            String pusherId = intent.getStringExtra("pusher_id");
            String pusherAvatar = intent.getStringExtra("pusher_avatar");
            String pusherName = intent.getStringExtra("pusher_name");
            String playUrl = intent.getStringExtra("play_url");
            String imageUrl = intent.getStringExtra("image_url");
            String shopId = intent.getStringExtra("shop_id");
            String userName = UserDataManager.getShopName();
            String userAvatar = UserDataManager.getPortrait();
            int userId = UserDataManager.getUserId();

            // Defaults apply when the extras are absent: one viewer, and follow status 0, which
            // handleUserFollow draws as not followed.
            int audienceCount = intent.getIntExtra("member_count", 1);
            int followStatus = intent.getIntExtra("follow_status", 0);//默认不是粉丝
            this.mImageUrl = imageUrl;
            this.mShopId = shopId;
            this.mNoteId = noteId;
            this.mUserId = userId;
            this.mUserName = userName;
            this.mUserAvatar = userAvatar;
            this.mPusherId = pusherId;
            this.mPusherName = pusherName;
            ImageLoaderHelper.load(activity, pusherAvatar, avatarIv);
            nameTv.setText(pusherName);
            audienceCountTv.setText(String.valueOf(audienceCount));
            handleUserFollow(followStatusTv, followStatus, pusherId);
            avatarIv.setOnClickListener(v -> {
                RouterHelper.openDarenIndex(activity, pusherId);
            });
            cartBtn.setOnClickListener(v -> {
                RouterHelper.openLiveProductList(activity, noteId, true);
            });
            productToastView.setOnClickListener(v -> {
                RouterHelper.openLiveProductList(activity, noteId, true);
            });

            // The viewer counts as the host when pusher_id equals the signed-in user id as a
            // string, for example "1024" and 1024; the same check also hides gifting and disables
            // following.
            if (mPusherId.equals(String.valueOf(mUserId))) {//主播本人不能举报自己
                accusationView.setVisibility(View.GONE);
            } else {
                accusationView.setVisibility(View.VISIBLE);
                accusationView.setOnClickListener(v -> {
                    RouterHelper.openLiveAccusation(activity, mNoteId);
                });
            }
            play(playUrl);

            // noteId must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException for anything else, including null.
            presenter.fetchProductInfo(Integer.parseInt(noteId), 1, 3);
            presenter.fetchGiftDetail();
            presenter.fetchNotice();

            // After a successful payment, the purchase result is fetched with the order number
            // kept by the manager, and gift data is reloaded so new balances show.
            mGoPayManager = new GoPayManager(activity);
            mGoPayManager.setListener(new GoPayManager.GoPayListener() {
                @Override
                public void paySuccess(int type) {
                    presenter.fetchLuckyDetail(mGoPayManager.getOrderNumber());
                    presenter.fetchGiftDetail();
                }
            });
            // The delay is 60 * 10000 = 600000 ms, which is ten minutes after initData runs,
            // before the lucky-bag status is checked with false.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.fetchLuckyBagStatus(false);
                }
            }, 60 * 10000);

            // The delay is 30 * 10000 = 300000 ms, which is five minutes before the request is
            // sent; onDestroy drops it if the page closes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JewelRequest jewelRequest = new JewelRequest();
                    jewelRequest.requestJewel(activity, 7);
                }
            }, 30 * 10000);
        }
    }

    @Override
    public void updateProductInfo(int totalNum, List<ProductInfo> productInfoList) {
        // An empty list, or an activity that is missing or destroyed, hides both the cart button
        // and the toast, so stale items are never shown.
        if (productInfoList == null || productInfoList.size() <= 0 || activity == null || activity.isDestroyed()) {
            cartBtn.setVisibility(View.GONE);
            productToastView.setVisibility(View.GONE);
        } else {
            cartBtn.setVisibility(View.VISIBLE);
            cartBtnTxt.setText(String.valueOf(totalNum));
            List<String> imageList = new ArrayList<>();
            // At most the first three product images are passed on. For five products with
            // totalNum 12, the badge shows 12 and the toast gets images 0 to 2.
            for (int i = 0; i < productInfoList.size() && i < 3; i++) {
                imageList.add(productInfoList.get(i).getMainImage());
            }
            productToastView.setData(totalNum, imageList);
            showProductToast();
        }
    }

    @Override
    public void updateGiftDetail(GiftBean giftBean) {
        // A host watching their own recording gets no gift data, so the gift button keeps its
        // layout visibility and mGiftBean stays null.
        if (mPusherId.equals(String.valueOf(mUserId))) {//主播本人不能送礼
            return;
        }
        mGiftBean = giftBean;
        if (mGiftBean != null) {
            giftBtn.setVisibility(View.VISIBLE);
            giftPanelView.update(mGiftBean);
        }
    }

    @Override
    public void showLuckBag(LuckyBagDetailBean luckyBagDetailBean, int skuId) {
        // The popup is full screen, unclipped and focusable, so it covers the window and takes
        // back presses until the bag view closes it through the popup it is given.
        LuckyBagView luckyBagView = new LuckyBagView(activity);
        luckyBagView.update(luckyBagDetailBean);
        PopupWindow popupWindow = new PopupWindow(luckyBagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        luckyBagView.setPopupWindow(popupWindow);
        luckyBagView.setListener(() -> {
            // Buying through the bag pays for the skuId given with this call; on success, the
            // manager listener set in initData runs the follow-up fetches.
            mGoPayManager.goPay(0, skuId);
        });
    }

    @Override
    public void notifyNoLuckyBag() {
        // With no lucky bag on offer, the panel's own charge flow takes over.
        giftPanelView.executeChargeLogic();
    }

    @Override
    public void notifyReward(GiftItemBean giftItemBean) {
        // The balance is updated locally so the panel reflects the gift at once. Free gifts are
        // used first: a count of 2 becomes 1. With none left, the price comes off the crystals: 50
        // minus 80 is clamped to 0.
        if (giftItemBean != null) {
            int giftNum = giftItemBean.getGiftNum();
            if (giftNum > 0) {
                giftItemBean.setGiftNum(giftNum - 1);
            } else {
                int resultCrystal = mGiftBean.getUserCrystalNum() - giftItemBean.getCrystalNum();
                mGiftBean.setUserCrystalNum(resultCrystal < 0 ? 0 : resultCrystal);
            }
            giftPanelView.update(mGiftBean);

            // Types 1 to 4 play panel animations, and 5 and 6 only show a toast; any other type
            // updates the counts with no effect.
            switch (giftItemBean.getType()) {
                case 1://打赏
                    showGiftRedReward();
                    break;
                case 2://浪漫
                    showGiftSweetHeart();
                    break;
                case 3://彩虹桥
                    showGiftRainbowBridge();
                    break;
                case 4://流星雨
                    showGiftMeteorShower();
                    break;
                case 5://火箭
                    showGiftRocket();
                    break;
                case 6://城堡
                    showGiftCastle();
                    break;
            }
        }
    }

    @Override
    public void notifyNotice(String officialNotice) {
        mOfficialNotice = officialNotice;
    }

    private void showGiftRedReward() {
        try {
            // The arguments are passed exactly as written, and any exception from the effect is
            // swallowed so a failed animation cannot break the reward flow.
            giftPanelView.showRedReward(mUserId, mUserName, mUserAvatar, 0, 1, true);
        } catch (Exception e) {
        }
    }

    private void showGiftSweetHeart() {
        giftPanelView.showRomantic(2, 1);
    }

    private void showGiftRainbowBridge() {
        giftPanelView.showRomantic(3, 1);
    }

    private void showGiftMeteorShower() {
        giftPanelView.showRomantic(4, 1);
    }

    private void showGiftRocket() {
        ToastUtils.toast("心动火箭赠送成功");
    }

    private void showGiftCastle() {
        ToastUtils.toast("罗马城堡赠送成功");
    }

    private void play(String playUrl) {
        // Playback of the recording starts from a URL alone; nothing else is set on the model.
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = playUrl;
        superPlayerView.playWithMode(model);
    }

    private void handleUserFollow(TextView userFollow, int status, String userId) {
        // For the host the button is drawn as followed and returns before any click listener is
        // set, so tapping it does nothing.
        if (mPusherId.equals(String.valueOf(mUserId))) {//主播本人不能关注自己
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared_chat);
            userFollow.setText("已关注");
            userFollow.setTextColor(Color.parseColor("#808080"));
            return;
        }
        // Status 1 means followed and 2 means mutual; any other value, such as 0, is drawn as not
        // followed.
        if (status == 1) {//已关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared_chat);
            userFollow.setText("已关注");
            userFollow.setTextColor(Color.parseColor("#808080"));
        } else if (status == 2) {//互相关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared_chat_both);
            userFollow.setText("相互关注");
            userFollow.setTextColor(Color.parseColor("#F93450"));
        } else {//未关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_uncare_chat);
            userFollow.setText("+ 关注");
            userFollow.setTextColor(Color.parseColor("#FFFFFF"));
        }

        //关注点击事件
        userFollow.setOnClickListener(v -> {
            // The status captured here is the one drawn above. A follow request redraws the button
            // with the new status, which replaces this listener.
            if (status == 1 || status == 2) {//已关注，弹框处理
                new NormalAlertDialog.Builder()
                        .setMessgae("是否取消关注？")
                        .setNegative("取消")
                        .setOnNegativeClickListener((vv, dialog) -> {
                            dialog.dismiss();//关闭对话框
                        })
                        .setPositive("确定")
                        .setPositiveColor(Color.parseColor("#F93450"))
                        .setOnPositiveClickListener((vv, dialog) -> {
                            dialog.dismiss();//关闭对话框
                            requestFollow(userId);//取消关注
                        })
                        .build()
                        .show(activity);
            } else {//未关注
                requestFollow(userId);//关注
            }
        });
    }

    /**
     * One request both follows and unfollows; the server's answer in response.data gives the new
     * status, which then redraws the button.
     */
    private void requestFollow(String userId) {
        FollowRequest followRequest = new FollowRequest();
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response == null) {
                    ToastUtils.toast("系统异常，请稍后尝试!");
                    return;
                }
                if (response.isSuccess && response.data != null) {
                    // Values 1 and 2 count as followed and any other value as unfollowed, the same
                    // mapping handleUserFollow uses.
                    if (response.data == 1 || response.data == 2) {//已关注，相互关注
                        ToastUtils.toast("成功关注");
                    } else {//未关注
                        ToastUtils.toast("取消关注成功");
                    }

                    handleUserFollow(followStatusTv, response.data, userId);
                } else {
                    ToastUtils.toast(response.msg);
                }
            }

            @Override
            public void onResponseError(int apiCode) {
                super.onResponseError(apiCode);
            }
        });

        // An empty or null userId leaves the parameter out, but the request is still sent.
        if (!TextUtils.isEmpty(userId)) {
            followRequest.addParam("userId", userId);
        }
        followRequest.start();
    }

    private void showProductToast() {
        // The toast opens only when the cart is visible and the toast is in its expanded state; it
        // shrinks 4000 ms later.
        if (cartBtn.getVisibility() == View.VISIBLE && productToastView.isExpanded()) {
            productToastView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mShrinkAnimatorRunnable, 4000);
        }
    }

    private void openFloatPlayWindow() {
        // Any existing floating window is closed first, so at most one floating player exists.
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.dismissAppFloat(activity);
        }

        EasyFloat.with(activity)
                .setLayout(R.layout.layout_float_video_view, new OnInvokeView() {
                    @Override
                    public void invoke(final View view) {
                        //后台运行时关闭悬浮窗
                        if (!SHGlobal.isForeground) {
                            EasyFloat.hideAppFloat(activity);
                            EasyFloat.dismissAppFloat(activity);
                        } else {
                            TXCloudVideoView videoView = view.findViewById(R.id.float_video_view);
                            View closeBtn = view.findViewById(R.id.float_close_btn);
                            closeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the window returns the player to its page view
                                    // before the window is removed.
                                    superPlayerView.resetPlayView();
                                    EasyFloat.dismissAppFloat(v.getContext());
                                }
                            });

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Tapping the window reopens the record page with an empty
                                    // intent, then removes the window.
                                    intent.setClass(v.getContext(), LiveRecordActivity.class);
                                    activity.startActivity(intent);
                                    EasyFloat.dismissAppFloat(v.getContext());
                                }
                            });

                            // The running player is moved onto the floating window's video view,
                            // so playback continues outside the page.
                            superPlayerView.setPlayerView(videoView);
                        }
                    }
                })
                .setAppFloatAnimator(new AppFloatDefaultAnimator() {
                    @Nullable
                    @Override
                    public Animator enterAnim(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
                        // The window slides for 100 ms from its start x to its final x, updating
                        // the window layout on each frame.
                        int startX = initValue(view, params, windowManager);
                        int endX = params.x;
                        ValueAnimator animator = ValueAnimator.ofInt(startX, endX).setDuration(100);
                        animator.addUpdateListener(animation -> {
                            params.x = (int) animation.getAnimatedValue();
                            windowManager.updateViewLayout(view, params);
                        });
                        return animator;
                    }

                    @Nullable
                    @Override
                    public Animator exitAnim(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
                        // No exit animator is returned.
                        return null;
                    }

                    //从离屏幕较近的一侧滑入
                    private int initValue(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
                        Rect screenRect = new Rect();
                        windowManager.getDefaultDisplay().getRectSize(screenRect);
                        int leftDistance = params.x;
                        int rightDistance = screenRect.right - (params.x + view.getRight());
                        int startX = leftDistance < rightDistance ? -view.getRight() : screenRect.right;
                        return startX;
                    }
                })
                .setLocation(0, 200)
                .setDragEnable(true)
                .setShowPattern(ShowPattern.ALL_TIME)
                .show();
    }

    @Override
    public void onRewardClicked(GiftItemBean giftItemBean) {
        // A null gift is ignored; otherwise the reward is posted against this note, and the
        // presenter is expected to answer through notifyReward.
        if (giftItemBean != null) {
            presenter.postReward(giftItemBean, mNoteId);
        }
    }

    @Override
    public void onShotFinish(int count) {
    }

    @Override
    public void onDataInvalid() {
        // When the panel reports invalid data, the gift data is fetched again.
        presenter.fetchGiftDetail();
    }

    @Override
    public void onSubmitFirstClick() {
        // The first submit tap checks lucky-bag status with true, while the timed check in
        // initData passes false.
        presenter.fetchLuckyBagStatus(true);
    }

    /**
     * Collapses the product toast and slides the controller bar down by 50 dp over one second.
     * When a notice is present, the notice is shown first and the collapse waits 30000 ms.
     */
    private class ShrinkAnimatorRunnable implements Runnable {

        @Override
        public void run() {
            if (activity != null) {
                if (TextUtils.isEmpty(mOfficialNotice)) {
                    if (productToastView != null && productToastView.isExpanded()) {
                        productToastView.toggle();
                        if (playControllerBar != null) {
                            playControllerBar.animate()
                                    .translationY(ViewUtils.dp2px(activity, 50))
                                    .setDuration(1000).start();
                        }
                    }
                } else {
                    // productToastView is used here without the null check made in the other
                    // branch.
                    productToastView.setData(mOfficialNotice);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (productToastView != null && productToastView.isExpanded()) {
                                productToastView.toggle();
                                if (playControllerBar != null) {
                                    playControllerBar.animate()
                                            .translationY(ViewUtils.dp2px(activity, 50))
                                            .setDuration(1000).start();
                                }
                            }
                        }
                    }, 30000);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gift data is refreshed on each start, so the balance shows changes made elsewhere.
        presenter.fetchGiftDetail();

        // The player is taken back from the floating window before that window is removed.
        superPlayerView.resetPlayView();
        EasyFloat.dismissAppFloat(activity);
    }

    @Override
    public void onStop() {
        // The floating window opens only when the page is stopping without finishing, for example
        // when the app goes to the background; closing the page does not open it.
        if (activity != null && !activity.isFinishing()) {
            openFloatPlayWindow();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The player is released before the handler is cleared, and the floating window is closed,
        // so no view outlives the page.
        superPlayerView.release();
        superPlayerView.resetPlayer();
        // A null token removes every pending callback and message: the delayed lucky-bag and
        // reward requests, the shrink runnable and the notice collapse.
        mHandler.removeCallbacksAndMessages(null);
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.dismissAppFloat(activity);
        }
        super.onDestroy();
    }
}
