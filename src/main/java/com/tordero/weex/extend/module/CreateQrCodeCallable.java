/*
 * Callable whose call returns what ShopModule._lambda$createQRCodeImage$14 produces from the
 * module, response JSONObject and data string captured by create. Any exception from that method
 * leaves call unchanged, so a task running this callable ends faulted.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

final class CreateQrCodeCallable implements Callable {
    private final ShopModule module;
    private final JSONObject jsonObject;
    private final String data;

    private CreateQrCodeCallable(ShopModule module, JSONObject jsonObject, String data) {
        this.module = module;
        this.jsonObject = jsonObject;
        this.data = data;
    }

    public static Callable create(ShopModule module, JSONObject jsonObject, String data) {
        return new CreateQrCodeCallable(module, jsonObject, data);
    }

    @Override
    public Object call() throws Exception {
        return ShopModule._lambda$createQRCodeImage$14(module, jsonObject, data);
    }
}
