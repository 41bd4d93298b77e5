package com.tordero.note.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The note editor's text box: a LiveEditText without the title's 15-character cut, written from
 * the top left, so the editor can count and judge the 5 to 400 characters itself.
 */
public class NoteEditText extends LiveEditText {

    public NoteEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getEditText().setFilters(new InputFilter[0]);
        getEditText().setGravity(Gravity.TOP | Gravity.START);
    }
}
