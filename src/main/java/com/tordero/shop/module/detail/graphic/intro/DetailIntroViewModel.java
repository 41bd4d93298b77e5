/*
 * Shows the graphic intro tab of a product detail screen: a drag list of the product's package
 * images, with a footer row of recommended products. initView inflates the footer and keeps its
 * views. initData must run after initView, because the recommend handler it subscribes writes into
 * those footer views. updateView builds a fresh adapter for each intro entity: a web adapter over
 * a generated HTML page, or a plain image adapter. Image taps open the image browser, and
 * onDestroy drops both event subscriptions and releases the adapter.
 */
package com.tordero.shop.module.detail.graphic.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.PriceUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.SHDragListView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.graphic.event.DetailRefreshEvent;
import com.tordero.shop.module.detail.graphic.event.RecommendEvent;
import com.tordero.shop.module.detail.graphic.intro.adapter.BaseDetailIntroAdapter;
import com.tordero.shop.module.detail.graphic.intro.adapter.DetailIntroImageAdapter;
import com.tordero.shop.module.detail.graphic.intro.adapter.DetailIntroWebAdapter;
import com.tordero.shop.module.detail.graphic.intro.entities.DetailIntroEntity;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.webview.SHWebViewManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class DetailIntroViewModel extends BaseViewModel<DetailIntroPresenter> {
    public DetailIntroViewModel(BaseFragment activity) {
        super(activity);
    }

    /**
     * List that holds the intro adapter and, through addFooterView, the recommend footer.
     */
    private SHDragListView detailIntroListView;

    @Override
    public void initView() {
        detailIntroListView = (SHDragListView) findViewById(R.id.detail_intro_list);
        // The footer is inflated without a parent and attached here, before updateView ever sets
        // an adapter on the list.
        View footerView = View.inflate(activity, R.layout.detail_recommend, null);

        detailRecommendLine = footerView.findViewById(R.id.detail_recommend_line);
        detailRecommendTitle = (TextView) footerView.findViewById(R.id.detail_recommend_title);
        detailRecommendContainer = (LinearLayout) footerView.findViewById(R.id.detail_recommend_container);

        // Spacer at the bottom of the footer; updateView sets its height from the item's stock.
        detailRecommendBottomEmpty = footerView.findViewById(R.id.detail_recommend_bottom_empty);
        detailIntroListView.addFooterView(footerView);
    }

    private BaseDetailIntroAdapter detailIntroAdapter;

    private View detailRecommendLine;
    private TextView detailRecommendTitle;
    private LinearLayout detailRecommendContainer;

    private View detailRecommendBottomEmpty;

    /**
     * The sku this view shows. If the params bundle has no "id" entry, it becomes null and no
     * recommend event matches until a refresh event sets it.
     */
    String skuId = "";
    Subscription recommendSubscription;
    Subscription refreshSubscription;

    @Override
    public void initData() {
        Bundle bundle = getParams();
        if (bundle != null) {
            skuId = bundle.getString("id");
        }
        // A refresh event switches skuId before asking the presenter to reload, so later recommend
        // events for the new sku pass the filter below. Errors are ignored.
        refreshSubscription = RxBus.getDefault().subscribe(DetailRefreshEvent.class, event -> {
                    this.skuId = event.skuId;
                    presenter.refresh(event.skuId);
                }
                , throwable -> {
                });
        // Only events for the current sku are applied. A null list leaves the footer untouched,
        // while an empty list hides the divider line, title and container.
        recommendSubscription = RxBus.getDefault().subscribe(RecommendEvent.class, event -> {
                    if (event.skuId.equals(skuId)) {
                        if (event.recommend == null) {
                            return;
                        }
                        detailRecommendContainer.removeAllViews();
                        // Each recommend card wraps its content and gets a 15dp right margin as
                        // spacing in the row.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = ViewUtils.dp2px(context, 15);

                        detailRecommendContainer.removeAllViews();
                        for (DetailHomeEntity.RecommendBean recommendBean : event.recommend) {
                            detailRecommendContainer.addView(getRecommendItemView(recommendBean), params);
                        }

                        // With three items all three footer parts show; with zero they are set to
                        // GONE so no empty header remains.
                        if (event.recommend.size() > 0) {
                            detailRecommendLine.setVisibility(View.VISIBLE);
                            detailRecommendTitle.setVisibility(View.VISIBLE);
                            detailRecommendContainer.setVisibility(View.VISIBLE);
                        } else {
                            detailRecommendLine.setVisibility(View.GONE);
                            detailRecommendTitle.setVisibility(View.GONE);
                            detailRecommendContainer.setVisibility(View.GONE);
                        }
                    }
                }
                , throwable -> {
                });
    }

    @Override
    protected DetailIntroPresenter getPresenter() {
        return new DetailIntroPresenter(this);
    }

    /**
     * Does nothing unless itemPic and its packageImages are both non-null. If item is null, the
     * spacer keeps its previous height.
     */
    public void updateView(DetailIntroEntity detailIntroEntity) {

        if (detailIntroEntity.itemPic != null &&
                detailIntroEntity.itemPic.packageImages != null) {

            if (detailIntroEntity.itemPic.item != null) {
                int stock = detailIntroEntity.itemPic.item.inventory;
                // Out of stock (inventory 0 or less) gives an 80dp bottom spacer, otherwise 60dp.
                if (stock < 1) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailRecommendBottomEmpty.getLayoutParams();
                    params.height = ViewUtils.dp2px(context, 80);
                    detailRecommendBottomEmpty.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailRecommendBottomEmpty.getLayoutParams();
                    params.height = ViewUtils.dp2px(context, 60);
                    detailRecommendBottomEmpty.setLayoutParams(params);
                }
            }

            // A copy made for this update; the click listener below captures it, so the browser
            // opens the image list this adapter was built from.
            final ArrayList<String> tempImages = new ArrayList<>();
            if (detailIntroEntity.itemPic.packageImages != null) {
                tempImages.addAll(detailIntroEntity.itemPic.packageImages);
            }

            // Each update (a new spec brings new images) replaces the adapter, releasing the old
            // one's web view.
            if (detailIntroAdapter != null) {
                detailIntroAdapter.onDestroy();
            }
            {
                // The remote config flag defaults to true, so the HTML page is tried unless config
                // turns it off.
                boolean useWebView = ConfigManager.getBoolean("detail_browse_web", true);
                if (useWebView) {
                    File file = buildHtmlFile(tempImages);
                    // Only an existing, non-empty file is used; a null or empty result falls back
                    // to the image adapter with the raw image list.
                    if (file != null && file.exists() && file.length() > 0) {
                        // The web adapter gets a single entry: the absolute path of the generated
                        // page.
                        detailIntroAdapter = new DetailIntroWebAdapter(context, null);
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(file.getAbsolutePath());
                        detailIntroAdapter.setData(temp);
                    } else {
                        LogUtils.e("DetailIntroViewModel 使用拼接 WebView 显示的的形式出错，降级使用原先的模式");
                        detailIntroAdapter = new DetailIntroImageAdapter(context, null);
                        detailIntroAdapter.setData(tempImages);
                    }
                } else {
                    detailIntroAdapter = new DetailIntroImageAdapter(context, null);
                    detailIntroAdapter.setData(tempImages);
                }
                // Setting the new adapter replaces the previous one, whose onDestroy already ran
                // above.
                detailIntroListView.setAdapter(detailIntroAdapter);
            }
            // The reported position indexes tempImages; the generated page numbers its images with
            // the same loop index i over the same list.
            detailIntroAdapter.setItemSelectClickListener((position, view) -> {
                SHAnalyticManager.onEvent("detail_intro_click_image");
                showImageBrowser(tempImages, position);
            });
        }
    }

    /**
     * Writes the images into a local HTML page; each image calls back into the JS interface when clicked.
     * Returns null if writing fails.
     */
    private File buildHtmlFile(List<String> images) {
        File file = null;
        BufferedWriter bw = null;
        try {
            // Both flags default to true, giving https URLs with a ".webp" suffix unless storage
            // or config says otherwise.
            boolean useWebp = ConfigManager.getBoolean("webviewWebp", true);
            boolean useHttps = SHStorageManager.get("APP", "https", true);
            // Fixed name in the app's files dir, so each call overwrites the page from the
            // previous call.
            file = new File(activity.getFilesDir(), "detail_image.html");
            bw = new BufferedWriter(new FileWriter(file));
            StringBuilder data = new StringBuilder();
            data.append("<html>").append("\n");
            data.append("<head>").append("\n");
            data.append("</head>").append("\n");
            data.append("<body>").append("\n");

            for (int i = 0; i < images.size(); i++) {
                String image = images.get(i);
                if (image.startsWith("//")) {
                    image = (useHttps ? "https:" : "http:") + image;
                } else if (image.startsWith("/")) {
                    image = SHHost.getMobileHost() + image.substring(1);
                }
                data.append("<div class='img-box'>").append("\n");
                data.append("<image").append("\n");
                // The click handler is attached only after the image loads, and calls openImage
                // with this image's index on the named JavaScript interface.
                data.append("onload='this.onclick=function(){ window.").append(SHWebViewManager.getJavascriptInterfaceName()).append(".openImage(").append(i).append(");}'").append("\n");
                data.append("style='clear:both; display:block; margin:auto;'").append("\n");
                data.append("width='100%'").append("\n");
                // The ".webp" suffix is appended after the whole URL, and htmlEncode escapes
                // quotes so the URL stays inside the single-quoted src attribute.
                data.append("src='").append(TextUtils.htmlEncode(image + (useWebp ? ".webp" : ""))).append("'/>").append("\n");
                data.append("</div>").append("\n");
            }
            data.append("</body>").append("\n");
            data.append("</html>").append("\n");
            bw.write(data.toString());
            bw.flush();
        } catch (Exception e) {
            LogUtils.e(e);
            file = null;
        } finally {
            // The writer is closed in finally whether or not writing succeeded; a close failure is
            // only logged.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return file;
    }

    /**
     * Disposing both subscriptions stops events from reaching views after destruction; the adapter
     * is then emptied and notified so the list shows nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(recommendSubscription);
        destroySubscription(refreshSubscription);
        if (detailIntroAdapter != null) {
            detailIntroAdapter.onDestroy();
            detailIntroAdapter.setData(new ArrayList<>());
            detailIntroAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // This view model supplies no title bar.
        return null;
    }

    /**
     * Passes the full image list plus the tapped index, so the browser opens at that image.
     */
    private void showImageBrowser(ArrayList<String> tempImages, int position) {
        Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
        intent.putStringArrayListExtra("images", tempImages);
        intent.putExtra("position", position);
        SHJump.startActivity(activity, intent);
    }

    /**
     * Builds one recommend card, fills it from the bean, and makes a tap open that product's
     * detail page.
     */
    private View getRecommendItemView(DetailHomeEntity.RecommendBean recommendBean) {
        View itemView = View.inflate(activity, R.layout.detail_recommend_item, null);
        SHImageView detailRecommendImage = (SHImageView) itemView.findViewById(R.id.detail_recommend_image);
        TextView detailRecommendName = (TextView) itemView.findViewById(R.id.detail_recommend_name);
        TextView detailRecommendPrice = (TextView) itemView.findViewById(R.id.detail_recommend_price);
        SHImageView detailRecommendActivityIcon = (SHImageView) itemView.findViewById(R.id.detail_recommend_activity_icon);
        // The small activity icon shows only when a URL is given; otherwise it takes no space.
        if (!TextUtils.isEmpty(recommendBean.smallIcon)) {
            detailRecommendActivityIcon.setImageUrl(recommendBean.smallIcon);
            detailRecommendActivityIcon.setVisibility(View.VISIBLE);
        } else {
            detailRecommendActivityIcon.setVisibility(View.GONE);
        }
        detailRecommendImage.setImageUrl(recommendBean.image);
        detailRecommendName.setText(recommendBean.name);
        // With no price the text stays as inflated. For "12.5" formatted as "12.50": the "￥" at
        // index 0 gets 10sp, "12" (1 to 3) gets 14sp, and ".50" from the dot to the end gets 10sp.
        if (!TextUtils.isEmpty(recommendBean.price)) {
            String string = "￥" + PriceUtils.formatPrice(Double.valueOf(recommendBean.price));
            SpannableString spanString = new SpannableString(string);
            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(ViewUtils.sp2px(context, 10));
            spanString.setSpan(span1, string.indexOf("￥"), string.indexOf("￥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(ViewUtils.sp2px(context, 14));
            spanString.setSpan(span2, string.indexOf("￥") + 1, string.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(ViewUtils.sp2px(context, 10));
            spanString.setSpan(span3, string.indexOf("."), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailRecommendPrice.setText(spanString);
        }
        // Each tap logs the analytics event before jumping to the product by its id.
        itemView.setOnClickListener(v -> {
            SHAnalyticManager.onEvent("detail_recommend");
            SHJump.openSpuCommodityDetail(activity, recommendBean.id);
        });
        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs this analytics event on every resume, not only on the first display.
        SHAnalyticManager.onEvent("detail_intro_click");
    }
}
