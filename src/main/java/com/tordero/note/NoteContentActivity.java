/*
 * Hosts the note detail screen: BaseActivity gets the screen's model from getViewModel and its
 * layout from getContentViewRes.
 */
package com.tordero.note;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.note.R;

/**
 * 笔记详情（route note_content）
 */
public class NoteContentActivity extends BaseActivity<NoteContentModel> {

    @NonNull
    @Override
    public NoteContentModel getViewModel() {
        // Each call builds a new model bound to this activity.
        return new NoteContentModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_note_content;
    }
}
