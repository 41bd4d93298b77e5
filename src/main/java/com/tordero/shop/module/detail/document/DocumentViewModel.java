/*
 * Configures the document screen for the fragment-host base. Each getFragment call returns a new
 * DocumentFragment.
 */
package com.tordero.shop.module.detail.document;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.detail.document.fragment.DocumentFragment;

public class DocumentViewModel extends BaseFragmentViewModel{

    public DocumentViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseFragment getFragment() {
        return new DocumentFragment();
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        // Returns null, so this screen supplies no title bar of its own.
        return null;
    }
}
