/*
 * Turns a payment result string into a JSON reply for script. run parses resultData with Result,
 * then sets success, msg and result on the captured jsonObject according to the status code, and
 * invokes the callback. The jsonObject is changed in place, so any keys it already holds stay
 * unless the matched case overwrites them.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.alipay.Result;
import com.tordero.weex.entities.ResultCancel;
import com.tordero.weex.entities.ResultFail;
import com.tordero.weex.entities.ResultSuccess;
import com.taobao.weex.bridge.JSCallback;

class PayResultRunnable implements Runnable {
    final ShopModule shopModule;
    final String resultData;
    final JSONObject jsonObject;
    final JSCallback callback;

    PayResultRunnable(ShopModule shopModule, String resultData, JSONObject jsonObject, JSCallback callback) {
        this.shopModule = shopModule;
        this.resultData = resultData;
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = new Result(resultData);
        // getResult must not return null, because switching on a null String throws
        // NullPointerException. Only 9000, 4000 and 6001 attach a flag object under result. 5000
        // and 6002 store null there. Only 9000 sets success to true.
        switch (result.getResult()) {
            case "9000":
                jsonObject.put("success", true);
                jsonObject.put("msg", "支付成功");
                ResultSuccess resultSuccess = new ResultSuccess();
                resultSuccess.success = true;
                jsonObject.put("result", resultSuccess);
                break;
            case "5000":
                jsonObject.put("success", false);
                jsonObject.put("msg", "请勿重复支付");
                jsonObject.put("result", null);
                break;
            case "4000":
                jsonObject.put("success", false);
                jsonObject.put("msg", "系统异常");
                ResultFail resultFail = new ResultFail();
                resultFail.fail = true;
                jsonObject.put("result", resultFail);
                break;
            case "6002":
                jsonObject.put("success", false);
                jsonObject.put("msg", "网络连接出错");
                jsonObject.put("result", null);
                break;
            case "6001":
                jsonObject.put("success", false);
                jsonObject.put("msg", "开店支付已被取消");
                ResultCancel resultCancel = new ResultCancel();
                resultCancel.cancel = true;
                jsonObject.put("result", resultCancel);
                break;
        }
        // This is reached for every code, including ones no case matches; then jsonObject goes out
        // untouched by this run. invokeAndKeepAlive leaves the callback usable for later results.
        callback.invokeAndKeepAlive(jsonObject);
    }
}
