/*
 * Binds each intro URL into a row that shows either an image view or a web view. The web view is
 * used only when the list holds at most one URL and the row layout provides one. The last bound
 * image view and web view are kept in fields, so onDestroy tears down only the most recent web
 * view. A shared flag turns a touch-down followed by touch-up with no movement on the web view
 * into a listener click.
 */
package com.tordero.shop.module.detail.graphic.intro.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.detail.R;
import com.tordero.webview.SHWebView;
import com.tordero.webview.SHWebViewManager;

import java.io.File;
import java.util.List;

/**
 * 商品详情图文介绍Adapter
 */
public class DetailIntroImageAdapter extends BaseDetailIntroAdapter {
    /**
     * Last web view found by convert; each bind overwrites it, and onDestroy releases it.
     */
    private SHWebView webview;
    private SHImageView imageView;
    private File parentDir;

    /**
     * Makes sure a folder named "imageTmp" exists under the path from ImageUtils.getPhotoPath when
     * the adapter is built.
     */
    public DetailIntroImageAdapter(Context context, List<String> data) {
        super(context, data);
        if (parentDir == null) {
            parentDir = ImageUtils.getPhotoPath(context);
            parentDir = new File(parentDir, "imageTmp");
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback and the JavaScript interface are detached before destroy. Any exception is
        // caught and logged so teardown does not throw.
        try {
            if (webview != null) {
                webview.removeAllViews();
                webview.setWebViewCallBack(null);
                webview.removeJavascriptInterface(SHWebViewManager.getJavascriptInterfaceName());
                webview.destroy();
                webview = null;
            }
        } catch (Exception e) {
            LogUtils.e();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_intro_item;
    }

    /**
     * True from a down event until the next move or up on the web view; any move clears it, so a
     * drag is not reported as a tap.
     */
    private boolean clicked;

    @Override
    public void convert(ViewHolder holder, String url, final int position) {
        imageView = (SHImageView) holder.findViewById(R.id.detail_intro_image);
        webview = (SHWebView) holder.findViewById(R.id.detail_intro_webview);
        // Zero or one URL is the single-item case, where the web view is preferred if the layout
        // has one. With two or more URLs, every row uses the image view.
        if (data == null || data.size() <= 1) {
            if (webview == null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setWrapContentEnable(true);
                imageView.setOnClickListener(view -> listener.click(position, view));
                imageView.setImageUrl(url);
            } else {
                imageView.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                // The "webviewWebp" config flag defaults to true and makes the web view load the
                // URL with ".webp" appended, so ".../a.jpg" becomes ".../a.jpg.webp".
                if (ConfigManager.getBoolean("webviewWebp", true)) {
                    webview.loadUrl(url + ".webp");
                } else {
                    webview.loadUrl(url);
                }
                webview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                clicked = true;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                clicked = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                if (clicked) {
                                    listener.click(position, webview);
                                }
                                clicked = false;
                                break;
                        }
                        // Returning true consumes every touch event, so the web view's own touch
                        // handling does not receive them.
                        return true;
                    }
                });
            }
        } else {
            if (webview != null) {
                webview.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setWrapContentEnable(true);
            imageView.setOnClickListener(view -> listener.click(position, view));
            imageView.setImageUrl(url);
        }
    }
}
