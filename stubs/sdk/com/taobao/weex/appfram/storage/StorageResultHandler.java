/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * The answers of the "storage" module: {"result":"success"|"failed","data":...}.
 */
package com.taobao.weex.appfram.storage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageResultHandler {

    private static Map<String, Object> result(boolean success, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", success ? "success" : "failed");
        map.put("data", data);
        return map;
    }

    public static Map<String, Object> setItemResult(boolean success) {
        return result(success, success ? "undefined" : "unknown_error");
    }

    public static Map<String, Object> getItemResult(String value) {
        return value == null ? result(false, "undefined") : result(true, value);
    }

    public static Map<String, Object> removeItemResult(boolean success) {
        return result(success, "undefined");
    }

    public static Map<String, Object> getLengthResult(long length) {
        return result(true, length);
    }

    public static Map<String, Object> getAllkeysResult(List<String> keys) {
        return result(true, keys);
    }
}
