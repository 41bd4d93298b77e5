/*
 * View model for a page that only hosts one fragment, with no presenter or views of its own. On
 * initData it builds the subclass's fragment, gives it the activity's intent extras as arguments
 * and places it in fragment_activity_container. Activity results are then forwarded to that
 * fragment.
 */
package com.tordero.shop.common.base.fragment;

import android.content.Intent;

import com.tordero.shop.common.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;

/**
 * 只放一个 Fragment 的页面：页面的参数原样交给 Fragment，由 Fragment 的 ViewModel 处理页面。
 */
public abstract class BaseFragmentViewModel extends BaseViewModel {

    public BaseFragmentViewModel(BaseActivity activity) {
        super(activity);
    }

    public abstract BaseFragment getFragment();

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void initData() {
        // The null check stops a repeated initData from building a second fragment and replacing
        // the first.
        if (fragment == null) {
            fragment = getFragment();
            fragment.setArguments(activity.getIntent().getExtras());
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_activity_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
