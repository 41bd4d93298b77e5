/*
 * Screen for the comment page: it gives the base activity the comment_activity layout and a
 * CommentPresenter bound to itself, and reports a page event for the comment screen during
 * creation.
 */
package com.tordero.shop.module.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.comment.R;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;

public class CommentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.comment_activity;
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    public CommentPresenter newPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent after the base class has handled creation, and again on each recreation of the
        // activity, such as after a rotation.
        SHAnalyticManager.onEvent(SHActivityType.COMMENT.toPageString());
    }
}
