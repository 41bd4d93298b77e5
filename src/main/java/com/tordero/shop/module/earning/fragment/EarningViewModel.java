/*
 * Runs an earnings screen for a shop owner, pairing with an EarningPresenter that fetches data and
 * calls back into it. initView binds the widgets to fields, and initData then sets a shared
 * typeface and wires the click handlers that never change. updateView fills totals, per-source
 * amounts and the bank and withdraw rows from an EarningResult, picking labels and handlers from
 * the data. updateLiveView fills the live earnings row, and the remaining methods show dialogs or
 * toasts for presenter outcomes. The fields are only assigned in initView, so it must run before
 * initData or any update method.
 */
package com.tordero.shop.module.earning.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.PriceUtils;
import com.tordero.shop.R;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.common.view.UpdateInfoItem;
import com.tordero.shop.module.earning.constant.EarnUrlConstants;
import com.tordero.shop.module.earning.fragment.entities.EarningResult;
import com.tordero.shop.module.earning.fragment.entities.LiveRewardProfitBean;
import com.tordero.shop.module.earning.fragment.view.EarnBankOpenDialog;
import com.tordero.shop.module.earning.view.EarnRuleDialog;

/**
 * View half of the earnings screen; the presenter from getPresenter is reached through the
 * inherited presenter field for bank creation, cache fallback and the live reward query.
 */
public class EarningViewModel extends BaseViewModel<EarningPresenter> {

    private LinearLayout earnTitleBack;
    private ShopIconView earnDetailContainer;
    private ShopIconView earnRuleContainer;
    private TextView earnTotalIncome;
    private TextView earnTotalItemIncome;
    private TextView earnTip;
    private TextView earnTipSee;
    private UpdateInfoItem earnItemDetail;
    private UpdateInfoItem earnItemWithdraw;
    private UpdateInfoItem earnItemFamily;
    private UpdateInfoItem earnItemSale;
    private UpdateInfoItem earnItemNew;
    private UpdateInfoItem earnItemIncome;
    private UpdateInfoItem earnItemLive;
    private UpdateInfoItem earnItemLivePending;
    private UpdateInfoItem earnItemRedEnvelope;

    /**
     * Loaded once in initData and reused by updateView when the bank income row turns visible.
     */
    private Typeface centuryGothicFont;

    public EarningViewModel(BaseFragment activity) {
        super(activity);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // No title bar; back navigation uses the custom earnTitleBack view wired in initData.
        return null;
    }

    @Override
    public void initView() {
        // Casts must match the widget types in the layout, or a ClassCastException is thrown here.
        earnTitleBack = (LinearLayout) findViewById(R.id.earn_title_back);
        earnDetailContainer = (ShopIconView) findViewById(R.id.earn_detail_container);
        earnRuleContainer = (ShopIconView) findViewById(R.id.earn_rule_container);
        earnTotalIncome = (TextView) findViewById(R.id.earn_total_income);
        earnTotalItemIncome = (TextView) findViewById(R.id.earn_total_item_income);
        earnTip = (TextView) findViewById(R.id.earn_tip);
        earnTipSee = (TextView) findViewById(R.id.earn_tip_see);
        earnItemDetail = (UpdateInfoItem) findViewById(R.id.earn_item_detail);
        earnItemWithdraw = (UpdateInfoItem) findViewById(R.id.earn_item_withdraw);
        earnItemFamily = (UpdateInfoItem) findViewById(R.id.earn_item_family);
        earnItemSale = (UpdateInfoItem) findViewById(R.id.earn_item_sale);
        earnItemNew = (UpdateInfoItem) findViewById(R.id.earn_item_new);
        earnItemIncome = (UpdateInfoItem) findViewById(R.id.earn_item_income);
        earnItemLive = (UpdateInfoItem) findViewById(R.id.earn_item_live);
        earnItemLivePending = (UpdateInfoItem) findViewById(R.id.earn_item_live_pending);
        earnItemRedEnvelope = (UpdateInfoItem) findViewById(R.id.earn_item_red_envelope);
    }

    @Override
    protected void initData() {
        // Reads the font file from the app assets; every typeface call below depends on this
        // succeeding.
        centuryGothicFont = Typeface.createFromAsset(activity.getAssets(), "fonts/CenturyGothic.TTF");

        earnTotalIncome.setTypeface(centuryGothicFont);
        earnTotalItemIncome.setTypeface(centuryGothicFont);
        earnTip.setTypeface(centuryGothicFont);
        earnItemFamily.setValueTypeFace(centuryGothicFont);
        earnItemSale.setValueTypeFace(centuryGothicFont);
        earnItemNew.setValueTypeFace(centuryGothicFont);

        // Handlers set here go to destinations that do not depend on the earnings data; the income
        // and withdraw rows get theirs in updateView instead.
        earnTitleBack.setOnClickListener(v -> finishActivity());
        earnDetailContainer.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("click_commission_detail");
            SHJump.openUrl(activity, URLConstants.getCommissionDetail());
        });

        earnRuleContainer.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("click_commission_rule");
            EarnRuleDialog dialog = new EarnRuleDialog();
            dialog.show(activity.getFragmentManager(), "EarnRuleDialog");
        });

        earnItemFamily.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("commission_family");
            SHJump.openUrl(activity, URLConstants.getCommissionFamily());
        });

        earnItemSale.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("commission_order");
            SHJump.openUrl(activity, URLConstants.getCommissionOrder());
        });

        earnItemNew.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("commission_recruit");
            SHJump.openUrl(activity, URLConstants.getCommissionRecruit());
        });

        earnItemDetail.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("commission_detail");
            // Defaults to false, so a missing setting or a read failure falls back to the saleroom
            // statistics page.
            boolean isEnableSaleDetail = false;
            try {
                // The weex sale detail page opens only if the stored config value parses as true.
                isEnableSaleDetail = Boolean.parseBoolean(SHStorageManager.get("config", "enableSaleDetail", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isEnableSaleDetail) {
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/weexCommon/sale-detail-weex.html");
            } else {
                SHJump.openUrl(activity, SHHost.getMobileHost() + "shop/saleroomStatistics");
            }
        });

        // Same pattern as the lambdas above: log an analytics event, then open a page on the
        // mobile host.
        earnItemLivePending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHAnalyticManager.onEvent("commission_live_pending");
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/weexCommon/talent-live-earning-all-weex.html");
            }
        });

        earnItemRedEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHAnalyticManager.onEvent("commission_red_envelope");
                SHJump.openUrl(activity, SHHost.getMobileHost() + "/weexCommon/talent-red-paper-gets-weex.html");
            }
        });
    }

    /**
     * Every widget update lives inside the null check on shopCommissionDetail, so a result without
     * it leaves the screen as it was.
     */
    public void updateView(EarningResult earningResult) {
        int countChildrenShops = earningResult.countChildrenShops;
        double bankIncome = earningResult.bankIncome;
        int kRatio = earningResult.kRatio;
        EarningResult.ShopCommissionDetailBean shopCommissionDetail = earningResult.shopCommissionDetail;
        if (shopCommissionDetail != null) {
            double totalCommission = shopCommissionDetail.totalCommission;
            double recruitCommission = shopCommissionDetail.recruitCommission;
            double orderCommission = shopCommissionDetail.orderCommission;
            double currentWithdraw = shopCommissionDetail.currentWithdraw;

            // Reset both to hidden first; only the bank user with income and the non-bank branch
            // turn them back on.
            earnTotalItemIncome.setVisibility(View.GONE);
            earnTipSee.setVisibility(View.GONE);
            if (earningResult.isBankUser) {
                // Amounts under 0.001 count as zero, so any bankIncome below that takes this
                // branch: for example 0.0005 hides the row and shows the no earnings text.
                if (bankIncome < 0.001f || (currentWithdraw < 0.001f && bankIncome < 0.001f)) {
                    earnItemIncome.setUpdateInfoRowVisibility(View.GONE);
                    earnItemIncome.setUpdateInfoValueText("暂无收益");
                    earnTip.setText(Html.fromHtml("收益宝－躺赚升级<br><br>收益宝约是银行活期利率的<font color='#7ff6ff'>" + kRatio + "倍</font>哦！"));

                } else {
                    earnItemIncome.setUpdateInfoRowVisibility(View.VISIBLE);
                    earnItemIncome.setUpdateInfoValueText("+" + PriceUtils.formatPrice(bankIncome));
                    earnItemIncome.setValueTypeFace(centuryGothicFont);
                    earnTip.setText(Html.fromHtml("收益宝－躺赚升级<br><br>收益宝约是银行活期利率的<font color='#7ff6ff'>" + kRatio + "倍</font>哦！"));
                    earnTotalItemIncome.setVisibility(View.VISIBLE);
                    earnTotalItemIncome.setText("+" + PriceUtils.formatPrice(bankIncome));
                }
                // Set on every update, so the newest result decides what a tap on the income row
                // does.
                earnItemIncome.setOnClickListener(v -> {
                    SHAnalyticManager.onEvent("income_home");
                    SHJump.openUrl(activity, EarnUrlConstants.getBankHome());
                });

            } else {
                // Non-bank users see an open for free label; tapping it asks the presenter to
                // create the bank account, whose outcome comes back as bankCreateSuccess or
                // bankCreateFailure.
                earnItemIncome.setUpdateInfoRowVisibility(View.GONE);
                earnItemIncome.setUpdateInfoValueText("免费开通");
                earnTip.setText(Html.fromHtml(ConfigManager.getString("earn_tip")));
                earnItemIncome.setOnClickListener(v -> presenter.bankCreate());
                earnTipSee.setVisibility(View.VISIBLE);

                // OR adds underline while keeping existing paint flags; repeating it on later
                // updates changes nothing.
                earnTipSee.getPaint().setFlags(earnTipSee.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                earnTipSee.setOnClickListener(v -> {
                    SHAnalyticManager.onEvent("income_guide");
                    SHJump.openUrl(activity, EarnUrlConstants.getBankGuide());
                });
            }

            // Nothing to withdraw: the row leads to the history page if the user has withdrawn
            // before, otherwise it is blanked.
            if (currentWithdraw < 0.001f) {
                if (earningResult.hasWithdraw) {
                    earnItemWithdraw.setUpdateInfoRowVisibility(View.VISIBLE);
                    earnItemWithdraw.setUpdateInfoValueText("查看记录");
                    earnItemWithdraw.setOnClickListener(v -> {
                        SHAnalyticManager.onEvent("with_draw_history");
                        SHJump.openUrl(activity, URLConstants.getWidthDrawHistory());
                    });
                } else {
                    earnItemWithdraw.setUpdateInfoValueText("");
                    // INVISIBLE rather than GONE keeps the row's space, so the layout does not
                    // shift. Its previous click handler is not cleared.
                    earnItemWithdraw.setUpdateInfoRowVisibility(View.INVISIBLE);
                }
            } else {
                // A balance of 0.001 or more turns the row into a tap to withdraw action.
                earnItemWithdraw.setUpdateInfoRowVisibility(View.VISIBLE);
                earnItemWithdraw.setUpdateInfoValueText("点击提现");
                earnItemWithdraw.setOnClickListener(v -> {
                    SHAnalyticManager.onEvent("with_draw");
                    SHJump.openUrl(activity, URLConstants.getWidthDraw());
            });
        }

        // The commission detail entry is shown only for a total of at least 0.001.
        if (totalCommission >= 0.001f) {
            earnDetailContainer.setVisibility(View.VISIBLE);
        } else {
            earnDetailContainer.setVisibility(View.GONE);
        }
        // Bank income is shown apart, so the headline total subtracts it: totalCommission 12.5
        // with bankIncome 2.5 shows 10 formatted by PriceUtils.
        earnTotalIncome.setText(PriceUtils.formatPrice(totalCommission - bankIncome));
        // The text is written on every update, but the view stays hidden unless the bank branch
        // above made it visible.
        earnTotalItemIncome.setText("+" + PriceUtils.formatPrice(bankIncome));
        earnItemWithdraw.setUpdateInfoNameText("账户金额：" + PriceUtils.formatPrice(currentWithdraw));
        earnItemFamily.setUpdateInfoValueText(String.valueOf(countChildrenShops));
        earnItemSale.setUpdateInfoValueText(PriceUtils.formatPrice(orderCommission));
        earnItemNew.setUpdateInfoValueText(PriceUtils.formatPrice(recruitCommission));
        }
    }

    /**
     * Fills the live earnings row alone; bean must not be null.
     */
    public void updateLiveView(LiveRewardProfitBean bean) {
        float income = bean.getIncome();
        earnItemLive.setUpdateInfoValueText(PriceUtils.formatPrice(income));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reward profit is queried again when the user returns from
        // any page opened here.
        presenter.queryUserRewardProfit();
    }

    /**
     * Called after presenter.bankCreate succeeds; logs the event and shows the opening dialog.
     */
    public void bankCreateSuccess() {
        SHAnalyticManager.onEvent("income_dredge");
        EarnBankOpenDialog earnBankOpenDialog = new EarnBankOpenDialog();
        // Configures the dialog before show, so the setting is in place when it appears.
        earnBankOpenDialog.setBottom(false);
        earnBankOpenDialog.show(activity);
    }

    public void bankCreateFailure() {
        // Toast reads that opening failed and asks the user to retry; the row keeps its bankCreate
        // handler, so tapping it again retries.
        toast("开通失败，请重试");
    }

    @Override
    protected EarningPresenter getPresenter() {
        return new EarningPresenter(this);
    }

    @Override
    public void responseError(int code) {
        // The base class handles the error first; only code -1 also shows cached data, and any
        // other code gets nothing more here.
        super.responseError(code);
        switch (code) {
            case -1:
                presenter.showCache();
                break;
        }
    }

    /**
     * Shows the server's failure message as it is, without any local fallback text.
     */
    public void responseFailure(String msg) {
        toast(msg);
    }
}
