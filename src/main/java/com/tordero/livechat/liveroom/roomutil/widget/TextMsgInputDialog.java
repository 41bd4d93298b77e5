package com.tordero.livechat.liveroom.roomutil.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.tordero.shop.livechat.R;

/**
 * The chat input of a live room: a text field and a send button; a message that isn't empty is
 * handed to the listener and the field is cleared.
 */
public class TextMsgInputDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private OnTextSendListener mOnTextSendListener;

    public TextMsgInputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text);
        EditText input = findViewById(R.id.input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            String msg = input.getText().toString().trim();
            if (!TextUtils.isEmpty(msg) && mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg, false);
            }
            input.setText("");
            dismiss();
        });
    }
}
