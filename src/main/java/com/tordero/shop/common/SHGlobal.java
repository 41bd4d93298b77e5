package com.tordero.shop.common;

import android.content.Context;

/**
 * 公用变量
 */
public class SHGlobal {

    /** Application Context */
    public static Context appContext;

    /** APP is in foreground or not */
    public static boolean isForeground;
}
