/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * A module: its @JSMethod methods are what a page's script calls under the module's name.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
