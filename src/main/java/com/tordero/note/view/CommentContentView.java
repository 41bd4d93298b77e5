/*
 * A RecyclerView that lists a note's comments, each drawn as one styled TextView line: the
 * commenter's name, an optional 回复 and target name, a colon, and then the comment text. The full
 * list is held in originalData. The view shows either the first two comments (closed) or all of
 * them (open), and resetData shows the closed subset. Taps on names, taps on the text and long
 * presses go from the inner adapter's listeners to the listeners set on the view. They are dropped
 * while those listeners are null.
 */
package com.tordero.note.view;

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

import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.note.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class CommentContentView extends RecyclerView {

    /**
     * Inner adapter created in initView; every display change goes through its resetData.
     */
    private CommentAdapter adapter;
    /**
     * True only after open() has shown the full list; close() sets it back to false.
     */
    private boolean isOpen;

    private OnItemClickListener listener;
    private OnItemClickReplyListener replyListener;
    private OnItemClickDeleteListener deleteListener;
    /**
     * Full comment list last passed to resetData; the adapter receives either this list or its
     * first two entries.
     */
    List<NoteListEntity.CommentListEntity> originalData;

    public CommentContentView(Context context) {
        super(context);
        initView();
    }


    public CommentContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentContentView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Each adapter callback checks the view's listener at click time, so listeners set after
     * construction still receive events.
     */
    private void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter();
        adapter.setOnItemClickListener(userId -> {
            if (listener != null) {
                listener.onItemClick(userId);
            }
        });
        adapter.setOnItemClickReplyListener((userId, userName, noteId, commentId) -> {
            if (replyListener != null) {
                replyListener.onItemReplyClick(userId, userName, noteId, commentId);
            }
        });
        adapter.setOnItemClickDeleteListener((view, userId, userName, noteId, commentId, content) -> {
            if (deleteListener != null) {
                deleteListener.onItemDeleteClick(view, userId, userName, noteId, commentId, content);
            }
        });
        setAdapter(adapter);

    }

    /**
     * 收起状态下最多显示前两条评论
     */
    private List<NoteListEntity.CommentListEntity> getCloseData() {
        // Example: five comments give a new list holding entries 0 and 1. Two or fewer are passed
        // through as the same list object, and null gives an empty list.
        List<NoteListEntity.CommentListEntity> data = new ArrayList<>();
        if (originalData != null) {
            if (originalData.size() <= 2) {
                data = originalData;
            } else {
                data.add(originalData.get(0));
                data.add(originalData.get(1));
            }
        }
        return data;
    }

    public void resetData(List<NoteListEntity.CommentListEntity> data) {
        originalData = data;
        adapter.resetData(getCloseData());
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        adapter.resetData(getCloseData());
        isOpen = false;
    }

    public void open() {
        // Does nothing until resetData has supplied a list, so isOpen stays false while
        // originalData is null.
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

    /**
     * Adapter over item_comment rows; its listeners are set only by the enclosing view in
     * initView.
     */
    private static class CommentAdapter extends BaseAdapter<NoteListEntity.CommentListEntity, BaseViewHolder> {
        private OnItemClickListener listener;
        private OnItemClickReplyListener replyListener;
        private OnItemClickDeleteListener deleteListener;

        private CommentAdapter() {
            super(null, R.layout.item_comment);
        }

        private void resetData(List<NoteListEntity.CommentListEntity> data) {
            // Replaces the rows wholesale and redraws every row; no per-item change notifications
            // are sent.
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, NoteListEntity.CommentListEntity item) {
            TextView comment = holder.getView(R.id.comment_content);
            // A TextView passes taps to ClickableSpans only through a movement method, so one is
            // set on each bound TextView. The transparent highlight hides the tap background.
            comment.setMovementMethod(LinkMovementClickMethod.getInstance());
            comment.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

            SpannableStringBuilder builder1 = new SpannableStringBuilder(item.userName);
            int start = 0;
            int end = builder1.length();
            // The commenter's name covers [0, name length). It is coloured and made clickable, and
            // a tap reports that user's id.
            builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#4E6292")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onItemClick(item.userId);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#4E6292"));
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A long press anywhere on the line reports the comment for deletion; returning false
            // leaves the press unconsumed.
            comment.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onItemDeleteClick(comment, item.userId, item.userName, item.noteId, String.valueOf(item.commentId), item.content);
                    }
                    return false;
                }
            });

            // The reply target is added only when commentedUser is not "0" and commentedUserName
            // is not empty.
            if (!("0".equalsIgnoreCase(item.commentedUser) || "".equalsIgnoreCase(item.commentedUserName))) {
                builder1.append("回复");
                builder1.append(item.commentedUserName);
                // The name follows the two-character 回复. For a commenter named "Ann" (end 3), the
                // target spans from 5 to 5 plus its length, and end then moves to that position.
                int positionForStart = end + 2;
                int positionForEnd = end + 2 + item.commentedUserName.length();
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#4E6292")), positionForStart, positionForEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onItemClick(item.commentedUser);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#4E6292"));
                    }
                }, positionForStart, positionForEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                end = positionForEnd;
            }

            // The full-width colon takes one character starting at end. For "Ann" with no target
            // it occupies [3, 4) in a darker grey.
            builder1.append("：");
            int positionForStart = end;
            int positionForEnd = end + 1;
            builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#4C4C4C")), positionForStart, positionForEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            end = positionForEnd;
            builder1.append(item.content);
            // The comment text, from after the colon to the end of the line, is clickable and
            // starts a reply to the commenter with the note id and comment id.
            builder1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (replyListener != null) {
                        replyListener.onItemReplyClick(item.userId, item.userName, item.noteId, String.valueOf(item.commentId));
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#1A1210"));
                }
            }, end, builder1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            comment.setText(builder1);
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

    /**
     * Receives the user id of a tapped commenter name or reply-target name.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    /**
     * Receives the commenter, note id and comment id when the comment text is tapped; objectId
     * carries the note id.
     */
    public interface OnItemClickReplyListener {
        void onItemReplyClick(String userId, String userName, String objectId, String commentId);
    }


    /**
     * Receives the long-pressed TextView and the comment's fields, with commentId converted to a
     * String.
     */
    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(View view, String userId, String userName, String noteId, String commentId, String content);
    }
}
