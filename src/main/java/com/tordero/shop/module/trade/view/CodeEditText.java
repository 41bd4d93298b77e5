/*
 * Six-slot numeric code input built from a LinearLayout rather than an EditText. It declares
 * itself a text editor, so the soft keyboard opens with a number pad, and typed digits arrive as
 * key events that CustomKeyListener handles. The digits are kept in the code StringBuilder. add
 * and remove copy each change into the TextView slot that matches the new or old length. A
 * TextWatcher on the sixth slot notices the moment that slot gets a digit, then hands the full
 * six-character string to OnInputFinishedListener.
 */
package com.tordero.shop.module.trade.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.trade.R;

public class CodeEditText extends LinearLayout implements TextWatcher {

    private InputMethodManager im;

    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private TextView tvForth;
    private TextView tvFifth;
    private TextView tvSixth;

    private StringBuilder code;

    public CodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Focusable so the layout can take key events and be the keyboard's target.
        setFocusable(true);
        setFocusableInTouchMode(true);

        im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = View.inflate(getContext(), R.layout.view_code_edit, null);
        tvFirst = (TextView) view.findViewById(R.id.tv_pay1);
        tvSecond = (TextView) view.findViewById(R.id.tv_pay2);
        tvThird = (TextView) view.findViewById(R.id.tv_pay3);
        tvForth = (TextView) view.findViewById(R.id.tv_pay4);
        tvFifth = (TextView) view.findViewById(R.id.tv_pay5);
        tvSixth = (TextView) view.findViewById(R.id.tv_pay6);

        addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        code = new StringBuilder();

        // Only the last slot is watched, because add and remove change its text exactly when the
        // code reaches or leaves six characters.
        tvSixth.addTextChangedListener(this);

        // Digit and delete keys reach add and remove through this listener.
        setOnKeyListener(new CustomKeyListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // A press focuses the view, forces the keyboard open and consumes the event; other actions
        // get the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.requestFocus();
            im.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            ret = true;
        } else {
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Hides the keyboard when the window loses focus.
        if (!hasWindowFocus) {
            im.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Makes the input method treat this layout as an editor.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard with a Done action; fullEditor false keeps
        // BaseInputConnection in the mode that forwards committed text to this view as key events.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new CustomInputConnection(this, false);
    }

    private OnInputFinishedListener onInputFinishedListener;

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public void add(String s) {
        // Capped at six, so a seventh digit is dropped. The slot is chosen by the length after
        // appending: code "12" plus "3" gives length 3 and fills tvThird.
        if(code != null && code.length() < 6) {
            code.append(s);
            if(code.length() == 1) {
                tvFirst.setText(s);
            } else if(code.length() == 2) {
                tvSecond.setText(s);
            } else if(code.length() == 3) {
                tvThird.setText(s);
            } else if(code.length() == 4) {
                tvForth.setText(s);
            } else if(code.length() == 5) {
                tvFifth.setText(s);
            } else if(code.length() == 6) {
                tvSixth.setText(s);
            }
        }
    }

    public void remove() {
        // Clears the slot at the current length before deleting the last character, so a length of
        // 4 clears tvForth and leaves three digits; on empty code nothing happens.
        if(code != null && code.length() > 0) {
            if(code.length() == 1) {
                tvFirst.setText("");
            } else if(code.length() == 2) {
                tvSecond.setText("");
            } else if(code.length() == 3) {
                tvThird.setText("");
            } else if(code.length() == 4) {
                tvForth.setText("");
            } else if(code.length() == 5) {
                tvFifth.setText("");
            } else if(code.length() == 6) {
                tvSixth.setText("");
            }
            code.deleteCharAt(code.length() - 1);
        }
    }

    private class CustomKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down without shift counts, so each press is handled once.
            if (!(event.getAction() == KeyEvent.ACTION_DOWN) || event.isShiftPressed()) {
                return false;
            }
            // Key codes for 0-9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives 7.
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                add(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            if(keyCode == KeyEvent.KEYCODE_DEL) {
                remove();
                return true;
            }
            // Other keys are not consumed.
            return false;
        }
    }

    private class CustomInputConnection extends BaseInputConnection {
        CustomInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some keyboards send backspace as deleting one character before the cursor rather
            // than as a DEL key; this turns it into a DEL press and release, so CustomKeyListener
            // calls remove.
            if (beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the sixth digit also fires this while code still has six characters, because
        // remove clears the slot before deleting; the empty check on the slot's text stops a false
        // report.
        if(onInputFinishedListener != null && code != null && code.toString().length() == 6 && !TextUtils.isEmpty(s.toString())) {
            onInputFinishedListener.onInputFinished(code.toString());
        }
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String code);
    }
}
