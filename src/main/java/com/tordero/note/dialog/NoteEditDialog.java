/*
 * Shows a bottom sheet with edit, delete and cancel actions for a note, and passes the chosen
 * action to one OnItemClickListener set by the caller. The host activity is stored on attach, and
 * initView and onStart use it for dp-to-pixel sizing; the delete confirmation is also shown on it.
 * onCreateView inflates the layout and finds the views, then initView styles the container and
 * wires the clicks. onStart then sizes and places the window. The listener is read at click time,
 * so it can be set before or after show.
 */
package com.tordero.note.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.shop.note.R;

public class NoteEditDialog extends DialogFragment {
    private static final String TAG = "NoteEditDialog";
    /**
     * Set on attach and cleared in onDestroy; initView and onStart need it non-null, so they rely
     * on attach having run first.
     */
    private FragmentActivity mActivity;
    private View mWrap;
    private ImageView mEdit, mDelete;
    private TextView mCancel;
    /**
     * May be null: each handler checks it, so with no listener only delete does anything, and that
     * is just opening its confirmation.
     */
    private OnItemClickListener mOnItemClickListener;

    public static NoteEditDialog get() {
        return new NoteEditDialog();
    }

    /**
     * Below API 23 this overload stores the activity; from 23 on the version check leaves that to
     * the Context overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachActivity((FragmentActivity) activity);
        }
    }

    /**
     * The cast requires a FragmentActivity host; any other context throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachActivity((FragmentActivity) context);
    }

    private void onAttachActivity(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_note_edit, container, false);
        mWrap = v.findViewById(R.id.dialog_note_wrap);
        mEdit = (ImageView) v.findViewById(R.id.dialog_note_edit);
        mDelete = (ImageView) v.findViewById(R.id.dialog_note_delete);
        mCancel = (TextView) v.findViewById(R.id.dialog_note_cancel);
        // Runs after all four lookups because it dereferences each view.
        initView();
        return v;
    }

    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        float r = ViewUtils.dp2px(mActivity, 10);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so four r
        // values round only the top corners, each by 10 dp, and leave the bottom square.
        float[] radii = new float[]{r, r, r, r, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radii);
        mWrap.setBackground(gradientDrawable);

        // Edit and cancel only notify; this sheet stays open unless the listener dismisses it.
        mEdit.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onEdit();
            }
        });
        // Delete first opens a separate confirmation dialog, and onDelete runs only from its
        // button.
        mDelete.setOnClickListener(v -> {
            NormalAlertDialog normalAlertDialog = new NormalAlertDialog.Builder()
                    .setMessgae("确认删除这条笔记吗？")
                    .setNegative("确定")
                    .setOnNegativeClickListener((view, dialog) -> {
                        // Closes the confirmation before notifying; the sheet itself is left open
                        // on this path.
                        dialog.dismiss();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onDelete();
                        }
                    })
                    .setPositive("取消")
                    .setOnPositiveClickListener((view, dialog) -> {
                        // Closes both the confirmation and the sheet without notifying the
                        // listener.
                        dialog.dismiss();
                        dismiss();
                    })
                    .build();
            normalAlertDialog.show(mActivity);
        });
        mCancel.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, and its layout params are reapplied each time the
        // dialog starts.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ViewUtils.dp2px(mActivity, 220);
            window.setAttributes(lp);
            // A transparent window lets the container's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        super.onDestroy();
    }

    public void show(FragmentActivity activity) {
        super.show(activity.getSupportFragmentManager(), TAG);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onEdit();

        void onDelete();

        void onCancel();
    }
}
