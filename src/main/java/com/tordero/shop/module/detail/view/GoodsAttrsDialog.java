/*
 * Bottom-sheet style dialog where the user picks product spec values and a purchase quantity, then
 * buys, adds to the bag or reports a shortage. The host first calls setData and the listener
 * setters, and initView later reads those fields to draw the first state. A tag click posts a
 * DetailGoodsAttrsTagViewEvent with the new skuId, the chosen specs and the quantity, and shows a
 * loading view. The reply comes back as a DetailGoodsAttrsDataUpdateEvent on RxBus, which resets
 * the quantity to 1, redraws the dialog and hides the loader. Quantity changes from the buttons or
 * from typing all pass through one TextWatcher, which clamps the value and posts a QuantityEvent.
 */
package com.tordero.shop.module.detail.view;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsDataUpdateEvent;
import com.tordero.shop.module.detail.event.DetailGoodsAttrsTagViewEvent;
import com.tordero.shop.module.detail.event.QuantityEvent;
import com.tordero.shop.module.detail.home.DetailSpeView;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.view.SHIconFontTextView;
import com.tordero.view.SHTagView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class GoodsAttrsDialog extends BaseDialogFragment {

    /**
     * initEvent hands buyListener and cartListener to the button only once, so they must be set
     * before the view is created; later changes take effect only through setLeftRightEnable.
     */
    OnShortageClickListener shortageListener;
    View.OnClickListener buyListener, cartListener;
    private LinearLayout dialogGoodsAttrsClose;
    private TextView dialogGoodsAttrsPrice;
    private TextView dialogGoodsAttrsTip;
    private LinearLayout dialogGoodsAttrsTagContainer;
    private RelativeLayout dialogGoodsAttrsDelContainer;
    private SHIconFontTextView dialogGoodsAttrsDel;
    private EditText dialogGoodsAttrsQuantity;
    private RelativeLayout dialogGoodsAttrsAddContainer;
    private LeftRightChangeButton dialogGoodsAttrsButton;
    private TextView dialogGoodsAttrsButtonNoGoods;
    private SHImageView dialogGoodsAttrsImg;
    private LoadingView dialogGoodsAttrsLoadingView;
    int quantity = 1;//购买用户数量
    int inventory = 0;//库存数量
    boolean isInit = true;//是否为初始化
    //默认为缓存数据
    boolean cache;
    //默认详情数据
    DetailHomeEntity detailHomeEntity;
    /**
     * Both subscriptions are cancelled in onDismiss.
     */
    Subscription tagSkuSubscription, quantitySubscription;
    /**
     * Current SKU id as a string: it is first taken from item.id in updateData and replaced on
     * each tag click. It decides which tag is highlighted as selected and is reported on shortage
     * clicks.
     */
    String skuId;
    /**
     * The LinkedHashMap keeps specs in the order their classifications were first chosen; a later
     * choice in the same classification overwrites the value but keeps its place.
     */
    private HashMap<String, String> selectSpec = new LinkedHashMap<>();

    @Override
    public int getContentView() {
        return R.layout.dialog_goods_attrs;
    }

    @Override
    public void initView(View view) {
        dialogGoodsAttrsClose = (LinearLayout) findViewById(R.id.dialog_goods_attrs_close);
        dialogGoodsAttrsPrice = (TextView) findViewById(R.id.dialog_goods_attrs_price);
        dialogGoodsAttrsTip = (TextView) findViewById(R.id.dialog_goods_attrs_tip);
        dialogGoodsAttrsTagContainer = (LinearLayout) findViewById(R.id.dialog_goods_attrs_tag_container);
        dialogGoodsAttrsDelContainer = (RelativeLayout) findViewById(R.id.dialog_goods_attrs_del_container);
        dialogGoodsAttrsDel = (SHIconFontTextView) findViewById(R.id.dialog_goods_attrs_del);
        dialogGoodsAttrsQuantity = (EditText) findViewById(R.id.dialog_goods_attrs_quantity);
        dialogGoodsAttrsAddContainer = (RelativeLayout) findViewById(R.id.dialog_goods_attrs_add_container);
        dialogGoodsAttrsButton = (LeftRightChangeButton) findViewById(R.id.dialog_goods_attrs_button);
        dialogGoodsAttrsButtonNoGoods = (TextView) findViewById(R.id.dialog_goods_attrs_button_no_goods);
        dialogGoodsAttrsImg = (SHImageView) findViewById(R.id.dialog_goods_attrs_img);
        dialogGoodsAttrsLoadingView = (LoadingView) findViewById(R.id.dialog_goods_attrs_loading_view);
        initEvent();
        initData();
    }

    private void initEvent() {
        //关闭
        dialogGoodsAttrsClose.setOnClickListener(view -> dismissAllowingStateLoss());

        //减少
        dialogGoodsAttrsDelContainer.setOnClickListener(view -> {
            // Floors at 1, e.g. quantity 1 stays 1; the new text goes through the TextWatcher,
            // which sets quantity and posts the event.
            if (quantity <= 1) {
                quantity = 1;
            } else {
                quantity -= 1;
            }
            setQuantity(String.valueOf(quantity));
        });

        //增加
        dialogGoodsAttrsAddContainer.setOnClickListener(view -> {
            // Caps at inventory and warns, e.g. inventory 3 and quantity 3 stays 3 with the toast;
            // below the cap it adds one.
            if (quantity >= inventory) {
                quantity = inventory;
                ToastUtils.toast("目前库存只有" + inventory + "件");
            } else {
                quantity++;
            }
            setQuantity(String.valueOf(quantity));
        });

        //立即购买
        //加入购物包
        dialogGoodsAttrsButton.setLeftRightChangeClickListener(buyListener, cartListener);

        //无货点击
        dialogGoodsAttrsButtonNoGoods.setOnClickListener(view -> {
            if (UserDataManager.isLogin()) {
                Map<String, String> skuIdMap = new HashMap<>();
                // String.valueOf on a null skuId yields the text "null", so the analytics map and
                // listener always get a non-null string.
                String skuId = String.valueOf(GoodsAttrsDialog.this.skuId);
                skuIdMap.put("skuId", skuId);
                skuIdMap.put("skuId_userId", skuId + "_" + String.valueOf(UserDataManager.getUserId()));
                SHAnalyticManager.onEvent("detail_shortage_click_pop", skuIdMap);
                shortageListener.onShortageClick(view, skuId);
            } else {
                SHJump.openLogin(activity);
            }
            // The dialog closes after either branch, including when the login screen is opened.
            dismiss();
        });

        //数量选择
        dialogGoodsAttrsQuantity.setOnClickListener(view -> dialogGoodsAttrsQuantity.setCursorVisible(true));
        // Calling setText inside afterTextChanged runs this watcher again, so each correction
        // takes two passes, and only the second, valid pass stores quantity and posts the event.
        dialogGoodsAttrsQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString();
                    if (TextUtils.isEmpty(text)) {
                        // Clearing the field puts "1" back, and the re-entry then stores quantity
                        // 1.
                        dialogGoodsAttrsQuantity.setText(String.valueOf(1));
                    } else {
                        int num = Integer.parseInt(text);
                        // Typing above stock is clamped, e.g. inventory 5 and input 8 become "5",
                        // and the next pass stores 5. With inventory 0, a typed 0 falls to the
                        // last branch and is stored as 0.
                        if (num > inventory) {
                            dialogGoodsAttrsQuantity.setText(String.valueOf(inventory));
                        } else if (num < 1 && inventory > 0) {
                            dialogGoodsAttrsQuantity.setText(String.valueOf(1));
                        } else {
                            quantity = num;
                            String quantityStr = String.valueOf(quantity);
                            // Keeps the cursor after the last digit once the text has been
                            // replaced.
                            dialogGoodsAttrsQuantity.setSelection(quantityStr.length());

                            // The minus icon turns light grey at 1 or below to show it cannot go
                            // lower, and darker grey otherwise.
                            if (quantity <= 1) {
                                dialogGoodsAttrsDel.setTextColor(0xFFE6E6E6);
                            } else {
                                dialogGoodsAttrsDel.setTextColor(0xFF7F7F7F);
                            }

                            //修改了用户数量, 发送通知
                            RxBus.getDefault().post(new QuantityEvent(quantity));
                        }
                    }
                }
            }
        });

    }

    private void initData() {
        //统一控制数据
        if (tagSkuSubscription == null || tagSkuSubscription.isUnsubscribed()) {
            // Subscribes only if there is no live subscription, so views recreated after a dismiss
            // subscribe again, while repeated calls do not add duplicates.
            tagSkuSubscription =
                    RxBus.getDefault().subscribe(DetailGoodsAttrsDataUpdateEvent.class, dataUpdateEvent -> {
                        cache = dataUpdateEvent.cache;
                        detailHomeEntity = dataUpdateEvent.detailHomeEntity;
                        // Each data update starts the quantity over at 1 before redrawing.
                        quantity = 1;
                        updateData(cache, detailHomeEntity);
                        // Hides the loading view that a tag click made visible.
                        dialogGoodsAttrsLoadingView.setVisibility(View.GONE);
                    }, throwable -> LogUtils.e(throwable));
        }
        // The first initView draws whatever setData stored; later redraws come only from bus
        // events.
        if (isInit) {
            isInit = false;
            updateData(cache, detailHomeEntity);
        }
    }

    private void updateData(boolean cache, DetailHomeEntity detailHomeEntity) {
        if (detailHomeEntity != null) {
            if (detailHomeEntity.item != null) {
                // Taking skuId from the item here makes the matching tag appear preselected in
                // showSku.
                skuId = String.valueOf(detailHomeEntity.item.id);
                dialogGoodsAttrsImg.setImageUrl(detailHomeEntity.item.image);
                final String price = "￥" + PriceUtils.formatPrice(detailHomeEntity.item.price);
                SpannableString spannableString = new SpannableString(price);
                // Splits the text after the currency sign, e.g. "￥12.50" gives index 1, so the
                // sign is drawn at 14sp and the digits from index 1 to the end at 22sp.
                final int integerIndex = price.indexOf("￥") + 1;
                final int decimalIndex = price.indexOf(".");
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 14)), 0, integerIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 22)), integerIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogGoodsAttrsPrice.setText(spannableString);

                // Inventory is refreshed before the quantity text is set, so the watcher clamps
                // against the new stock.
                inventory = detailHomeEntity.item.inventory;
                dialogGoodsAttrsQuantity.setText(String.valueOf(quantity));
                // Buy and cart stay visible only with stock above 0 and a sales status other than
                // 2; otherwise the shortage button replaces them.
                if (inventory > 0 && detailHomeEntity.item.salesStatus != 2) {
                    dialogGoodsAttrsButton.setVisibility(View.VISIBLE);
                    dialogGoodsAttrsButtonNoGoods.setVisibility(View.GONE);
                } else {
                    dialogGoodsAttrsButton.setVisibility(View.GONE);
                    dialogGoodsAttrsButtonNoGoods.setVisibility(View.VISIBLE);
                }
                dialogGoodsAttrsButton.setLeftText("立即购买");
                dialogGoodsAttrsButton.setRightText("加入购物袋");
            }
            // Cached data skips the spec tags, so the container keeps whatever it showed before.
            if (!cache) {
                showSku(detailHomeEntity.skuList);
            }
        }
    }

    private void showSku(List<DetailHomeEntity.SkuListBean> skuList) {
        // Tags are rebuilt from scratch on every call, so tags from the previous SKU never pile
        // up.
        dialogGoodsAttrsTagContainer.removeAllViews();
        if (skuList == null || skuList.size() == 0) {
            dialogGoodsAttrsTip.setText("请选择数量");
        } else {
            dialogGoodsAttrsTip.setText("请选择规格属性");
            for (DetailHomeEntity.SkuListBean skuListBean : skuList) {
                // Classifications with no values get no row at all.
                if (skuListBean.value == null || skuListBean.value.size() == 0) {
                    continue;
                }
                final DetailSpeView speView = new DetailSpeView(context);
                speView.setTitile(skuListBean.classify);
                //顶级分类的名字(XXXXX:颜色,红色,蓝色,白色...)
                for (DetailHomeEntity.SkuListBean.ValueBean valueBean : skuListBean.value) {
                    final SHTagView tagView = new SHTagView(context);
                    tagView.setText(valueBean.name);
                    tagView.setTextSize(12);
                    tagView.setCornerRadius(100);
                    tagView.setPadding(25, 9);
                    final boolean isStopSale = valueBean.salesStatus == 2;//是否是停止售卖
                    //默认选中-设置选中这个颜色为红色, 并且不能再次点击,记录系统默认选中
                    if (skuId != null && skuId.equals(valueBean.skuId)) {
                        // Records the preselected value so the first click event carries a full
                        // spec map.
                        selectSpec.put(skuListBean.classify, tagView.getText());
                        tagView.setColor(context.getResources().getColor(R.color.redPink));
                        tagView.setTextColor(context.getResources().getColor(R.color.white));
                        tagView.setStroke(ViewUtils.dp2px(context, 0.5f), context.getResources().getColor(R.color.redPink));
                        // The selected tag has no click listener, so clicking it again sends
                        // nothing.
                        tagView.setOnClickListener(null);
                    } else {
                        tagView.setColor(context.getResources().getColor(android.R.color.transparent));
                        final int num = ViewUtils.dp2px(context, 0.5f);
                        // Stopped-sale tags get a dashed border with 2dp dashes and 2dp gaps;
                        // others get a solid 0.5dp border.
                        int dashLine = isStopSale ? ViewUtils.dp2px(context, 2) : 0;
                        if (isStopSale) {
                            //停售的设置虚线
                            ((GradientDrawable) tagView.getBackground()).setStroke(num, context.getResources().getColor(R.color.detail_greyishTwo), dashLine, dashLine);
                        } else {
                            tagView.setStroke(num, context.getResources().getColor(R.color.detail_greyishTwo));
                        }
                        tagView.setTextColor(context.getResources().getColor(isStopSale ? R.color.detail_greyishTwo : R.color.detail_greyishBrownThree));
                        //选择了属性返回
                        tagView.setOnClickListener(view -> {
                            // The same selectSpec map instance is passed in each event, so the
                            // event holds this dialog's live map.
                            selectSpec.put(skuListBean.classify, tagView.getText());
                            skuId = String.valueOf(valueBean.skuId);//点击后切换skuId
                            //发送被点了的skuId, 已选规格, 用户数量
                            RxBus.getDefault().post(new DetailGoodsAttrsTagViewEvent(skuId, selectSpec, quantity));
                            // The loader stays visible until the next
                            // DetailGoodsAttrsDataUpdateEvent hides it.
                            dialogGoodsAttrsLoadingView.setVisibility(View.VISIBLE);
                        });
                    }
                    speView.addTag(tagView);
                }
                dialogGoodsAttrsTagContainer.addView(speView);
            }
            // The container is hidden when every classification was skipped for having no values.
            if (dialogGoodsAttrsTagContainer.getChildCount() > 0) {
                dialogGoodsAttrsTagContainer.setVisibility(View.VISIBLE);
            } else {
                dialogGoodsAttrsTagContainer.setVisibility(View.GONE);
            }
        }
    }

    //设置buy按钮的点击事件
    public GoodsAttrsDialog setBuyClickListener(View.OnClickListener listener) {
        // Returns this so the setters can be chained before the dialog is shown.
        this.buyListener = listener;
        return this;
    }

    //设置无货按钮的点击事件
    public GoodsAttrsDialog setShortageClickListener(OnShortageClickListener listener) {
        this.shortageListener = listener;
        return this;
    }

    //设置购物车按钮的点击事件
    public GoodsAttrsDialog setCartClickListener(View.OnClickListener listener) {
        this.cartListener = listener;
        return this;
    }

    /**
     * Inventory and the remembered quantity are taken only when the entity has an item; otherwise
     * the previous values stay as they were.
     */
    public void setData(boolean cache, DetailHomeEntity detailHomeEntity, int quantity) {
        this.cache = cache;
        this.detailHomeEntity = detailHomeEntity;
        if (detailHomeEntity != null && detailHomeEntity.item != null) {
            inventory = detailHomeEntity.item.inventory;
            //quantity记忆功能
            this.quantity = quantity;
        }
    }


    /**
     * Writing the text triggers the TextWatcher, which clamps the value and posts a QuantityEvent;
     * this needs initView to have run.
     */
    public void setQuantity(String quantity) {
        dialogGoodsAttrsQuantity.setText(quantity);
    }

    public void setLeftButtonText(String leftText) {
        dialogGoodsAttrsButton.setLeftText(leftText);
    }

    public void setRightButtonText(String rightText) {
        dialogGoodsAttrsButton.setRightText(rightText);
    }

    public void setPressNormalColor(int pressColor, int normalColor, int lockedColor) {
        dialogGoodsAttrsButton.setPressNormalColor(pressColor, normalColor, lockedColor);
    }

    public void setLeftRightEnable(boolean leftEnabled, boolean rightEnabled) {
        // Passes on whatever buy and cart listeners are current, so it also re-applies listeners
        // set after creation.
        dialogGoodsAttrsButton.setLeftRightChangeClickListener(leftEnabled, rightEnabled, buyListener, cartListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops bus events from reaching views that have been dismissed; initData subscribes again
        // if the view is rebuilt.
        destroySubscription(tagSkuSubscription);
        destroySubscription(quantitySubscription);
    }

    public void destroySubscription(Subscription subscription) {
        // Does nothing for null or already cancelled subscriptions, so it can be called more than
        // once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Callback for the shortage button; it gets the clicked view and the current skuId as a
     * string, and is called only when the user is logged in.
     */
    public interface OnShortageClickListener {
        void onShortageClick(View v, String skuId);
    }
}
