/*
 * Bottom gift panel for a live chat that slides up and down, lets the user pick one of six gift
 * tiles, and turns one submit area into a charge, send or combo button. update() loads prices and
 * the crystal balance, fills a type-keyed map and reselects a tile, and each selection recomputes
 * the button state from the selected item. Type 1 gifts open a 30 second combo window: repeated
 * sends go through the combo button, and the timer's end reports the combo count and restores the
 * normal button. When the balance is short, the charge button fetches crystal packages once,
 * caches them and opens a purchase dialog. A successful payment tells the host that its data is
 * stale, so it can call update() again.
 */
package com.tordero.livechat.module.view;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.controller.GiftController;
import com.tordero.livechat.module.dialog.CrystalChargeDialog;
import com.tordero.livechat.module.entities.CrystalBean;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.livechat.module.entities.GiftItemBean;
import com.tordero.livechat.module.pay.GoPayManager;
import com.tordero.livechat.module.request.CrystalChargeRequest;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.livechat.R;

import java.util.List;

public class GiftPanelView extends RelativeLayout {
    /**
     * Length in milliseconds of both the slide-down and the slide-up animation of the main panel.
     */
    private static final int ANIMATION_DURATION = 200;
    public static final int STATUS_SHRINKING = 1;
    public static final int STATUS_EXPANDED = 2;

    /**
     * Starts as STATUS_SHRINKING and is changed only by hideMainPanel() and showMainPanel();
     * onTouchEvent reads it to decide whether a press closes the panel.
     */
    private int status = STATUS_SHRINKING;

    View mMainPanel;
    //红包
    View mRedReward;
    //甜心
    View mSweetHeart;
    //彩虹桥
    View mRainbowBridge;
    //流星雨
    View mMeteorShower;
    //火箭
    View mRocket;
    //城堡
    View mCastle;

    TextView mRedRewardTxt;
    //甜心
    TextView mSweetHeartTxt;
    //彩虹桥
    TextView mRainbowBridgeTxt;
    //流星雨
    TextView mMeteorShowerTxt;
    //火箭
    TextView mRocketTxt;
    //城堡
    TextView mCastleTxt;


    //水晶数量
    TextView mCrystalCountTxt;
    //礼物剩余数量
    TextView mGiftLeftTxt;
    //提交按钮
    TextView mSubmit;
    //连击剩余时间
    TextView mShotLeftTimeTxt;
    //浪漫礼物效果
    LottieAnimationView mRomanticGiftView;
    //连击按钮背景效果
    LottieAnimationView mShotBtnBg;

    /**
     * Item behind the current selection; null when the selected type has no entry in the last
     * update().
     */
    GiftItemBean mGiftItemBean;
    GiftBean mGiftBean;
    /**
     * Stays 0 until the first selection, which update() uses to tell its first call from later
     * refreshes.
     */
    int mCurrentGiftType;
    /**
     * Keyed by gift type from getType(); rebuilt on every update(), so a type missing from the
     * latest config maps to null.
     */
    SparseArray<GiftItemBean> mGiftItemMap = new SparseArray<>(6);

    //连击逻辑
    GiftController mGiftController;
    //是否处于连击中
    boolean isContinuousShot;
    CountDownTimer mCountDownTimer;
    View mShotSubmit;
    OnRewardClickListener mOnRewardClickListener;
    OnShotFinishListener mOnShotFinishListener;
    /**
     * Number of combo sends in the current window; showRedReward increments it and the timer's
     * onFinish reports it and then resets it to 0.
     */
    int mShotCount;

    GoPayManager goPayManager;
    OnDataInvalidListener mOnDataInvalidListener;

    CrystalChargeRequest mCrystalChargeRequest;
    /**
     * Cached charge packages from the first successful request, reused by later charge clicks
     * without another request.
     */
    CrystalBean mCrystalBean;

    OnSubmitFirstClickListener mOnSubmitFirstClickListener;
    /**
     * True until the charge button is clicked once; that first click goes to
     * mOnSubmitFirstClickListener instead of the charge flow.
     */
    boolean isSubmitFirstClick = true;

    public GiftPanelView(Context context) {
        super(context);
        init(context);
    }

    public GiftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gift_panel_layout, this);
        mMainPanel = view.findViewById(R.id.main_panel);
        mRedReward = view.findViewById(R.id.red_reward);
        mSweetHeart = view.findViewById(R.id.sweet_heart);
        mRainbowBridge = view.findViewById(R.id.rainbow_bridge);
        mMeteorShower = view.findViewById(R.id.meteor_shower);
        mRocket = view.findViewById(R.id.rocket);
        mCastle = view.findViewById(R.id.castle);

        mRedRewardTxt = (TextView) view.findViewById(R.id.red_reward_price);
        mSweetHeartTxt = (TextView) view.findViewById(R.id.sweet_heart_price);
        mRainbowBridgeTxt = (TextView) view.findViewById(R.id.rainbow_bridge_price);
        mMeteorShowerTxt = (TextView) view.findViewById(R.id.meteor_shower_price);
        mRocketTxt = (TextView) view.findViewById(R.id.rocket_price);
        mCastleTxt = (TextView) view.findViewById(R.id.castle_price);

        mCrystalCountTxt = (TextView) view.findViewById(R.id.crystal_count);
        mGiftLeftTxt = (TextView) view.findViewById(R.id.gift_left_txt);
        mSubmit = (TextView) view.findViewById(R.id.submit);
        mShotSubmit = view.findViewById(R.id.shot_submit);
        mShotLeftTimeTxt = (TextView) view.findViewById(R.id.shot_left_time);
        mRomanticGiftView = (LottieAnimationView) view.findViewById(R.id.romantic_gift);
        mShotBtnBg = (LottieAnimationView) view.findViewById(R.id.shot_btn_bg);
        // The combo button background is a Lottie animation loaded from an asset and replayed on
        // each combo send.
        mShotBtnBg.setAnimation("shot_btn.json");
        mGiftController = new GiftController(
                (RedRewardSliderView) view.findViewById(R.id.red_reward_slider_bottom),
                (RedRewardSliderView) view.findViewById(R.id.red_reward_slider_middle),
                (RedRewardSliderView) view.findViewById(R.id.red_reward_slider_top),
                mRomanticGiftView);
        // Tile types 1 to 6 match the cases in selectItem and update and the keys of mGiftItemMap.
        mRedReward.setOnClickListener(v -> selectItem(1));
        mSweetHeart.setOnClickListener(v -> selectItem(2));
        mRainbowBridge.setOnClickListener(v -> selectItem(3));
        mMeteorShower.setOnClickListener(v -> selectItem(4));
        mRocket.setOnClickListener(v -> selectItem(5));
        mCastle.setOnClickListener(v -> selectItem(6));

        // Combo button: each tap checks the balance again, so spending the last crystals mid-combo
        // switches to the charge button instead of sending.
        mShotSubmit.setOnClickListener(v -> {
            if (isCrystalOrGiftEnough(mGiftItemBean)) {
                if (mOnRewardClickListener != null && mGiftItemBean != null) {
                    mOnRewardClickListener.onRewardClicked(mGiftItemBean);
                }
                // Old listeners are removed first, so each play has exactly one end listener,
                // which rewinds the animation to its first frame.
                mShotBtnBg.removeAllAnimatorListeners();
                mShotBtnBg.cancelAnimation();
                mShotBtnBg.playAnimation();
                mShotBtnBg.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mShotBtnBg.setProgress(0f);
                    }
                });
            } else {
                showChargeSubmitBtn();
            }
        });
        // The cast requires the view to be created with an Activity context;
        // showCrystalChargePopView relies on the same cast.
        goPayManager = new GoPayManager((Activity) getContext());
        goPayManager.setListener(new GoPayManager.GoPayListener() {
            @Override
            public void paySuccess(int payType) {
                if (mOnDataInvalidListener != null) {
                    mOnDataInvalidListener.onDataInvalid();
                }
            }
        });
    }

    private void selectItem(int type) {
        ((ViewGroup) mRedReward.getParent()).dispatchSetSelected(false);
        ((ViewGroup) mRocket.getParent()).dispatchSetSelected(false);
        View v = null;
        switch (type) {
            case 1:
                mRedReward.setSelected(true);
                v = mRedReward;
                break;
            case 2:
                mSweetHeart.setSelected(true);
                v = mSweetHeart;
                break;
            case 3:
                mRainbowBridge.setSelected(true);
                v = mRainbowBridge;
                break;
            case 4:
                mMeteorShower.setSelected(true);
                v = mMeteorShower;
                break;
            case 5:
                mRocket.setSelected(true);
                v = mRocket;
                break;
            case 6:
                mCastle.setSelected(true);
                v = mCastle;
                break;
        }
        // A type missing from the map gives null, which hides the owned count and makes
        // updateSubmitBtn show the charge button.
        GiftItemBean giftItemBean = mGiftItemMap.get(type);
        mGiftItemBean = giftItemBean;
        mCurrentGiftType = type;
        showGiftLeft(v, giftItemBean);
        updateSubmitBtn();
    }

    /**
     * Picks one of three states: charge when the item is missing or unaffordable, combo when a
     * combo is running and the item is type 1, otherwise send.
     */
    private void updateSubmitBtn() {
        GiftItemBean giftItemBean = mGiftItemBean;
        if (!isCrystalOrGiftEnough(giftItemBean)) {
            showChargeSubmitBtn();
        } else if (isContinuousShot && giftItemBean.getType() == 1) {
            showShotSubmitBtn();
        } else {
            showSendSubmitBtn();
        }
    }

    /**
     * Owned gifts count before crystals: with 0 owned, a balance of 50 and a price of 30 gives
     * true; a price of 60 gives false. A non-null item implies update() has run, so mGiftBean is
     * set.
     */
    private boolean isCrystalOrGiftEnough(GiftItemBean giftItemBean) {
        if (giftItemBean == null) {
            return false;
        }
        return giftItemBean.getGiftNum() > 0 || mGiftBean.getUserCrystalNum() >= giftItemBean.getCrystalNum();
    }

    /**
     * Hides the combo button even while a combo runs; selecting a type 1 item again with enough
     * balance brings it back while the timer is live.
     */
    private void showChargeSubmitBtn() {
        mShotSubmit.setVisibility(INVISIBLE);
        mSubmit.setVisibility(VISIBLE);
        mSubmit.setText("余额不足");
        mSubmit.setBackground(getResources().getDrawable(R.drawable.shape_gift_panel_submit_charge_bg));
        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMainPanel();
                // Both branches hide the panel first; only clicks after the first one reach
                // executeChargeLogic.
                if (isSubmitFirstClick) {
                    if (mOnSubmitFirstClickListener != null) {
                        mOnSubmitFirstClickListener.onSubmitFirstClick();
                    }
                    isSubmitFirstClick = false;
                } else
                    executeChargeLogic();
            }
        });
    }

    /**
     * Public so the host can start charging directly, for example after handling the first-click
     * callback.
     */
    public void executeChargeLogic() {
        if (mCrystalBean != null) {
            showCrystalChargePopView(mCrystalBean);
        } else {
            // The request and its callback are built once and reused on later calls.
            if (mCrystalChargeRequest == null) {
                mCrystalChargeRequest = new CrystalChargeRequest();
                mCrystalChargeRequest.setCallBack(new AbsRequestCallback<SHResponse<CrystalBean>>() {
                    @Override
                    public void onResponseSuccess(SHResponse<CrystalBean> response) {
                        // A failed response or one with empty data leaves mCrystalBean null, so
                        // the next charge click requests again.
                        if (response != null && response.isSuccess) {
                            if (response.data != null) {
                                mCrystalBean = response.data;
                                showCrystalChargePopView(response.data);
                            }
                        }
                    }
                });
            }
            // A second tap while the request is in flight does not start a duplicate; the dialog
            // opens from the callback when the response arrives.
            if (!mCrystalChargeRequest.isRunning()) {
                mCrystalChargeRequest.start();
            }
        }
    }

    private void hideMainPanel() {
        // Slides the panel down by its own measured height, moving it just out of its laid-out
        // area without changing visibility.
        mMainPanel.animate()
                .translationY(mMainPanel.getMeasuredHeight())
                .setDuration(ANIMATION_DURATION)
                .start();
        status = STATUS_SHRINKING;
    }

    private void showMainPanel() {
        // Visibility is set before animating in case the panel was hidden by layout.
        mMainPanel.setVisibility(VISIBLE);
        mMainPanel.animate()
                .translationY(0)
                .setDuration(ANIMATION_DURATION)
                .start();
        status = STATUS_EXPANDED;
    }

    private void showShotSubmitBtn() {
        mSubmit.setVisibility(INVISIBLE);
        mShotSubmit.setVisibility(VISIBLE);
    }

    private void showSendSubmitBtn() {
        // The item is captured when the button is set up, so a click always acts on the gift that
        // was selected at that time.
        final GiftItemBean giftItemBean = mGiftItemBean;
        mShotSubmit.setVisibility(INVISIBLE);
        mSubmit.setVisibility(VISIBLE);
        mSubmit.setText("立即赠送");
        mSubmit.setBackground(getResources().getDrawable(R.drawable.shape_gift_panel_submit_send_bg));
        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCrystalOrGiftEnough(giftItemBean)) {
                    showChargeSubmitBtn();
                } else {
                    //如果礼物可连击
                    if (giftItemBean.getType() == 1) {
                        // Cancelling the old timer keeps a single combo window running, so only
                        // one onFinish reports the count.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                        // 30 second window ticking each second; at 29500 ms left the text reads
                        // "29s" because the division truncates.
                        mCountDownTimer = new CountDownTimer(30 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                int second = (int) (millisUntilFinished / 1000);
                                mShotLeftTimeTxt.setText(second + "s");
                            }

                            @Override
                            public void onFinish() {
                                //连击结束
                                isContinuousShot = false;
                                if (mOnShotFinishListener != null) {
                                    mOnShotFinishListener.onShotFinish(mShotCount);
                                }
                                // Reset after reporting, so the next combo's showRedReward
                                // numbering starts again at 1.
                                mShotCount = 0;
                                //重新更新连击按钮显示
                                updateSubmitBtn();
                            }
                        };
                        mCountDownTimer.start();
                        mShotSubmit.setVisibility(VISIBLE);
                        mSubmit.setVisibility(INVISIBLE);
                        // Set after the timer starts, so later updateSubmitBtn calls keep showing
                        // the combo button for type 1 until onFinish.
                        isContinuousShot = true;
                        if (mOnRewardClickListener != null && mGiftItemBean != null) {
                            mOnRewardClickListener.onRewardClicked(mGiftItemBean);
                        }
                    } else {
                        // Non-combo gifts close the panel after sending, but only when a listener
                        // is registered.
                        if (mOnRewardClickListener != null && mGiftItemBean != null) {
                            mOnRewardClickListener.onRewardClicked(mGiftItemBean);
                            hideMainPanel();
                        }
                    }
                }
            }
        });
    }

    public void showPanel() {
        showMainPanel();
    }

    //显示充值弹出层
    private void showCrystalChargePopView(CrystalBean crystalBean) {
        CrystalChargeDialog chargeDialog = new CrystalChargeDialog();
        chargeDialog.setCrystalBean(crystalBean);
        final CrystalChargeDialog dialog = chargeDialog;
        chargeDialog.setListener(new CrystalChargeDialog.OnChargeClickListener() {
            @Override
            public void onChargeClick(int skuId) {
                // The dialog is dismissed before payment starts; success arrives through
                // paySuccess in init.
                dialog.dismissAllowingStateLoss();
                goPayManager.goPay(1, skuId);
            }
        });
        chargeDialog.show((Activity) getContext());
    }

    @SuppressLint("SetTextI18n")
    public void update(@NonNull GiftBean giftBean) {
        mGiftBean = giftBean;
        // The map is cleared first, so gift types missing from this config are no longer
        // selectable; rocket and castle stay hidden unless the config includes them.
        mGiftItemMap.clear();
        mRocket.setVisibility(GONE);
        mCastle.setVisibility(GONE);
        List<GiftItemBean> items = giftBean.getGiftConfigs();
        if (items != null) {
            for (GiftItemBean item : items) {
                switch (item.getType()) {
                    case 1:
                        mRedRewardTxt.setText("x" + item.getCrystalNum());
                        break;
                    case 2:
                        mSweetHeartTxt.setText("x" + item.getCrystalNum());
                        break;
                    case 3:
                        mRainbowBridgeTxt.setText("x" + item.getCrystalNum());
                        break;
                    case 4:
                        mMeteorShowerTxt.setText("x" + item.getCrystalNum());
                        break;
                    case 5:
                        mRocket.setVisibility(VISIBLE);
                        mRocketTxt.setText("x" + item.getCrystalNum());
                        break;
                    case 6:
                        mCastle.setVisibility(VISIBLE);
                        mCastleTxt.setText("x" + item.getCrystalNum());
                        break;
                }
                // Every item is stored under its type, including types with no matching tile.
                mGiftItemMap.put(item.getType(), item);
            }
        }
        mCrystalCountTxt.setText(String.valueOf(giftBean.getUserCrystalNum()));
        //如果是第一次
        if (mCurrentGiftType == 0) {
            // First call: wait for a frame where the red reward tile has a width, because
            // showGiftLeft positions the owned count from the tile's right edge; the listener
            // removes itself after selecting type 1.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mRedReward.getMeasuredWidth() > 0) {
                        selectItem(1);
                        getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets every frame draw, including frames where the tile is not
                    // measured yet.
                    return true;
                }
            });
        } else {
            // Later calls reselect the same tile so its count and button reflect the new balance.
            selectItem(mCurrentGiftType);
        }
    }

    public void showRedReward(int userId, String name, String avatar, int mappingId, int id, boolean isShot) {
        // During a combo the caller's mappingId is replaced by the running combo index, so three
        // combo sends use 1, 2 and 3.
        if (isShot) mappingId = ++mShotCount;
        mGiftController.addRedRewardItem(userId, name, avatar, mappingId, id);
    }

    //浪漫礼物
    public void showRomantic(int mappingId, int id) {
        mGiftController.addRomanticItem(mappingId, id);
    }

    private void showGiftLeft(View v, GiftItemBean giftItemBean) {
        if (giftItemBean != null && giftItemBean.getGiftNum() > 0) {
            mGiftLeftTxt.setVisibility(VISIBLE);
            int leftMargin = v.getRight();
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mGiftLeftTxt.getLayoutParams();
            // Places the owned count 25dp to the left of the tile's right edge; with a right edge
            // of 300px at density 3 the margin is 300 - 75 = 225px.
            layoutParams.leftMargin = leftMargin - ViewUtils.dp2px(getContext(), 25);
            mGiftLeftTxt.setLayoutParams(layoutParams);
            mGiftLeftTxt.setText("拥有" + giftItemBean.getGiftNum() + "个");
        } else {
            mGiftLeftTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops onFinish from firing listeners and touching views after detach. The timer is kept
        // so an active combo starts its window again on attach.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // CountDownTimer.start() runs the full 30 seconds again rather than the time left at
        // detach.
        if (isContinuousShot && mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    //展开状态下按下时收起面板
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press on the view while the panel is expanded only closes it and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (status == STATUS_EXPANDED) {
                hideMainPanel();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Calling performClick on release lets click listeners and accessibility services see
            // the tap.
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Count of combo sends in the current window; it is 0 once the window has ended.
     */
    public int getShotCount() {
        return mShotCount;
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        mOnRewardClickListener = listener;
    }

    public void setOnShotFinishListener(OnShotFinishListener listener) {
        mOnShotFinishListener = listener;
    }

    public void setOnDataInvalidListener(OnDataInvalidListener onDataInvalidListener) {
        mOnDataInvalidListener = onDataInvalidListener;
    }

    public void setOnSubmitFirstClickListener(OnSubmitFirstClickListener onSubmitFirstClickListener) {
        mOnSubmitFirstClickListener = onSubmitFirstClickListener;
    }

    /**
     * Called after a successful payment, when the crystal balance shown here is out of date.
     */
    public interface OnDataInvalidListener {
        void onDataInvalid();
    }

    public interface OnRewardClickListener {
        void onRewardClicked(GiftItemBean item);
    }

    /**
     * Receives the number of combo sends when the 30 second window ends.
     */
    public interface OnShotFinishListener {
        void onShotFinish(int shotCount);
    }

    public interface OnSubmitFirstClickListener {
        void onSubmitFirstClick();
    }

}
