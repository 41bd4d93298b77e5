/*
 * Bottom share dialog for one product. It reads the product fields from its arguments, shows the
 * commission text, fills poster data, and offers poster, link-share, copy-link and cancel actions.
 * initView binds the views before initData runs, and initPosterInfo needs shareDetailLayout to be
 * bound already. A description cached in storage is used at once; a network request then replaces
 * it, writes the new one back to the cache and passes it to the poster helper. Every action
 * dismisses the dialog, and onDestroy then finishes the host activity.
 */
package com.tordero.shop.module.detail.share;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.document.entities.DocumentEntity;
import com.tordero.shop.module.detail.document.request.DocumentRequest;
import com.tordero.shop.module.detail.poster.SharePosterHelper;
import com.tordero.shop.module.detail.poster.entities.PosterInfo;
import com.tordero.android.utils.ViewUtils;

/**
 * <pre>
 *     desc   : 分享选择
 * </pre>
 */
public class ShareChooseFragment extends BaseDialogFragment {
    private ShopIconView sharePoster;
    private ShopIconView shareLink;
    private ShopIconView shareCopyLink;
    private TextView shareDetailEarn;
    private Button shareDetailCancel;
    ScrollView shareDetailLayout;

    PosterInfo posterInfo;
    SharePosterHelper sharePosterHelper;
    DocumentEntity documentEntity;
    DocumentRequest documentRequest;
    String shareImageUrl;
    String fromPage;

    @Override
    public int getContentView() {
        return R.layout.detail_share_choose_dialog;
    }

    @Override
    public void initView(View view) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Semi-transparent black behind the dialog content, with an alpha byte of 0xcc.
            window.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        }
        shareDetailLayout = (ScrollView) findViewById(R.id.share_detail_layout);
        sharePoster = (ShopIconView) findViewById(R.id.share_poster);
        shareLink = (ShopIconView) findViewById(R.id.share_link);
        shareCopyLink = (ShopIconView) findViewById(R.id.share_copy_link);
        shareDetailEarn = (TextView) findViewById(R.id.share_detail_earn);
        shareDetailCancel = (Button) findViewById(R.id.share_detail_cancel);
        // initData must come after the findViewById calls, because initPosterInfo reads
        // shareDetailLayout and initData sets listeners on the bound views.
        initData();
        setBottom(true);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments there is no product to share. Dismissing leads to onDestroy, which
        // also finishes the host activity.
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }

        initPosterInfo(bundle);
        final String title = bundle.getString("title");
        // The id may be stored as a number or a string, so String.valueOf normalises it; a missing
        // id stays null.
        final String skuId = bundle.get("id") == null ? null : String.valueOf(bundle.get("id"));
        shareImageUrl = bundle.getString("image");
        fromPage = bundle.getString("fromPage");
        String commission = bundle.getString("commission");
        // When commission was not passed as a string it is read as a double. getDouble returns 0.0
        // for an absent key, so commission then becomes "0.0".
        if (TextUtils.isEmpty(commission)) {
            commission = String.valueOf(bundle.getDouble("commission"));
        }
        if (!TextUtils.isEmpty(commission)) {
            // Example: if formatPrice yields "12.50", the text "你将赚￥12.50" gets 12sp for the
            // label, 18sp for ￥, 38sp for "12" and 18sp for ".50". The span bounds rely on the
            // text containing both ￥ and a decimal point.
            commission = "你将赚￥" + PriceUtils.formatPrice(Double.valueOf(commission));
            SpannableString spannableString = new SpannableString(commission);
            spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 12)), 0,
                    commission.indexOf("￥"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 18)),
                    commission.indexOf("￥"), commission.indexOf("￥")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 38)),
                    commission.indexOf("￥")+1, commission.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 18)),
                    commission.indexOf("."), commission.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareDetailEarn.setText(spannableString);
        }
        // A description cached under this skuId is used at once, so the share actions have text
        // before the request returns. An empty DocumentEntity stands in when nothing is cached or
        // parsing yields null.
        String json = SHStorageManager.get("document", skuId, "");
        if (!TextUtils.isEmpty(json)) {
            documentEntity = JsonUtils.parseObject(json, DocumentEntity.class);
        }
        if (null == documentEntity) {
            documentEntity = new DocumentEntity();
        }
        if (documentRequest == null) {
            documentRequest = new DocumentRequest();
            documentRequest.setCallBack(new AbsRequestCallback<SHResponse<DocumentEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<DocumentEntity> response) {
                    if (response.isSuccess && null != response.data) {
                        // A response with no info entries is ignored, so the cached or empty
                        // entity stays in use.
                        if (null == response.data.info || response.data.info.size() == 0) {
                            return;
                        }
                        documentEntity = response.data;

                        // The result is cached per skuId, so the next dialog for this product
                        // starts with this description.
                        SHStorageManager.putToDisk("document", skuId,
                                JsonUtils.toJson(documentEntity));
                        if (null != documentEntity && null != documentEntity.info && documentEntity.info.size() > 0) {
                            // The first entry's introduce replaces the poster description, and the
                            // helper is re-initialised with the updated PosterInfo.
                            posterInfo.introduction = documentEntity.info.get(0).introduce;
                            if (sharePosterHelper != null) {
                                sharePosterHelper.initData(posterInfo);
                            }
                        }
                    }
                }
            });
        }
        // Only the first page of documents is requested for this skuId.
        documentRequest.addParam("skuId", skuId);
        documentRequest.addParam("page", 1);
        documentRequest.start();

        sharePoster.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("share_poster" + fromPage);
            Intent intent = SHIntent.getIntent(SHActivityType.WEBVIEW);
            Bundle bundle1 = new Bundle();
            // Opens the web poster page for this product in a web view, then closes the dialog.
            bundle1.putString("link", SHHost.getMobileHost() + "weexCommon/share-poster-weex.html?skuId=" + skuId);
            intent.putExtras(bundle1);
            SHJump.startActivity(activity, intent);
            dismissAllowingStateLoss();
        });
        shareLink.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("share_goods_link" + fromPage);
            boolean isEnableWeexAlert;
            // Only a stored value of "true", in any letter case, enables the web alert. A missing
            // entry reads as "" and parses to false, so the native share screen is used.
            try {
                isEnableWeexAlert = Boolean.parseBoolean(SHStorageManager.get("config", "enableWeexAlert", ""));
            } catch (Exception e) {
                e.printStackTrace();
                isEnableWeexAlert = false;//默认使用Native版本
            }
            if (isEnableWeexAlert) {
                String desc = "";
                if (documentEntity != null && documentEntity.info != null && documentEntity.info.size() > 0) {
                    desc = documentEntity.info.get(0).introduce;
                }
                // The values are URL-encoded before being placed into the query string.
                SHJump.openUrl(activity, String.format("%s/weexCommon/share-alert-weex.html?title=%s&link=%s&desc=%s&imgUrl=%s&weexStyle=weexTransparent",
                        SHHost.getMobileHost(), Uri.encode(title), Uri.encode(URLConstants.getDetailUrl(skuId)),
                        Uri.encode(desc), Uri.encode(shareImageUrl)));
            } else {
                // The native share screen receives the detail link, the title, the first
                // description if there is one, the image, fixed share and content type codes, a
                // dialog title and the source page.
                Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                intent.putExtra("link", URLConstants.getDetailUrl(skuId));
                intent.putExtra("title", title);
                if (documentEntity != null && documentEntity.info != null && documentEntity.info.size() > 0) {
                    intent.putExtra("desc", documentEntity.info.get(0).introduce);
                }
                intent.putExtra("imgUrl", shareImageUrl);
                intent.putExtra("shareType", 2);
                intent.putExtra("contentType", 7);
                intent.putExtra("shareDialogTitle", "分享商品");
                intent.putExtra("fromPage", fromPage);
                SHJump.startActivity(activity, intent);
            }
            dismissAllowingStateLoss();
        });
        shareCopyLink.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("share_copy_link" + fromPage);
            // Copies the product detail URL, confirms with a toast, then closes the dialog.
            ClipboardUtils.copy(context, URLConstants.getDetailUrl(skuId));
            ToastUtils.toast("链接复制成功");
            dismissAllowingStateLoss();
        });
        shareDetailCancel.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared before stop so that a late response cannot update this destroyed
        // fragment. The host activity is then finished, since it shows nothing but this dialog.
        if (documentRequest != null) {
            documentRequest.setCallBack(null);
            documentRequest.stop();
            documentRequest = null;
        }
        finish();
    }

    private void initPosterInfo(Bundle bundle) {
        if (null != bundle) {
            posterInfo = new PosterInfo();
            posterInfo.id = bundle.get("id") == null ? null : String.valueOf(bundle.get("id"));
            posterInfo.introduction = bundle.getString("desc");
            posterInfo.brandName = bundle.getString("brandName");
            posterInfo.image = bundle.getString("image");
            posterInfo.title = bundle.getString("title");
            posterInfo.price = bundle.getString("price");
            posterInfo.originalPrice = bundle.getString("originalPrice");
            posterInfo.introduction = bundle.getString("desc");
            // Special-price start and end times default to 0 when absent.
            posterInfo.specialStartTime = bundle.getLong("specialStartTime", 0L);
            posterInfo.specialEndTime = bundle.getLong("specialEndTime", 0L);
            posterInfo.specialPrice = bundle.getString("specialPrice");

            if (sharePosterHelper == null) {
                // The helper is built once on the first child of the scroll view and is
                // re-initialised with each new PosterInfo.
                sharePosterHelper = new SharePosterHelper(context, shareDetailLayout.getChildAt(0));
            }
            sharePosterHelper.initData(posterInfo);
        }
    }

    private void finish() {
        // The isFinishing check skips a second finish when the activity is already closing, for
        // example when its own finish destroys this fragment.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
