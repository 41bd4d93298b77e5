/*
 * Runs one live room screen for the pusher and for viewers, choosing the controls shown by
 * comparing the own user id with the pusher's. onCreateView reads the arguments, wires the views
 * and creates the presenter; init then subscribes to RxBus, enters the room and starts the
 * presenter's first fetches, whose answers come back through the ILiveRoomChat.View methods. Room
 * messages arrive through the IMLVBLiveRoomListener callbacks and become chat lines, avatar list
 * changes, shop tips and red envelope pop-ups. The subscription list, the Handler and the room
 * listener are shared state that onDestroy tears down after telling the room this user left.
 */
package com.tordero.livechat.module.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.livechat.liveroom.IMLVBLiveRoomListener;
import com.tordero.livechat.liveroom.MLVBLiveRoom;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.livechat.liveroom.roomutil.commondef.RoomInfo;
import com.tordero.livechat.liveroom.roomutil.widget.TextMsgInputDialog;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.livechat.module.dialog.RedEnvelopePopDialog;
import com.tordero.livechat.module.dialog.RedEnvelopeRecordDialog;
import com.tordero.livechat.module.entities.AdBean;
import com.tordero.livechat.module.entities.CommentListEntity;
import com.tordero.livechat.module.entities.DartGameBean;
import com.tordero.livechat.module.entities.GameItemBean;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.livechat.module.entities.RecommendProductBean;
import com.tordero.livechat.module.entities.RedEnvelopeDetail;
import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.livechat.module.entities.RedEnvelopeRobResult;
import com.tordero.livechat.module.event.BlurImageEvent;
import com.tordero.livechat.module.helper.ImageLoaderHelper;
import com.tordero.livechat.module.helper.RouterHelper;
import com.tordero.livechat.module.interfaces.ILiveRoomChat;
import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.livechat.module.presenter.LiveRoomChatPresenter;
import com.tordero.livechat.module.util.TCUtils;
import com.tordero.livechat.module.view.CommentView;
import com.tordero.livechat.module.view.GiftPanelView;
import com.tordero.livechat.module.view.LuckyBagView;
import com.tordero.livechat.module.view.ProductToastView;
import com.tordero.note.request.FollowRequest;
import com.tordero.shop.common.app.BackgroundEvent;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.event.CommonEvent;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.BlurUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.NumberUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.livechat.R;
import com.tordero.weex.event.GoPayEvent;
import com.tordero.weex.event.IMMsgEvent;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import rx.Subscription;

/**
 * 直播间: the room of a live on air, for its pusher and its viewers. Chat, entering, leaving,
 * follows and red envelopes go to the others through the live-room layer; gifts, lucky bags,
 * products, games, ads, coupons and the gift chart go through the presenter. Weex pages of the
 * room reach it through RxBus: sendTIMmsg, openGiftPanelView, sendRedEnvelope (orderNumber,
 * amount, payType, redEnvelopeId, fansType) and dartGameSettle (gameId, victory) as CommonEvents, openLivePay as a GoPayEvent,
 * registerIMListener as an IMMsgEvent.
 */
public class LiveRoomChatFragment extends BaseFragment implements ILiveRoomChat.View, IMLVBLiveRoomListener,
        GiftPanelView.OnRewardClickListener, GiftPanelView.OnDataInvalidListener, GiftPanelView.OnSubmitFirstClickListener {

    /**
     * Created in onCreateView before init runs, so every fetch and callback below can rely on it.
     */
    LiveRoomChatPresenter mPresenter;
    String mSelfUserID;
    String mSelfUserName;
    String mSelfUserAvatar;
    String mNoteId;
    String mPusherUserID;
    /**
     * Follow state toward the pusher as last known: 1 followed, 2 mutual, anything else not
     * followed; requestFollow updates it and the fans-only check in showRedEnvelopePop reads it.
     */
    int mFollowStatus;
    TextView mFollow;
    GiftPanelView mGiftPanelView;
    /**
     * The dart game is offered only while this is true; notifyDartGameInfo checks it first.
     */
    boolean mCanPlayDartGame;

    private RoomInfo mRoomInfo;
    private String mImageUrl;
    /**
     * Decides which buttons show, which fetches run and whether gifts and follows are offered; it
     * is set once in onCreateView.
     */
    private boolean mIsPusher;
    private MLVBLiveRoom mLiveRoom;
    /**
     * Runs the shop tip hide and the pusher's timed game settles on the main thread; onDestroy
     * drops everything still pending.
     */
    private final Handler mHandler = new Handler();
    /** The audience as last counted, and when this screen entered the room (for live_end). */
    private int mAudienceNumber;
    /**
     * Taken when the fragment object is built; the end page's live length is measured from it.
     */
    private final long mEnterTime = System.currentTimeMillis();
    /**
     * Every RxBus subscription made in init and onActivityCreated, so onDestroy can end them all.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    private ImageView mBackground;
    private TextView mAudienceCount;
    private UserAvatarListAdapter mAvatarListAdapter;
    private View mCommentLayout;
    private CommentView mCommentView;
    private TextView mShopTip;
    private View mCartBtn;
    private TextView mCartCount;
    private ProductToastView mProductToast;
    private View mGiftBtn;
    private View mRedEnvelopeBtn;
    private ImageView mAdView;
    private TextMsgInputDialog mTextMsgInputDialog;
    private RedEnvelopePopDialog mRedEnvelopeDialog;
    private GoPayManager mGoPayManager;
    /**
     * Last gift panel data, kept so notifyReward can lower the balance locally; only a viewer ever
     * sets it.
     */
    private GiftBean mGiftBean;
    /**
     * Null until a Weex page registers through an IMMsgEvent; each new registration replaces the
     * last one.
     */
    private JSCallback mIMCallback;
    /**
     * A single shared Runnable, so showShopTip can cancel a pending hide before it posts another.
     */
    private final Runnable mHideShopTip = () -> mShopTip.setVisibility(View.INVISIBLE);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_chat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // roomInfo must be present, since init enters the room by its roomID.
        mRoomInfo = (RoomInfo) args.getSerializable("roomInfo");
        mSelfUserID = args.getString("userId");
        mSelfUserName = args.getString("userName");
        mSelfUserAvatar = args.getString("userAvatar");
        mPusherUserID = args.getString("pusherUserId");
        mFollowStatus = args.getInt("followStatus");
        mImageUrl = args.getString("imageUrl");
        mNoteId = args.getString("noteId");
        // The role is decided once, here, by text comparison of the two ids, and is never
        // recomputed.
        mIsPusher = TextUtils.equals(mSelfUserID, mPusherUserID);

        mBackground = view.findViewById(R.id.live_room_background);
        ImageLoaderHelper.load(getActivity(), args.getString("pusherUserAvatar"), (ImageView) view.findViewById(R.id.live_record_user_avatar));
        ((TextView) view.findViewById(R.id.live_record_user_name)).setText(args.getString("pusherUserName"));
        mAudienceCount = view.findViewById(R.id.live_record_audience_number);
        // Starts from the passed count, or 1 when absent, until getPerson replaces it with the
        // audience list size.
        mAudienceNumber = args.getInt("audienceNumber", 1);
        mAudienceCount.setText(NumberUtils.toNumber(mAudienceNumber));
        mFollow = view.findViewById(R.id.live_record_follow);
        // Draws the button for the initial status; for a viewer it also attaches the tap handler.
        handleUserFollow(mFollow, mFollowStatus, mPusherUserID);
        RecyclerView audienceList = view.findViewById(R.id.replay_audience_list);
        audienceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the pusher's id, and the audience row scrolls horizontally.
        mAvatarListAdapter = new UserAvatarListAdapter(getActivity(), mPusherUserID);
        audienceList.setAdapter(mAvatarListAdapter);
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mCommentView = view.findViewById(R.id.live_chat_comment_view);
        mShopTip = view.findViewById(R.id.someone_shop_tip);
        mCartBtn = view.findViewById(R.id.cart_btn_view);
        mCartCount = view.findViewById(R.id.cart_btn_count);
        mProductToast = view.findViewById(R.id.product_toast_view);
        mGiftBtn = view.findViewById(R.id.gift_icon);
        mRedEnvelopeBtn = view.findViewById(R.id.live_room_red_envelope);
        mAdView = view.findViewById(R.id.live_room_ad);
        mGiftPanelView = view.findViewById(R.id.gift_panel_view);
        mGiftPanelView.setOnRewardClickListener(this);
        mGiftPanelView.setOnDataInvalidListener(this);
        mGiftPanelView.setOnSubmitFirstClickListener(this);

        view.findViewById(R.id.live_record_back).setOnClickListener(ViewClickAction8.lambdaFactory$(this));
        view.findViewById(R.id.rtmproom_share_btn).setOnClickListener(ViewClickAction9.lambdaFactory$(this));
        mRedEnvelopeBtn.setOnClickListener(ViewClickAction11.lambdaFactory$(this));
        mGiftBtn.setOnClickListener(ViewClickAction12.lambdaFactory$(this));
        view.findViewById(R.id.input_btn_view).setOnClickListener(ViewClickAction13.lambdaFactory$(this));
        mCartBtn.setOnClickListener(ViewClickAction14.lambdaFactory$(this));
        // The recommended-product toast uses the same handler class as the cart button, so both
        // lead to the same place.
        mProductToast.setOnClickListener(ViewClickAction14.lambdaFactory$(this));
        view.findViewById(R.id.live_record_user_avatar).setOnClickListener(ViewClickAction15.lambdaFactory$(this));
        View accusation = view.findViewById(R.id.live_accusation);
        // The pusher can't report their own stream.
        accusation.setVisibility(mIsPusher ? View.GONE : View.VISIBLE);
        accusation.setOnClickListener(ViewClickAction16.lambdaFactory$(this));
        // The chart page opens only after the presenter fetches its info, which returns through
        // showGiftChart.
        view.findViewById(R.id.live_room_gift_chart).setOnClickListener(v -> mPresenter.fetchGiftChartInfo(mPusherUserID));
        // The pusher sends red envelopes from the send page, which pays through sendRedEnvelope.
        View sendRedEnvelope = view.findViewById(R.id.live_room_send_red_envelope);
        sendRedEnvelope.setVisibility(mIsPusher ? View.VISIBLE : View.GONE);
        sendRedEnvelope.setOnClickListener(v -> RouterHelper.openSendRedEnvelopePage(getActivity(), mNoteId));

        mTextMsgInputDialog = new TextMsgInputDialog(getActivity(), R.style.InputDialog);
        // Own text goes to the room and is added to the chat at once, with a gold name colour
        // instead of the white used for others' lines in onRecvRoomTextMsg.
        mTextMsgInputDialog.setmOnTextSendListener((msg, tanmuOpen) -> {
            mLiveRoom.sendRoomTextMsg(msg);
            addMessageItem(mSelfUserID, mSelfUserName, msg, 0, "#FFC700");
        });
        // Must exist before init, which starts its fetches right away.
        mPresenter = new LiveRoomChatPresenter(this);
        init();
        return view;
    }

    private void init() {
        // Each subscription is kept so onDestroy can unsubscribe it.
        mSubscriptions.add(RxBus.getDefault().subscribe(BackgroundEvent.class, InitBackgroundEventAction.lambdaFactory$(this), InitErrorAction1.lambdaFactory$()));
        mSubscriptions.add(RxBus.getDefault().subscribe(CommonEvent.class, InitCommonEventAction.lambdaFactory$(this), InitErrorAction3.lambdaFactory$()));
        mSubscriptions.add(RxBus.getDefault().subscribe(GoPayEvent.class, InitGoPayEventAction.lambdaFactory$(this), InitErrorAction5.lambdaFactory$()));
        mSubscriptions.add(RxBus.getDefault().subscribe(IMMsgEvent.class, InitIMMsgEventAction.lambdaFactory$(this), InitErrorAction7.lambdaFactory$()));

        // This manager serves only the lucky bag purchase from showLuckBag; red envelope and Weex
        // payments each build their own manager and listener.
        mGoPayManager = new GoPayManager(getActivity());
        mGoPayManager.setListener(new GoPayManager.GoPayListener() {
            @Override
            public void paySuccess(int payType) {
                // A lucky bag was bought: show what it held, and the crystals it brought.
                mPresenter.fetchLuckyDetail(mGoPayManager.getOrderNumber());
                mPresenter.fetchGiftDetail();
            }
        });

        mLiveRoom = MLVBLiveRoom.sharedInstance(getActivity());
        mLiveRoom.setListener(this);
        // The rest of the room learns about this user only after entering succeeds; on failure a
        // toast is shown and the activity closes.
        mLiveRoom.enterRoom(mRoomInfo.roomID, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.toast("进入直播间失败");
                getActivity().finish();
            }

            @Override
            public void onSuccess() {
                // Custom command "1" makes the other members' onRecvRoomCustomMsg add an entry
                // line and an avatar for this user.
                sendCustomMessage("1", "");
                // The own entry is added locally as well.
                addPerson(new AudienceInfo(mSelfUserID, mSelfUserName, mSelfUserAvatar));
                mLiveRoom.getAudienceList(new LiveRoomChatFragment$30(LiveRoomChatFragment.this));
            }
        });

        // Asks for the first page of three products, with the note id parsed as an int; a
        // non-numeric note id throws NumberFormatException here.
        mPresenter.fetchProductInfo(Integer.parseInt(mNoteId), 1, 3);
        mPresenter.fetchGiftDetail();
        mPresenter.fetchNotice();
        mPresenter.fetchRedEnvelopeList(mNoteId);
        mPresenter.fetchAds(mIsPusher);
        mPresenter.fetchGameList(mNoteId);
        mPresenter.fetchRecommendProduct(mNoteId);
        // Only a viewer gets the coupon and dart game checks.
        if (!mIsPusher) {
            mPresenter.fetchNewerCouponInfo();
            mPresenter.fetchDartGameInfo(mNoteId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribing before setBlurImage runs ensures the posted BlurImageEvent has a listener to
        // reach.
        mSubscriptions.add(RxBus.getDefault().subscribe(BlurImageEvent.class, BlurImageEventAction.lambdaFactory$(this), LogErrorAction.lambdaFactory$()));
        setBlurImage(mImageUrl);
    }

    /**
     * The live's cover, blurred, behind the room.
     */
    private void setBlurImage(String image) {
        // An empty or null cover leaves the background as the layout set it.
        if (!TextUtils.isEmpty(image)) {
            // Blurring runs on a background thread; the continuation runs on the UI thread and
            // only logs a failure.
            Task.callInBackground(BlurImageCallable.lambdaFactory$(this, image)).continueWith(BlurImageContinuation.lambdaFactory$(), Task.UI_THREAD_EXECUTOR);
        }
    }

    static Object _lambda$setBlurImage$20(LiveRoomChatFragment fragment, String image) {
        // Downloads and blurs off the main thread, so the result is passed on by event rather than
        // set on the view here.
        Bitmap blurred = BlurUtils.blur(fragment.getActivity(), ImageUtils.getNetBitmap(image));
        RxBus.getDefault().post(new BlurImageEvent(blurred));
        return blurred;
    }

    static Object _lambda$setBlurImage$21(Task task) {
        // A failed download or blur is only logged, and the background stays as it was.
        if (task.isFaulted()) {
            LogUtils.e(task.getError());
        }
        return null;
    }

    static void _lambda$onActivityCreated$19(LiveRoomChatFragment fragment, BlurImageEvent event) {
        // Applied for each BlurImageEvent received while subscribed.
        fragment.mBackground.setImageBitmap(event.blurBitmap);
    }

    /**
     * Back in the foreground, the audience is asked again: members may have come and gone.
     */
    static void _lambda$init$0(LiveRoomChatFragment fragment, BackgroundEvent event) {
        // Going to the background does nothing; only a return to the foreground asks for the
        // audience again.
        if (!event.background) {
            fragment.mLiveRoom.getAudienceList(new LiveRoomChatFragment$30(fragment));
        }
    }

    static void _lambda$init$1(Throwable error) {
        LogUtils.e(error);
    }

    static void _lambda$init$2(LiveRoomChatFragment fragment, CommonEvent event) {
        if ("sendTIMmsg".equals(event.eventName)) {
            // cmd and msg go through String.valueOf, so a missing key is sent as the text "null".
            fragment.sendCustomMessage(String.valueOf(event.params.get("cmd")), String.valueOf(event.params.get("msg")));
        } else if ("openGiftPanelView".equals(event.eventName)) {
            // Same as the gift button: refresh the data, then open the panel.
            fragment.mPresenter.fetchGiftDetail();
            fragment.mGiftPanelView.showPanel();
        } else if ("sendRedEnvelope".equals(event.eventName)) {
            JSONObject params = new JSONObject(event.params);
            // A fresh manager per payment keeps its listener apart from the lucky bag one; the
            // listener is given the order number, envelope id and fans type.
            GoPayManager manager = new GoPayManager(fragment.getActivity());
            manager.setListener(new RedEnvelopePayListener(fragment, params.getString("orderNumber"), params.getString("redEnvelopeId"), params.getIntValue("fansType")));
            // fastjson's value getters return 0 for missing numbers, so a missing amount or
            // payType is passed on as 0.
            manager.showPayPanel(params.getFloatValue("amount"), params.getString("orderNumber"), params.getIntValue("payType"));
        } else if ("dartGameSettle".equals(event.eventName)) {
            JSONObject params = new JSONObject(event.params);
            // A missing gameId or victory is passed on as 0.
            fragment.mPresenter.postDartGameSettle(fragment.mNoteId, params.getIntValue("gameId"), params.getIntValue("victory"));
        }
    }

    static void _lambda$init$3(Throwable error) {
        LogUtils.e(error);
    }

    /**
     * A Weex page of the room pays an order (a product bought in the live) over the room; the page
     * hears how it went.
     */
    static void _lambda$init$4(LiveRoomChatFragment fragment, GoPayEvent event) {
        // A Weex page may pass its own Activity as the context; any other context falls back to
        // this screen's activity.
        GoPayManager manager = new GoPayManager(event.context instanceof Activity ? (Activity) event.context : fragment.getActivity());
        manager.setListener(new GoPayResultListener(fragment, event));
        // amount arrives as text, and a non-numeric value throws NumberFormatException here.
        manager.showPayPanel(Float.parseFloat(event.amount), event.orderNumber, event.payType);
    }

    static void _lambda$init$5(Throwable error) {
        LogUtils.e(error);
    }

    static void _lambda$init$6(LiveRoomChatFragment fragment, IMMsgEvent event) {
        // onRecvRoomCustomMsg forwards each later custom message to this callback.
        fragment.mIMCallback = event.jsCallback;
    }

    static void _lambda$init$7(Throwable error) {
        LogUtils.e(error);
    }

    static void _lambda$onCreateView$8(LiveRoomChatFragment fragment, View view) {
        fragment.closeRoom();
    }

    static void _lambda$onCreateView$9(LiveRoomChatFragment fragment, View view) {
        fragment.share();
    }

    static void _lambda$null$10(LiveRoomChatFragment fragment, String redEnvelopeId) {
        fragment.mPresenter.fetchRedEnvelopeDetail(redEnvelopeId);
    }

    static void _lambda$onCreateView$11(LiveRoomChatFragment fragment, View view) {
        RedEnvelopeRecordDialog dialog = RedEnvelopeRecordDialog.newInstance(fragment.mNoteId);
        // Tells the record dialog whether the viewer is the pusher.
        dialog.setAnchor(fragment.mIsPusher);
        dialog.setListener(RedEnvelopeItemClickListener.lambdaFactory$(fragment));
        dialog.show(fragment.getActivity());
    }

    static void _lambda$onCreateView$12(LiveRoomChatFragment fragment, View view) {
        fragment.mPresenter.fetchGiftDetail();
        fragment.mGiftPanelView.showPanel();
    }

    static void _lambda$onCreateView$13(LiveRoomChatFragment fragment, View view) {
        // Stretches the input dialog to the full display width and asks for the soft keyboard to
        // show with it.
        WindowManager.LayoutParams lp = fragment.mTextMsgInputDialog.getWindow().getAttributes();
        lp.width = fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        fragment.mTextMsgInputDialog.getWindow().setAttributes(lp);
        fragment.mTextMsgInputDialog.setCancelable(true);
        fragment.mTextMsgInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        fragment.mTextMsgInputDialog.show();
    }

    static void _lambda$onCreateView$14(LiveRoomChatFragment fragment, View view) {
        RouterHelper.openLiveProductList(fragment.getActivity(), fragment.mNoteId);
    }

    static void _lambda$onCreateView$15(LiveRoomChatFragment fragment, View view) {
        RouterHelper.openDarenIndex(fragment.getActivity(), fragment.mPusherUserID);
    }

    static void _lambda$onCreateView$16(LiveRoomChatFragment fragment, View view) {
        RouterHelper.openLiveAccusation(fragment.getActivity(), fragment.mNoteId);
    }

    /**
     * A viewer just leaves; the pusher confirms first, then the live ends.
     */
    private void closeRoom() {
        if (mIsPusher) {
            new NormalAlertDialog.Builder()
                    .setMessgae("确定结束直播吗？")
                    .setNegative("取消")
                    .setOnNegativeClickListener(CloseRoomDialogClickAction17.lambdaFactory$())
                    .setPositive("结束直播")
                    .setPositiveColor(Color.parseColor("#F93450"))
                    .setOnPositiveClickListener(CloseRoomDialogClickAction18.lambdaFactory$(this))
                    .build()
                    .show(getActivity());
        } else {
            getActivity().finish();
        }
    }

    static void _lambda$closeRoom$17(View view, NormalAlertDialog dialog) {
        // Cancelling only closes the dialog, and the live goes on.
        dialog.dismiss();
    }

    static void _lambda$closeRoom$18(LiveRoomChatFragment fragment, View view, NormalAlertDialog dialog) {
        dialog.dismiss();
        Bundle args = fragment.getArguments();
        // The live's length is the seconds since this fragment was built: for example, 125,000 ms
        // elapsed gives 125 for TCUtils.formattedTime. Likes come from the arguments, and the
        // audience is the last count taken.
        com.tordero.note.helper.RouterHelper.openLiveEnd(fragment.getActivity(), fragment.mNoteId, fragment.mPusherUserID,
                args.getString("pusherUserName"), args.getString("pusherUserAvatar"),
                TCUtils.formattedTime((System.currentTimeMillis() - fragment.mEnterTime) / 1000), args.getInt("likeNumber"),
                fragment.mAudienceNumber, fragment.mImageUrl, false);
        // Finishing leads to onDestroy, which announces the leave and exits the room.
        fragment.getActivity().finish();
    }

    void share() {
        RouterHelper.openWeexShare(getActivity(), mNoteId);
    }

    void sendCustomMessage(String cmd, String message) {
        // cmd selects the branch taken in the other members' onRecvRoomCustomMsg.
        mLiveRoom.sendRoomCustomMsg(cmd, message);
    }

    void getPerson(ArrayList<AudienceInfo> audienceInfoList) {
        // Adds each listed member, then shows the list size as the audience: for example, three
        // members show 3, replacing the count from the arguments. The adapter decides what happens
        // to an avatar that is already listed.
        for (AudienceInfo audienceInfo : audienceInfoList) {
            mAvatarListAdapter.addItem(audienceInfo);
        }
        mAudienceNumber = audienceInfoList.size();
        mAudienceCount.setText(NumberUtils.toNumber(mAudienceNumber));
    }

    void followAnchor(AudienceInfo audienceInfo) {
        // Follow notes use type 1 lines, like entries and shop tips; typed text uses type 0.
        addMessageItem(audienceInfo.userID, audienceInfo.userName, " 刚刚关注了主播", 1, "#8FFFB3");
    }

    private void addPerson(AudienceInfo audienceInfo) {
        addMessageItem(audienceInfo.userID, audienceInfo.userName, " 进入直播间", 1, "#37F3FF");
        mAvatarListAdapter.addItem(audienceInfo);
    }

    private void addMessageItem(String userId, String userName, String message, int type, String colorString) {
        // The comment area stays hidden until the first line arrives, and then remains visible.
        mCommentLayout.setVisibility(View.VISIBLE);
        // Each line is wrapped in a one-item list, because CommentView.addData takes a list.
        List<CommentListEntity> comments = new ArrayList<>();
        CommentListEntity comment = new CommentListEntity(userId, userName, message);
        comment.setType(type);
        comment.setColorString(colorString);
        comments.add(comment);
        mCommentView.addData(comments);
    }

    private void showShopTip(String message, int background, String color) {
        mShopTip.setVisibility(View.VISIBLE);
        mShopTip.setText(message);
        mShopTip.setBackgroundResource(background);
        // The tip is also kept in the chat, with an empty sender, because the banner disappears.
        addMessageItem("", "", message, 1, color);
        // Removing a pending hide first gives each new tip a full 5000 ms: for example, tips at 0
        // s and at 3 s hide at 8 s, not at 5 s.
        mHandler.removeCallbacks(mHideShopTip);
        mHandler.postDelayed(mHideShopTip, 5000);
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        addMessageItem(userID, userName, message, 0, "#FFFFFF");
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        // Every custom command, handled below or not, goes to the Weex page once one has
        // registered; invokeAndKeepAlive keeps the callback usable for later messages.
        if (mIMCallback != null) {
            JSONObject data = new JSONObject();
            data.put("userId", userID);
            data.put("userName", userName);
            data.put("cmd", cmd);
            data.put("msg", message);
            mIMCallback.invokeAndKeepAlive(data);
        }
        AudienceInfo audienceInfo = new AudienceInfo(userID, userName, userAvatar);
        switch (cmd) {
            case "1":
                addPerson(audienceInfo);
                // After an entry the audience list is requested again, so the count follows.
                mLiveRoom.getAudienceList(new LiveRoomChatFragment$30(this));
                break;
            case "2":
                // Command "2", which onDestroy sends, only removes the leaver's avatar; no chat
                // line is added.
                mAvatarListAdapter.removeItem(userID);
                break;
            case "6":
                followAnchor(audienceInfo);
                break;
            case "12":
                // The four tip commands differ only in banner background and chat colour.
                showShopTip(message, R.drawable.shape_corner_12_yellow_bg, "#FFA7A7");
                break;
            case "13":
                showShopTip(message, R.drawable.shape_corner_12_pink_bg, "#FF9A5B");
                break;
            case "23":
                showShopTip(message, R.drawable.shape_corner_12_pink_bg, "#E91E1E");
                break;
            case "24":
                showShopTip(message, R.drawable.shape_corner_12_yellow_bg, "#E91E1E");
                break;
            case "14":
                // The message must be JSON carrying id and fansType; text that is not JSON makes
                // parseObject throw.
                JSONObject envelope = JSONObject.parseObject(message);
                showRedEnvelope(audienceInfo, envelope.getString("id"), envelope.getIntValue("fansType"));
                // The list is refreshed so the red envelope button can appear.
                mPresenter.fetchRedEnvelopeList(mNoteId);
                break;
            default:
                break;
        }
    }

    /**
     * A red envelope was just sent: it pops up closed, for fans only when fansType is 1.
     */
    void showRedEnvelope(AudienceInfo sender, String redEnvelopeId, int fansType) {
        RedEnvelopeDetail detail = new RedEnvelopeDetail();
        detail.setId(redEnvelopeId);
        detail.setUserName(sender.userName);
        detail.setHeadImage(sender.userAvatar);
        // Only the id, sender and fans flag are set; received and none stay false, so the pop-up
        // opens in a closed state.
        detail.setNeedFollow(fansType == 1);
        showRedEnvelopePop(detail);
    }

    @Override
    public void showRedEnvelopePop(RedEnvelopeDetail detail) {
        RedEnvelopePopDialog dialog = new RedEnvelopePopDialog();
        dialog.setAvatar(detail.getHeadImage());
        dialog.setName(detail.getUserName());
        // Checks run in order: already received, none left, fans-only for a non-follower,
        // fans-only for a follower, then normal. For example, needFollow with mFollowStatus 0
        // shows the disabled fans state.
        if (detail.isReceived()) {
            dialog.updateRobAlreadyOpened(detail.getId());
        } else if (detail.isNone()) {
            dialog.updateRobOutOpened(detail.getId());
        } else if (detail.isNeedFollow() && mFollowStatus != 1 && mFollowStatus != 2) {
            dialog.updateFansDisableClosed(detail.getId());
        } else if (detail.isNeedFollow()) {
            dialog.updateFansEnableClosed(detail.getId());
        } else {
            dialog.updateNormalClosed(detail.getId());
        }
        dialog.setCallback(new LiveRoomChatFragment$29(this));
        // Kept so that showRedEnvelopeResult can update this dialog after a rob.
        mRedEnvelopeDialog = dialog;
        dialog.show(getActivity());
    }

    @Override
    public void showRedEnvelopeResult(String redEnvId, RedEnvelopeRobResult result) {
        // Only a dialog still attached is updated; the list refresh below runs either way.
        if (mRedEnvelopeDialog != null && mRedEnvelopeDialog.isAdded()) {
            if (result.isNone()) {
                mRedEnvelopeDialog.updateRobOutOpened(redEnvId);
            } else {
                mRedEnvelopeDialog.updateDetailOpened(redEnvId, result.getReceiveMoney());
            }
            mRedEnvelopeDialog.update();
        }
        mPresenter.fetchRedEnvelopeList(mNoteId);
    }

    @Override
    public void updateRedEnvelopeList(List<RedEnvelopeItem> redEnvList) {
        // The button shows only while the live has at least one envelope.
        mRedEnvelopeBtn.setVisibility(redEnvList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The pusher sees their own stream as followed, with nothing to tap.
     */
    void handleUserFollow(TextView followTextView, int followStatus, String authorId) {
        // Status 1, and the pusher in every case, show as followed; 2 shows as mutual; anything
        // else shows as not followed.
        if (mIsPusher || followStatus == 1) {
            followTextView.setBackgroundResource(R.drawable.shape_stroke_cared_chat);
            followTextView.setText("已关注");
            followTextView.setTextColor(Color.parseColor("#808080"));
        } else if (followStatus == 2) {
            followTextView.setBackgroundResource(R.drawable.shape_stroke_cared_chat_both);
            followTextView.setText("相互关注");
            followTextView.setTextColor(Color.parseColor("#F93450"));
        } else {
            followTextView.setBackgroundResource(R.drawable.shape_stroke_uncare_chat);
            followTextView.setText("+ 关注");
            followTextView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (!mIsPusher) {
            // The handler keeps this followStatus; requestFollow calls handleUserFollow again with
            // the new status, so the handler is replaced each time.
            followTextView.setOnClickListener(HandleUserFollowClickListener.lambdaFactory$(this, followStatus, authorId));
        }
    }

    static void _lambda$handleUserFollow$24(LiveRoomChatFragment fragment, int followStatus, String authorId, View view) {
        // Already followed (1 or 2) asks to confirm the unfollow first; otherwise the request goes
        // out at once. Both use the same request, and its reply gives the new status.
        if (followStatus == 1 || followStatus == 2) {
            new NormalAlertDialog.Builder()
                    .setMessgae("是否取消关注？")
                    .setNegative("取消")
                    .setOnNegativeClickListener(DialogClickAction22.lambdaFactory$())
                    .setPositive("确定")
                    .setPositiveColor(Color.parseColor("#F93450"))
                    .setOnPositiveClickListener(DialogClickAction23.lambdaFactory$(fragment, authorId))
                    .build()
                    .show(fragment.getActivity());
        } else {
            fragment.requestFollow(authorId);
        }
    }

    static void _lambda$null$22(View view, NormalAlertDialog dialog) {
        dialog.dismiss();
    }

    static void _lambda$null$23(LiveRoomChatFragment fragment, String authorId, View view, NormalAlertDialog dialog) {
        dialog.dismiss();
        fragment.requestFollow(authorId);
    }

    private void requestFollow(final String userId) {
        FollowRequest followRequest = new FollowRequest();
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                // A null reply gets a generic toast; a failed reply gets the server's message.
                if (response == null) {
                    ToastUtils.toast("系统异常，请稍后尝试!");
                } else if (response.isSuccess && response.data != null) {
                    // Stored before the branch, so later red envelope pop-ups check the new
                    // status.
                    mFollowStatus = response.data;
                    if (response.data == 1 || response.data == 2) {
                        ToastUtils.toast("成功关注");
                        // A new follow is announced with command "6", which the others show as a
                        // follow line, and is shown locally as well.
                        sendCustomMessage("6", "");
                        followAnchor(new AudienceInfo(mSelfUserID, mSelfUserName, mSelfUserAvatar));
                    } else {
                        ToastUtils.toast("取消关注成功");
                    }
                    handleUserFollow(mFollow, response.data, userId);
                } else {
                    ToastUtils.toast(response.msg);
                }
            }
        });
        followRequest.addParam("userId", userId);
        followRequest.start();
    }

    @Override
    public void updateGiftDetail(GiftBean giftDetail) {
        // The pusher can't gift their own stream.
        if (!mIsPusher) {
            // Kept for notifyReward, which lowers the balance without another fetch.
            mGiftBean = giftDetail;
            mGiftBtn.setVisibility(View.VISIBLE);
            mGiftPanelView.update(mGiftBean);
        }
    }

    @Override
    public void updateProductInfo(int total, List<ProductInfo> products) {
        // An empty page hides the cart; otherwise the badge shows the server's total, which can
        // exceed the three products fetched.
        if (products.isEmpty()) {
            mCartBtn.setVisibility(View.GONE);
            return;
        }
        mCartBtn.setVisibility(View.VISIBLE);
        mCartCount.setText(String.valueOf(total));
    }

    @Override
    public void showRecommendProduct(List<RecommendProductBean> products) {
        // An empty list leaves the toast as it was.
        if (!products.isEmpty()) {
            List<String> images = new ArrayList<>();
            for (RecommendProductBean product : products) {
                images.add(product.getMainImage());
            }
            mProductToast.setData(products.size(), images);
            mProductToast.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyReward(GiftItemBean gift) {
        // Owned gifts are used up first, and crystals are spent only when none are owned. For
        // example, 30 crystals and a 50-crystal gift leave 0, never -20.
        if (gift.getGiftNum() > 0) {
            gift.setGiftNum(gift.getGiftNum() - 1);
        } else {
            int crystals = mGiftBean.getUserCrystalNum() - gift.getCrystalNum();
            mGiftBean.setUserCrystalNum(crystals < 0 ? 0 : crystals);
        }
        mGiftPanelView.update(mGiftBean);
        // Type 1 shows the red reward, other types up to 4 play the animation, and anything above
        // 4 only shows a toast naming type 5 or the other gift.
        if (gift.getType() == 1) {
            mGiftPanelView.showRedReward(Integer.parseInt(mSelfUserID), mSelfUserName, mSelfUserAvatar, 0, 1, true);
        } else if (gift.getType() <= 4) {
            mGiftPanelView.showRomantic(gift.getType(), 1);
        } else {
            ToastUtils.toast(gift.getType() == 5 ? "心动火箭赠送成功" : "罗马城堡赠送成功");
        }
    }

    @Override
    public void notifyNotice(String notice) {
        addMessageItem("", "", notice, 1, "#FF9A5B");
    }

    @Override
    public void notifyNoLuckyBag() {
        mGiftPanelView.executeChargeLogic();
    }

    @Override
    public void showLuckBag(LuckyBagDetailBean luckyBagDetail, int skuId) {
        // The bag view covers the whole window, unclipped, and is focusable, so it takes touches
        // and the back key.
        LuckyBagView luckyBagView = new LuckyBagView(getActivity());
        luckyBagView.update(luckyBagDetail);
        PopupWindow popupWindow = new PopupWindow(luckyBagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        luckyBagView.setPopupWindow(popupWindow);
        // Buying goes through mGoPayManager, whose paySuccess in init fetches the bag's detail by
        // its order number.
        luckyBagView.setListener(() -> mGoPayManager.goPay(0, skuId));
    }

    /**
     * The pusher settles each open game when its time is up; the others join it on its page.
     */
    @Override
    public void notifyGameListResult(List<GameItemBean> gameList) {
        for (GameItemBean game : gameList) {
            // Games already past their deadline are skipped.
            if (game.getDeadline() <= game.getCurrentTime()) {
                continue;
            }
            if (mIsPusher) {
                // The remaining time is used as the delay in milliseconds: for example, a deadline
                // of 1,000,060,000 and a current time of 1,000,000,000 settle in 60,000 ms.
                // onDestroy drops settles still pending.
                mHandler.postDelayed(() -> mPresenter.postGameSettle(game.getId()), game.getDeadline() - game.getCurrentTime());
            } else if (!game.isHasJoin()) {
                // A viewer is sent to each open game not yet joined.
                RouterHelper.openStartGamePage(getActivity(), 1, mRoomInfo.roomID, mNoteId, game.getId());
            }
        }
    }

    @Override
    public void notifyGameSettleSuccess(int gameId) {
        RouterHelper.openGameResultPage(getActivity(), mRoomInfo.roomID, mNoteId, gameId, true);
    }

    /**
     * A running dart game with room left is offered once the audience is known.
     */
    @Override
    public void notifyDartGameInfo(DartGameBean dartBean) {
        // Needs a running game (status 1), a deadline still ahead, its params and a free place.
        // For example, with partnerNum 4, three joined opens the page and four joined do not.
        if (mCanPlayDartGame && dartBean.getStatus() == 1 && dartBean.getDeadline() > dartBean.getSystemTime()
                && dartBean.getGameParam() != null && dartBean.getHasJoinNum() < dartBean.getGameParam().getPartnerNum()) {
            RouterHelper.openPlayDartGamePage(getActivity(), 1, mRoomInfo.roomID, mNoteId);
        }
    }

    @Override
    public void notifyDartGameSettleSuccess(int optionEvent) {
        ToastUtils.toast(optionEvent == 1 ? "挑战成功" : "挑战失败");
    }

    @Override
    public void showAds(List<AdBean> adList) {
        if (!adList.isEmpty()) {
            // Only the first ad is shown; an empty list leaves the ad view as the layout set it.
            AdBean ad = adList.get(0);
            mAdView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.load(getActivity(), ad.getImage(), mAdView);
            mAdView.setOnClickListener(v -> RouterHelper.openAdPage(getActivity(), ad.getLink()));
        }
    }

    @Override
    public void showNewerCoupon() {
        RouterHelper.openNewerCoupon(getActivity());
    }

    @Override
    public void showGiftChart(int viewType) {
        RouterHelper.openGiftChartPage(getActivity(), mPusherUserID, viewType);
    }

    @Override
    public void onRewardClicked(GiftItemBean data) {
        // A null pick is ignored.
        if (data != null) {
            mPresenter.postReward(data, mNoteId);
        }
    }

    @Override
    public void onDataInvalid() {
        // The panel reported stale data; the refetch refills it through updateGiftDetail.
        mPresenter.fetchGiftDetail();
    }

    @Override
    public void onSubmitFirstClick() {
        mPresenter.fetchLuckyBagStatus(true);
    }

    @Override
    public void onDestroy() {
        // The leave is announced first, while still in the room. The listener is then cleared so
        // no callback reaches this destroyed view, and only then is the room left.
        sendCustomMessage("2", "");
        mLiveRoom.setListener(null);
        mLiveRoom.exitRoom();
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        // Passing null removes every pending post, including the shop tip hide and the timed game
        // settles.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
