/*
 * Hosts the web page screen. Creation records a web-view page event, the view model supplies the
 * page fragment, and each stop clears the web view's cookies through the application context.
 */
package com.tordero.shop.module.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;
import com.tordero.shop.common.user.CookiesManager;

public class WebActivity extends BaseFragmentActivity<WebViewModel>  {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHAnalyticManager.onEvent(SHActivityType.WEBVIEW.toPageString());
    }

    @NonNull
    @Override
    public WebViewModel getViewModel() {
        return new WebViewModel(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        CookiesManager.removeWebViewCookie(SHGlobal.appContext);
    }
}
