/*
 * Presenter for the cart screen that fetches nothing: the owner fragment is ignored, null goes to
 * the base class as the view model, getRequest returns null, and the typed success callback does
 * nothing.
 */
package com.tordero.shop.module.cart;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.cart.entities.CartItem;

import java.util.List;

/**
 * 购物车：购物车页是 H5（shopCart.html），这里没有要加载的数据。
 */
public class CartPresenter extends BasePresenter<BaseViewModel, SHResponse<List<CartItem>>> {

    public CartPresenter(CartFragment owner) {
        super(null);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse<List<CartItem>> response) {
    }
}
