/*
 * Stand-in for the GCanvas Weex bridge, which no registry serves: the canvas element of a page.
 * With no native renderer the plain stand-in gives an empty view.
 */
package com.taobao.gcanvas.bridges.weex;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXGCanvasWeexComponent extends WXComponent<View> {

    public WXGCanvasWeexComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return new View(context);
    }
}
