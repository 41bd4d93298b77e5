/*
 * Presenter for the comment screen with nothing to load: it ignores its owner activity, passes
 * null as the view model, returns a null request and ignores any response.
 */
package com.tordero.shop.module.comment;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 评论：页面没有要加载的数据。
 */
public class CommentPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public CommentPresenter(CommentActivity owner) {
        super(null);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {
    }
}
