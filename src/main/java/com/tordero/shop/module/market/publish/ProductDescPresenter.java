/*
 * Presenter paired with ProductDescViewModel through BasePresenter and typed with SHResponse; it
 * supplies no request itself, and the view model sends its image uploads directly.
 */
package com.tordero.shop.module.market.publish;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;

public class ProductDescPresenter extends BasePresenter<ProductDescViewModel, SHResponse> {
    public ProductDescPresenter(ProductDescViewModel productDescViewModel) {
        super(productDescViewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {

    }
}
