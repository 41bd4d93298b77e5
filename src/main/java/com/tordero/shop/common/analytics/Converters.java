/*
 * Room type converters that store a MetaData record's extension map and source-page list as JSON
 * text and read them back. One shared Gson instance does the work in both directions, and null
 * always maps to null, so an empty column stays empty.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Room 的类型转换：扩展参数和来源页列表存成 JSON 文本
 */
public class Converters {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static Map<String, String> gettingMapFromString(String value) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a Map of String
        // to String rather than a raw map.
        return value == null ? null : gson.<Map<String, String>>fromJson(value,
                new TypeToken<Map<String, String>>() {
                }.getType());
    }

    @TypeConverter
    public static String writingStringFromMap(Map<String, String> map) {
        return map == null ? null : gson.toJson(map);
    }

    @TypeConverter
    public List<Integer> gettingListFromString(String value) {
        return value == null ? null : gson.<List<Integer>>fromJson(value, new TypeToken<List<Integer>>() {
        }.getType());
    }

    @TypeConverter
    public String writingStringFromList(List<Integer> list) {
        return list == null ? null : gson.toJson(list);
    }
}
