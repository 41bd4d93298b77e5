/*
 * Thin fastjson wrappers for parsing and serializing. They log any exception through SHWeexLog and
 * return null instead of throwing, so callers must null-check every result.
 */
package com.tordero.weex.commons.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tordero.weex.SHWeexLog;

import java.util.List;

public class JsonUtils {
    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonStr, clazz);
        }
        catch (Exception e){
            SHWeexLog.e(e);
            return null;
        }
    }

    public static <T> List<T> parseArray(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseArray(jsonStr, clazz);
        }
        catch (Exception e){
            SHWeexLog.e(e);
            return null;
        }
    }

    public static String toJson(Object data) {
        try {
            // JSONArray.toJSONString is the static serializer inherited from JSON, so any object
            // is accepted, not just arrays.
            return JSONArray.toJSONString(data);
        }
        catch (Exception e){
            SHWeexLog.e(e);
            return null;
        }
    }
}
