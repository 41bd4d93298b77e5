package com.tordero.shop.common.base;

import com.tordero.shop.common.view.ActivityTitleBar;

/**
 * The view model of a screen written against the older base API: it runs the presenter that the
 * screen's createPresenter gives; the screen's layout has nothing else to bind.
 */
class ScreenViewModel extends BaseViewModel<BasePresenter> {

    ScreenViewModel(BaseActivity activity) {
        super(activity);
    }

    ScreenViewModel(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected BasePresenter getPresenter() {
        BasePresenter presenter = fragment != null ? fragment.createPresenter() : activity.createPresenter();
        if (presenter != null) {
            presenter.viewModel = this;
        }
        return presenter;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
