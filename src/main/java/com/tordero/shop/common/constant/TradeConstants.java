/*
 * Key strings for payment data, alerts, order numbers and pay results, plus origin codes
 * FROM_REGISTER 1 and FROM_ORDER 2.
 */
package com.tordero.shop.common.constant;

/**
 * 交易相关常量
 */

public interface TradeConstants {
    String EXTRA_PAY_DATA = "payData";
    String ALERT_MSG = "alertMsg";

    //订单号
    String ORDER_NUMBER = "orderNumber";

    //是否包含海淘
    String HAS_HAITAO = "hasHaiTao";

    String PAY_RESULT = "payResult";

    String EXTRA_FROM_TYPE = "fromType";

    int FROM_REGISTER = 1;
    int FROM_ORDER = 2;
}
