/*
 * Shows a list of comments that can be collapsed to its first two entries or expanded to all of
 * them. originalData holds every comment received, while the private adapter holds only the rows
 * currently displayed. resetData, open and close rebuild the displayed rows from originalData, and
 * addData appends to both lists. Each row is one styled text whose name part reports the
 * commenter's user id to the listener set with setOnItemClickListener.
 */
package com.tordero.livechat.module.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tordero.livechat.module.entities.CommentListEntity;
import com.tordero.note.view.LinkMovementClickMethod;
import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.shop.livechat.R;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends RecyclerView {


    private CommentAdapter adapter;
    private OnItemClickListener listener;
    private OnItemClickReplyListener replyListener;
    private OnItemClickDeleteListener deleteListener;
    /**
     * Set to true only by open and to false only by close. resetData shows the collapsed rows
     * without changing it.
     */
    private boolean isOpen;
    List<CommentListEntity> originalData;

    public CommentView(Context context) {
        super(context);
        initView();
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The adapter gets its own forwarding listener, which reads the listener field at tap time, so
     * a listener set on this view later is still reached.
     */
    private void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                if (listener != null) {
                    listener.onItemClick(userId);
                }
            }
        });
        setAdapter(adapter);
    }

    // 收起状态下只显示前两条
    private List<CommentListEntity> getCloseData() {
        // A null originalData gives an empty list. Five comments give a new list holding entries 0
        // and 1.
        List<CommentListEntity> closeData = new ArrayList<>();
        if (originalData != null) {
            // With two or fewer comments the same list object is returned instead of a copy.
            if (originalData.size() <= 2) {
                closeData = originalData;
            } else {
                closeData.add(originalData.get(0));
                closeData.add(originalData.get(1));
            }
        }
        return closeData;
    }

    /**
     * Always shows the collapsed form, even when the list was open before.
     */
    public void resetData(List<CommentListEntity> data) {
        originalData = data;
        adapter.resetData(getCloseData());
    }

    public void addData(List<CommentListEntity> data) {
        // The batch is appended to originalData and to the adapter, so a later open() or close()
        // rebuilds the list from all comments added so far.
        List<CommentListEntity> merged = new ArrayList<>();
        if (originalData != null) {
            merged.addAll(originalData);
        }
        merged.addAll(data);
        originalData = merged;
        // The batch is added to the displayed rows whether the list is open or collapsed, and the
        // view then scrolls to the last displayed row.
        adapter.addAllData(this, data);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Unlike open, this runs without any data and then shows an empty list.
     */
    public void close() {
        adapter.resetData(getCloseData());
        isOpen = false;
    }

    /**
     * Does nothing before any data has been set, so isOpen stays false.
     */
    public void open() {
        if (adapter != null && originalData != null) {
            adapter.resetData(originalData);
            isOpen = true;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickReplyListener(OnItemClickReplyListener listener) {
        this.replyListener = listener;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String userId);
    }

    public interface OnItemClickReplyListener {
        void onItemReplyClick(String userId, String userName, String content, String userSign);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(View v, String sign, String id, String userId, String content, String headPic);
    }

    /**
     * Rows use the item_comment layout. The displayed list changes only through resetData and
     * addAllData, and each of them redraws all rows.
     */
    private static class CommentAdapter extends BaseAdapter<CommentListEntity, BaseViewHolder> {
        private OnItemClickListener listener;
        private OnItemClickReplyListener replyListener;
        private OnItemClickDeleteListener deleteListener;

        private CommentAdapter() {
            super(null, R.layout.item_comment);
        }

        private void resetData(List<CommentListEntity> commentListEntities) {
            mData.clear();
            mData.addAll(commentListEntities);
            notifyDataSetChanged();
        }

        private void addAllData(CommentView commentView, List<CommentListEntity> commentListEntities) {
            mData.addAll(commentListEntities);
            notifyDataSetChanged();
            commentView.scrollToPosition(mData.size() - 1);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CommentListEntity item) {

            TextView comment = holder.getView(R.id.comment_content);
            // The link movement method lets the ClickableSpans below receive taps. The transparent
            // highlight stops the tapped range from being tinted.
            comment.setMovementMethod(LinkMovementClickMethod.getInstance());
            comment.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

            SpannableStringBuilder spannableString = new SpannableStringBuilder(item.userName);
            // The name occupies the range [0, spanCommenterIndex), so a name "Ann" gives [0, 3).
            int spanCommenterIndex = spannableString.length();
            // Comments of type 0 draw the name in a fixed yellow. Other types take their colour
            // string from the item, and Color.parseColor throws if it cannot read that string.
            spannableString.setSpan(new ForegroundColorSpan(item.type == 0 ? Color.parseColor("#FFC700") : Color.parseColor(item.getColorString())), 0, spanCommenterIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Tapping the name passes the commenter's user id to the adapter listener, which
            // initView forwards to the view's listener.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onItemClick(item.userId);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Replacing the default drawing keeps the name in the item colour instead of
                    // the link colour, and without an underline.
                    ds.setColor(item.type == 0 ? Color.parseColor("#FFC700") : Color.parseColor(item.getColorString()));
                }
            }, 0, spanCommenterIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Only type 0 gets a full-width colon. For other types the range is empty, so
            // spanSpotIndex equals spanCommenterIndex. "Ann" plus the colon gives [3, 4).
            spannableString.append(item.type == 0 ? "：" : "");
            int spanSpotIndex = spannableString.length();
            spannableString.setSpan(new ForegroundColorSpan(item.type == 0 ? Color.parseColor("#FFC700") : Color.parseColor(item.getColorString())), spanCommenterIndex, spanSpotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.append(item.content);
            int spanCommentIndex = spannableString.length();

            // The content range [spanSpotIndex, end) gets a ClickableSpan whose tap does nothing.
            // It draws type-0 content in white and other types in the item colour.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(item.type == 0 ? Color.parseColor("#FFFFFF") : Color.parseColor(item.getColorString()));
                }
            }, spanSpotIndex, spanCommentIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            comment.setText(spannableString);
            comment.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        }

        private void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private void setOnItemClickReplyListener(OnItemClickReplyListener listener) {
            this.replyListener = listener;
        }

        private void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
            this.deleteListener = listener;
        }
    }
}
