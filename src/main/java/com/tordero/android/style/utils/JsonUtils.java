package com.tordero.android.style.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tordero.android.utils.LogUtils;

import java.util.List;

/**
 * JSON解析
 */
public class JsonUtils {

    /**
     * 解析JSON字符串
     * @param json JSON字符串
     * @param clazz 类<T>
     * @return 构造对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        T item;
        try {
            // Any parse failure is logged and becomes null, so callers check for null instead of
            // catching.
            item = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            item = null;
            LogUtils.e(e);
        }
        return item;
    }

    /**
     * 解析JSON数组
     * @param json JSON字符串
     * @param clazz 类<T>
     * @return 构造列表
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> array;
        try {
            // A bad array string is logged and gives null, not an empty list.
            array = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            array = null;
            LogUtils.e(e);
        }
        return array;
    }

    /**
     * 对象和列表转JSON格式
     * @param JSONObject JSON格式
     * @return String字符串
     */
    public static String toJson(Object JSONObject) {
        String json;
        try {
            // Takes objects and lists alike; a serialization error gives null instead of throwing.
            json = JSONArray.toJSONString(JSONObject);
        } catch (Exception e) {
            json = null;
            LogUtils.e(e);
        }
        return json;
    }

}
