/*
 * Holds process-wide static settings for the web view module: the JavaScript interface name
 * (default jsObj), the user-agent string (default Android) and the LogUtils debug flag. Setters
 * overwrite the shared value, so anything read before a setter call keeps the old setting.
 */
package com.tordero.webview;

import com.tordero.android.utils.LogUtils;

/**
 * Desc : SHWebview 管理
 */

public class SHWebViewManager {
    private static String javascriptInterfaceName="jsObj";
    private static String userAgentString="Android";

    /**
     *
     * @param userAgent
     * 特殊情况可设置 user-agent
     */
    public static void setUserAgentString(String userAgent){
        userAgentString=userAgent;
    }
    public static String getUserAgentString(){
        return userAgentString;
    }

    /**
     *
     * @param name
     * Web与Android交互时的name
     */
    public static void setJavascriptInterfaceName(String name){
        javascriptInterfaceName=name;
    }
    public static String getJavascriptInterfaceName(){
        return javascriptInterfaceName;
    }

    /**
     * 设置日志开关
     *
     * @param logEnable true：调试模式 false：线上
     */
    public static void setLogEnable(boolean logEnable) {
        LogUtils.LOG_DEBUG = logEnable;
    }
}
