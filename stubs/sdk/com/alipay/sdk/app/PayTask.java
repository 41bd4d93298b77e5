/*
 * Stand-in for the Alipay SDK, which no registry serves: a billing service. There is no Alipay
 * here, so every payment ends as the user cancelling it (resultStatus 6001); nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer every payment gets here. */
    static String answer = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo; blocks until the payment ends, as the SDK does.
     */
    public String pay(String orderInfo) {
        return answer;
    }
}
