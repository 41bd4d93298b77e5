/*
 * Builds and shares a product poster for the current user's shop. initData copies product fields
 * from the launch extras into a PosterInfo, then requests the product detail for that shop and
 * overlays the sale flags, sale window and brand image from the response. On any successful
 * response it hands the PosterInfo to SharePosterHelper to render, shows the poster and opens the
 * share dialog. Each choice in the dialog renders the poster view to a local image file, which is
 * then either saved through ImageDownloader or passed to the share activity. initData uses the
 * views looked up in initView, so initView must run first.
 */
package com.tordero.shop.module.detail.poster;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ImageDownloader;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.shop.module.detail.home.request.DetailHomeRequest;
import com.tordero.shop.module.detail.poster.entities.PosterInfo;
import com.tordero.shop.wxapi.WeixinHelper;

import java.io.IOException;
import java.util.List;

public class SharePosterViewModel extends BaseViewModel {
    public SharePosterViewModel(BaseActivity activity) {
        super(activity);
    }


    private ActivityTitleBar activityTitleBar;
    private ScrollView shareDetailLayout;
    private RelativeLayout shareGoodToggleContainer;
    private SharePosterDialogFragment shareDialog;
    private View loadingView;

    /**
     * Created once in initData around the scroll view's first child. Its view is rendered to a
     * bitmap each time a share option is chosen.
     */
    SharePosterHelper sharePosterHelper;

    @Override
    public void initView() {
        activityTitleBar = (ActivityTitleBar) findViewById(R.id.detail_share_poster_title_bar);
        shareDetailLayout = (ScrollView) findViewById(R.id.share_detail_layout);
        shareGoodToggleContainer = (RelativeLayout) findViewById(R.id.share_good_toggle_container);
        loadingView = findViewById(R.id.detail_share_poster_loading);
        activityTitleBar.setLeftClickListener(view -> finishActivity());
    }

    /**
     * Appended to every analytics event name, for example "share_poster_to_weixin" + fromPage. If
     * the extra is absent, Java string concatenation appends the text "null".
     */
    String fromPage;

    @Override
    protected void initData() {
        Bundle bundle = getParams();
        // Without extras, or for a user without a shop, the screen closes and nothing else is set
        // up, so the toggle container gets no click listener.
        if (bundle == null || !UserDataManager.hasShop()) {
            finishActivity();
        } else {
            fromPage = bundle.getString("fromPage");
            PosterInfo posterInfo = new PosterInfo();
            // Reading the extra with get and then String.valueOf also accepts a numeric id: a long
            // 123 becomes "123". A missing id stays null and is still sent as skuId.
            posterInfo.id = bundle.get("id") == null ? null : String.valueOf(bundle.get("id"));
            posterInfo.introduction = bundle.getString("desc");
            posterInfo.brandName = bundle.getString("brandName");
            posterInfo.image = bundle.getString("image");
            posterInfo.title = bundle.getString("title");
            posterInfo.price = bundle.getString("price");
            posterInfo.originalPrice = bundle.getString("originalPrice");
            posterInfo.introduction = bundle.getString("desc");
            // Missing extras default to 0. A response carrying saleInfo replaces both values.
            posterInfo.specialStartTime = bundle.getLong("specialStartTime", 0);
            posterInfo.specialEndTime = bundle.getLong("specialEndTime", 0);
            posterInfo.specialPrice = bundle.getString("specialPrice");

            // The guard keeps a single helper if initData runs again.
            if (sharePosterHelper == null) {
                sharePosterHelper = new SharePosterHelper(context, shareDetailLayout.getChildAt(0));
            }
            // The loading view covers the wait for the detail request. Both callbacks hide it
            // again.
            loadingView.setVisibility(View.VISIBLE);
            DetailHomeRequest request = new DetailHomeRequest();
            request.addParam("skuId", posterInfo.id);
            request.addParam("shopId", UserDataManager.getShopId());
            request.setCallBack(new IRequestCallBack<SHResponse<DetailHomeEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<DetailHomeEntity> response) {
                    loadingView.setVisibility(View.GONE);
                    // A response that is not successful, or has no data, still renders the poster,
                    // using only the values taken from the extras.
                    if (response.isSuccess && response.data != null) {
                        posterInfo.isSpecialSale = response.data.isSpecialSell;
                        posterInfo.isFreezeSell = response.data.isFreezeSell;
                        if (response.data.saleInfo != null) {
                            posterInfo.specialStartTime = response.data.saleInfo.startTime;
                            posterInfo.specialEndTime = response.data.saleInfo.endTime;
                        }

                        if (response.data.item != null) {
                            posterInfo.brandImage = response.data.item.brandImage;
                        }
                    }
                    // The poster is filled before it is made visible. The dialog opens only after
                    // that, so the rendered bitmap reflects the final data.
                    sharePosterHelper.initData(posterInfo);
                    shareDetailLayout.setVisibility(View.VISIBLE);
                    showShareDialog();
                }

                @Override
                public void onResponseError(int errorCode) {
                    // The poster stays hidden: the message asks the user to go back and share again.
                    loadingView.setVisibility(View.GONE);
                    // A configured "shareErrorMsg" takes priority. The built-in text is used only
                    // when that value is empty or missing.
                    if(TextUtils.isEmpty(ConfigManager.getString("shareErrorMsg"))) {
                        toast("网络异常，请返回上一步重新分享～");
                    } else {
                        toast(ConfigManager.getString("shareErrorMsg"));
                    }
                }
            });
            request.start();

            // Lets the user reopen the share dialog after dismissing it.
            shareGoodToggleContainer.setOnClickListener(view -> showShareDialog());
        }
    }

    private void showShareDialog() {
        // The dialog is created once and reused, but its click listener is set again on every
        // call.
        if (shareDialog == null) {
            shareDialog = new SharePosterDialogFragment();
        }

        shareDialog.setShareClickListener(which -> {
            // The poster is rendered to a file before the switch, so every option, including one
            // that then stops, produces a fresh image path.
            String localImageUrl = ViewUtils.toBitmap(context, sharePosterHelper.getView());
            switch (which) {
                case -1:
                    //保存海报
                    SHAnalyticManager.onEvent("share_poster_save_image" + fromPage);
                    new ImageDownloader(context,"file://" +  localImageUrl, new ImageDownloader.DownloadStateListener() {

                        @Override
                        public void onStart() {
                            toast("开始下载图片");
                        }

                        @Override
                        public void onFailure(List<Integer> indexArray) {
                            toast("图片下载失败");
                        }

                        @Override
                        public void onAllSucceed(String s) {
                            toast("图片已保存到相册");
                        }

                        @Override
                        public void onError(IOException e) {
                            LogUtils.e(e);
                            toast("下载错误请重试.");
                        }
                    }).startDownload();
                    break;
                case 0:
                    //微信分享
                    String msg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    // A non-empty support message is shown and the share stops there, before any
                    // analytics event is recorded.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.toast(msg);
                        break;
                    }
                    SHAnalyticManager.onEvent("share_poster_to_weixin" + fromPage);
                    Intent intent = SHIntent.getIntent(SHActivityType.SHARE);
                    intent.putExtra("localImgUrl", localImageUrl);
                    intent.putExtra("shareType", 3);
                    intent.putExtra("contentType", 1);
                    // This value is the only extra that differs from the moments branch, which
                    // passes 1.
                    intent.putExtra("shareChannel", 0);
                    SHJump.startActivity(activity, intent);
                    break;
                case 1:
                    //朋友圈
                    String supportMsg = WeixinHelper.getWXSupportMsg(SHGlobal.appContext);
                    if (!TextUtils.isEmpty(supportMsg)) {
                        ToastUtils.toast(supportMsg);
                        break;
                    }
                    SHAnalyticManager.onEvent("share_poster_to_moments" + fromPage);
                    Intent momentsIntent = SHIntent.getIntent(SHActivityType.SHARE);
                    momentsIntent.putExtra("localImgUrl", localImageUrl);
                    momentsIntent.putExtra("shareType", 3);
                    momentsIntent.putExtra("contentType", 1);
                    // The moments share uses channel 1, against 0 for the chat share above.
                    momentsIntent.putExtra("shareChannel", 1);
                    SHJump.startActivity(activity, momentsIntent);
                    break;
            }
        });
        shareDialog.show(activity);
    }


    @Override
    protected BasePresenter getPresenter() {
        // The screen does not use a presenter, so none is supplied.
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return activityTitleBar;
    }
}
