/*
 * Wraps a raw pay-result string in the shared result parser and exposes the parsed status for
 * comparison with the three code constants.
 */
package com.tordero.weex.extend.module;

import com.tordero.shop.alipay.Result;

/**
 * 支付宝支付结果（页面的 payByAli）：状态码 9000 成功，4000 失败，6001 用户取消。
 */
public class PayResult extends Result {

    public static final String PAY_SUCC = "9000";
    public static final String PAY_FAILED = "4000";
    public static final String PAY_CANCEL = "6001";

    public PayResult(String raw) {
        super(raw);
    }

    public String getResultStatus() {
        return getResult();
    }
}
