/*
 * Shows a red-envelope popup whose picture, texts and buttons depend on one of six status codes.
 * Callers set the sender's avatar and name with the setters, pick a state with one of the
 * updateXxx methods, and the state is drawn by update(), which initView also calls once the views
 * are bound. The updateXxx methods store the status, the id and, for a won envelope, the amount.
 * update() first hides the optional texts, then shows only those of the current state and rebinds
 * the buttons. Button actions reach the caller through Callback or open the detail page directly.
 */
package com.tordero.livechat.module.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.livechat.module.helper.ImageLoaderHelper;
import com.tordero.livechat.module.helper.RouterHelper;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.livechat.R;

import java.util.Random;

public class RedEnvelopePopDialog extends BaseDialogFragment {
    private static final int STATUS_NORMAL_CLOSED = 1; // 普通未领取
    private static final int STATUS_FANS_CLOSED = 2; // 粉丝未领取
    private static final int STATUS_FANS_DISABLE = 3; // 非粉丝不能领取
    private static final int STATUS_SHOW_VOLUME = 4; // 领取成功
    private static final int STATUS_ROB_OUT = 5; // 红包领取完
    private static final int STATUS_ROB_ALREADY = 6; // 红包已领取
    private static final String[] CONTENT = {"红包抢得好，生活没烦恼", "土豪主播在线撒钱啦", "土豪主播带你发家致富", "小手一抖，红包到手"};
    ImageView redEnvelopeBg;
    ImageView avatarIv;
    TextView nameTv;
    TextView msgTv;
    TextView fansTipTv;
    TextView congratulationTv;
    TextView volumeTv;
    TextView fetchTipTv;
    TextView showOthersTv;
    TextView slowTipTv;
    TextView goneTipTv;
    TextView alreadyTipTv;
    TextView submitTv;
    View closeBtn;
    /**
     * Holds one of the STATUS_ codes; it stays 0 until an updateXxx method runs, and update() then
     * takes the default branch.
     */
    int status;
    float money;
    String avatar;
    String name;
    String redEnvelopeId;
    Callback callback;

    @Override
    public int getContentView() {
        return R.layout.live_red_envelope_pop;
    }

    @Override
    public void initView(View rootView) {
        redEnvelopeBg = (ImageView) findViewById(R.id.red_envelope_bg);
        avatarIv = (ImageView) findViewById(R.id.red_envelope_avatar);
        nameTv = (TextView) findViewById(R.id.red_envelope_name);

        msgTv = (TextView) findViewById(R.id.red_envelope_msg);
        fansTipTv = (TextView) findViewById(R.id.red_envelope_fans_tip);
        congratulationTv = (TextView) findViewById(R.id.red_envelope_congratulation);
        volumeTv = (TextView) findViewById(R.id.red_envelope_volume);
        fetchTipTv = (TextView) findViewById(R.id.red_envelope_fetch_tip);
        showOthersTv = (TextView) findViewById(R.id.red_envelope_show_others);
        slowTipTv = (TextView) findViewById(R.id.red_envelope_slow_tip);
        goneTipTv = (TextView) findViewById(R.id.red_envelope_gone_tip);
        alreadyTipTv = (TextView) findViewById(R.id.red_envelope_already_tip);
        submitTv = (TextView) findViewById(R.id.red_envelope_submit);
        closeBtn = findViewById(R.id.red_envelope_close);

        // dismissAllowingStateLoss lets the close button work even after the host's state has been
        // saved.
        closeBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        // Draws whatever state the fields held before the views were bound, so the setters and an
        // updateXxx method should run before the dialog's view is created.
        update();
    }

    /**
     * Redraws everything from the fields; it needs initView to have bound the views first, since
     * every view field is dereferenced here.
     */
    public void update() {
        // Hiding every optional text first stops texts from the previous state from showing
        // through; INVISIBLE keeps their space, so the layout does not shift between states.
        resetViews();

        // basic info
        ImageLoaderHelper.load(getActivity(), avatar, avatarIv);
        nameTv.setText(name);
        // additional
        switch (status) {
            case STATUS_NORMAL_CLOSED:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_normal_closed));
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(getRandomContent());
                submitTv.setText("快来抢！");
                // Unlike the buttons of the opened states, the rob buttons do not dismiss the
                // dialog.
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onRob(redEnvelopeId);
                        }
                    }
                });
                break;
            // Same as the normal state except for the fans background.
            case STATUS_FANS_CLOSED:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_fans_closed));
                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(getRandomContent());
                submitTv.setText("快来抢！");
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onRob(redEnvelopeId);
                        }
                    }
                });
                break;
            // Non-fans get the fans background with a tip instead of a slogan, and the button asks
            // the caller to follow and rob in one step.
            case STATUS_FANS_DISABLE:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_fans_closed));
                fansTipTv.setVisibility(View.VISIBLE);
                submitTv.setText("关注主播并领取红包");
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onFollowAndRob(redEnvelopeId);
                        }
                    }
                });
                break;
            case STATUS_SHOW_VOLUME:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_opened_success));
                congratulationTv.setVisibility(View.VISIBLE);
                volumeTv.setVisibility(View.VISIBLE);
                // Plain float concatenation, so 1.5f shows as ¥1.5 and 2f as ¥2.0, with no fixed
                // number of decimals.
                volumeTv.setText("¥" + money);
                fetchTipTv.setVisibility(View.VISIBLE);
                showOthersTv.setVisibility(View.VISIBLE);
                // Opens the detail page for this id directly rather than through Callback, then
                // closes.
                showOthersTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.openRedEnvelopeDetail(getActivity(), redEnvelopeId);
                        dismissAllowingStateLoss();
                    }
                });
                submitTv.setText("送点礼物感谢主播");
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gift callback is optional, but the dialog closes either way.
                        if (callback != null) {
                            callback.onSendGift();
                        }
                        dismissAllowingStateLoss();
                    }
                });
                break;
            // Ran-out state: the fail background with the slow and gone tips, plus links to
            // others' results and to sharing.
            case STATUS_ROB_OUT:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_opened_fail));
                slowTipTv.setVisibility(View.VISIBLE);
                goneTipTv.setVisibility(View.VISIBLE);
                showOthersTv.setVisibility(View.VISIBLE);
                showOthersTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.openRedEnvelopeDetail(getActivity(), redEnvelopeId);
                        dismissAllowingStateLoss();
                    }
                });
                submitTv.setText("邀请好友一起抢红包");
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onShare();
                        }
                        dismissAllowingStateLoss();
                    }
                });
                break;
            // Already-robbed reuses the success background but shows no amount; its buttons act as
            // in the ran-out state.
            case STATUS_ROB_ALREADY:
                redEnvelopeBg.setImageDrawable(getResources().getDrawable(R.mipmap.live_red_envelope_opened_success));
                alreadyTipTv.setVisibility(View.VISIBLE);
                showOthersTv.setVisibility(View.VISIBLE);
                showOthersTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.openRedEnvelopeDetail(getActivity(), redEnvelopeId);
                        dismissAllowingStateLoss();
                    }
                });
                submitTv.setText("邀请好友一起抢红包");
                submitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onShare();
                        }
                        dismissAllowingStateLoss();
                    }
                });
                break;
            default:
                break;
        }
    }

    private String getRandomContent() {
        // Seeded from the clock, so two calls within the same millisecond pick the same line.
        Random random = new Random(System.currentTimeMillis());
        // The bound 4 must equal CONTENT's length; the index ranges from 0 to 3.
        return CONTENT[random.nextInt(4)];
    }

    private void resetViews() {
        msgTv.setVisibility(View.INVISIBLE);
        fansTipTv.setVisibility(View.INVISIBLE);
        congratulationTv.setVisibility(View.INVISIBLE);
        volumeTv.setVisibility(View.INVISIBLE);
        fetchTipTv.setVisibility(View.INVISIBLE);
        showOthersTv.setVisibility(View.INVISIBLE);
        slowTipTv.setVisibility(View.INVISIBLE);
        goneTipTv.setVisibility(View.INVISIBLE);
        alreadyTipTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Each updateXxx method only stores the state, so update() must run afterwards to redraw. The
     * literals 1 to 6 match the STATUS_ constants.
     */
    public void updateNormalClosed(String redEnvelopeId) {
        status = 1;
        this.redEnvelopeId = redEnvelopeId;
    }

    public void updateFansEnableClosed(String redEnvelopeId) {
        status = 2;
        this.redEnvelopeId = redEnvelopeId;
    }

    public void updateFansDisableClosed(String redEnvelopeId) {
        status = 3;
        this.redEnvelopeId = redEnvelopeId;
    }

    /**
     * The only state that carries an amount; money keeps its last value in the other states but is
     * not shown there.
     */
    public void updateDetailOpened(String redEnvelopeId, float money) {
        status = 4;
        this.redEnvelopeId = redEnvelopeId;
        this.money = money;
    }

    public void updateRobOutOpened(String redEnvelopeId) {
        status = 5;
        this.redEnvelopeId = redEnvelopeId;
    }

    public void updateRobAlreadyOpened(String redEnvelopeId) {
        status = 6;
        this.redEnvelopeId = redEnvelopeId;
    }

    /**
     * With no callback, the rob and follow buttons do nothing, and the share and gift buttons just
     * close the dialog.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Read only by update(), so a change appears after the next redraw.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Receives the user's choice; the rob methods get the stored envelope id.
     */
    public interface Callback {
        void onRob(String redEnvelopeId);

        void onFollowAndRob(String redEnvelopeId);

        void onShare();

        void onSendGift();
    }
}
