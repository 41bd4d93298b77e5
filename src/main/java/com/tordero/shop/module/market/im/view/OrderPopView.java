/*
 * Inflates a panel for changing either the sale price or the postage of one order and sends the
 * change to the server. update fills the texts and image from a ShopInfo and binds both buttons;
 * confirm runs isDataValid on the typed value and only a valid one starts an OrderUpdateRequest.
 * The mode lives in the type field, and popViewCallback is read at click time to report a cancel
 * or a successful update.
 */
package com.tordero.shop.module.market.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.im.bean.ShopInfo;
import com.tordero.shop.module.market.im.request.OrderUpdateRequest;
import com.tordero.shopandroid_market.R;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class OrderPopView extends LinearLayout {

    private TextView title;
    private TextView tip;
    private ImageView image;
    private TextView currentValue;
    private TextView modifyValuePrefix;
    private EditText modifyValue;
    private View confirm;
    private View cancel;

    // 1: modify price, 2: modify post fee
    private int type;

    /**
     * Null until setPopViewCallback; each use checks it, so without it cancel does nothing and
     * confirm still sends the update but reports to no one.
     */
    IPopViewCallback popViewCallback;

    /**
     * All three constructors end in init, so the child views exist however the view is created.
     */
    public OrderPopView(Context context) {
        super(context);
        init(context);
    }

    public OrderPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with this view as root, then caches the children that update and isDataValid use.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_order_pop_layout, this);
        title = (TextView) findViewById(R.id.modify_title);
        tip = (TextView) findViewById(R.id.modify_notice);
        image = (ImageView) findViewById(R.id.modify_im);
        currentValue = (TextView) findViewById(R.id.current_value);
        modifyValuePrefix = (TextView) findViewById(R.id.modify_value_prefix);
        modifyValue = (EditText) findViewById(R.id.modify_value);

        confirm = findViewById(R.id.modify_confirm);
        cancel = findViewById(R.id.modify_cancel);
    }

    /**
     * Fills the panel for type 1 (price) or 2 (postage); a null shopInfo changes nothing, leaving
     * the earlier type, texts and listeners in place.
     */
    public void update(int type, ShopInfo shopInfo) {

        if (shopInfo != null) {
            this.type = type;
            // Cleared first, so a type other than 1 or 2 leaves the title blank while the other
            // texts keep their earlier values.
            title.setText("");
            if (type == 1) {
                title.setText("确定要为订单" + shopInfo.getOrderNumber() + "修改售价吗？");
                tip.setText("提醒：本次改价只针对当前订单的售价");
                currentValue.setText("当前售价：\u00A5" + shopInfo.getPrice());
                modifyValuePrefix.setText("改后售价: \u00A5");
            } else if (type == 2) {
                title.setText("确定要为订单" + shopInfo.getOrderNumber() + "修改运费吗？");
                tip.setText("提醒：本次改价只针对当前订单的运费");
                float postFee = shopInfo.getPostFee();
                // The threshold absorbs float error: a fee of 0.0 shows the free-postage text,
                // while 12.5 shows after the yuan sign.
                if (postFee > 0.001) {
                    currentValue.setText("当前运费：\u00A5" + postFee);
                } else {
                    currentValue.setText("当前运费：\u00A50 (包邮)");
                }
                modifyValuePrefix.setText("改后运费: \u00A5");
            }
            Glide.with(getContext()).load(shopInfo.getImageUrl())
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext())).crossFade().into(image);
            // Each update replaces both listeners, and the lambdas capture the type and shopInfo
            // passed in this call.
            cancel.setOnClickListener(v -> {
                if (popViewCallback != null) {
                    popViewCallback.onCancel();
                }
            });

            confirm.setOnClickListener(v -> {
                // isDataValid reads the field this.type, which matches the captured type because
                // both were set in this same call.
                if (!isDataValid()) {
                    if (type == 1) {
                        ToastUtil.toastShortMessage("请输入正确的售价");
                    } else if (type == 2) {
                        ToastUtil.toastShortMessage("请输入正确的运费");
                    }
                } else {
                    OrderUpdateRequest request = new OrderUpdateRequest();
                    // The raw typed text is sent, not the parsed float, so input such as 12.50
                    // reaches the server unchanged.
                    request.addParam("orderNumber", shopInfo.getOrderNumber());
                    if (type == 1) {
                        request.addParam("orderPrice", modifyValue.getText().toString());
                    } else if (type == 2) {
                        request.addParam("postFee", modifyValue.getText().toString());
                    }
                    request.setCallBack(new AbsRequestCallback<SHResponse>() {
                        @Override
                        public void onResponseSuccess(SHResponse shResponse) {
                            // A failed reply shows the server message and leaves the panel open;
                            // only a successful reply reaches onConfirm.
                            if (!shResponse.isSuccess) {
                                ToastUtil.toastShortMessage(shResponse.msg);
                            } else {
                                if (popViewCallback != null) {
                                    popViewCallback.onConfirm();
                                }
                            }
                        }
                    });
                    request.start();
                }
            });
        }
    }

    /**
     * Price must parse and be above zero, while postage may be zero: "0" passes for type 2 but not
     * type 1, "abc" fails both through the caught NumberFormatException, and empty input or
     * another type gives false.
     */
    private boolean isDataValid() {

        if (TextUtils.isEmpty(modifyValue.getText())) {
            return false;
        }

        try {
            if (type == 1) {
                float price = Float.parseFloat(modifyValue.getText().toString());
                if (price > 0) {
                    return true;
                }
            } else {
                if (type == 2) {
                    float postFee = Float.parseFloat(modifyValue.getText().toString());
                    if (postFee >= 0) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return false;
    }

    /**
     * Read only when a button is clicked, so it may be set before or after update.
     */
    public void setPopViewCallback(IPopViewCallback popViewCallback) {
        this.popViewCallback = popViewCallback;
    }
}
