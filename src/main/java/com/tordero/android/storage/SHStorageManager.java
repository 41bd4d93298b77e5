/*
 * Stores key-value pairs per module in a process-wide in-memory map and in a SharedPreferences
 * file named after the module. Reads check the cache first and fall back to disk, and the typed
 * getters convert what they find, returning the default when nothing fits. Each write touches one
 * layer only, so callers choose cache, disk or both. init must run before any disk access, since
 * prefs uses the stored context.
 */
package com.tordero.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按模块存取键值：缓存在内存里（进程结束即失），磁盘写入以模块为名的 SharedPreferences。
 * 读取时先看缓存，再看磁盘，都没有时返回默认值。
 */
public class SHStorageManager {

    private static Context context;
    /**
     * Maps a module name to its key map; every access locks on this outer map, which also guards
     * the inner maps.
     */
    private static final Map<String, Map<String, Object>> cache = new HashMap<>();

    /**
     * 请在Application中初始化
     */
    public static void init(Context appContext) {
        // Keeps the application context, so holding it statically does not keep an Activity alive.
        context = appContext.getApplicationContext();
    }

    public static String get(String module, String key, String def) {
        Object value = read(module, key);
        // Any stored type becomes text, e.g. a cached Integer 5 gives "5".
        return value == null ? def : String.valueOf(value);
    }

    public static boolean get(String module, String key, boolean def) {
        Object value = read(module, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text is read as a boolean: only "true", ignoring case, gives true; "yes" gives false,
        // not the default.
        return value instanceof String ? Boolean.parseBoolean((String) value) : def;
    }

    public static int get(String module, String key, int def) {
        Object value = read(module, key);
        if (value instanceof Number) {
            // Numbers are narrowed, so a Long 4294967297 yields 1 through intValue.
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt((String) value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long get(String module, String key, long def) {
        Object value = read(module, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value instanceof String ? Long.parseLong((String) value) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void putToDisk(String module, String key, Object value) {
        SharedPreferences.Editor editor = prefs(module).edit();
        // Null removes the key, so a later read falls through to the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, Double included, are stored as toString text; integer text parses back,
            // but "1.5" gives the int default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background; reads through SharedPreferences see the change
        // at once.
        editor.apply();
    }

    public static void putToCache(String module, String key, Object value) {
        synchronized (cache) {
            Map<String, Object> values = cache.get(module);
            if (values == null) {
                values = new HashMap<>();
                cache.put(module, values);
            }
            values.put(key, value);
        }
    }

    public static void removeFromCache(String module, String key) {
        synchronized (cache) {
            Map<String, Object> values = cache.get(module);
            if (values != null) {
                values.remove(key);
            }
        }
    }

    public static void removeFromDisk(String module, String key) {
        prefs(module).edit().remove(key).apply();
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * The keys of a module, in the cache and on disk.
     */
    public static List<String> getAllKeys(String module) {
        Set<String> keys = new LinkedHashSet<>();
        synchronized (cache) {
            Map<String, Object> values = cache.get(module);
            if (values != null) {
                keys.addAll(values.keySet());
            }
        }
        // Cache keys come first, and a key present in both layers appears only once.
        keys.addAll(prefs(module).getAll().keySet());
        return new ArrayList<>(keys);
    }

    private static Object read(String module, String key) {
        synchronized (cache) {
            Map<String, Object> values = cache.get(module);
            // A key cached as null counts as absent, so the disk value is read instead.
            if (values != null && values.get(key) != null) {
                return values.get(key);
            }
        }
        return prefs(module).getAll().get(key);
    }

    private static SharedPreferences prefs(String module) {
        return context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }
}
