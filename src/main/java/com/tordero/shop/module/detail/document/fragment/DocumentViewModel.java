/*
 * Drives a product document screen: a list with a title header, a footer, pull-to-refresh, a
 * back-to-top button, and adapter callbacks for picking images, opening them large, copying the
 * share link or text, and saving the picked images. The presenter hands content to updateListView,
 * either fresh or through showCache from stored JSON; updateListView puts the poster URL first in
 * each item's images and marks every image as picked, and noMore stops paging. The refreshing,
 * loadingMore and noMore flags are shared by the listeners and these callbacks so that repeated
 * gestures do not send repeated presenter requests. initView must run before initData, because
 * initData uses the views it finds. An RxBus subscription switches to another SKU and refreshes;
 * onDestroy releases it.
 */
package com.tordero.shop.module.detail.document.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.ConvertUtils;
import com.tordero.shop.common.util.ImageDownloader;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.detail.R;
import com.tordero.shop.module.detail.document.adapter.DocumentAdapter;
import com.tordero.shop.module.detail.document.entities.DocumentEntity;
import com.tordero.shop.module.detail.event.DocumentDataUpdateEvent;
import com.tordero.view.SHIconFontTextView;
import com.tordero.view.SHListViewFooterView;
import com.tordero.view.SHPullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The view side of the screen, bound to a DocumentPresenter that getPresenter creates with this
 * view model as its argument.
 */
public class DocumentViewModel extends BaseViewModel<DocumentPresenter> {

    private ActivityTitleBar documentTitle;
    private SHPullToRefreshView documentPullToRefresh;
    private ListView documentListView;
    private LoadingView documentLoadingView;
    private ShopIconView documentBackToTop;
    private DocumentAdapter documentAdapter;
    private TextView documentHeaderName;
    /**
     * Poster image URL, taken from the "postUrl" parameter or from a data-update event;
     * updateListView puts it at index 0 of each item's image list.
     */
    private String posterImgUrl;

    /**
     * Created only once, guarded by the null check in initData, and released in onDestroy.
     */
    Subscription dataUpdateSubscription;

    /**
     * Shown only by noMore; initView and updateListView hide it.
     */
    SHListViewFooterView listViewFootView;

    /**
     * Set by the header-refresh listener and cleared only in updateListView, so a second pull
     * before data arrives calls the presenter once.
     */
    boolean refreshing = false;
    /**
     * Set by the footer listener or by the scroll prefetch and cleared in updateListView, so only
     * one loadMore request is pending at a time.
     */
    boolean loadingMore = false;
    /**
     * Set by noMore() and cleared by updateListView; while it is true, scrolling near the end
     * triggers no loadMore.
     */
    boolean noMore = false;

    // 当前显示的数据
    List<DocumentEntity.InfoBean> localInfos;
    // 图片下载工具
    ImageDownloader imageDownloader;

    /**
     * Instantiates a new DocumentViewModel with the specified parent fragment.
     *
     * @param baseFragment parent fragment context
     */
    public DocumentViewModel(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void initView() {
        documentTitle = (ActivityTitleBar) findViewById(R.id.document_title);
        documentPullToRefresh = (SHPullToRefreshView) findViewById(R.id.document_pull_to_refresh);
        documentListView = (ListView) findViewById(R.id.document_list_view);
        documentLoadingView = (LoadingView) findViewById(R.id.document_loading_view);
        documentBackToTop = (ShopIconView) findViewById(R.id.document_back_to_top);

        // 添加 HeaderView
        View headerView = View.inflate(activity, R.layout.document_activity_header, null);
        documentHeaderName = (TextView) headerView.findViewById(R.id.document_header_name);
        documentListView.addHeaderView(headerView);

        listViewFootView = new SHListViewFooterView(context);
        documentListView.addFooterView(listViewFootView);
        listViewFootView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Bundle bundle = getParams();
        if (bundle != null) {
            posterImgUrl = bundle.getString("postUrl");
        }

        // The title is replaced only when the config value is non-empty; otherwise the layout's
        // title stays.
        String documentDesc = ConfigManager.getString("documentDesc");
        if (!TextUtils.isEmpty(documentDesc)) {
            documentTitle.setTitle(documentDesc);
        }

        documentTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // 长按标题只做统计
        documentHeaderName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SHAnalyticManager.onEvent("document_long_click_title");
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs after the analytics event.
                return false;
            }
        });

        documentBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SHAnalyticManager.onEvent("document_back_to_top");
                // Position 0 is the header view, so this scrolls to the very top, including the
                // title.
                documentListView.setSelection(0);
            }
        });

        // Starts with null data; updateListView supplies the list later.
        documentAdapter = new DocumentAdapter(context, null);
        documentListView.setAdapter(documentAdapter);

        // Both pull gestures stay off until the first updateListView turns them on, so no request
        // can be pulled before any content exists.
        documentPullToRefresh.setEnableLoadMore(false);
        documentPullToRefresh.setEnableRefresh(false);
        documentPullToRefresh.setOnHeaderRefreshListener(new SHPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                if (!refreshing) {
                    refreshing = true;
                    documentLoadingView.setVisibility(View.VISIBLE);
                    presenter.refresh();
                }
            }
        });

        documentPullToRefresh.setOnFooterRefreshListener(new SHPullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(SHPullToRefreshView view) {
                if (!loadingMore) {
                    loadingMore = true;
                    documentLoadingView.setVisibility(View.VISIBLE);
                    presenter.loadMore();
                }
            }
        });

        documentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging, whatever view holds focus loses it.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState && activity != null) {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as row 0, so the button appears once the
                // header has scrolled out of view.
                if (firstVisibleItem == 0) {
                    documentBackToTop.setVisibility(View.GONE);
                } else {
                    documentBackToTop.setVisibility(View.VISIBLE);
                }

                if (!noMore) {
                    // totalItemCount includes the header and footer. Example: total 12, first 5,
                    // visible 5 gives 10 >= 10, so loading starts two rows before the end. The
                    // firstVisibleItem > 0 test keeps a short list that fits on screen from
                    // loading on its first layout.
                    if (!loadingMore && firstVisibleItem > 0 && totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 2)) {
                        loadingMore = true;
                        presenter.loadMore();
                    }
                }

            }
        });

        // 选择详情图回调
        documentAdapter.setGridItemSelectListener(new DocumentAdapter.GridItemSelectListener() {
            @Override
            public void gridItemSelect(int selectPosition, View v, int listItemPosition, DocumentEntity.InfoBean infoBean) {
                // Flips the picked state of one image and recolours its icon to match: grey4 for
                // not picked, redPink for picked.
                SHIconFontTextView itemView = (SHIconFontTextView) v;
                if (infoBean.selectStatus.get(selectPosition)) {
                    // 选择 -> 未选择
                    infoBean.selectStatus.set(selectPosition, false);
                    itemView.setTextColor(context.getResources().getColor(R.color.grey4));
                } else {
                    // 未选择 -> 选择
                    infoBean.selectStatus.set(selectPosition, true);
                    itemView.setTextColor(context.getResources().getColor(R.color.redPink));
                }

                // Writes the bean back at its list position and rebinds. Once updateListView has
                // received a null list, localInfos is null and only the icon colour changes.
                if (localInfos != null) {
                    localInfos.set(listItemPosition, infoBean);
                    documentAdapter.setData(localInfos);
                    documentAdapter.notifyDataSetChanged();
                }

            }
        });

        // 查看大图
        documentAdapter.setGridItemClickListener(new DocumentAdapter.GridItemClickListener() {
            @Override
            public void gridItemClick(AdapterView<?> parent, View view, int position, long id, List<String> images) {

                SHAnalyticManager.onEvent("document_click_image");

                Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
                // putStringArrayListExtra needs an ArrayList, so the adapter's List is converted
                // first.
                ArrayList<String> imageList = ConvertUtils.toArrayList(images);
                intent.putStringArrayListExtra("images", imageList);
                intent.putExtra("position", position);
                SHJump.startActivity(activity, intent);
            }
        });

        // 底部分享链接复制到剪切板
        documentAdapter.setFooterCopyLinkClickListener(new DocumentAdapter.FooterCopyLinkClickListener() {
            @Override
            public void click() {

                SHAnalyticManager.onEvent("document_copy_link");

                // The link is built from the presenter's current SKU id, so it follows any switch
                // made by the RxBus handler.
                ClipboardUtils.copy(context, URLConstants.getDetailUrl(presenter.getSkuId()));
                toast("已复制链接到剪切板");
            }
        });

        // 底部分享描述复制到剪切板
        documentAdapter.setFooterCopyTextClickListener(new DocumentAdapter.FooterCopyTextClickListener() {
            @Override
            public void click(String srcText, String newText) {

                // The edit event fires only when the user changed the text; the copy event fires
                // in every case.
                if (!srcText.equals(newText)) {
                    SHAnalyticManager.onEvent("document_edit_desc");
                }

                SHAnalyticManager.onEvent("document_copy_desc");
                ClipboardUtils.copy(context, newText);
                toast("已复制文案到剪切板");
            }
        });

        // 底部分享保存图片到相册
        documentAdapter.setFooterSaveImageClickListener(new DocumentAdapter.FooterSaveImageClickListener() {
            @Override
            public void click(int listItemPosition, DocumentEntity.InfoBean infoBean) {

                SHAnalyticManager.onEvent("document_save_pic");
                // Index 0 is the poster slot that updateListView fills.
                if (infoBean.selectStatus.get(0)) { // 0 位置为 海报
                    SHAnalyticManager.onEvent("document_save_poster");
                }

                List<String> preSaveList = new ArrayList<>();

                // selectStatus is read by the same index as images; updateListView gives each
                // image one status entry.
                for (int i = 0; i < infoBean.images.size(); i ++) {
                    if (infoBean.selectStatus.get(i)) {
                        preSaveList.add(infoBean.images.get(i));
                    }
                }

                // A non-null downloader means a download is still running; each outcome callback
                // sets it back to null, so only one download runs at a time.
                if (imageDownloader != null) {
                    toast("图片正在下载...");
                } else {
                    if (preSaveList.size() == 0) {
                        toast("请先选择需要下载的图片");
                    } else {
                        imageDownloader = new ImageDownloader(context, preSaveList, new ImageDownloader.DownloadStateListener() {
                            @Override
                            public void onStart() {
                                toast("开始下载图片...");
                            }

                            @Override
                            public void onFailure(List<Integer> seriesNumber) {

                                // The failed indices are 0-based and are shown 1-based. Example:
                                // [0, 2] builds "1, 3", so the toast names images 1 and 3.
                                if (seriesNumber != null) {
                                    StringBuilder seriesString = new StringBuilder();
                                    int listSize = seriesNumber.size();
                                    for (int i = 0; i < listSize; i ++) {
                                        if (i == listSize - 1) {
                                            seriesString.append(seriesNumber.get(i) + 1);
                                        } else {
                                            seriesString.append(String.valueOf((seriesNumber.get(i) + 1 + ", ")));
                                        }

                                    }

                                    toast("图片位置" + seriesString.toString() + "下载失败");
                                    SHAnalyticManager.onEvent("image_browser_download_failed");
                                }
                                // Cleared even when the failure list is null, so a later save can
                                // start again.
                                imageDownloader = null;
                            }

                            @Override
                            public void onAllSucceed(String insertPath) {
                                toast("图片已保存到相册");
                                imageDownloader = null;
                            }

                            @Override
                            public void onError(IOException e) {
                                LogUtils.e(e);
                                toast("下载错误请重试.");
                                imageDownloader = null;
                            }
                        });
                        // Started only after the field is assigned, so the outcome callbacks can
                        // reset it.
                        imageDownloader.startDownload();
                    }
                }
            }
        });


        if (dataUpdateSubscription == null) {
            // The raw Action1 delivers an Object, so both handlers cast it themselves.
            dataUpdateSubscription = RxBus.getDefault().subscribe(DocumentDataUpdateEvent.class, new Action1() {
                @Override
                public void call(Object o) {
                    DocumentDataUpdateEvent documentDataUpdateEvent = (DocumentDataUpdateEvent) o;
                    String newId = documentDataUpdateEvent.id;

                    // Nothing happens when the event carries the SKU already shown. Otherwise the
                    // poster URL is stored before refresh, so the refreshed list gets the new
                    // poster at index 0.
                    if (!presenter.getSkuId().equals(newId)) {
                        posterImgUrl = documentDataUpdateEvent.posterUrl;
                        presenter.setSkuId(newId);
                        presenter.refresh();

                        presenter.updateSkuId(newId);
                    }

                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    Throwable throwable = (Throwable) o;
                    LogUtils.e(throwable);
                }
            });
        }

    }

    /**
     * Called with new content: it clears all three flags, ends both refresh animations, turns both
     * pull gestures on and hides the footer. The title is rendered as HTML only when non-empty;
     * otherwise the old title stays.
     */
    public void updateListView(String datumTitle, List<DocumentEntity.InfoBean> infoBeanList) {
        refreshing = false;
        loadingMore = false;
        noMore = false;
        documentLoadingView.setVisibility(View.GONE);
        documentPullToRefresh.onHeaderRefreshComplete();
        documentPullToRefresh.onFooterRefreshComplete();
        documentPullToRefresh.setEnableLoadMore(true);
        documentPullToRefresh.setEnableRefresh(true);

        listViewFootView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(datumTitle)) {
            documentHeaderName.setText(Html.fromHtml(datumTitle));
        }

        // Keeps the same list object that is given to the adapter, so the picking callback can
        // replace entries by position.
        localInfos = infoBeanList;

        if (infoBeanList != null) {
            for (DocumentEntity.InfoBean infoBean : infoBeanList) {

                // 第一张海报置入列表
                if (infoBean.images == null) {
                    infoBean.images = new ArrayList<>();
                }

                // Example with poster P: images [A, B] become [P, A, B]; [P, A] stay unchanged. An
                // empty list receives posterImgUrl as it is, so no item is left without images.
                if (infoBean.images.size() > 0) {
                    if (!TextUtils.isEmpty(posterImgUrl)) {
                        if (!posterImgUrl.equals(infoBean.images.get(0))) {
                            infoBean.images.add(0, posterImgUrl);
                        }
                    }
                } else {
                    infoBean.images.add(0, posterImgUrl);
                }

                // 设置图片选中状态
                for (String notUse : infoBean.images) {
                    if (infoBean.selectStatus == null) {
                        infoBean.selectStatus = new ArrayList<>();
                    }

                    infoBean.selectStatus.add(true);
                }
            }

            // With a null list the adapter keeps its earlier rows, while the flags and refresh
            // views above are still reset.
            documentAdapter.setData(infoBeanList);
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the JSON stored for this SKU under "document", with "" as the default. Only a
     * non-empty value that parses to a DocumentEntity is shown, and it goes through the same
     * updateListView path as fresh data.
     */
    public void showCache(String skuId) {
        String detail = SHStorageManager.get("document", skuId, "");
        if (!TextUtils.isEmpty(detail)) {
            DocumentEntity documentEntity = JsonUtils.parseObject(detail, DocumentEntity.class);
            if (documentEntity != null) {
                SHAnalyticManager.onEvent("document_cache_hit");
                updateListView(documentEntity.title, documentEntity.info);
            }
        }
    }

    /**
     * Ends both refresh animations, keeps pull-to-refresh on but turns load-more off, and shows
     * the footer. Paging stays off until the next updateListView.
     */
    public void noMore() {
        noMore = true;
        documentLoadingView.setVisibility(View.GONE);
        documentPullToRefresh.onHeaderRefreshComplete();
        documentPullToRefresh.onFooterRefreshComplete(0);
        documentPullToRefresh.setEnableRefresh(true);
        documentPullToRefresh.setEnableLoadMore(false);
        listViewFootView.setVisibility(View.VISIBLE);
    }

    public void scrollToTop() {
        documentListView.setSelection(0);
    }

    @Override
    protected DocumentPresenter getPresenter() {
        return new DocumentPresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return documentTitle;
    }


    /**
     * Releases the RxBus subscription so that later events no longer reach this view model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroySubscription(dataUpdateSubscription);
    }

}
