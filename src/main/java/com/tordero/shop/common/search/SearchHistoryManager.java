/*
 * Keeps one process-wide list of search keywords, newest last. init loads it from storage, and add
 * or clear rewrites it to disk as JSON. Call init before clear or get, because only add creates
 * the list on demand.
 */
package com.tordero.shop.common.search;

import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    private static List<String> history;

    public static void init() {
        String historyString = SHStorageManager.get("search", "history", "");
        if (!TextUtils.isEmpty(historyString)) {
            history = JsonUtils.parseArray(historyString, String.class);
        }
        // Falls back to an empty list when nothing is stored or parsing returns null.
        if (history == null) {
            history = new ArrayList<>();
        }
    }

    public static void add(String keyword) {
        if (history == null) {
            history = new ArrayList<>(20);
        }
        // A repeated keyword moves to the end instead of appearing twice.
        if (history.contains(keyword)) {
            history.remove(keyword);
        }
        // The list is capped at 20. When full, the oldest entry at index 0 is dropped before
        // appending.
        if (history.size() >= 20) {
            history.remove(0);
        }
        history.add(keyword);

        SHStorageManager.putToDisk("search", "history", JsonUtils.toJson(history));
    }

    public static void clear() {
        history.clear();
        SHStorageManager.putToDisk("search", "history", JsonUtils.toJson(history));
    }

    public static List<String> get() {
        return history;
    }
}
