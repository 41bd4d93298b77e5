/*
 * Wraps an inflated AppCompatEditText in a FrameLayout and styles it from NoteEditText attributes:
 * bold, centered, at most 15 characters, with size and colors from XML or defaults. After each
 * edit it passes the full text to the OnEditTextListener once the field has a layout, and on each
 * global layout of the tree it calls onShowSoftKeyBoard.
 */
package com.tordero.note.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.note.R;

public class LiveEditText extends FrameLayout {

    private AppCompatEditText mEditText;
    private OnEditTextListener monEditTextListener;

    public LiveEditText(Context context) {
        // The shorter constructors chain to the three-argument one, so inflation and wiring happen
        // exactly once.
        this(context, null);
    }

    public LiveEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_edit_text_note, this);
        mEditText = (AppCompatEditText) findViewById(R.id.edit_text);
        initAttrs(context, attrs);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getLayout is null until the field has been laid out, so text set before that,
                // such as a setText right after construction, is not forwarded.
                Layout layout = mEditText.getLayout();
                if (layout != null) {
                    String input = s.toString();
                    if (monEditTextListener != null) {
                        monEditTextListener.onShowInputText(input);
                    }
                }
            }
        });
        // This fires on every global layout pass of the view tree, for example when the window
        // resizes as the keyboard opens, not only on keyboard changes, and it stays registered.
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener( () ->{
                if(monEditTextListener != null) {
                    monEditTextListener.onShowSoftKeyBoard();
                }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoteEditText);
        // getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX; the default is
        // ViewUtils.sp2px of 16f.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.NoteEditText_note_text_size, ViewUtils.sp2px(context, 16f)));
        mEditText.setTypeface(null, Typeface.BOLD);
        mEditText.setTextColor(a.getColor(R.styleable.NoteEditText_note_text_color, Color.parseColor("#FFFFFF")));
        mEditText.setHintTextColor(a.getColor(R.styleable.NoteEditText_note_hint_text_color, Color.parseColor("#FFFFFF")));
        String hint = a.getString(R.styleable.NoteEditText_note_hint_text);
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setHint(hint);
        // setFilters replaces any filters set in the layout, so 15 characters is the only limit;
        // the TypedArray must be recycled after the last read.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        a.recycle();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    @NonNull
    public String getText() {
        Editable editable = mEditText.getText();
        // Returns an empty string instead of null, so callers need no null check.
        return editable == null ? "" : editable.toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.monEditTextListener = listener;
    }


    public interface OnEditTextListener {
        void onShowInputText(String inputText);
        void onShowSoftKeyBoard();
    }
}
