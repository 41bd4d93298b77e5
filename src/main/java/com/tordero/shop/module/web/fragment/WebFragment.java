/*
 * Fragment that shows a web page from the web_fragment layout. Before storing its arguments,
 * setArguments checks the "link" URL against the configured "activityUrl" list. On the first
 * substring match it marks the page as an activity page and turns its title bar off. WebCallback
 * declares the close, page-finished and URL-loading notifications.
 */
package com.tordero.shop.module.web.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.webview.R;
import com.tordero.webview.SHWebView;

import java.util.List;

public class WebFragment extends BaseFragment< WebViewModel> {

    @NonNull
    @Override
    public WebViewModel getViewModel() {
        // The model is created once and cached, so repeated calls return the same instance.
        if (viewModel == null) {
            viewModel = new WebViewModel(this);
        }
        return viewModel;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.web_fragment;
    }

    /**
     * For example, if "activityUrl" holds "promo" and the link contains "promo", the bundle gets
     * isActivity true and titleBar false. If nothing matches or no list is configured, the bundle
     * is passed on unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            String url=args.getString("link");
            List<String> activityUrl= ConfigManager.getList("activityUrl",String.class);
            if(activityUrl!=null){
                for (String s:activityUrl){
                    if (url.contains(s)) {
                        args.putBoolean("isActivity",true);
                        args.putBoolean("titleBar", false);
                        break;
                    }
                }
            }

        }
        super.setArguments(args);
    }

    public interface WebCallback{
        void onClose();
        void onPageFinished();
        void shouldOverrideUrlLoading(SHWebView view, String url);
    }

}
