/*
 * A bottom menu whose rows depend on the listener set before it is shown. An OnItemClickListener
 * shows the detail row and receives both the detail and delete clicks. With only an
 * OnDeleteClickListener, the detail row is hidden and delete goes to that listener. Visibility is
 * decided in initView, so the listener has to be set before the dialog's view is built.
 */
package com.tordero.note.dialog;

import android.view.View;

import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.note.R;

/**
 * 自己的笔记的菜单：查看详情、删除、取消。
 */
public class NoteDeleteDialog extends BaseDialogFragment {

    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    @Override
    public int getContentView() {
        return R.layout.dialog_note_delete;
    }

    @Override
    public void initView(View view) {
        setBottom(true);
        View detail = findViewById(R.id.dialog_note_delete_detail);
        // The row is hidden when there is no item listener, so the detail click only runs when one
        // is set.
        detail.setVisibility(onItemClickListener != null ? View.VISIBLE : View.GONE);
        detail.setOnClickListener(v -> onItemClickListener.onDetailClick());
        findViewById(R.id.dialog_note_delete_confirm).setOnClickListener(v -> {
            // When both listeners are set, the item listener takes the delete and the delete
            // listener is never called.
            if (onItemClickListener != null) {
                onItemClickListener.onDeleteClick();
            } else if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick();
            }
        });
        // Only cancel dismisses here; the detail and delete clicks leave the dialog open.
        findViewById(R.id.dialog_note_delete_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Same name as the overload above; which field gets set depends on the argument's type.
     */
    public void setOnItemClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnItemClickListener {
        void onDetailClick();

        void onDeleteClick();
    }

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }
}
