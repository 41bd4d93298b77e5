/*
 * Drives the screen that replays a recorded live stream: it plays the recording and shows host
 * details, the viewer avatar row, products, gifts and a comment stream, and it re-emits recorded
 * chat messages in step with playback. initView binds views and click handlers; initData reads the
 * launching Intent, starts playback and asks the presenter for audience, product, gift and notice
 * data, which come back through the ILiveReplay.View callbacks. The first positive duration from
 * the player triggers fetchPlaySeek. notifySeekTo then seeks and starts a message fetch loop whose
 * results updateMessageList schedules on the shared Handler. When the activity stops without
 * finishing, video moves to a floating window, which onStart removes again.
 */
package com.tordero.livechat.module.replay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.livechat.liveroom.roomutil.widget.RoomListViewAdapter;
import com.tordero.livechat.liveroom.roomutil.widget.TextMsgInputDialog;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.livechat.module.entities.CommentListEntity;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.entities.ReplayMessageBean;
import com.tordero.livechat.module.entities.ReplayMessageItem;
import com.tordero.livechat.module.entities.UserBean;
import com.tordero.livechat.module.helper.ImageLoaderHelper;
import com.tordero.livechat.module.helper.RouterHelper;
import com.tordero.livechat.module.interfaces.ILiveReplay;
import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.livechat.module.request.AudienceRequest;
import com.tordero.note.request.FollowRequest;
import com.tordero.livechat.module.ui.fragment.UserAvatarListAdapter;
import com.tordero.livechat.module.view.CommentView;
import com.tordero.livechat.module.view.GiftPanelView;
import com.tordero.livechat.module.view.LuckyBagView;
import com.tordero.livechat.module.view.ProductToastView;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.JewelRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.NumberUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.livechat.R;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveReplayViewModel extends BaseViewModel<LiveReplayPresenter> implements
        ILiveReplay.View,
        GiftPanelView.OnRewardClickListener, GiftPanelView.OnShotFinishListener, GiftPanelView.OnDataInvalidListener, GiftPanelView.OnSubmitFirstClickListener {
    /**
     * Tag for plain chat text; addMessageItem sends only an exact match to the comment list.
     */
    private static final String MSG_TYPE_TEXT = "TIMTextElem"; // 文本消息

    /**
     * Prefix for custom messages; the rest of the tag is parsed as an integer event code, so
     * "TIMCustomElem12" yields 12.
     */
    private static final String MSG_TYPE_CUSTOM = "TIMCustomElem"; // 自定义消息

    private LiveSuperPlayerView superPlayerView;
    /**
     * Last duration reported by the player. It stays 0 until the first positive duration, which is
     * how onUpdate knows when to request the start position.
     */
    private int mDuration;
    /**
     * Latest playback position from onUpdate; it is multiplied by 1000 for Handler delays, so it
     * is used as seconds.
     */
    private int mPosition;
    private String mNoteId;

    private CircleImageView avatarIv;
    private TextView nameTv;
    private TextView audienceCountTv;
    TextView followStatusTv;
    private RecyclerView audienceRV;
    private UserAvatarListAdapter avatarListAdapter;

    private TextView mSomeoneShopTip;
    /**
     * One Handler carries every delayed task here (tip hiding, toast shrinking, message replay,
     * one-shot fetches), so onDestroy can cancel them all with one call.
     */
    private Handler mHandler = new Handler(); // 消息管理
    private ShrinkAnimatorRunnable mShrinkAnimatorRunnable = new ShrinkAnimatorRunnable();

    /**
     * Reused buffer: addMessageItem clears it before each add, so CommentView always receives a
     * one-element list.
     */
    private ArrayList<CommentListEntity> mCommentList = new ArrayList<>();
    private CommentView mCommentView;
    private RelativeLayout mCommentViewLayout;
    private View mInputLayout;

    private View cartBtn;
    private TextView cartBtnTxt;
    private ProductToastView productToastView;

    private TextMsgInputDialog mTextMsgInputDialog;

    private View giftBtn;
    private GiftPanelView giftPanelView;

    /**
     * Current user's ID, display name and avatar, filled in initData and reused whenever this
     * viewer appears in the avatar list or in a chat line.
     */
    int mUserId;
    String mUserName;
    String mUserAvatar;
    private String mPlayUrl;
    private String mPusherId;
    private String mPusherName;
    private String mImageUrl;
    private String mShopId;

    /**
     * Last gift data from the presenter; notifyReward changes its crystal count in place before
     * redrawing the panel.
     */
    private GiftBean mGiftBean;
    private GoPayManager mGoPayManager;

    /**
     * Official notice text; when it is non-empty, the product toast switches to it before
     * shrinking.
     */
    private String mOfficialNotice;

    private View accusationView;

    public LiveReplayViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The player callback is wired here; playback itself only starts later, through play() in
        // initData.
        initPlayerView();

        View shareBtn = findViewById(R.id.rtmproom_share_btn);
        View closeView = findViewById(R.id.live_record_back);
        accusationView = findViewById(R.id.live_accusation);

        avatarIv = findViewById(R.id.live_record_user_avatar);
        nameTv = findViewById(R.id.live_record_user_name);
        audienceCountTv = findViewById(R.id.live_record_audience_number);
        followStatusTv = findViewById(R.id.live_record_follow);
        audienceRV = findViewById(R.id.replay_audience_list);
        // Viewer avatars scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audienceRV.setLayoutManager(linearLayoutManager);

        mSomeoneShopTip = findViewById(R.id.someone_shop_tip);

        mCommentViewLayout = findViewById(R.id.comment_layout);
        {// 评论列表

            mCommentView = (CommentView) findViewById(R.id.live_chat_comment_view);
            mInputLayout = findViewById(R.id.input_btn_view);

        }

        cartBtn = findViewById(R.id.cart_btn_view);
        cartBtnTxt = findViewById(R.id.cart_btn_count);
        productToastView = findViewById(R.id.product_toast_view);

        giftBtn = findViewById(R.id.gift_icon);
        giftPanelView = findViewById(R.id.gift_panel_view);
        giftPanelView.setOnRewardClickListener(this);
        giftPanelView.setOnShotFinishListener(this);
        giftPanelView.setOnDataInvalidListener(this);
        // This class handles all four gift panel events. Reward clicks post to the presenter,
        // invalid data and the first submit trigger fetches, and shot-finish does nothing.
        giftPanelView.setOnSubmitFirstClickListener(this);

        closeView.setOnClickListener(v -> finishActivity());

        mInputLayout.setOnClickListener(view -> showInputMsgDialog());
        mTextMsgInputDialog = new TextMsgInputDialog(activity, R.style.InputDialog);
        // A sent message is only added to the local comment list, in yellow with type 0; the
        // barrage flag is not used and nothing is sent out from here.
        mTextMsgInputDialog.setmOnTextSendListener((msg, tanmuOpen) -> {
            addMessageItem(String.valueOf(mUserId), mUserName, MSG_TYPE_TEXT, msg, null, 0, "#FFC700");//添加自己发送的消息
        });

        shareBtn.setOnClickListener(v -> RouterHelper.openWeexShare(activity, mNoteId));

        // Gift records are fetched again on every open, so the panel reflects gifts sent since the
        // last load.
        giftBtn.setOnClickListener(view -> {
            presenter.fetchGiftDetail(); // 重新拉取赠送记录
            giftPanelView.showPanel();
        });

    }

    private void initPlayerView() {
        superPlayerView = findViewById(R.id.record_player_view);
        superPlayerView.setPlayEventCallback(new LiveSuperPlayerView.PlayEventCallback() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onEnd() {
                // Reaching the end of the recording closes the screen.
                finishActivity();
            }

            @Override
            public void onUpdate(int position, int duration) {
                // Only the first update with a positive duration calls fetchPlaySeek, because
                // mDuration is set right after; later updates only track the position. Example:
                // updates (0,0), (0,0), (1,300) fire one request, with 300.
                if (mDuration == 0 && duration > 0) {
                    presenter.fetchPlaySeek(mNoteId, duration);
                }

                mPosition = position;
                mDuration = duration;
            }
        });

        // 小窗口按钮不需要显示
        superPlayerView.findViewById(R.id.controller_small).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // All launch data comes from Intent extras; with no Intent nothing below runs, so no
        // playback starts and no fetches are made.
        Intent intent = activity.getIntent();
        if (intent != null) {
            String noteId = intent.getStringExtra("note_id");
            String pusherId = intent.getStringExtra("pusher_id");
            String pusherAvatar = intent.getStringExtra("pusher_avatar");
            String pusherName = intent.getStringExtra("pusher_name");
            mPlayUrl = intent.getStringExtra("play_url");
            mImageUrl = intent.getStringExtra("image_url");
            mShopId = intent.getStringExtra("shop_id");

            mNoteId = noteId;
            mUserId = UserDataManager.getUserId();
            // The shop name is preferred as the display name; an empty one falls back to the
            // nickname.
            mUserName = UserDataManager.getShopName();
            if (TextUtils.isEmpty(mUserName)) {
                mUserName = UserDataManager.getNick();
            }
            mUserAvatar = UserDataManager.getPortrait();
            mPusherId = pusherId;
            mPusherName = pusherName;
            // member_count defaults to 1, so the shown count includes at least this viewer.
            int audienceCount = intent.getIntExtra("member_count", 1); // 默认加入一个
            int followStatus = intent.getIntExtra("follow_status", 0); // 关注状态

            ImageLoaderHelper.load(activity, pusherAvatar, avatarIv);
            nameTv.setText(pusherName);
            audienceCountTv.setText(String.valueOf(audienceCount));
            // The host's follow state sets the follow button's look and its click action; see
            // handleUserFollow.
            handleUserFollow(followStatusTv, followStatus, pusherId);

            avatarListAdapter = new UserAvatarListAdapter(activity, pusherId);
            audienceRV.setAdapter(avatarListAdapter);

            avatarIv.setOnClickListener(v -> {
                RouterHelper.openDarenIndex(activity, pusherId);
            });
            cartBtn.setOnClickListener(view -> {
                RouterHelper.openLiveProductList(activity, noteId, true);
            });

            productToastView.setOnClickListener(view -> {
                RouterHelper.openLiveProductList(activity, noteId, true);
            });

            // The host watching their own replay gets no report button; every other viewer can
            // report this note.
            if (mPusherId.equals(String.valueOf(mUserId))) {
                accusationView.setVisibility(View.GONE);
            } else {
                accusationView.setVisibility(View.VISIBLE);
                accusationView.setOnClickListener(view -> RouterHelper.openLiveAccusation(activity, mNoteId));
            }


            // Playback starts before the viewer's own entry is added and before the presenter
            // fetches run.
            play();

            // The viewer's own entry appears as a cyan "entered" line plus an avatar.
            addPerson(new AudienceInfo(String.valueOf(mUserId), mUserName, mUserAvatar));

            presenter.fetchAudienceList(mNoteId); // 加载观众列表
            presenter.fetchProductInfo(Integer.parseInt(noteId), 1, 3);
            presenter.fetchGiftDetail();
            presenter.fetchNotice();

            // After a successful payment the lucky bag result is fetched by the payment's order
            // number, and gift data is reloaded so the counts update.
            mGoPayManager = new GoPayManager(activity);
            mGoPayManager.setListener(new GoPayManager.GoPayListener() {
                @Override
                public void paySuccess(int payType) {
                    presenter.fetchLuckyDetail(mGoPayManager.getOrderNumber());
                    presenter.fetchGiftDetail();
                }
            });

            // 10分钟后获取最新的抽奖状态
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once, 10 × 60 × 1000 = 600000 ms after initData, with the flag false;
                    // onSubmitFirstClick makes the same fetch with true.
                    presenter.fetchLuckyBagStatus(false);
                }
            }, 1 * 10 * 60 * 1000);

            // 获取钻石数量
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once, 5 × 60 × 1000 = 300000 ms after initData.
                    JewelRequest jewelRequest = new JewelRequest();
                    jewelRequest.requestJewel(activity, 7);
                }
            }, 1 * 5 * 60 * 1000);
        }
    }

    private void showInputMsgDialog() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The dialog window is stretched to the full display width, and the keyboard is forced
        // open when it shows.
        WindowManager.LayoutParams lp = mTextMsgInputDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        mTextMsgInputDialog.getWindow().setAttributes(lp);
        mTextMsgInputDialog.setCancelable(true);
        mTextMsgInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mTextMsgInputDialog.show();
    }

    /**
     * Adds a text line to the comment list or, for custom tags, handles the event the suffix
     * encodes. Text lines also make the comment layout visible. Custom codes 1 and 2 add or remove
     * an avatar (1 also reloads the audience count), 6 adds a follow line, and 12, 13, 23 and 24
     * show a shop tip with style 2, 1, 3 and 4. Other codes are ignored, and msgAlignment is never
     * read.
     */
    private void addMessageItem(String userId, String userName, String msgType, String message, RoomListViewAdapter.TextChatMsg.Aligment msgAlignment, int type, String colorString) {
        if (TextUtils.equals(msgType, MSG_TYPE_TEXT)) {
            mCommentViewLayout.setVisibility(View.VISIBLE);
            mCommentList.clear();
            CommentListEntity comment = new CommentListEntity(userId, userName, message);
            comment.setType(type);
            comment.setColorString(colorString);
            mCommentList.add(comment);
            mCommentView.addData(mCommentList);
        } else if (!TextUtils.isEmpty(msgType) && msgType.startsWith(MSG_TYPE_CUSTOM)) {
            AudienceInfo audienceInfo = new AudienceInfo(userId, userName, "");
            // A suffix that is not a decimal integer, such as the empty string left by the bare
            // prefix, makes parseInt throw NumberFormatException here.
            int msgTypeNumber = Integer.parseInt(msgType.substring(MSG_TYPE_CUSTOM.length()));
            switch (msgTypeNumber) {
                case 1:
                    addPerson(audienceInfo);
                    requestAudienceList(mNoteId); // 拉取观众人数
                    break;
                case 2:
                    endPerson(audienceInfo);
                    break;
                case 6: // 关注主播
                    followAnchor(audienceInfo);
                    break;
                case 12:
                    showShopTip(message, 2);
                    break;
                case 13:
                    showShopTip(message, 1);
                    break;
                case 23:
                    showShopTip(message, 3);
                    break;
                case 24:
                    showShopTip(message, 4);
                    break;
                default:
                    break;
            }
        }
    }

    private void addPerson(AudienceInfo audienceInfo) {
        // Passes the literal text tag, so this always takes the comment-list branch, with type 1.
        addMessageItem(audienceInfo.userID, audienceInfo.userName, "TIMTextElem", " 进入直播间", null, 1, "#37F3FF");
        avatarListAdapter.addItem(audienceInfo);
    }

    private void endPerson(AudienceInfo audienceInfo) {
        // Removal goes by user ID only; the name in audienceInfo is not used here.
        avatarListAdapter.removeItem(audienceInfo.userID);
    }

    /**
     * Fetches the current audience count for the note. Only a successful response with non-null
     * data updates the label; errors leave it unchanged.
     */
    private void requestAudienceList(final String noteId) {
        AudienceRequest audienceRequest = new AudienceRequest();
        audienceRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    updateAudienceCount(response.data);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
            }
        });
        // An empty note ID sends the request without a noteId parameter.
        if (!TextUtils.isEmpty(noteId)) {
            audienceRequest.addParam("noteId", noteId);
        }
        audienceRequest.start();
    }

    final void followAnchor(AudienceInfo audienceInfo) {
        // Green system line shown when someone follows the host, including this viewer after a
        // successful follow.
        addMessageItem(audienceInfo.userID, audienceInfo.userName, "TIMTextElem", " 刚刚关注了主播", null, 1, "#8FFFB3");
    }

    private void updateAudienceCount(int number) {
        // NumberUtils.toNumber formats the raw count before display.
        String audienceCount = NumberUtils.toNumber(number);
        audienceCountTv.setText("" + audienceCount);
    }

    // type 决定提示背景和消息颜色，5秒后隐藏提示
    private void showShopTip(String message, int type) {
        // A type outside 1 to 4 still shows the text, but keeps whatever background the tip had
        // and adds no chat line.
        mSomeoneShopTip.setVisibility(View.VISIBLE);
        mSomeoneShopTip.setText(message);
        if (type == 1) {
            mSomeoneShopTip.setBackgroundResource(R.drawable.shape_corner_12_pink_bg);
            showMessageWithoutName(message, "#FF9A5B");
        } else if (type == 2) {
            mSomeoneShopTip.setBackgroundResource(R.drawable.shape_corner_12_yellow_bg);
            showMessageWithoutName(message, "#FFA7A7");
        } else if (type == 3) {
            mSomeoneShopTip.setBackgroundResource(R.drawable.shape_corner_12_pink_bg);
            showMessageWithoutName(message, "#E91E1E");
        } else if (type == 4) {
            mSomeoneShopTip.setBackgroundResource(R.drawable.shape_corner_12_yellow_bg);
            showMessageWithoutName(message, "#E91E1E");
        }
        // Removing the pending hide first means only the latest tip's 5000 ms timer runs. Example:
        // tips at 0 s and 3 s keep the tip visible until 8 s.
        mHandler.removeCallbacks(mHideShopTipRunnable);
        mHandler.postDelayed(mHideShopTipRunnable, 5000);
    }

    /**
     * A single instance, so removeCallbacks in showShopTip can find and cancel the pending hide.
     */
    private HideShopTipRunnable mHideShopTipRunnable = new HideShopTipRunnable();

    private class HideShopTipRunnable implements Runnable {

        @Override
        public void run() {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            mSomeoneShopTip.setVisibility(View.INVISIBLE);
        }
    }

    private void showMessageWithoutName(String message, String color) {
        // An empty ID and name give a type 1 line that carries only the message, in the given
        // colour.
        addMessageItem("", "", "TIMTextElem", message, null, 1, color);
    }

    @Override
    public void updateProductInfo(int total, List<ProductInfo> productInfos) {
        // Product UI shows only when there is at least one product and the activity is alive;
        // otherwise the cart button and the toast are hidden.
        if (productInfos != null && productInfos.size() > 0 && activity != null && !activity.isDestroyed()) {
            cartBtn.setVisibility(View.VISIBLE);
            cartBtnTxt.setText(String.valueOf(total));

            // Only the first three products give images. Example: five products yield three image
            // URLs, while the count shows total.
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < productInfos.size(); i++) {
                if (i < 3) {
                    imageList.add(productInfos.get(i).getMainImage());
                }
            }

            productToastView.setData(total, imageList);
            // showProductToast shows the toast only while it is expanded, then schedules the
            // shrink.
            showProductToast();
        } else {
            cartBtn.setVisibility(View.GONE);
            productToastView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGiftDetail(GiftBean giftBean) { // 加载接口失败，不显示
        // Gift UI is skipped on the host's own replay. A null giftBean leaves the button as it
        // was, so a failed load shows nothing.
        if (!mPusherId.equals(String.valueOf(mUserId))) {
            mGiftBean = giftBean;
            if (mGiftBean != null) {
                giftBtn.setVisibility(View.VISIBLE);
                giftPanelView.update(mGiftBean);
            }
        }
    }

    @Override
    public void showLuckBag(LuckyBagDetailBean luckyBagDetailBean, int skuId) {
        // Each call builds a new LuckyBagView and a full-screen, focusable popup; the view is
        // handed the popup so it can dismiss it.
        LuckyBagView luckyBagView = new LuckyBagView(activity);
        luckyBagView.update(luckyBagDetailBean);

        PopupWindow popupWindow = new PopupWindow(luckyBagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off, the popup window may extend beyond the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        luckyBagView.setPopupWindow(popupWindow);

        // The purchase action pays for skuId through GoPayManager; success comes back through the
        // listener set in initData.
        luckyBagView.setListener(() -> {
            mGoPayManager.goPay(0, skuId);
        });
    }

    @Override
    public void notifyNoLuckyBag() {
        // When there is no lucky bag, the gift panel runs its top-up flow.
        giftPanelView.executeChargeLogic(); // 去充值
    }

    @Override
    public void notifyReward(GiftItemBean giftItemBean) {
        // A free count is used before crystals. Example: giftNum 2 becomes 1 and crystals stay
        // unchanged; with giftNum 0, 50 crystals and a cost of 80, the balance becomes max(50 −
        // 80, 0) = 0.
        if (giftItemBean != null) {
            // 1. 先修改送的礼物个数
            if (giftItemBean.getGiftNum() > 0) {
                giftItemBean.setGiftNum(giftItemBean.getGiftNum() - 1); // 消耗一个体验币
            } else {
                int updatedCrystalNum = mGiftBean.getUserCrystalNum() - giftItemBean.getCrystalNum();
                mGiftBean.setUserCrystalNum(updatedCrystalNum < 0 ? 0 : updatedCrystalNum); // 水晶数不低于0
            }

            // The panel is redrawn from mGiftBean before the effect plays.
            giftPanelView.update(mGiftBean);

            // 2. 施放礼物
            switch (giftItemBean.getType()) {
                // Types 1 to 6 each play an effect; any other type only changes the counts above.
                case 1:
                    showGiftRedReward();
                    break;
                case 2:
                    showGiftSweetHeart();
                    break;
                case 3:
                    showGiftRainbowBridge();
                    break;
                case 4:
                    showGiftMeteorShower();
                    break;
                case 5:
                    showGiftRocket();
                    break;
                case 6:
                    showGiftCastle();
                    break;
            }
        }
    }

    @Override
    public void notifyNotice(String notice) {
        // The notice is only stored; ShrinkAnimatorRunnable reads it when it runs, so a notice
        // that arrives after that run is not shown by it.
        mOfficialNotice = notice;
    }

    @Override
    public void updateAudienceList(List<UserBean> userBeans) {
        // Viewers from the server are appended in order, then this viewer is appended again at the
        // end; how a repeated ID is handled is up to the adapter.
        for (UserBean user : userBeans) {
            avatarListAdapter.addItem(new AudienceInfo(user.getUserId(), user.getUserName(), user.getHeadImage()));
        }
        avatarListAdapter.addItem(new AudienceInfo(String.valueOf(mUserId), mUserName, mUserAvatar));
    }

    @Override
    public void updateMessageList(ReplayMessageBean replayMessageBean) {
        // Results that arrive once the activity is finishing or destroyed are dropped, which also
        // ends the fetch loop because the next fetch is never scheduled.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // A positive expire schedules the next fetch that many seconds later, from the
            // position at that moment, so messages keep coming as playback moves on; an expire of
            // 0 or less ends the loop.
            if (replayMessageBean.getExpire() > 0) { // expire秒过后主动拉取聊天消息
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.fetchMessageList(mNoteId, mPosition);
                        }
                    }
                }, replayMessageBean.getExpire() * 1000);
            }

            List<ReplayMessageItem> messageItems = replayMessageBean.getMessageResult();
            for (ReplayMessageItem messageItem : messageItems) { // 拉取期间的所有消息，按照发送的时间点显示
                // Each message is delayed by its offset from the current position. Example:
                // mPosition 30 and a message at second 42 give 12000 ms; a message at second 25
                // gives −5000 ms, and Handler runs a negative delay at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A replayed line keeps its sender; it takes type 0 and the same colour
                        // as the viewer's own messages.
                        addMessageItem(messageItem.getUserId(), messageItem.getNickName(), messageItem.getMsgType(), messageItem.getMsgContent(), null, 0, "#FFC700");
                    }
                }, messageItem.getSeconds() * 1000 - mPosition * 1000);
            }
        }
    }

    @Override
    public void notifySeekTo(int position) {
        // A negative position closes the screen after a toast; otherwise the player seeks, and
        // message fetching starts from that same position.
        if (position < 0) {
            ToastUtils.toast("播放异常，请稍后尝试!");
            finishActivity();
        } else {
            superPlayerView.seekTo(position);
            if (presenter != null) {
                presenter.fetchMessageList(mNoteId, position);
            }
        }
    }

    /**
     * Plays the reward effect for this viewer's own gift, with 0 and 1 as the numeric arguments;
     * any exception from the panel is caught and ignored.
     */
    private void showGiftRedReward() {
        try {
            giftPanelView.showRedReward(mUserId, mUserName, mUserAvatar, 0, 1, true);
        } catch (Exception e) {
        }
    }

    private void showGiftRedReward(AudienceInfo audienceInfo, String priceSum, int priceTimes, boolean sendByMe) {
        try {
            // Both userID and priceSum are parsed as integers; a non-numeric value throws inside
            // the try, and then no effect shows.
            giftPanelView.showRedReward(Integer.parseInt(audienceInfo.userID), audienceInfo.userName, audienceInfo.userAvatar, Integer.parseInt(priceSum), priceTimes, sendByMe);
        } catch (Exception e) {
        }
    }

    private void showGiftSweetHeart() {
        // Types 2, 3 and 4 share showRomantic, each passing its own type number and 1.
        giftPanelView.showRomantic(2, 1);
    }

    private void showGiftRainbowBridge() {
        giftPanelView.showRomantic(3, 1);
    }

    private void showGiftMeteorShower() {
        giftPanelView.showRomantic(4, 1);
    }

    private void showGiftRocket() {
        // Types 5 and 6 only show a success toast, with no animation.
        ToastUtils.toast("心动火箭赠送成功");
    }

    private void showGiftCastle() {
        ToastUtils.toast("罗马城堡赠送成功");
    }


    private void play() {
        // Wraps the play_url extra in a SuperPlayerModel and starts playback with it.
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = mPlayUrl;
        superPlayerView.playWithMode(model);
    }


    /**
     * Sets the follow button's look from follow_status and sets its click action. The host's own
     * replay always shows "已关注" and gets no click listener. For status 1 or 2 a click asks for
     * confirmation before sending the request; any other value sends it at once.
     */
    final void handleUserFollow(TextView followTextView, int follow_status, String authorId) {
        /*
         * + 关注 0
         * 已关注 1
         * 相互关注 2
         */
        if (!TextUtils.isEmpty(mPusherId) && mPusherId.equals(String.valueOf(mUserId))) {
            followTextView.setBackgroundResource(R.drawable.shape_stroke_cared_chat);
            followTextView.setText("已关注");
            followTextView.setTextColor(Color.parseColor("#808080"));
        } else {
            if (follow_status == 1) {
                followTextView.setBackgroundResource(R.drawable.shape_stroke_cared_chat);
                followTextView.setText("已关注");
                followTextView.setTextColor(Color.parseColor("#808080"));
            } else if (follow_status == 2) {
                followTextView.setBackgroundResource(R.drawable.shape_stroke_cared_chat_both);
                followTextView.setText("相互关注");
                followTextView.setTextColor(Color.parseColor("#F93450"));
            } else {
                followTextView.setBackgroundResource(R.drawable.shape_stroke_uncare_chat);
                followTextView.setText("+ 关注");
                followTextView.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // follow_status is captured by this lambda, so the listener has to be replaced after
            // each change; requestFollow does this by calling this method again.
            followTextView.setOnClickListener((View view) -> {
                if (follow_status == 1 || follow_status == 2) {
                    new NormalAlertDialog.Builder()
                            .setMessgae("是否取消关注？")
                            .setNegative("取消")
                            .setOnNegativeClickListener((v, dialog) -> {
                                dialog.dismiss();
                            })
                            .setPositive("确定")
                            .setPositiveColor(Color.parseColor("#F93450"))
                            .setOnPositiveClickListener((v, dialog) -> {
                                dialog.dismiss();
                                requestFollow(authorId);
                            })
                            .build()
                            .show(activity);
                } else {
                    requestFollow(authorId);
                }
            });
        }
    }

    /**
     * Follow and unfollow send the same request, and the reply data decides the outcome: 1 or 2
     * means now following (toast plus a follow line), anything else means unfollowed. The button
     * is then redrawn with that value. A null response gets a generic error toast, and a failed
     * one shows response.msg.
     */
    private void requestFollow(final String userId) {
        FollowRequest followRequest = new FollowRequest();
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response == null) {
                    ToastUtils.toast("系统异常，请稍后尝试!");
                } else if (response.isSuccess && response.data != null) {
                    if (response.data == 1 || response.data == 2) {
                        ToastUtils.toast("成功关注");
                        followAnchor(new AudienceInfo(String.valueOf(mUserId), mUserName, mUserAvatar));
                    } else {
                        ToastUtils.toast("取消关注成功");
                    }
                    handleUserFollow(followStatusTv, response.data, userId);
                } else {
                    ToastUtils.toast(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
            }
        });
        // An empty userId sends the request without a userId parameter.
        if (!TextUtils.isEmpty(userId)) {
            followRequest.addParam("userId", userId);
        }
        followRequest.start();
    }

    private void showProductToast() {
        // The toast appears only while the cart button is visible and the toast is expanded; the
        // shrink runs 4000 ms later.
        if (cartBtn.getVisibility() == View.VISIBLE && productToastView.isExpanded()) {
            productToastView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mShrinkAnimatorRunnable, 4 * 1000);
        }
    }

    /**
     * Collapses the product toast. Without a notice it collapses at once and slides the comment
     * layout down 70 dp over 1 s. With a notice it first shows the notice, then collapses 30000 ms
     * later and slides 58 dp.
     */
    private class ShrinkAnimatorRunnable implements Runnable {
        @Override
        public void run() { // 动效的收缩时间
            if (activity != null) {
                if (TextUtils.isEmpty(mOfficialNotice)) {
                    if (productToastView != null && productToastView.isExpanded()) {
                        productToastView.toggle();
                        if (mCommentViewLayout != null) {
                            // translationY is an absolute offset, so repeated runs do not push the
                            // layout any further.
                            mCommentViewLayout.animate().translationY(ViewUtils.dp2px(activity, 70f)).setDuration(1000).start();
                        }
                    }
                } else {
                    productToastView.setData(mOfficialNotice);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (productToastView != null && productToastView.isExpanded()) {
                                productToastView.toggle();
                                if (mCommentViewLayout != null) {
                                    mCommentViewLayout.animate().translationY(ViewUtils.dp2px(activity, 58f)).setDuration(1000).start();
                                }
                            }
                        }
                    }, 30 * 1000);
                }
            }
        }
    }

    /**
     * Builds an app-wide floating window that takes over video output while this screen is in the
     * background. Any float already showing is dismissed first, so only one exists at a time.
     */
    private void openFloatPlayWindow() {
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.dismissAppFloat(activity);
        }
        EasyFloat.with(activity)
                .setLayout(R.layout.layout_float_video_view, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        // When SHGlobal.isForeground is false at inflation, the float is hidden
                        // and dismissed instead of being wired up.
                        if (!SHGlobal.isForeground) {
                            EasyFloat.hideAppFloat(activity);
                            EasyFloat.dismissAppFloat(activity);
                        } else {

                            final TXCloudVideoView videoView = view.findViewById(R.id.float_video_view);
                            View closeBtn = view.findViewById(R.id.float_close_btn);
                            closeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closing the float calls resetPlayView, the same call onStart
                                    // makes, and then removes the float.
                                    superPlayerView.resetPlayView();
                                    EasyFloat.dismissAppFloat(view.getContext());
                                }

                            });
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping the float reopens the replay screen with an intent
                                    // that carries the extras this screen was opened with.
                                    Intent intent = new Intent();
                                    intent.putExtras(activity.getIntent());
                                    intent.setClass(view.getContext(), LiveReplayActivity.class);
                                    activity.startActivity(intent);
                                    // The float is dismissed after the activity starts; onStart
                                    // dismisses it as well.
                                    EasyFloat.dismissAppFloat(view.getContext());
                                }
                            });
                            // Video output is redirected to the float's TXCloudVideoView.
                            superPlayerView.setPlayerView(videoView);

                        }
                    }
                })
                .setAppFloatAnimator(new AppFloatDefaultAnimator() {
                    @Override
                    @Nullable
                    public Animator enterAnim(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
                        // Slides in from the nearer screen edge to params.x over 100 ms. Example:
                        // screen width 1080, x 0, view right 300: left distance 0, right distance
                        // 1080 − 300 = 780, so it starts at −300.
                        int value = initValue(view, params, windowManager);
                        Animator animator = ValueAnimator.ofInt(value, params.x).setDuration(100);
                        ((ValueAnimator) animator).addUpdateListener(animation -> {
                            params.x = (int) animation.getAnimatedValue();
                            windowManager.updateViewLayout(view, params);
                        });
                        return animator;
                    }

                    @Override
                    @Nullable
                    public Animator exitAnim(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
                        // No exit animation, so the float disappears at once.
                        return null;
                    }

                    private int initValue(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
                        Rect parentRect = new Rect();
                        windowManager.getDefaultDisplay().getRectSize(parentRect);
                        int leftDistance = params.x;
                        int rightDistance = parentRect.right - (leftDistance + view.getRight());
                        return leftDistance < rightDistance ? -view.getRight() : parentRect.right;
                    }
                }).setLocation(0, 200)
                .setDragEnable(true)
                .setShowPattern(ShowPattern.ALL_TIME)
                .show();

    }

    @Override
    public void onRewardClicked(GiftItemBean data) {
        // Null clicks are ignored; otherwise the presenter posts the reward for this note.
        if (data != null) {
            presenter.postReward(data, mNoteId);
        }
    }

    @Override
    public void onShotFinish(int sendTimes) { // 不请求接口

    }

    @Override
    public void onDataInvalid() {
        // Invalid panel data triggers a fresh gift fetch.
        presenter.fetchGiftDetail();
    }

    @Override
    public void onSubmitFirstClick() {
        // The first submit click fetches lucky bag status with true, unlike the false used by the
        // 10-minute timer.
        presenter.fetchLuckyBagStatus(true);
    }

    @Override
    protected LiveReplayPresenter getPresenter() {
        // Each call builds a new presenter bound to this view model.
        return new LiveReplayPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // This screen has no title bar.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.fetchGiftDetail();// 每次切回直播详情页面时刷新礼物数据
        // Takes the video back from the float and removes the float; the reopen path from the
        // float also passes through here.
        superPlayerView.resetPlayView();
        EasyFloat.dismissAppFloat(activity);
    }

    @Override
    public void onStop() {
        // A finishing activity gets no float; otherwise playback continues in the float while the
        // screen is away.
        if (activity != null && !activity.isFinishing()) {
            this.openFloatPlayWindow();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The player is released before pending tasks are cleared and the float is dismissed.
        superPlayerView.release();
        superPlayerView.resetPlayer();

        // Passing null removes every pending task and message, including the message replay loop
        // and the one-shot fetch timers.
        mHandler.removeCallbacksAndMessages(null);
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.dismissAppFloat(activity);
        }
        super.onDestroy();
    }

}
