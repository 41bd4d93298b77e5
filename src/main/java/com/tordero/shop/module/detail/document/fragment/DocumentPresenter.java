/*
 * Loads paged document data for one skuId through DocumentRequest and pushes the accumulated list
 * into DocumentViewModel. initParams reads skuId from the arguments and sets the request's skuId
 * and page params. refresh resets to page 1, and loadMore asks for the current page. On success,
 * page 1 replaces the list and caches the raw entity on disk under the skuId, while later pages
 * append to it. page advances only when a response carries entries, and an empty or failed
 * response tells the view there is no more.
 */
package com.tordero.shop.module.detail.document.fragment;

import android.os.Bundle;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.document.entities.DocumentEntity;
import com.tordero.shop.module.detail.document.request.DocumentRequest;

import java.util.ArrayList;
import java.util.List;

public class DocumentPresenter extends BasePresenter<DocumentViewModel, SHResponse<DocumentEntity>> {

    private String skuId;
    /**
     * Page to request next: it starts at 1 and grows only after a page arrives with entries, so
     * the next loadMore asks for the following page.
     */
    private int page = 1;
    /**
     * Used only to spot a short first page that should be followed straight away by the next one.
     */
    final int PAGE_SIZE = 3;

    public DocumentPresenter(DocumentViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new DocumentRequest();
    }

    /**
     * Entries gathered across pages; page 1 takes the response's own list as this reference, so
     * later pages append into that same list.
     */
    List<DocumentEntity.InfoBean> infos;

    @Override
    public void responseSuccess(SHResponse<DocumentEntity> response) {
        DocumentEntity documentEntity = response.data;
        if (response.isSuccess && documentEntity != null) {
            if (1 == page) {
                infos = documentEntity.info;
                // Only the first page is cached, under the "document" group and keyed by the skuId
                // string; showCache passes that same key string to the view model.
                SHStorageManager.putToDisk("document", String.valueOf(skuId), JsonUtils.toJson(documentEntity));
            } else {
                if (infos == null) infos = new ArrayList<>();
                if (documentEntity.info != null)
                    infos.addAll(documentEntity.info);
            }
            viewModel.updateListView(documentEntity.title, infos);
            if (1 == page) {
                viewModel.scrollToTop();
            }
            // Example: the first page returns 2 entries, page becomes 2, and since 2 < 3 loadMore
            // fetches page 2 at once; a first page of 3 entries waits for the user to load more.
            if (documentEntity.info != null && documentEntity.info.size() > 0) {
                int size = documentEntity.info.size();
                if (size > 0) page++;
                // 第一页数据不足一页时继续加载下一页
                if (page == 2 && size < PAGE_SIZE) {
                    loadMore();
                }

            } else {
                viewModel.noMore();
            }
        } else {
            // A failed first page clears the view, while a failed later page keeps the entries
            // already shown and keeps the title only if the entity exists.
            if (1 == page) {
                viewModel.updateListView(null, null);
            } else
                viewModel.updateListView(documentEntity != null ? documentEntity.title : null, infos);
            viewModel.noMore();
        }
    }

    @Override
    public void responseError(int errorCode) {
        super.responseError(errorCode);
    }

    @Override
    public boolean requestOnResume() {
        return super.requestOnResume();
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    protected void initParams(Bundle args) {
        super.initParams(args);
        if (args != null) {
            skuId = args.getString("skuId");
            // With null args neither param is set, so the first request goes out without skuId or
            // page.
            request.addParam("skuId", skuId);
            request.addParam("page", page);
        }
    }

    @Override
    protected void showCache() {
        super.showCache();
        viewModel.showCache(String.valueOf(skuId));
    }

    public String getSkuId() {
        return skuId;
    }

    public void refresh() {
        // The page param is rewritten so the next request asks for page 1 and responseSuccess
        // replaces the list instead of appending.
        page = 1;
        request.addParam("page", page);
        startRequest();
    }

    public void loadMore() {
        request.addParam("page", page);
        startRequest();
    }

    /**
     * Changes only the stored skuId used for the cache key, not the request param; setSkuId does
     * the reverse, so each one updates one side only.
     */
    public void updateSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuId(String skuId) {
        request.addParam("skuId", skuId);
    }
}
