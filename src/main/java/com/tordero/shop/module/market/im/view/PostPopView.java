/*
 * Builds a popup panel where the user picks an express company from a server-loaded list, enters a
 * tracking number, and submits both with the order's branch order number. The constructors only
 * inflate the layout and look up the child views. update must be called afterwards to attach the
 * click handlers, bind the list adapter and fetch the companies. Clicking the company row opens or
 * closes the list, clicking a list item stores the chosen name, and confirm sends that name with
 * the number field. Results go to the IPopViewCallback set through setPopViewCallback, which may
 * be null.
 */
package com.tordero.shop.module.market.im.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.market.IPopViewCallback;
import com.tordero.shop.module.market.ItemOnClickListener;
import com.tordero.shop.module.market.im.PostCompanyAdapter;
import com.tordero.shop.module.market.im.bean.PostCompany;
import com.tordero.shop.module.market.im.bean.ShopInfo;
import com.tordero.shop.module.market.im.request.PostCompanyRequest;
import com.tordero.shop.module.market.im.request.PostRequest;
import com.tordero.shopandroid_market.R;
import com.tordero.view.SHIconFontTextView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PostPopView extends LinearLayout {
    View postCompany;
    TextView postCompanyName;
    RecyclerView postCompanyList;
    SHIconFontTextView toggleIcon;
    // 运单号
    EditText postNumber;
    // 取消
    View cancel;
    // 确定
    View confirm;

    /**
     * Receives onCancel and onConfirm. Each use checks for null, so without a callback the panel
     * still works but gives no signal on cancel or success.
     */
    IPopViewCallback popViewCallback;

    /**
     * Filled by the company request in update and cleared before each refill, so a second load
     * replaces the entries instead of appending to them.
     */
    private List<PostCompany> postCompanies = new ArrayList<>();

    /**
     * Null until a list item is clicked. It then holds that item's visible text, which confirm
     * sends as the company name.
     */
    private String selectedCompanyName;

    public PostPopView(Context context) {
        super(context);
        init(context);
    }

    public PostPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. No listeners are set here, so the panel does nothing on
     * click until update runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_post_pop_layout, this);
        postCompany = findViewById(R.id.post_company);
        postCompanyName = (TextView) findViewById(R.id.post_company_name);
        postCompanyList = (RecyclerView) findViewById(R.id.post_company_list);
        toggleIcon = (SHIconFontTextView) findViewById(R.id.post_toggle_icon);
        postNumber = (EditText) findViewById(R.id.post_number);
        confirm = findViewById(R.id.post_confirm);
        cancel = findViewById(R.id.post_cancel);

    }

    /**
     * Binds the panel to one order. The confirm handler captures shopInfo, so the branch order
     * number sent at click time comes from this object. Each call replaces all listeners and the
     * adapter and starts a fresh company request.
     */
    public void update(final ShopInfo shopInfo) {
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popViewCallback != null) {
                    popViewCallback.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before the company. With both empty the user sees only the
                // tracking-number message, and the company message appears only once a number is
                // typed.
                if (isDataValid()) {
                    if (selectedCompanyName == null) {
                        ToastUtil.toastShortMessage("请选择快递公司");
                        return;
                    }
                    PostRequest postRequest = new PostRequest();
                    postRequest.addParam("branchOrderNumber", shopInfo.getBranchOrderNumber());
                    // Sends the company picked from the list.
                    postRequest.addParam("expressCompanyName", selectedCompanyName);
                    postRequest.addParam("expressNumber", postNumber.getText().toString());
                    postRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                        @Override
                        public void onResponseSuccess(SHResponse shResponse) {
                            // A reply with isSuccess false keeps the panel open and shows the
                            // server message. Only a successful reply reaches the callback.
                            if (!shResponse.isSuccess) {
                                ToastUtil.toastShortMessage(shResponse.msg);
                            } else {
                                if (popViewCallback != null) {
                                    popViewCallback.onConfirm();
                                }
                            }
                        }
                    });
                    postRequest.start();
                } else {
                    ToastUtil.toastShortMessage("请输入正确的运单号");
                }
            }
        });
        postCompany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's own visibility is the toggle state. The header and the item click
                // below stay in step because both hide the list and set the same icon text.
                if (postCompanyList.getVisibility() == View.VISIBLE) {
                    postCompanyList.setVisibility(View.GONE);
                    toggleIcon.setIconText("&#xe604;");
                } else {
                    postCompanyList.setVisibility(View.VISIBLE);
                    toggleIcon.setIconText("&#xe609;");
                }
            }
        });

        final PostCompanyAdapter postCompanyAdapter = new PostCompanyAdapter(getContext());
        postCompanyAdapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked view is cast to TextView, so the adapter must pass its text item.
                // Only the displayed name is kept, not the company id.
                TextView tv = (TextView) view;
                selectedCompanyName = tv.getText().toString();
                postCompanyName.setText(tv.getText());
                postCompanyName.setTextColor(getContext().getResources().getColor(R.color._1a1210));
                postCompanyList.setVisibility(View.GONE);
                toggleIcon.setIconText("&#xe604;");
            }
        });
        postCompanyList.setAdapter(postCompanyAdapter);
        postCompanyList.setLayoutManager(new LinearLayoutManager(getContext()));
        PostCompanyRequest request = new PostCompanyRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<JSONArray>>() {
            @Override
            public void onResponseSuccess(SHResponse<JSONArray> shResponse) {
                // On a failed reply the current list is left unchanged, and a null data array also
                // changes nothing.
                if (!shResponse.isSuccess){
                    ToastUtils.toast(shResponse.msg);
                }else {
                    JSONArray data = shResponse.data;
                    if (data != null) {
                        postCompanies.clear();
                        // Each element is read for company and companyId. fastjson's getIntValue
                        // gives 0 when the key is missing.
                        for (int i = 0; i < data.size(); i++) {
                            PostCompany company = new PostCompany();
                            JSONObject object = data.getJSONObject(i);
                            company.setCompany(object.getString("company"));
                            company.setCompanyId(object.getIntValue("companyId"));
                            postCompanies.add(company);
                        }
                        // The adapter gets this same list reference and is then told to redraw all
                        // rows.
                        postCompanyAdapter.setCompanies(postCompanies);
                        postCompanyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        request.start();
    }

    public void setPopViewCallback(IPopViewCallback popViewCallback) {
        this.popViewCallback = popViewCallback;
    }

    /**
     * Only an empty field fails. Any non-empty text, including spaces alone, counts as valid.
     */
    private boolean isDataValid() {
        if (TextUtils.isEmpty(postNumber.getText())) {
            return false;
        }
        return true;
    }
}
