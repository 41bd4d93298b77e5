/*
 * Binds the Weex image element to a Fresco-based view. Setting src hands the URL, the host view
 * and a listener to the image adapter registered with the engine. The listener turns the adapter's
 * completion into the page's load event. The view keeps a natural width and height that only
 * initSize sets, and the listener reads them when it builds that event. Until initSize is called,
 * both values stay 0.
 */
package com.tordero.weex.extend.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tordero.image.SHImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The Weex "image" element shown with Fresco: the image adapter loads src into it and the page
 * gets a "load" event with the result and the image's size.
 */
public class FrescoImageComponent extends WXComponent<FrescoImageComponent.WXFrescoImageView> {

    public FrescoImageComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected WXFrescoImageView initComponentHostView(@NonNull Context context) {
        return new WXFrescoImageView(context);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // With no image adapter registered, the src is ignored: nothing loads and no load event
        // fires.
        IWXImgLoaderAdapter adapter = WXSDKEngine.getIWXImgLoaderAdapter();
        if (adapter == null) {
            return;
        }
        WXImageStrategy strategy = new WXImageStrategy();
        strategy.setImageListener(new WXImageStrategy.ImageListener() {
            @Override
            public void onImageFinish(String url, ImageView imageView, boolean result, Map extra) {
                Map<String, Object> params = new HashMap<>();
                params.put("success", result);
                // The size is added only when the adapter hands back this component's own view
                // type; for any other ImageView, the event carries just the success flag.
                if (imageView instanceof WXFrescoImageView) {
                    Map<String, Object> size = new HashMap<>();
                    size.put("naturalWidth", ((WXFrescoImageView) imageView).naturalWidth);
                    size.put("naturalHeight", ((WXFrescoImageView) imageView).naturalHeight);
                    params.put("size", size);
                }
                fireEvent("load", params);
            }
        });
        // The host view is passed as the load target, so the listener's view is this component's
        // own view and the size check above finds its fields.
        adapter.setImage(src, getHostView(), WXImageQuality.AUTO, strategy);
    }

    public static class WXFrescoImageView extends SHImageView {

        /**
         * Natural image size in pixels; both fields are 0 until initSize runs, and the load
         * listener reads them.
         */
        int naturalWidth;
        int naturalHeight;

        public WXFrescoImageView(Context context) {
            super(context);
        }

        /**
         * The loaded image's size; a view that wraps its content takes it.
         */
        public void initSize(int width, int height) {
            naturalWidth = width;
            naturalHeight = height;
            ViewGroup.LayoutParams params = getLayoutParams();
            // Only a wrap-content height is recomputed, and a width of 0 or less is skipped so the
            // division below never divides by zero.
            if (params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT && width > 0) {
                // Keeps the aspect ratio against the laid-out width, using integer division: an
                // 800x600 image in a view 400 wide gets height 400*600/800 = 300. Before layout
                // the width is 0, so the natural height is used unchanged.
                params.height = getWidth() > 0 ? getWidth() * height / width : height;
                setLayoutParams(params);
            }
        }
    }
}
