/*
 * Loads one local HTML file into a single web view and passes image taps from the page's
 * JavaScript on to the click listener. Only the first convert call binds anything because isLoad
 * latches; later rows and rebinds are ignored. onDestroy detaches and destroys that one web view.
 */
package com.tordero.shop.module.detail.graphic.intro.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.detail.R;
import com.tordero.webview.SHWebView;
import com.tordero.webview.SHWebViewManager;

import java.util.List;

public class DetailIntroWebAdapter extends BaseDetailIntroAdapter {

    /**
     * Set after the first bind so the page loads once per adapter.
     */
    private boolean isLoad;
    private SHWebView mSHWebView;
    private ViewGroup mViewGroup;

    public DetailIntroWebAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_intro_web_item;
    }

    @Override
    public void convert(ViewHolder holder, String url, final int position) {
        if (!isLoad) {
            mViewGroup = (ViewGroup) holder.findViewById(R.id.container);
            mSHWebView = (SHWebView) holder.findViewById(R.id.image_webview);
            mSHWebView.loadUrl("file://" + url);
            mSHWebView.setProgressbarVisible(false);
            // Page script calls openImage with the tapped image's index, which becomes the
            // listener position, together with the web view.
            mSHWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void openImage(int pos) {
                    if (listener != null) {
                        listener.click(pos, mSHWebView);
                    }
                }
            });
            isLoad = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mSHWebView != null) {
                // The web view is taken out of its container before it is destroyed.
                mViewGroup.removeView(mSHWebView);
                mSHWebView.removeAllViews();
                mSHWebView.setWebViewCallBack(null);
                mSHWebView.removeJavascriptInterface(SHWebViewManager.getJavascriptInterfaceName());
                mSHWebView.destroy();
                mSHWebView = null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
