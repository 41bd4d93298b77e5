/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance. The remote
 * debugger switch; the stand-in has no script engine to debug, so it only keeps the setting.
 */
package com.taobao.weex;

public class WXEnvironment {

    public static boolean sRemoteDebugMode = false;

    public static String sRemoteDebugProxyUrl = "";
}
