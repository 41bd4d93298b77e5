/*
 * Activity that shows a WeexFragment through WeexViewModel, with window transition animations
 * turned off on both opening and closing.
 */
package com.tordero.weex;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;

public class WeexTransparentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Turns off the base activity's transition animation, set before super.onCreate runs.
        setNeedTransitionAnimation(false);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public BaseViewModel getViewModel() {
        return new WeexViewModel(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish, so the closing transition plays with no animation.
        overridePendingTransition(0, 0);
    }
}
