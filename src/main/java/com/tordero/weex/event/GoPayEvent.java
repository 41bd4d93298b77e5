/*
 * Event bundling a pay request: the context, the order number, the amount as a string, a pay type
 * code and the callback that returns the result to script.
 */
package com.tordero.weex.event;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public class GoPayEvent {

    public Context context;
    public String orderNumber;
    public String amount;
    public int payType;
    public JSCallback jsCallback;

    /**
     * Stores each argument as given, without checks.
     */
    public GoPayEvent(Context context, String orderNumber, String amount, int payType, JSCallback jsCallback) {
        this.context = context;
        this.orderNumber = orderNumber;
        this.amount = amount;
        this.payType = payType;
        this.jsCallback = jsCallback;
    }
}
