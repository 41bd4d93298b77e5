/*
 * Shows a note's comments as a vertical list where each row is one styled line of text, and can
 * collapse the list to its first two comments or expand it to all of them. The view keeps the full
 * list in originalData and hands either that list or the two-item cut from getCloseData to the
 * private adapter, with isOpen recording which one is showing. The adapter builds each row from
 * the commenter name, an optional reply target, a colon and the content, with clickable spans.
 * Taps and long presses go through the adapter's listeners to the matching listener set on the
 * view.
 */
package com.tordero.note.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class CommentView extends RecyclerView {

    private CommentAdapter adapter;
    /**
     * Full comment list behind the rows; resetData stores a copy and addData swaps in a new,
     * longer list, while getCloseData and open only read it. It is null until resetData or addData
     * runs.
     */
    List<NoteListEntity.CommentListEntity> originalData;
    /**
     * True only after open() has handed originalData to the adapter; resetData and close clear it,
     * and addData leaves it unchanged.
     */
    private boolean isOpen;
    private OnItemClickListener listener;
    private OnItemClickReplyListener replyListener;
    private OnItemClickDeleteListener deleteListener;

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
     * The adapter's three listeners forward to this view's fields and read them at click time, so
     * the setters may be called before or after data arrives, and a null field drops the event.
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
     * An empty list when originalData is null, originalData itself when it holds at most two
     * comments, otherwise a new list of its first two, so five comments give items 0 and 1.
     */
    private List<NoteListEntity.CommentListEntity> getCloseData() {
        List<NoteListEntity.CommentListEntity> closeData = new ArrayList<>();
        if (originalData != null) {
            if (originalData.size() <= 2) {
                closeData = originalData;
            } else {
                closeData.add(originalData.get(0));
                closeData.add(originalData.get(1));
            }
        }
        return closeData;
    }

    public void resetData(List<NoteListEntity.CommentListEntity> data) {
        // A copy, so a caller that later appends to its own list does not add those rows twice.
        originalData = data == null ? null : new ArrayList<>(data);
        adapter.resetData(getCloseData());
        isOpen = false;
    }

    /**
     * Builds a new list instead of appending in place, so a list that getCloseData handed out does
     * not change; the adapter gets only the new rows, appended after what it shows now. data must
     * not be null, because addAll of null throws NullPointerException.
     */
    public void addData(List<NoteListEntity.CommentListEntity> data) {
        List<NoteListEntity.CommentListEntity> allData = new ArrayList<>();
        if (originalData != null) {
            allData.addAll(originalData);
        }
        allData.addAll(data);
        originalData = allData;
        adapter.addAllData(data);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void close() {
        adapter.resetData(getCloseData());
        isOpen = false;
    }

    /**
     * With no data yet this does nothing, and isOpen keeps its value.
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

    private static class CommentAdapter extends BaseAdapter<NoteListEntity.CommentListEntity, BaseViewHolder> {

        private OnItemClickListener listener;

        private OnItemClickReplyListener replyListener;

        private OnItemClickDeleteListener deleteListener;

        private CommentAdapter() {
            super(null, R.layout.item_comment);
        }

        /**
         * Callers here never pass null: getCloseData returns a list even when there is no data,
         * and open checks first.
         */
        private void resetData(List<NoteListEntity.CommentListEntity> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        private void addAllData(List<NoteListEntity.CommentListEntity> data) {
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, NoteListEntity.CommentListEntity item) {
            // Each bind builds the whole row in one SpannableStringBuilder, and the length taken
            // after each append marks where each span ends.
            final TextView comment = (TextView) holder.getView(R.id.comment_content);
            // ClickableSpans get taps only through the TextView's movement method, so it is set on
            // every bind; the transparent highlight stops a pressed span from being painted over.
            comment.setMovementMethod(LinkMovementClickMethod.getInstance());
            comment.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            // For userName "Ann", commentedUserName "Bo" and content "hi": commenterIndex 3,
            // replyIndex 5 after the two-character reply literal, commentedIndex 7, spotIndex 8,
            // contentIndex 10.
            SpannableStringBuilder builder = new SpannableStringBuilder(item.userName);
            int commenterIndex = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4E6292")), 0, commenterIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The commenter's name reports userId; updateDrawState sets only the color and skips
            // super, so no underline is drawn.
            builder.setSpan(new ClickableSpan() {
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
            }, 0, commenterIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A long press anywhere on the row sends the TextView and the comment's fields, with
            // commentId as a string, to the delete listener; returning false leaves the event
            // unconsumed.
            comment.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onItemDeleteClick(comment, item.userId, item.userName, item.noteId, String.valueOf(item.commentId), item.content);
                    }
                    return false;
                }
            });
            int index = commenterIndex;
            // A reply target appears only when commentedUser is not "0" and commentedUserName is
            // not empty; only the name after the reply literal gets the color and a span that
            // reports commentedUser.
            if (!"0".equalsIgnoreCase(item.commentedUser) && !"".equalsIgnoreCase(item.commentedUserName)) {
                String replyText = "回复";
                builder.append(replyText);
                int replyIndex = builder.length();
                String commentedText = item.commentedUserName;
                builder.append(commentedText);
                int commentedIndex = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4E6292")), replyIndex, commentedIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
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
                }, replyIndex, commentedIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Moves the start of the colon's color span past the reply target, so in both
                // branches that span covers only the colon.
                index = commentedIndex;
            }
            String spotText = "：";
            builder.append(spotText);
            int spotIndex = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4C4C4C")), index, spotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            String contentText = item.content;
            builder.append(contentText);
            int contentIndex = builder.length();
            // Only the content, not the names, triggers the reply listener, with the fields of
            // this comment's author.
            builder.setSpan(new ClickableSpan() {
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
            }, spotIndex, contentIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            comment.setText(builder);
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
     * Gets the user id of a tapped name, either the commenter or the user being replied to.
     */
    public interface OnItemClickListener {

        void onItemClick(String userId);
    }

    public interface OnItemClickReplyListener {

        void onItemReplyClick(String userId, String userName, String noteId, String commentId);
    }

    public interface OnItemClickDeleteListener {

        void onItemDeleteClick(View view, String userId, String userName, String noteId, String commentId, String content);
    }
}
