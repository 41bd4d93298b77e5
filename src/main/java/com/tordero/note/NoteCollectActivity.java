/*
 * Hosts the collection screen: BaseActivity gets the screen's model from getViewModel and its
 * layout from getContentViewRes.
 */
package com.tordero.note;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.note.R;

/**
 * 我的收藏（route note_collect）
 */
public class NoteCollectActivity extends BaseActivity<NoteCollectModel> {

    @NonNull
    @Override
    public NoteCollectModel getViewModel() {
        // Each call builds a new model bound to this activity.
        return new NoteCollectModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_note_collect;
    }
}
