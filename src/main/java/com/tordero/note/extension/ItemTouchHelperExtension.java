package com.tordero.note.extension;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;

/**
 * An ItemTouchHelper that also hands its callback the touch events of a dragged item: a down
 * event when the drag starts, then the moves and the release, while the item is still where the
 * finger left it.
 */
public class ItemTouchHelperExtension extends ItemTouchHelper {
    private final Callback mCallback;

    public ItemTouchHelperExtension(Callback callback) {
        super(callback);
        mCallback = callback;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            // While a drag runs the helper intercepts the events, so they reach the view's own
            // touch listener before the helper handles them.
            recyclerView.setOnTouchListener((v, event) -> {
                if (mCallback.mSelected != null && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    mCallback.itemSelectMove(event, mCallback.mSelected);
                }
                return false;
            });
        }
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
        private RecyclerView.ViewHolder mSelected;

        public abstract void itemSelectMove(MotionEvent event, RecyclerView.ViewHolder holder);

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            mSelected = actionState == ACTION_STATE_DRAG ? viewHolder : null;
            if (mSelected != null) {
                long now = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
                itemSelectMove(down, mSelected);
                down.recycle();
            }
        }
    }
}
