/*
 * Stand-in for the GCanvas Weex bridge, which no registry serves: a canvas drawn by a native
 * renderer. The plain stand-in module offers no drawing calls.
 */
package com.taobao.gcanvas.bridges.weex;

import com.taobao.weex.common.WXModule;

public class GCanvasWeexModule extends WXModule {
}
