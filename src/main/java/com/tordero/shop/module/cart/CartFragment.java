/*
 * Cart screen: hands BaseFragment a CartPresenter bound to this fragment and the cart_fragment
 * layout.
 */
package com.tordero.shop.module.cart;

import com.tordero.shop.R;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;

public class CartFragment extends BaseFragment {
    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, which returns the concrete CartPresenter type.
        return newPresenter();
    }

    public CartPresenter newPresenter() {
        return new CartPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cart_fragment;
    }
}
