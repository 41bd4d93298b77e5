/*
 * Links DetailShareActivity to ShareChooseFragment. It has no presenter, title bar or data
 * loading; its only work is to show the share dialog when the view is initialised, passing the
 * view model's parameters as the dialog's arguments.
 */
package com.tordero.shop.module.detail.share;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;

/**
 * <pre>
 *     desc   : view&viewModel
 * </pre>
 */
public class DetailShareViewModel extends BaseViewModel {

    ShareChooseFragment shareChooseDialog;

    public DetailShareViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The fragment is created once and reused if initView runs again.
        if(shareChooseDialog == null){
            shareChooseDialog = new ShareChooseFragment();
        }
        shareChooseDialog.setArguments(getParams());
        // The isAdded check keeps the same fragment from being shown a second time.
        if(!shareChooseDialog.isAdded()){
            shareChooseDialog.show(activity);
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
