/*
 * Shows a note's comments in a bottom popup over an Activity, and lets the viewer page through,
 * post, reply to, copy, paste into and delete comments. The constructor inflates the layout, binds
 * views and shows up to 20 comments already on the NoteListEntity, then configures the popup,
 * requests page 1 from the server and wires the row and input listeners. Posting goes through a
 * shared input bar: opening it for a new comment or a reply stores a tag map of send parameters,
 * and the send button reads that map back. Server replies from the three nested request classes
 * update data.commentList, the CommentView and the running comment count together. A global layout
 * listener on the Activity's decor view shows or hides the input bar as the soft keyboard opens
 * and closes.
 */
package com.tordero.note.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tordero.android.utils.ViewUtils;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.LoginHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.JewelRequest;
import com.tordero.shop.common.request.SHPostRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActionSheet;
import com.tordero.shop.note.R;
import com.tordero.view.SHIconFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the host Activity and the note entity for its whole life. Paging, posting and deleting
 * change the note's commentList in place, so anything sharing that entity sees the changes.
 */
public class CommentPopupWindow extends PopupWindow {

    Activity mContext;
    private final View view; //主布局
    private NoteListEntity data;

    private TextView mCommentEmpty; //暂无评论
    private TextView mCommentNumber;
    private SHIconFontTextView mCommentClose;
    private CommentView commentView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set by openDeleteComment and set back to null when that popup is dismissed.
     */
    private CopyPopupWindow mPopupWindow;
    private View commentPublish;
    private ImageView commentPublishAvator;

    /**
     * 1-based page index sent to the list request. It is raised by one before each load-more and
     * is never reset here.
     */
    private int page = 1;
    /**
     * Page size sent to the server. The first-page end check and the initial preview both use a
     * literal 20, which matches this value.
     */
    private int PAGE_SIZE = 20;
    /**
     * Total comment count. It is taken from the server's count on each non-empty list reply,
     * adjusted by one after each successful post or delete, and shown in the header text.
     */
    private int commentCount = 0;
    /**
     * Input bar container. Its tag carries the Map of send parameters set by the publish or reply
     * path.
     */
    private View mKeyBoardWrap;
    /**
     * Decides whether a successful post also fires a JewelRequest. Only 0 or 1 do; the default -1
     * does not.
     */
    private int type = -1;

    /**
     * Order matters here: mContext and data are assigned before initView, which reads both.
     * initListener runs last because it attaches to mKeyBoardText, which initView binds. initData
     * starts the page-1 request asynchronously, so the preview shown by initView stays until the
     * reply arrives.
     */
    public CommentPopupWindow(Activity context, NoteListEntity item) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_popup_comment, null);
        // Measures with unspecified specs so the content view has a natural size before the popup
        // is sized.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mContext = context;
        data = item;
        initView();
        initPopWindow();
        initData();
        initListener();
    }

    /**
     * Callback contract carrying the tapped row view, note owner id, viewer, comment author, note
     * id, comment id and comment text. An instance is stored through setOnPopCopyListener.
     */
    public interface OnPopCopyListener {

        void onPopCopy(View view, String noteUserId, NoteListEntity.CurrentUserEntity currentUserEntity, String userId, String userName, String noteId, String commentId, String commentContent);
    }

    private OnPopCopyListener onPopCopyListener;

    public void setOnPopCopyListener(OnPopCopyListener onPopCopyListener) {
        this.onPopCopyListener = onPopCopyListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void initListener() {
        // Read once into finals for the anonymous listeners, so later reassignment of
        // data.currentUser or data.userInfoVO is not seen by these handlers.
        final NoteListEntity.CurrentUserEntity currentUser = data.currentUser;
        final NoteListEntity.UserInfoVOEntity userInfoVO = data.userInfoVO;
        commentView.setOnItemClickListener(new CommentView.OnItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                // Tapping a row opens that commenter's page through the router, keyed by the row's
                // userId.
                RouterHelper.openDarenIndex(mContext, userId);
            }
        });
        commentView.setOnItemClickReplyListener(new CommentView.OnItemClickReplyListener() {
            @Override
            public void onItemReplyClick(String userId, String userName, String noteId, String commentId) {
                // Sends the viewer's own comment to delete and any other comment to the reply
                // input; see openReply.
                openReply(currentUser, userId, userName, noteId, commentId);
            }
        });
        commentView.setOnItemClickDeleteListener(new CommentView.OnItemClickDeleteListener() {
            @Override
            public void onItemDeleteClick(final View commentView, final String userId, final String userName, final String noteId, final String commentId, String comment) {
                // Greys the long-pressed row while its dialog is open. The dismiss listener below
                // resets it to 0, which is transparent.
                commentView.setBackgroundColor(Color.parseColor("#E4E4E4"));
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialog);
                View dilaogView;
                // Choice of menu: with no current user, or when the viewer is the note's author or
                // this comment's author, copy and delete are offered. A viewer who is neither gets
                // copy only. Ids are compared as strings, so a numeric userId 42 matches the
                // string "42".
                if (currentUser == null) {
                    dilaogView = View.inflate(mContext, R.layout.layout_popup_copy_delete, null);
                    // tvCopy, tvDelete and alertDialog are shared fields that each new dialog
                    // overwrites. MyDialogClickListener dismisses whichever alertDialog was
                    // created last.
                    tvCopy = (TextView) dilaogView.findViewById(R.id.tv_copy_pop);
                    tvDelete = (TextView) dilaogView.findViewById(R.id.tv_delete_pop);
                    tvCopy.setOnClickListener(new MyDialogClickListener(comment, commentId));
                    tvDelete.setOnClickListener(new MyDialogClickListener(comment, commentId));
                } else if (!String.valueOf(userInfoVO.userId).equals(String.valueOf(currentUser.userId)) && !userId.equals(String.valueOf(currentUser.userId))) {
                    dilaogView = View.inflate(mContext, R.layout.layout_popup_copy, null);
                    tvCopy = (TextView) dilaogView.findViewById(R.id.tv_copy_pop);
                    tvCopy.setOnClickListener(new MyDialogClickListener(comment, commentId));
                } else {
                    dilaogView = View.inflate(mContext, R.layout.layout_popup_copy_delete, null);
                    tvCopy = (TextView) dilaogView.findViewById(R.id.tv_copy_pop);
                    tvDelete = (TextView) dilaogView.findViewById(R.id.tv_delete_pop);
                    tvCopy.setOnClickListener(new MyDialogClickListener(comment, commentId));
                    tvDelete.setOnClickListener(new MyDialogClickListener(comment, commentId));
                }
                builder.setView(dilaogView);
                alertDialog = builder.create();

                int[] location = new int[2];
                // Screen position of the row; its vertical part places the dialog relative to the
                // row.
                commentView.getLocationOnScreen(location);
                int y = location[1];

                Window dialogWindow = alertDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取对话框当前的参数值
                if (params != null) {
                    // With TOP gravity, params.y is an offset from the window's top, so
                    // subtracting a dp offset and the status bar height lifts the dialog toward
                    // the row. The two-button layout uses 115dp and the copy-only layout 65dp. For
                    // a row at y=900px, 3x density (115dp=345px) and a 72px status bar, params.y =
                    // 900-345-72 = 483.
                    dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    params.x = 0; // 新位置X坐标
                    if (currentUser == null) {
                        params.y = y - ViewUtils.dp2px(mContext, 115) - DeviceUtils.getStatusBarHeight(mContext); // 新位置Y坐标
                    } else if (!String.valueOf(userInfoVO.userId).equals(String.valueOf(currentUser.userId)) && !userId.equals(String.valueOf(currentUser.userId))) {
                        params.y = y - ViewUtils.dp2px(mContext, 65) - DeviceUtils.getStatusBarHeight(mContext);
                    } else {
                        params.y = y - ViewUtils.dp2px(mContext, 115) - DeviceUtils.getStatusBarHeight(mContext); // 新位置Y坐标
                    }
                    dialogWindow.setAttributes(params);
                }
                alertDialog.show();
                // Attached after show(); it still fires when the dialog is later dismissed,
                // restoring the row background.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commentView.setBackgroundColor(0);
                    }
                });
            }
        });
        // On popup dismissal the decor-view layout listener is removed, so keyboard detection
        // stops calling showSoftKeyBoard for a closed popup, and the soft keyboard is hidden.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mContext.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                if (mKeyBoardText != null) {
                    DeviceUtils.hideKeyboard(mContext, mKeyBoardText);
                }
            }
        });
        // Long-press on the input opens a small paste dialog. Returning false reports the long
        // press as not consumed.
        mKeyBoardText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialog);
                View dilaogView = View.inflate(mContext, R.layout.layout_popup_paste, null);
                tvPaste = (TextView) dilaogView.findViewById(R.id.tv_paste_pop);
                tvPaste.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Insertion point: the text goes in at the cursor when the cursor is
                        // inside the text, and is appended when the cursor is at the end or absent
                        // (-1). For example, "abc" with the cursor at 1 and clipboard "XY" gives
                        // "aXYbc"; the cursor then moves to the end. Edits made through the
                        // Editable still pass the 100-character filter.
                        int index = mKeyBoardText.getSelectionStart();
                        if (copy != null && !TextUtils.isEmpty(copy.getText())) {
                            String text = copy.getText().toString();
                            Editable edit = mKeyBoardText.getEditableText();//获取EditText的文字
                            if (index >= 0 && index < edit.length()) {
                                edit.insert(index, text);
                            } else {
                                edit.append(text);
                            }
                            mKeyBoardText.setSelection(mKeyBoardText.getText().length());
                        }
                    }
                });
                builder.setView(dilaogView);
                alertDialog = builder.create();
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes(); //获取对话框当前的参数值
                if (params != null) {
                    // Placed at the left edge and centred vertically, then shifted by fixed pixel
                    // offsets (20 right, 110 up), not relative to the input view.
                    window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    params.x = 20; // 新位置X坐标
                    params.y = -110; // 新位置Y坐标
                    window.setAttributes(params);
                }
                alertDialog.show();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                return false;
            }
        });
    }

    //评论列表
    private void initData() {
        // Loads comments for the current page value. The load-more handler calls this again after
        // raising page.
        NoteListEntity.NoteBaseInfoEntity noteBaseInfo = data.noteBaseInfo;
        ShowCommentList(noteBaseInfo.noteId + "");
    }

    //评论回复 or 删除
    private void openReply(NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, final String commentId) {
        // Logged-out viewers are sent to login. Otherwise currentUser is dereferenced, so it has
        // to be non-null once the viewer is logged in.
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin(mContext);
        } else {
            // For the viewer's own comment, a one-item action sheet deletes it by commentId. Any
            // other comment opens the reply input addressed to its author.
            if (userId.equals(String.valueOf(currentUser.userId))) {
                //本人评论进行删除操作
                ActionSheet.init(mContext)
                        .setItemTexts("删除该评论").setItemClickListener(new ActionSheet.ItemClikListener() {
                            @Override
                            public void onitemClick(ActionSheet actionSheet, int position) {
                                deleteComment(commentId);
                                actionSheet.dismiss();
                            }
                        })
                        .setCancelText("取消")
                        .show();
            } else {
                openReplyKeyBoard(String.valueOf(currentUser.userId), String.valueOf(currentUser.userName), userId, userName, noteId);

            }
        }
    }

    //评论加载列表
    private void ShowCommentList(String noteId) {
        // A new request object is made per call. page is passed when the request starts, so a
        // later increment does not change an in-flight request.
        CommentListRequest commentListRequest = new CommentListRequest();
        commentListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<NoteListEntity.CommentListEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<NoteListEntity.CommentListEntity>> entity) {
                // Stops the load-more footer animation on every reply, including failures reported
                // inside entity.
                mSmartRefreshLayout.finishLoadMore();
                if (entity == null) {
                    Toast.makeText(mContext, "系统异常，请稍后尝试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (entity.isSuccess) {
                        List<NoteListEntity.CommentListEntity> commentList = entity.data;
                        // An empty or null page ends paging: the footer switches to its
                        // no-more-data state and keeps following the list, and the count text is
                        // left unchanged.
                        if (commentList == null || commentList.isEmpty()) {
                            mCommentEmpty.setVisibility(View.GONE);
                            mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            mSmartRefreshLayout.setFooterHeight(20);
                        } else {
                            mCommentEmpty.setVisibility(View.GONE);
                            // Page 1 replaces both data.commentList and the view, discarding the
                            // preview shown by initView. Later pages append to both, so the two
                            // lists stay in step for deleteComment's index-based removal.
                            if (page == 1) {
                                data.commentList = commentList;
                                commentView.resetData(commentList);
                                commentView.open();
                                // A first page shorter than 20 means there is nothing more to
                                // load. For example, 7 comments end paging at once, while a full
                                // page of 20 leaves load-more enabled.
                                if (commentList.size() < 20) {
                                    mCommentEmpty.setVisibility(View.GONE);
                                    mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                data.commentList.addAll(commentList);
                                commentView.addData(commentList);
                            }
                            // The header count comes from the server's total, not from the number
                            // of items loaded so far.
                            commentCount = entity.count;
                            mCommentNumber.setText(commentCount + "条评论");
                        }
                    } else {
                        Toast.makeText(mContext, entity.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        commentListRequest.requestListComment(noteId, page, PAGE_SIZE);
    }

    //评论删除
    private void deleteComment(final String commentId) {
        CommentDeleteRequest commentDeleteRequest = new CommentDeleteRequest();
        commentDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> entity) {
                if (entity == null) {
                    Toast.makeText(mContext, "系统异常，请稍后尝试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (entity.isSuccess) {
                        // Finds the first entry whose commentId, as a string, equals the given id.
                        // It removes that entry, re-renders the full list and lowers the count by
                        // one. If no entry matches, the list, count and toast are left as they
                        // were.
                        List<NoteListEntity.CommentListEntity> commentList = data.commentList;
                        for (int j = 0; j < commentList.size(); j++) {
                            String currentCommentId = String.valueOf(commentList.get(j).commentId);
                            if (currentCommentId.equals(commentId)) {
                                commentList.remove(j);
                                commentView.resetData(commentList);
                                commentView.open();
                                commentCount = commentCount - 1;
                                mCommentNumber.setText(commentCount + "条评论");
                                Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                                // Returns after the first match, so the loop never continues past
                                // a removed index.
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, entity.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        commentDeleteRequest.requestDeleteComment(commentId);
    }

    //回复评论键盘唤起
    private void openReplyKeyBoard(String currentUserId, String currentUserName, String commentedUserId, String commentedUserName, String noteId) {
        // Shows the focused input bar with a reply hint and stores the send parameters as the
        // bar's tag; the send button reads them back by these exact keys. isReply is "true", so
        // the request carries commentedUserId and needReply. Nothing happens when the bar view is
        // absent.
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin(mContext);
        } else {
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.VISIBLE);
                mKeyBoardText.requestFocus();
                mKeyBoardText.setHint("回复" + commentedUserName + "：");
                Map<String, String> map = new HashMap<>(3);
                map.put("userId", currentUserId);
                map.put("userName", currentUserName);
                map.put("noteId", noteId);
                map.put("isReply", "true");
                map.put("commentedUserId", commentedUserId);
                map.put("commentedUserName", commentedUserName);
                mKeyBoardWrap.setTag(map);
                DeviceUtils.showKeyboard(mContext, mKeyBoardText);
            }
        }
    }

    private void initView() {
        mCommentEmpty = (TextView) view.findViewById(R.id.pop_comment_empty); //暂无评论
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.pop_comment_refresh);
        mCommentNumber = (TextView) view.findViewById(R.id.pop_comment_number);
        mCommentClose = (SHIconFontTextView) view.findViewById(R.id.pop_comment_close);
        mKeyBoardWrap = view.findViewById(R.id.index_info_keyboard); //键盘
        mKeyBoardText = (EditText) view.findViewById(R.id.keyboard_content);//键盘输入框
        // Caps comment input at 100 characters; MaxTextLengthFilter trims overlong input and shows
        // a toast.
        mKeyBoardText.setFilters(new InputFilter[]{new MaxTextLengthFilter(100)});
        mKeyBoardSend = (TextView) view.findViewById(R.id.keyboard_send);//键盘发送评论
        commentView = (CommentView) view.findViewById(R.id.pop_comment_list); //评论浮层
        commentPublish = view.findViewById(R.id.pop_comment_publish); //评论发布
        commentPublishAvator = (ImageView) view.findViewById(R.id.pop_comment_publish_avatar); //发布头像
        // The publish row shows the logged-in user's portrait as read when the popup is built.
        String portrait = UserDataManager.getPortrait();
        ImageLoaderHelper.load(mContext, portrait, commentPublishAvator);

        // All three views share clickListener, which dispatches on view id.
        commentPublish.setOnClickListener(clickListener);
        mKeyBoardSend.setOnClickListener(clickListener);
        mCommentClose.setOnClickListener(clickListener);
        //获取键盘高度
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isFullScreen = false;
                        //获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        View decorView = mContext.getWindow().getDecorView();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;
                        int decorViewHeight = decorView.getHeight();
                        int bottom = r.bottom;
                        // 检查NavigationBar是否强制隐藏
                        if (Settings.Global.getInt(mContext.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                            isFullScreen = true;
                        }

                        int heightDifference;
                        // Example with display height 2340 and no full-screen flag: a bottom of
                        // 2340 gives 0, meaning no keyboard. A bottom of 1500 with decor height
                        // 2340 gives 840px, which passes the 60dp threshold in showSoftKeyBoard.
                        if (!isFullScreen && bottom == heightPixels) {
                            heightDifference = 0;
                        } else if (isFullScreen && bottom == decorViewHeight) {
                            heightDifference = 0;
                        } else {
                            heightDifference = decorViewHeight - bottom;
                        }
                        showSoftKeyBoard(heightDifference);
                    }
                };
        // Registered on the Activity's decor view, which outlives the popup. The dismiss listener
        // removes it and showBelow adds it again.
        mContext.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        Window window = mContext.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // -1.0f is the platform's no-override value, so the Activity window follows the user's
        // brightness setting.
        lp.screenBrightness = -1.0f;
        window.setAttributes(lp);

        // Pull-to-refresh is off; only loading further pages at the bottom is enabled.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting, so the first load-more asks for page 2.
                page++;
                mCommentEmpty.setVisibility(View.GONE);
                initData();
            }
        });
        // Shows up to the first 20 comments the entity already carries, before the server replies.
        // subList is a view over data.commentList. data.commentList is dereferenced here, so the
        // entity needs a non-null list.
        List<NoteListEntity.CommentListEntity> commentList = data.commentList;
        if (!commentList.isEmpty()) {
            if (commentList.size() <= 20) {
                commentView.resetData(commentList);
                commentView.open();
            } else {
                List<NoteListEntity.CommentListEntity> subList = commentList.subList(0, 20);
                commentView.resetData(subList);
                commentView.open();
            }
        }
    }

    /**
     * Popup-based form of the copy/delete menu, using CopyPopupWindow and MyClickListener. It
     * chooses the layout the same way: copy and delete, unless the viewer is neither the note
     * owner (noteUserId) nor the comment author. The row is greyed while the popup is open and
     * mPopupWindow is cleared on dismiss.
     */
    private void openDeleteComment(View view, String noteUserId, NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String commentContent) {
        view.setBackgroundColor(Color.parseColor("#E4E4E4"));
        if (currentUser == null) {
            mPopupWindow = new CopyPopupWindow(mContext, true, R.layout.layout_popup_copy_delete, new MyClickListener(commentContent, userId, userName, noteId, commentId));
        } else if (!noteUserId.equals(String.valueOf(currentUser.userId)) && !userId.equals(String.valueOf(currentUser.userId))) {
            mPopupWindow = new CopyPopupWindow(mContext, false, R.layout.layout_popup_copy, new MyClickListener(commentContent, userId, userName, noteId, commentId));
        } else {
            mPopupWindow = new CopyPopupWindow(mContext, true, R.layout.layout_popup_copy_delete, new MyClickListener(commentContent, userId, userName, noteId, commentId));
        }
        mPopupWindow.showUp2(view);
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setBackgroundColor(0);
                if (mPopupWindow != null) {
                    mPopupWindow = null;
                }
            }
        });
    }

    /**
     * Fields used by the listeners set up in initListener. alertDialog holds only the most
     * recently created dialog.
     */
    EditText mKeyBoardText;
    private TextView mKeyBoardSend;
    /**
     * Kept so the same listener instance can be removed on dismiss and added again by showBelow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    AlertDialog alertDialog;
    TextView tvCopy,tvDelete,tvPaste;

    //键盘逻辑处理
    private void showSoftKeyBoard(int heightDifference) {
        // More than 60dp of hidden height counts as the keyboard being open, which shows and
        // focuses the input bar. Anything less counts as closed, which hides the bar and clears
        // focus.
        if (heightDifference > ViewUtils.dp2px(mContext, 60)) {
            //键盘弹出逻辑
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.VISIBLE);
                mKeyBoardText.requestFocus();
            }
        } else {
            //软键盘关闭逻辑
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.GONE);
                mKeyBoardText.clearFocus();
            }
        }
    }

    /**
     * Length cap applied to every edit of the comment input. It keeps as much of the incoming text
     * as fits and warns when some of it is cut.
     */
    private class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        private MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //剩余可输入的字数
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            //输入的字数是否超过剩余可输入的字数
            if (keep < end - start) {
                Toast.makeText(mContext, "评论字数限制100字以下", Toast.LENGTH_SHORT).show();
            }
            // Returns "" to reject everything, null to accept the input unchanged, or the first
            // keep characters of the input. With limit 100, 95 existing characters and a
            // 10-character paste, keep = 5: a toast shows and 5 characters are inserted. At 100
            // characters keep = 0 and nothing is inserted.
            return keep <= 0 ? "" : keep >= end - start ? null : source.subSequence(start, start + keep);
        }
    }

    /**
     * Posts the comment. On success it builds a local entry from the submitted values plus the
     * server's new id, puts it at the top, re-renders and raises the count, without fetching the
     * list again.
     */
    private void sendComment(String content, String noteId, String userId, String userName, String isReply, String commentedUserId, String commentedUserName) {
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> entity) {
                if (entity == null) {
                    Toast.makeText(mContext, "系统异常，请稍后尝试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (entity.isSuccess) {
                        // The reply's data is cast to Integer as the new commentId; a value of any
                        // other type throws ClassCastException here.
                        int commentId = (Integer) entity.data;
                        List<NoteListEntity.CommentListEntity> commentList = data.commentList;
                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }
                        NoteListEntity.CommentListEntity commentListEntity = new NoteListEntity.CommentListEntity();
                        commentListEntity.content = content;
                        commentListEntity.noteId = noteId;
                        commentListEntity.commentId = commentId;
                        // A top-level comment stores commentedUser "0" and an empty name; a reply
                        // stores the addressed user.
                        if ("false".equalsIgnoreCase(isReply)) {
                            commentListEntity.userId = userId;
                            commentListEntity.userName = userName;
                            commentListEntity.commentedUser = "0";
                            commentListEntity.commentedUserName = "";
                        } else {
                            commentListEntity.userId = userId;
                            commentListEntity.userName = userName;
                            commentListEntity.commentedUser = commentedUserId;
                            commentListEntity.commentedUserName = commentedUserName;
                        }
                        // Index 0 places the new comment first, ahead of all loaded pages.
                        commentList.add(0, commentListEntity);
                        commentView.resetData(commentList);
                        commentView.open();

                        commentCount = commentCount + 1;
                        mCommentNumber.setText(commentCount + "条评论");
                        if ("true".equals(isReply)) {
                            Toast.makeText(mContext, "回复成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "评论成功!", Toast.LENGTH_SHORT).show();
                        }
                        // Only types 0 and 1 fire the extra request, with argument 6; the default
                        // type -1 never does.
                        if (type == 0 || type == 1) {
                            JewelRequest jewelRequest = new JewelRequest();
                            jewelRequest.requestJewel(mContext, 6);
                        }
                    } else {
                        Toast.makeText(mContext, entity.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onResponseError(int errCode) {
                // Keeps the base error handling, then passes the error code to LoginHelper.
                super.onResponseError(errCode);
                LoginHelper.handleLogin(errCode);
            }
        });
        commentRequest.requestComment(content, noteId, userId, isReply, commentedUserId);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Publish: logged-out users go to login. Otherwise the input bar opens with the
            // default hint and a tag marking a top-level comment (isReply "false"), with the
            // current user as both author and commented user.
            if (v.getId() == R.id.pop_comment_publish) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(mContext);
                } else {
                    if (mKeyBoardWrap != null) {
                        mKeyBoardWrap.setVisibility(View.VISIBLE);
                        mKeyBoardText.requestFocus();
                        mKeyBoardText.setHint("我来说一句…");
                        Map<String, String> map = new HashMap<>(3);
                        NoteListEntity.NoteBaseInfoEntity noteBaseInfo = data.noteBaseInfo;
                        NoteListEntity.CurrentUserEntity currentUser = data.currentUser;
                        map.put("userId", String.valueOf(currentUser.userId));
                        map.put("userName", String.valueOf(currentUser.userName));
                        map.put("noteId", String.valueOf(noteBaseInfo.noteId));
                        map.put("isReply", "false");
                        map.put("commentedUserId", String.valueOf(currentUser.userId));
                        map.put("commentedUserName", String.valueOf(currentUser.userName));
                        mKeyBoardWrap.setTag(map);
                        DeviceUtils.showKeyboard(mContext, mKeyBoardText);
                    }
                }

            } else if (v.getId() == R.id.keyboard_send) {
                // Send requires login, trims the input and rejects blank text. Otherwise it clears
                // the input, hides the keyboard and sends with the tag stored when the bar was
                // opened, so the publish or reply path has to have run first.
                if (!UserDataManager.isLogin()) {
                    DeviceUtils.hideKeyboard(mContext, mKeyBoardText);
                    RouterHelper.openLogin(mContext);
                } else {
                    String content = mKeyBoardText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(mContext, "输入内容不能为空哦", Toast.LENGTH_SHORT).show();
                    } else {
                        mKeyBoardText.getText().clear();
                        DeviceUtils.hideKeyboard(mContext, mKeyBoardText);
                        Map<String, String> map = (Map<String, String>) mKeyBoardWrap.getTag();
                        sendComment(content, map.get("noteId"), map.get("userId"), map.get("userName"), map.get("isReply"), map.get("commentedUserId"), map.get("commentedUserName"));
                    }
                }
            } else if (v.getId() == R.id.pop_comment_close) {
                // Close dismisses only when the popup is showing, which also runs the dismiss
                // listener's cleanup.
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };

    /**
     * Makes the popup full-width, sized to its content, focusable so the input can take the
     * keyboard, and closable by outside touches. The transparent background drawable leaves the
     * layout's own background visible, and the host Activity is dimmed to alpha 0.3.
     */
    private void initPopWindow() {
        //设置view
        this.setContentView(view);
        //设置宽 = WindowManager.LayoutParams.MATCH_PARENT;
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高 = WindowManager.LayoutParams.WRAP_CONTENT;
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置可获取焦点 = true;
        this.setFocusable(true);
        //设置画面外可点击 = true;
        this.setOutsideTouchable(true);
        //设置动画
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        //实例化一个颜色 = new ColorDrawable(0x00000000);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置背景 = dw;
        this.setBackgroundDrawable(dw);
        //设置背景透明 = 0.3f;
        backgroundAlpha(mContext, 0.3f);
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the whole Activity window's alpha (0.3f means 30% opacity) and adds
        // FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    //显示在屏幕底部居中
    public void showBelow(View parent) {
        // Removes and then adds the layout listener, so it is registered exactly once even after a
        // dismiss removed it. The popup is then shown at the bottom centre of the parent's window.
        ViewTreeObserver observer = mContext.getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mLayoutListener);
        observer.addOnGlobalLayoutListener(mLayoutListener);
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handler for the CopyPopupWindow menu; it closes mPopupWindow before acting. Copy puts the
     * comment text on the clipboard. Delete sends logged-out users to login and otherwise calls
     * deleteComment.
     */
    private class MyClickListener implements View.OnClickListener {

        private String mComment;
        private String mUserId;
        private String mUserName;
        private String mNoteId;
        private String mCommentId;

        private MyClickListener(String comment, String userId, String userName, String noteId, String commentId) {
            mComment = comment;
            mUserId = userId;
            mUserName = userName;
            mNoteId = noteId;
            mCommentId = commentId;
        }

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            if (v.getId() == R.id.tv_copy_pop) {
                ClipboardUtils.copy(mContext, mComment);
                ToastUtils.toast("已复制到剪切板");
            } else if (v.getId() == R.id.tv_delete_pop) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(mContext);
                } else {
                    deleteComment(mCommentId);
                }
            }
        }
    }

    /**
     * POSTs a new comment. For replies it sends the addressed user's id as userId plus
     * needReply=1; for top-level comments userId is sent empty. clearParams runs first, so a
     * reused instance does not carry earlier parameters.
     */
    public class CommentRequest extends SHPostRequest<Object> {

        @NonNull
        @Override
        protected String getRequestUrl() {
            return SHHost.getShopMobileHost() + "api/community/comment";
        }

        public void requestComment(String content, String noteId, String userId, String isReply, String commentedUserId) {
            clearParams();
            addParam("content", content);
            addParam("noteId", noteId);
            if ("true".equalsIgnoreCase(isReply)) {
                addParam("userId", commentedUserId);
                addParam("needReply", "1");
            } else {
                addParam("userId", "");
            }
            start();
        }

        /**
         * getDataClass returns null; the response type is given by the TypeReference below.
         */
        @Override
        protected Class<Object> getDataClass() {
            return null;
        }

        @Override
        protected TypeReference<Object> getDataTypeReference() {
            return new TypeReference<Object>() {
            };
        }
    }

    /**
     * POSTs noteId, page and pageSize, and parses data as a list of comment entities. The
     * anonymous TypeReference subclass keeps the generic List element type, which a plain Class
     * cannot express.
     */
    public class CommentListRequest extends SHPostRequest<List<NoteListEntity.CommentListEntity>> {

        @NonNull
        @Override
        protected String getRequestUrl() {
            return SHHost.getShopMobileHost() + "api/community/pageQueryComents";
        }

        public void requestListComment(String noteId, int page, int pageSize) {
            clearParams();
            addParam("noteId", noteId);
            addParam("page", page);
            addParam("pageSize", pageSize);
            start();
        }

        @Override
        protected Class<List<NoteListEntity.CommentListEntity>> getDataClass() {
            return null;
        }

        @Override
        protected TypeReference<List<NoteListEntity.CommentListEntity>> getDataTypeReference() {
            return new TypeReference<List<NoteListEntity.CommentListEntity>>() {
            };
        }
    }

    /**
     * POSTs the commentId to remove. The reply's data is typed as Object; deleteComment reads only
     * isSuccess and msg.
     */
    public class CommentDeleteRequest extends SHPostRequest<Object> {

        @NonNull
        @Override
        protected String getRequestUrl() {
            return SHHost.getShopMobileHost() + "api/community/removeComment";
        }

        public void requestDeleteComment(String commentId) {
            clearParams();
            addParam("commentId", commentId);
            start();
        }

        @Override
        protected Class<Object> getDataClass() {
            return null;
        }

        @Override
        protected TypeReference<Object> getDataTypeReference() {
            return new TypeReference<Object>() {
            };
        }
    }

    /**
     * Handler for the AlertDialog copy/delete menu built in onItemDeleteClick. It first dismisses
     * the shared alertDialog field, so it relies on that field still holding the dialog it belongs
     * to. Delete sends logged-out users to login and otherwise calls deleteComment.
     */
    private class MyDialogClickListener implements View.OnClickListener {

        private String mComment;
        private String mCommentId;

        private MyDialogClickListener(String comment, String commentId) {
            mComment = comment;
            mCommentId = commentId;
        }

        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            if (v.getId() == R.id.tv_copy_pop) {
                ClipboardUtils.copy(mContext, mComment);
                Toast.makeText(mContext,"已复制到剪切板",Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.tv_delete_pop) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(mContext);
                } else {
                    deleteComment(mCommentId);
                }
            }
        }
    }
}
