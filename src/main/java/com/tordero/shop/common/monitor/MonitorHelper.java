package com.tordero.shop.common.monitor;

import com.tordero.android.utils.LogUtils;

/**
 * 异常监控：支付、微信授权等失败信息记为错误日志，由日志的错误监听上报
 */
public class MonitorHelper {

    /**
     * @param type 1 支付，2 微信分享，3 微信授权
     */
    public static void monitor(String msg, int type) {
        LogUtils.e("monitor", type, msg);
    }
}
