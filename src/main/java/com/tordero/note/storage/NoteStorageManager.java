/*
 * Static helper that keeps two note drafts, a normal note and a live note, as JSON strings under
 * separate keys of the "note" group in SHStorageManager. It also clears a product id cached under
 * the "weex" group.
 */
package com.tordero.note.storage;

import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.note.entities.NoteEntity;

/**
 * 笔记存储帮助类
 */

@SuppressWarnings("unused")
public class NoteStorageManager {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private NoteStorageManager() {
    }

    /**
     * 设置笔记
     */
    public static void saveNote(NoteEntity note) {
        // The note is stored as JSON and read back with JsonUtils.parseObject in getNote.
        SHStorageManager.putToDisk("note", "noteEntity", JsonUtils.toJson(note));
    }

    /**
     * 设置直播笔记
     */
    public static void saveLiveNote(NoteEntity note) {
        SHStorageManager.putToDisk("note", "liveNoteEntity", JsonUtils.toJson(note));
    }

    /**
     * 获取笔记
     */
    public static NoteEntity getNote() {
        String json = SHStorageManager.get("note", "noteEntity", (String) null);
        // A missing or empty entry returns null instead of attempting a parse.
        if (json != null && !TextUtils.isEmpty(json)) {
            return JsonUtils.parseObject(json, NoteEntity.class);
        }
        return null;
    }

    /**
     * 获取直播中笔记
     */
    public static NoteEntity getLiveNote() {
        String json = SHStorageManager.get("note", "liveNoteEntity", (String) null);
        if (json != null && !TextUtils.isEmpty(json)) {
            return JsonUtils.parseObject(json, NoteEntity.class);
        }
        return null;
    }

    /**
     * 删除笔记
     */
    public static void deleteNote() {
        // Removing the entry from both disk and cache leaves no copy in either store for getNote
        // to find.
        SHStorageManager.removeFromDisk("note", "noteEntity");
        SHStorageManager.removeFromCache("note", "noteEntity");
    }

    /**
     * 删除直播笔记
     */
    public static void deleteLiveNote() {
        SHStorageManager.removeFromDisk("note", "liveNoteEntity");
        SHStorageManager.removeFromCache("note", "liveNoteEntity");
    }

    /**
     * 删除Weex缓存的商品信息
     */
    public static void deleteLiveNoteProducts() {
        SHStorageManager.removeFromDisk("weex", "communityEntrySpuId");
        SHStorageManager.removeFromCache("weex", "communityEntrySpuId");
    }

}
