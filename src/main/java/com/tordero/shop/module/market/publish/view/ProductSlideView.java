/*
 * A bottom panel for entering a product's sale price, commission and postage, which slides between
 * an expanded editing form and a shrunk read-only summary. Each edit to the three money fields
 * notifies the optional content listener and then recomputes the estimated income from a
 * caller-supplied formula template and service rate. Shrinking copies the current field values and
 * the last computed income into the summary rows. The free-postage checkbox's selected state
 * overrides the postage field everywhere that postage is read. Callers should set the formula
 * before the rate, because only setServiceRate triggers a recalculation on its own.
 */
package com.tordero.shop.module.market.publish.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.market.MoneyValueFilter;
import com.tordero.shop.module.market.SimpleNotifyPopView;
import com.tordero.shop.module.market.Utils;
import com.tordero.shopandroid_market.R;
import com.tordero.view.SHIconFontTextView;

import java.util.Locale;

/**
 * Holds one status flag that decides which half is visible, whether the summary is clickable and
 * which label and icon the toggle shows; init, shrink and expand must keep these four in step.
 */
public class ProductSlideView extends LinearLayout {
  /**
   * The alpha fades and the slide use this same duration, so both halves finish their fade as the
   * panel stops moving.
   */
  private static final int ANIMATION_DURATION = 300; // ms

  /**
   * toggle, shrink and expand act only when status equals one of these two values; any other value
   * makes all three do nothing.
   */
  public static final int STATUS_SHRINKING = 1; // 收起
  public static final int STATUS_EXPANDED = 2; // 展开


  View toggleBtn;
  TextView slideToggleText;
  SHIconFontTextView slideToggleIcon;
  View detailContent;
  View summaryContent;
  View calculateNoticeBtn;
  View freePostFeeCheckbox;
  TextView freePostFeeTxt;
  EditText productPrice;
  EditText productCommission;
  EditText productPostFee;
  TextView productIncome;
  TextView summaryPrice;
  View summaryPriceDot;
  TextView summaryPriceValue;
  TextView summaryCommission;
  View summaryCommissionDot;
  View summaryIncomeDot;
  TextView summaryIncomeValue;
  TextView summaryCommissionValue;
  TextView summaryPostFee;
  View summaryPostFeeDot;
  TextView summaryPostFeeValue;

  private int status = STATUS_SHRINKING; // 初始状态，收起。
  /**
   * Null means nobody is notified; it is called before the income is recomputed on each text
   * change.
   */
  private OnContentChangedListener contentChangedListener;

  /**
   * Template whose {price}, {postFee}, {rate} and {commission} placeholders are replaced by text
   * before evaluation; null or empty makes calculateIncome do nothing.
   */
  private String incomeFormula;
  private float serviceRate;
  /**
   * Last evaluated income, never below zero. It stays 0.0 until a formula has been evaluated, and
   * updateSummaryContent reads it without recomputing.
   */
  private double incomeResult;

  public ProductSlideView(Context context) {
    super(context);
    init(context);
  }

  public ProductSlideView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ProductSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Inflates the layout into this view, binds the child views, applies the starting visual state
   * and wires every click and text listener. Every constructor calls it, so any new field must be
   * bound here.
   */
  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.product_slide_layout, this);
    toggleBtn = findViewById(R.id.slide_toggle_btn);
    slideToggleText = (TextView) findViewById(R.id.slide_toggle_text);
    slideToggleIcon = (SHIconFontTextView) findViewById(R.id.slide_toggle_icon);
    detailContent = findViewById(R.id.slide_detail_content);
    summaryContent = findViewById(R.id.slide_summary_content);
    productPrice = (EditText) findViewById(R.id.product_price);
    // setFilters replaces any filters the layout declared, leaving MoneyValueFilter as the only
    // one on each money field.
    productPrice.setFilters(new InputFilter[]{new MoneyValueFilter()});
    productCommission = (EditText) findViewById(R.id.product_commission);
    productCommission.setFilters(new InputFilter[]{new MoneyValueFilter()});
    productPostFee = (EditText) findViewById(R.id.product_post_fee);
    productPostFee.setFilters(new InputFilter[]{new MoneyValueFilter()});
    freePostFeeCheckbox = findViewById(R.id.free_post_fee_checkbox);
    freePostFeeTxt = (TextView) findViewById(R.id.free_post_fee_txt);
    productIncome = (TextView) findViewById(R.id.product_predict_income);
    summaryPrice = (TextView) findViewById(R.id.summary_price);
    summaryPriceDot = findViewById(R.id.summary_price_dot);
    summaryPriceValue = (TextView) findViewById(R.id.summary_price_value);
    summaryCommission = (TextView) findViewById(R.id.summary_commission);
    summaryCommissionDot = findViewById(R.id.summary_commission_dot);
    summaryCommissionValue = (TextView) findViewById(R.id.summary_commission_value);
    summaryPostFee = (TextView) findViewById(R.id.summary_post_fee);
    summaryPostFeeDot = findViewById(R.id.summary_post_fee_dot);
    summaryPostFeeValue = (TextView) findViewById(R.id.summary_post_fee_value);
    summaryIncomeDot = findViewById(R.id.summary_income_dot);
    summaryIncomeValue = (TextView) findViewById(R.id.summary_income_value);
    calculateNoticeBtn = findViewById(R.id.calculate_notice_btn);

    // status still holds its initializer here, so the shrunk branch runs. A fixed dp offset is
    // used rather than the measured heights used by shrink, since a just-inflated view has not
    // been measured and would report zero.
    if (status == STATUS_SHRINKING) {
      slideToggleText.setText("展开");
      slideToggleIcon.setIconText("&#xe609;");
      setTranslationY(ViewUtils.dp2px(getContext(), 103));
      detailContent.setAlpha(0);
      summaryContent.setAlpha(1);
    } else {
      slideToggleText.setText("收起");
      slideToggleIcon.setIconText("&#xe604;");
      setTranslationY(0);
      detailContent.setAlpha(1);
      summaryContent.setAlpha(0);
    }

    toggleBtn.setOnClickListener(view -> {
      hideKeyboard();
      toggle();
    });

    // The summary only ever expands the panel; shrinking goes through the toggle button.
    summaryContent.setOnClickListener(view -> {
      hideKeyboard();
      expand();
    });

    // Clickable only while shrunk, matching the shrink and expand rule.
    summaryContent.setClickable(status == STATUS_SHRINKING);

    // Selecting clears the postage text, which fires the postage watcher and recomputes income
    // with postage "0". Deselecting leaves the field empty, and getPostFeeStr also maps empty to
    // "0", so the income is unchanged and needs no recalculation.
    freePostFeeCheckbox.setOnClickListener(view -> {
      freePostFeeCheckbox.setSelected(!freePostFeeCheckbox.isSelected());
      if (freePostFeeCheckbox.isSelected()) {
        productPostFee.setHint("");
        productPostFee.setText("");
        productPostFee.setEnabled(false);
      } else {
        productPostFee.setHint("自主定义邮寄费用");
        productPostFee.setEnabled(true);
      }
    });

    // The three watchers are identical. They also fire for programmatic setText calls such as
    // setSalesPrice or setPostFee, so the listener is notified for those as well.
    productPrice.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (contentChangedListener != null) {
          contentChangedListener.onContentChanged();
        }
        calculateIncome();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    productCommission.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (contentChangedListener != null) {
          contentChangedListener.onContentChanged();
        }
        calculateIncome();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    productPostFee.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (contentChangedListener != null) {
          contentChangedListener.onContentChanged();
        }
        calculateIncome();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

    // Builds a new full-screen popup on each tap; the format fills the rule string's placeholder
    // with the configured service-fee text, or with the built-in default when the config has none.
    calculateNoticeBtn.setOnClickListener(view -> {
      final SimpleNotifyPopView notifyPopView = new SimpleNotifyPopView(context);
      notifyPopView.setTitle("结算规则");

      String ruleStr = getResources().getString(R.string.price_calculate_notice);
      String serviceFee = ConfigManager.getString("serviceFee", "平台服务费=成交额*6.5%+佣金*50%");
      notifyPopView.setContent(String.format(ruleStr, serviceFee));
      notifyPopView.setConfirm("我知道了");

      final PopupWindow popupWindow = new PopupWindow(notifyPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      // The popup is referenced only by this callback and by the local variable, so the confirm
      // callback is the only way the code shown here closes it.
      notifyPopView.setNotifyViewCallback(() -> popupWindow.dismiss());

      // With clipping off, the full-size popup may extend past the screen edges rather than being
      // pushed inside them.
      popupWindow.setClippingEnabled(false);
      popupWindow.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
    });
  }

  /**
   * Uses this view's window token, so the keyboard is hidden whichever field in the window has
   * focus; a missing system service is simply skipped.
   */
  private void hideKeyboard() {
    final InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public void toggle() {
    if (status == STATUS_EXPANDED) {
      shrink();
    } else if (status == STATUS_SHRINKING) {
      expand();
    }
  }

  /**
   * The summary rows are refreshed before they fade in, so they show values as of this moment. The
   * slide distance is the measured detail height minus the summary height; for example, 400px
   * minus 120px moves the panel down by 280px.
   */
  public void shrink() {
    if (status == STATUS_EXPANDED) {
      updateSummaryContent();
      detailContent.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
      summaryContent.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
      summaryContent.setClickable(true);
      animate().translationY(detailContent.getMeasuredHeight() - summaryContent.getMeasuredHeight()).setDuration(ANIMATION_DURATION).start();
      slideToggleText.setText("展开");
      slideToggleIcon.setIconText("&#xe609;");
      status = STATUS_SHRINKING;
    }
  }

  /**
   * Only the translation is reset to zero; the summary text is left as it was and is rebuilt on
   * the next shrink.
   */
  public void expand() {
    if (status == STATUS_SHRINKING) {
      detailContent.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
      summaryContent.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
      summaryContent.setClickable(false);
      animate().translationY(0).setDuration(ANIMATION_DURATION).start();
      slideToggleText.setText("收起");
      slideToggleIcon.setIconText("&#xe604;");
      status = STATUS_EXPANDED;
    }
  }

  /**
   * Each row shows either a placeholder dot for an empty field or a "¥" plus value string, with
   * the first character styled separately from the rest. Free postage forces the postage row to
   * "0" whatever the field holds.
   */
  private void updateSummaryContent() {
    final String priceStr = productPrice.getText().toString();
    final String commissionStr = productCommission.getText().toString();
    String postFeeStr = productPostFee.getText().toString();

    if (freePostFeeCheckbox.isSelected()) {
      postFeeStr = "0";
    }

    if (TextUtils.isEmpty(priceStr)) {
      summaryPriceDot.setVisibility(VISIBLE);
      summaryPriceValue.setText("");
    } else {
      summaryPriceDot.setVisibility(GONE);
      SpannableString spanStr = new SpannableString("¥" + priceStr);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_prefix_money_text_style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_money_text_style), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      summaryPriceValue.setText(spanStr);
    }
    if (TextUtils.isEmpty(commissionStr)) {
      summaryCommissionDot.setVisibility(VISIBLE);
      summaryCommissionValue.setText("");
    } else {
      summaryCommissionDot.setVisibility(GONE);
      SpannableString spanStr = new SpannableString("¥" + commissionStr);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_prefix_money_text_style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_money_text_style), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      summaryCommissionValue.setText(spanStr);
    }
    if (TextUtils.isEmpty(postFeeStr)) {
      summaryPostFeeDot.setVisibility(VISIBLE);
      summaryPostFeeValue.setText("");
    } else {
      summaryPostFeeDot.setVisibility(GONE);
      SpannableString spanStr = new SpannableString("¥" + postFeeStr);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_prefix_money_text_style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_money_text_style), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      summaryPostFeeValue.setText(spanStr);
    }
    // Because free postage turns postFeeStr into "0", the income row is always shown while the
    // checkbox is selected, even if price and commission are empty.
    if (TextUtils.isEmpty(priceStr) && TextUtils.isEmpty(commissionStr) && TextUtils.isEmpty(postFeeStr)) {
      summaryIncomeDot.setVisibility(VISIBLE);
      summaryIncomeValue.setText("");
    } else {
      summaryIncomeDot.setVisibility(GONE);
      // Two decimals with a fixed locale keeps the separator a dot; an incomeResult of 7.5 renders
      // as "¥7.50".
      SpannableString spanStr = new SpannableString("¥" + String.format(Locale.CHINA, "%.2f", incomeResult));
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_prefix_income_text_style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spanStr.setSpan(new TextAppearanceSpan(getContext(), R.style.product_income_text_style), 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      summaryIncomeValue.setText(spanStr);
    }
  }

  /**
   * Empty fields become "0" before substitution. For example, price "100", empty postage,
   * commission "5" and rate 0.065f give the values "100", "0", "0.065" and "5" in the template,
   * which is then passed to Utils.eval.
   */
  private void calculateIncome() {
    if (!TextUtils.isEmpty(incomeFormula)) {
      String formula = incomeFormula;
      formula = formula.replace("{price}", String.valueOf(getProductPriceStr()));
      formula = formula.replace("{postFee}", String.valueOf(getPostFeeStr()));
      formula = formula.replace("{rate}", String.valueOf(serviceRate));
      formula = formula.replace("{commission}", String.valueOf(getProductCommissionStr()));

      incomeResult = Utils.eval(formula);
      // Negative results are clamped, so a result of -3.2 displays as "0.00" and is also stored as
      // 0.0 for the summary.
      if (incomeResult < 0) {
        incomeResult = 0.0;
      }
      productIncome.setText("单笔预估收入 ¥" + String.format(Locale.CHINA, "%.2f", incomeResult));
    }
  }

  /**
   * Free postage returns 0 without reading the field; otherwise empty text gives 0 and any other
   * text is parsed as a float.
   */
  public float getPostFee() {
    if (freePostFeeCheckbox.isSelected()) {
      return 0;
    } else {
      final String postFeeStr = productPostFee.getText().toString();
      return TextUtils.isEmpty(postFeeStr) ? 0 : Float.valueOf(postFeeStr);
    }
  }

  /**
   * String counterpart used for formula substitution; it applies the same checkbox and empty-text
   * rules, but returns the field text unparsed.
   */
  public String getPostFeeStr() {
    if (freePostFeeCheckbox.isSelected()) {
      return "0";
    } else {
      String postFeeStr = productPostFee.getText().toString();
      return TextUtils.isEmpty(postFeeStr) ? "0" : postFeeStr;
    }
  }

  /**
   * Empty text counts as 0, which is the value isDataValid rejects.
   */
  public float getProductCommission() {
    final String priceStr = productCommission.getText().toString();
    return TextUtils.isEmpty(priceStr) ? 0 : Float.valueOf(priceStr);
  }

  public String getProductCommissionStr() {
    String priceStr = productCommission.getText().toString();
    return TextUtils.isEmpty(priceStr) ? "0" : priceStr;
  }
  public float getProductPrice() {
    final String priceStr = productPrice.getText().toString();
    return TextUtils.isEmpty(priceStr) ? 0 : Float.valueOf(priceStr);
  }

  public String getProductPriceStr() {
    String priceStr = productPrice.getText().toString();
    return TextUtils.isEmpty(priceStr) ? "0" : priceStr;
  }

  /**
   * Values at or below 0.001 are treated as free postage. 0.0005 selects the checkbox and clears
   * the field, while 12.5 writes "12.5" and re-enables the field. Either path changes the text and
   * so fires the postage watcher.
   */
  public void setPostFee(float postFee) {
    if (postFee > 0.001) { // 精度修正
      freePostFeeCheckbox.setSelected(false);
      productPostFee.setText(String.valueOf(postFee));
      productPostFee.setHint("自主定义邮寄费用");
      productPostFee.setEnabled(true);
    } else {
      freePostFeeCheckbox.setSelected(true);
      productPostFee.setText("");
      productPostFee.setHint("");
      productPostFee.setEnabled(false);
    }
  }

  /**
   * String.valueOf(float) always adds a decimal part, so 5 becomes "5.0"; the text change fires
   * the commission watcher.
   */
  public void setProductCommission(float commission) {
    productCommission.setText(String.valueOf(commission));
  }

  public void setSalesPrice(float salesPrice) {
    productPrice.setText(String.valueOf(salesPrice));
  }

  /**
   * Price is checked before commission, so only one toast shows even when both are zero; empty
   * fields count as zero.
   */
  public boolean isDataValid() {
    if (getProductPrice() == 0) {
      ToastUtils.toast("商品售价必须大于0");
      return false;
    } else if (getProductCommission() == 0) {
      ToastUtils.toast("商品佣金必须大于0");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Postage counts as entered if the field has text or the free-postage checkbox is selected;
   * price and commission must both be non-empty.
   */
  public boolean isDataEntered() {
    return !(TextUtils.isEmpty(productPrice.getText()) || TextUtils.isEmpty(productCommission.getText()) || (TextUtils.isEmpty(productPostFee.getText()) && !freePostFeeCheckbox.isSelected()));
  }

  public void setContentChangedListener(OnContentChangedListener contentChangedListener) {
    this.contentChangedListener = contentChangedListener;
  }

  /**
   * Stores the template without recalculating, so the displayed income changes only on the next
   * field edit or setServiceRate call.
   */
  public void setIncomeFormula(String incomeFormula) {
    this.incomeFormula = incomeFormula;
  }

  /**
   * Recalculates immediately, which refreshes the income text if a formula is already set.
   */
  public void setServiceRate(float serviceRate) {
    this.serviceRate = serviceRate;
    calculateIncome();
  }

  /**
   * Fired for every text change in the price, commission and postage fields.
   */
  public interface OnContentChangedListener {
    void onContentChanged();
  }
}
