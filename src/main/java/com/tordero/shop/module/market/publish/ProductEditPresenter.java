/*
 * Drives the product edit screen. It loads an existing product's detail and the publish rules from
 * the server and pushes both into the view model. It then sends either a new-product request or an
 * update request built from the form values. fetchProductDetail records spuId and, on success,
 * skuId. publish attaches these ids when the mode set through setType is 2, so for an edit the
 * detail must load before publishing. Each request is started before the loading indicator is
 * shown, and its callbacks hide the indicator again and report server messages through toasts.
 */
package com.tordero.shop.module.market.publish;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHPostRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.market.publish.bean.EditRulesBean;
import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shop.module.market.publish.bean.ProductDetailBean;
import com.tordero.shop.module.market.publish.bean.ProductSpecParam;
import com.tordero.shop.module.market.publish.request.ProductDetailRequest;
import com.tordero.shop.module.market.publish.request.ProductEditRulesRequest;
import com.tordero.shop.module.market.publish.request.ProductPublishRequest;
import com.tordero.shop.module.market.publish.request.ProductUpdateRequest;

import java.util.Iterator;
import java.util.List;

/**
 * 商品编辑Presenter
 */
public class ProductEditPresenter extends BasePresenter<ProductEditViewModel, SHResponse> {

    /**
     * Product id captured by fetchProductDetail and sent back as spuId by the update request.
     */
    private int spuId;
    /**
     * Set only from a successful detail response, and stays 0 until one arrives.
     */
    private int skuId;
    /**
     * Mode chosen by setType: 1 builds a publish request, 2 an update request, and any other value
     * makes publish return without sending anything.
     */
    private int type;
    /**
     * Shared serializer that turns the spec list and the content list into JSON strings for form
     * parameters.
     */
    private Gson gson;

    public ProductEditPresenter(ProductEditViewModel viewModel) {
        super(viewModel);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    /**
     * 获取商品详情
     */
    public void fetchProductDetail(int spuId) {
        this.spuId = spuId;
        ProductDetailRequest productDetailRequest = new ProductDetailRequest();
        productDetailRequest.addParam("spuId", spuId);
        productDetailRequest.setCallBack(new AbsRequestCallback<SHResponse<ProductDetailBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<ProductDetailBean> response) {
                // Hidden before branching so the indicator clears on both success and server-side
                // rejection.
                viewModel.hideLoading();
                if (response.isSuccess) {
                    ProductDetailBean data = response.data;
                    if (data != null) {
                        skuId = data.getSkuId();
                        List<ProductContent> contentList = data.getImageUrlList();
                        // Entry 0 of the content list becomes the main image. The remaining
                        // entries are passed on as a subList view of the same list and become the
                        // detail content.
                        ProductContent mainContent = contentList.get(0);
                        String mainImageUrl = mainContent.getImageUrl();
                        int mainImageWidth = mainContent.getWidth();
                        int mainImageHeight = mainContent.getHigh();
                        viewModel.update(mainImageUrl, mainImageWidth, mainImageHeight, data.getInventory(), data.getCateId(), data.getCateTree(),
                                data.getDeliveryDuration(), data.getPostFee(), data.getProductCommission(), data.getSalesPrice(),
                                data.getProductTitle(), contentList.subList(1, contentList.size()), data.getSkuList());
                    }
                } else {
                    // A rejected response shows the server's message and leaves the view model
                    // unchanged.
                    ToastUtils.toast(response.msg);
                }
            }

            @Override
            public void onResponseError(int code) {
                // On a transport-level error the indicator is cleared first, then handling is
                // deferred to the base callback.
                viewModel.hideLoading();
                super.onResponseError(code);
            }
        });
        productDetailRequest.start();
        // The indicator is shown after start(), and the callbacks rely on hideLoading to undo it.
        viewModel.showLoading();
    }

    /**
     * 获取发布规则
     */
    public void fetchProductEditRules() {
        ProductEditRulesRequest request = new ProductEditRulesRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<EditRulesBean>>() {
            @Override
            public void onResponseSuccess(SHResponse<EditRulesBean> response) {
                // Only a successful response updates the view model; errors are left to the base
                // callback.
                if (response.isSuccess) {
                    viewModel.setIncomeFormula(response.data.getIncomeFormula());
                    viewModel.setInputLimit(response.data.getInputLimit());
                    viewModel.setServiceRate(response.data.getServiceRate());
                }
            }
        });
        request.start();
    }

    /**
     * 发布或者编辑
     */
    public void publish(String mainImageUrl, int mainImageWidth, int mainImageHeight,
                 long num, int cateId, int deliveryDurationTime, float postFee,
                 float productCommission, float salesPrice, String productTitle,
                 List<ProductContent> contentList, List<ProductSpecParam> skuParamList,
                 final int type) {
        SHPostRequest request;
        // The request type follows the type field set by setType, not the type parameter; the
        // parameter only picks the success toast text.
        if (this.type == 1) {
            request = new ProductPublishRequest();
        } else if (this.type == 2) {
            request = new ProductUpdateRequest();
            // Update requests identify the product by the ids stored while its detail was loading.
            request.addParam("spuId", spuId);
            request.addParam("skuId", skuId);
        } else {
            return;
        }
        request.addParam("mainImageHigh", mainImageHeight);
        request.addParam("mainImageWidth", mainImageWidth);
        request.addParam("mainImageUrl", mainImageUrl);
        request.addParam("num", num);
        request.addParam("cateId", cateId);
        request.addParam("deliveryDurationTime", deliveryDurationTime);
        request.addParam("postFee", postFee);
        request.addParam("productCommission", productCommission);
        request.addParam("salesPrice", salesPrice);
        request.addParam("productTitle", productTitle);
        // Specs are sent as one JSON string parameter rather than as separate fields.
        request.addParam("skuParamList", gson.toJson(skuParamList));
        // Removes TYPE_NONE entries from the caller's list in place before numbering, so positions
        // count only submitted entries. For example, [text, none, image] becomes [text, image]
        // with positions 1 and 2.
        filterContentList(contentList);
        for (int i = 0; i < contentList.size(); i++) {
            ProductContent productContent = contentList.get(i);
            productContent.setImagePosition(i + 1);
        }
        // type is transient in ProductContent, so this JSON carries each entry's position but not
        // its kind.
        request.addParam("imageUrlList", gson.toJson(contentList));
        request.setCallBack(new AbsRequestCallback<SHResponse>() {
            @Override
            public void onResponseSuccess(SHResponse response) {
                viewModel.hideLoading();
                if (response.isSuccess) {
                    if (type == 1) {
                        ToastUtils.toast("发布成功！商品将会自动上架到店铺哦！");
                    } else {
                        ToastUtils.toast("编辑成功！");
                    }
                    // The Handler binds to the looper of the thread running this callback, and it
                    // closes the screen 1000 ms after the toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewModel.finishActivity();
                        }
                    }, 1000);
                } else {
                    // On a rejected submission the button is re-enabled so the user can try again.
                    viewModel.enablePublishBtn();
                    ToastUtils.toast(response.msg);
                }
            }

            @Override
            public void onResponseError(int code) {
                viewModel.hideLoading();
                viewModel.enablePublishBtn();
                super.onResponseError(code);
            }
        });
        request.start();
        // The button stays disabled while the request runs. It is re-enabled on rejection and on
        // error, while success closes the screen instead.
        viewModel.disablePublishBtn();
        viewModel.showLoading();
    }

    /**
     * 过滤不需要提交的类型的数据。type=0（未设置）不提交
     */
    public void filterContentList(List<ProductContent> contentList) {
        // A null list is ignored. Iterator.remove lets entries be dropped while walking the list
        // without a concurrent-modification failure.
        if (contentList != null) {
            Iterator<ProductContent> iterator = contentList.iterator();
            while (iterator.hasNext()) {
                ProductContent productContent = iterator.next();
                if (productContent.getType() == ProductContent.TYPE_NONE) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void responseSuccess(SHResponse response) {

    }

    /**
     * Must be called before publish; otherwise the field stays 0 and publish returns without
     * sending.
     */
    public void setType(int type) {
        this.type = type;
    }
}
