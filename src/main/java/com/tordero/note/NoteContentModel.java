/*
 * Drives the detail screen for a single note. It asks NoteContentPresenter for the note, binds the
 * returned NoteListEntity into the author, content, comment, recommendation, like and collection
 * views, and turns taps into presenter requests. The presenter reports back through the public
 * callbacks (showDataSuccess, showError, starError, collectionError, appendComment,
 * commentDeleteSuccess, followSuccess, noteDeleteSuccess), and several of these change the note
 * kept in data and redraw parts of the screen without reloading. initView has to run before
 * showDataSuccess, because the binder uses the fields initView sets without null checks. A bottom
 * input bar, shown and hidden by a keyboard-height check, carries comments and replies, and the
 * share action can save the note's images or video to the public Downloads folder.
 */
package com.tordero.note;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.note.dialog.NoteDeleteDialog;
import com.tordero.note.dialog.NoteEditDialog;
import com.tordero.note.entities.NoteContentEntity;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.fragment.DarenIndexInfoAdapter;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.KeyboardHeightObserver;
import com.tordero.note.helper.LevelHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.view.CommentContentView;
import com.tordero.note.view.CommentPopupWindow;
import com.tordero.note.view.CopyPopupWindow;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActionSheet;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.note.R;
import com.tordero.view.SHIconFontTextView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * View model for the note screen, paired with NoteContentPresenter through BaseViewModel. The
 * views it fills are looked up once in initView and reused on every reload.
 */
public class NoteContentModel extends BaseViewModel<NoteContentPresenter> implements KeyboardHeightObserver{
    private SHIconFontTextView mBack;
    private ImageView myAvatar;
    private SwipeRefreshLayout mRefresh;
    private ImageView userAvatar;
    private ImageView level;
    private TextView inviteCode;
    private LinearLayout copyInviteCode;
    private TextView useName;
    private TextView publishTime;
    private TextView userFollow;
    private ImageView userMenu;
    private View typeOfficial;
    private View contentLayout;
    private View showLayout;
    private View friendPublish;
    private View commentLayout;
    private View commentPublish;
    private View deleteTip;
    TextView contentTxt;
    TextView contentControl;
    private NineGridView photo;
    private FrameLayout video;
    private ImageView cover;
    private View commentClick;
    private ImageView commentClickIcon;
    private TextView commentClickTips;
    private CommentContentView commentView;
    private ImageView commentPublishAvator;
    private View recommendShop;
    private ImageView shopImage;
    private TextView shopName;
    private View priceLayout;
    private TextView subtitle;
    private TextView buy;
    private TextView shopPrice;
    private View star;
    private TextView starNum;
    private ImageView starSelected;
    private ImageView starUnselected;
    private View collection;
    private TextView collectionNum;
    private ImageView collectionSelected;
    private ImageView collectionUnselected;
    private EditText commentTv;
    /**
     * Last note passed to showDataSuccess. appendComment, commentDeleteSuccess, starError and
     * collectionError read and change it in place, so they rely on a note having been bound first.
     * The like and collection tap handlers change this same object through the reference they
     * captured at bind time.
     */
    private NoteListEntity data;
    LoadingView mLoadingView;
    private SuperPlayerView mPlayerView;
    /**
     * Video id last laid out in the video frame. showDataSuccess compares the incoming id with it,
     * ignoring case, and skips the whole video setup when they match, so a refresh of the same
     * note leaves the frame and its player as they were.
     */
    private String videoId;
    private FrameLayout mLiveLayout;
    private ImageView mLiveImage;
    private TextView mLoadingTitle;
    private LottieAnimationView mLoadingLottie;
    private TextView mLiveNumber;
    private LottieAnimationView mStarLottie;
    /**
     * RxBus subscription opened by the share tap to wait for one RefreshEvent. The handler clears
     * it after an event that reaches its unsubscribe step, or after an error. The share tap
     * subscribes again only when this is null or already unsubscribed.
     */
    private Subscription refreshSubscription;
    /**
     * Picks the publish-time display in showDataSuccess. A value of 1 hides the label, and only
     * values other than 0 and 1 allow the pending-edit label for a note whose status is -1.
     */
    private int mType;

    public NoteContentModel(BaseActivity activity) {
        super(activity);
    }

    /**
     * Returning null means this model supplies no title bar; the layout's own back icon, wired in
     * initListener, finishes the screen instead.
     */
    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * Looks up and stores every view used later and sets up the parts that do not depend on the
     * note, then creates the player and the window listeners. It has to run before any presenter
     * callback, since those callbacks use the fields without null checks.
     */
    @Override
    public void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.note_content_refresh);
        // Pulling down calls initData again, which requests the whole note; showDataSuccess or
        // showError then switches the spinner off.
        mRefresh.setOnRefreshListener(() -> initData());
        mKeyBoardWrap = findViewById(R.id.note_content_index_info_keyboard);
        mKeyBoardText = (EditText) findViewById(R.id.note_content_keyboard_content);
        // Caps the comment box at 100 characters. MaxTextLengthFilter trims longer input and shows
        // a toast, as traced at its filter method.
        mKeyBoardText.setFilters(new InputFilter[]{new MaxTextLengthFilter(100)});
        mKeyBoardSend = (TextView) findViewById(R.id.note_content_keyboard_send);
        mLoadingView = (LoadingView) findViewById(R.id.note_content_loading_view);
        mBack = (SHIconFontTextView) findViewById(R.id.note_content_back);
        myAvatar = (ImageView) findViewById(R.id.note_content_avatar);

        // The signed-in user's avatar is loaded only here; showDataSuccess does not reload it.
        ImageLoaderHelper.load(activity, UserDataManager.getPortrait(), myAvatar);
        myAvatar.setOnClickListener(v -> {
            // Tapping the avatar opens the index page of the signed-in user, with the numeric id
            // passed as a string.
            RouterHelper.openDarenIndex(activity,String.valueOf(UserDataManager.getUserId()));
        });



        userAvatar = (ImageView) findViewById(R.id.note_content_user_avatar);
        level = (ImageView) findViewById(R.id.note_content_user_level);
        inviteCode = (TextView) findViewById(R.id.note_content_invite_code);
        copyInviteCode = (LinearLayout) findViewById(R.id.note_content_copy_invite_code);

        useName = (TextView) findViewById(R.id.note_content_user_name);
        publishTime = (TextView) findViewById(R.id.note_content_publish_time);
        userFollow = (TextView) findViewById(R.id.note_content_follow);
        userMenu = (ImageView) findViewById(R.id.note_content_menu);
        typeOfficial = findViewById(R.id.note_content_type_official);
        contentLayout = findViewById(R.id.note_content_content_layout);
        showLayout = findViewById(R.id.note_content_info_show_layout);
        friendPublish = findViewById(R.id.note_content_info_friend_publish);
        commentLayout = findViewById(R.id.note_content_info_comment_layout);
        commentPublish = findViewById(R.id.note_content_info_comment_publish);
        deleteTip = findViewById(R.id.note_content_info_note_delete_tip);
        contentTxt = (TextView) findViewById(R.id.note_content_info_content);



        // The listener removes itself on the first pre-draw pass and returns true so that frame is
        // drawn; it makes no other change to the text view.
        contentTxt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            public boolean onPreDraw() {
                ViewTreeObserver vto = contentTxt.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);


                return true;
            }

        });
        photo = (NineGridView) findViewById(R.id.note_content_info_photo);
        video = (FrameLayout) findViewById(R.id.note_content_info_video);
        cover = (ImageView) findViewById(R.id.note_content_info_video_cover);
        commentClick = findViewById(R.id.note_content_info_comment_click);
        commentClickTips = (TextView) findViewById(R.id.note_content_info_comment_click_tips);
        commentClickIcon = (ImageView) findViewById(R.id.note_content_info_comment_click_icon);
        // The click-prefixed fields are second references to the same views as their plain
        // counterparts. The like and collection tap handlers animate and relabel through the
        // click-prefixed ones, while starError and collectionError use the plain ones, so both
        // paths change the same widgets.
        clickCommentClickTips = (TextView) findViewById(R.id.note_content_info_comment_click_tips);
        commentView = (CommentContentView) findViewById(R.id.note_content_info_comment_list);
        clickCommentView = (CommentContentView) findViewById(R.id.note_content_info_comment_list);
        commentPublishAvator = (ImageView) findViewById(R.id.note_content_info_comment_publish_avatar);
        recommendShop = findViewById(R.id.note_content_info_recommend_shop);

        // Shown by default; showDataSuccess hides it again when the note has no recommendInfo.
        recommendShop.setVisibility(View.VISIBLE);
        shopImage = (ImageView) findViewById(R.id.note_content_info_recommend_shop_image);
        shopName = (TextView) findViewById(R.id.note_content_info_recommend_shop_name);
        priceLayout = findViewById(R.id.note_content_info_recommend_shop_price_layout);
        subtitle = (TextView) findViewById(R.id.note_content_info_recommend_shop_subtitle);
        buy = (TextView) findViewById(R.id.note_content_info_recommend_shop_buy);
        shopPrice = (TextView) findViewById(R.id.note_content_info_recommend_shop_price);
        star = findViewById(R.id.note_content_info_star);
        starNum = (TextView) findViewById(R.id.note_content_info_star_num);
        starSelected = (ImageView) findViewById(R.id.note_content_info_star_selected);
        starUnselected = (ImageView) findViewById(R.id.note_content_info_star_unselected);
        clickStarSelected = (ImageView) findViewById(R.id.note_content_info_star_selected);
        clickStarUnselected = (ImageView) findViewById(R.id.note_content_info_star_unselected);
        clickStarNum = (TextView) findViewById(R.id.note_content_info_star_num);
        clickStarNum = (TextView) findViewById(R.id.note_content_info_star_num);
        collection = findViewById(R.id.note_content_info_collection);
        collectionNum = (TextView) findViewById(R.id.note_content_info_collection_num);
        collectionSelected = (ImageView) findViewById(R.id.note_content_info_collection_selected);
        collectionUnselected = (ImageView) findViewById(R.id.note_content_info_collection_unselected);
        clickCollectionSelected = (ImageView) findViewById(R.id.note_content_info_collection_selected);
        clickCollectionUnselected = (ImageView) findViewById(R.id.note_content_info_collection_unselected);
        clickCollectionNum = (TextView) findViewById(R.id.note_content_info_collection_num);


        mLiveLayout = (FrameLayout) findViewById(R.id.note_content_info_chat_image_layout);
        mLiveImage = (ImageView) findViewById(R.id.note_content_info_chat_image);
        mLoadingTitle = (TextView) findViewById(R.id.note_content_info_lottie_chat_loading_title);
        mLoadingLottie = (LottieAnimationView) findViewById(R.id.note_content_info_lottie_chat_loading);
        mLiveNumber = (TextView) findViewById(R.id.note_content_info_audience_number);
        mStarLottie = (LottieAnimationView) findViewById(R.id.note_content_info_lottie_star);

        // initVideo builds the one SuperPlayerView this screen reuses; startPlay later moves it
        // into the tapped video frame.
        initVideo();
        initListener();


    }

    /**
     * Container the player sat in before hideViews moved it onto the decor view. showViews puts
     * the player back there and resets this to null, so it is non-null only between those two
     * calls.
     */
    private ViewGroup preParent;

    /**
     * Creates the shared player with a black background. Its callback moves the player between its
     * inline frame and the window's decor view whenever the player asks to hide or show the other
     * views.
     */
    private void initVideo() {
        mPlayerView = new SuperPlayerView(context);
        mPlayerView.setBackgroundColor(Color.BLACK);
        mPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
            @Override
            public void onQuit(int type) {
            }

            // Detaches the player from its current parent, remembers that parent, then adds the
            // player to the activity's decor view so it is laid over the whole window and hides
            // the views listed in hideLargePlayer. If the player has no parent at this point,
            // preParent keeps its old value.
            @Override
            public void hideViews() {
                ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                if (parent != null) {
                    preParent = parent;
                    preParent.removeView(mPlayerView);
                }
                // The player's context can be treated as the Activity because initVideo created
                // the player from this model's context.
                Activity activity = (Activity) mPlayerView.getContext();
                if (activity != null) {
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.addView(mPlayerView);
                    hideLargePlayer(mPlayerView);
                }
            }

            // Acts only when hideViews recorded a parent. The player is taken off the decor view
            // and added back to that parent as its last child, the small-window views are hidden
            // again, and preParent is cleared so a repeated call does nothing.
            @Override
            public void showViews() {
                if (preParent != null) {
                    ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                    if (parent != null) {
                        parent.removeView(mPlayerView);
                    }
                    preParent.addView(mPlayerView);
                    hideSmallPlayer(mPlayerView);
                    preParent = null;
                }
            }
        });
    }


    //尝试隐藏小窗口多余按钮
    private void hideSmallPlayer(SuperPlayerView playerView) {
        try {
            int playbackButtonId = activity.getResources().getIdentifier("iv_back", "id", activity.getPackageName());
            int playTitle = activity.getResources().getIdentifier("tv_title", "id", activity.getPackageName());
            playerView.findViewById(playbackButtonId ).setVisibility(View.INVISIBLE);
            playerView.findViewById(playTitle).setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //尝试隐藏全屏窗口多余按钮
    private void hideLargePlayer(SuperPlayerView playerView) {
        try {
            int playDanmuButtonId = activity.getResources().getIdentifier("iv_danmuku", "id", activity.getPackageName());
            int playTitle = activity.getResources().getIdentifier("tv_title", "id", activity.getPackageName());
            playerView.findViewById(playDanmuButtonId ).setVisibility(View.INVISIBLE);
            playerView.findViewById(playTitle).setVisibility(View.INVISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires the back icon, starts the keyboard-height check on the decor view and resets the
     * window brightness. It is called once, from initView.
     */
    private void initListener() {
        mBack.setOnClickListener(v -> finishActivity());

        // Runs on every layout pass of the decor view and treats the gap between the decor view's
        // height and the bottom of the visible frame as the keyboard height. For example, a decor
        // height of 2000, a screen height of 1920 and a visible bottom of 1200 give 800, which
        // showSoftKeyBoard reads as an open keyboard. When the bottom equals the screen height,
        // the gap stays 0.
        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    //计算出可见屏幕的高度
                    Rect r = new Rect();
                    View decorView = activity.getWindow().getDecorView();
                    decorView.getWindowVisibleDisplayFrame(r);
                    // 获取屏幕的高度
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    int decorViewHeight= decorView.getHeight();
                    int bottom = r.bottom;
                    // A nonzero value of this global setting changes which height the visible
                    // bottom is compared with. The gap is left at 0 when the bottom equals the
                    // screen height with the setting off, or equals the decor view's height with
                    // it on; in every other case it is the decor height minus the bottom.
                    boolean isFullScreen = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
                    int heightDifference = 0;
                    if (isFullScreen || bottom != screenHeight) {
                        if (!isFullScreen || bottom != decorViewHeight) {
                            heightDifference = decorViewHeight - bottom;
                        }
                    }
                    showSoftKeyBoard(heightDifference);
                });

        //自动调整系统亮度
        Window window = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        // A screenBrightness of -1 is the platform's no-override value, so the window follows the
        // system brightness instead of an earlier override.
        localLayoutParams.screenBrightness = -1f;
        window.setAttributes(localLayoutParams);

    }

    /**
     * Left empty; this screen measures the keyboard itself in the global layout listener set up in
     * initListener.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

    }


    /**
     * Without a login it goes to the login screen. When the comment's author id equals the current
     * user's id, an action sheet offers only deletion of that comment. Otherwise the input bar
     * opens with a reply hint, and the reply target is stored on the bar's tag. Both userId and
     * currentUser are dereferenced, so neither may be null.
     */
    private void openReply(NoteContentEntity.CurrentUserEntity currentUser, final String userId, String userName, final String noteId, final String commentId) {
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin(activity);
        } else {
            if (userId.equals(String.valueOf(currentUser.userId))) {
                ActionSheet.init(activity)
                        .setItemTexts("删除该评论")
                        .setItemClickListener((button, position) -> {
                            // The delete request is sent by comment id; commentDeleteSuccess is
                            // the callback that removes the row with that same id.
                            presenter.requestDeleteComment(commentId);
                            button.dismiss();
                        }).setCancelText("取消").show();
            } else {
                if (mKeyBoardWrap != null) {
                    mKeyBoardWrap.setVisibility(View.VISIBLE);
                    mKeyBoardText.requestFocus();
                    mKeyBoardText.setHint("回复" + userName + "：");
                    // The map is the hand-off to the send button, which reads these six keys back
                    // from the tag. Whichever opener set the tag last therefore decides whether
                    // the next send is a reply and to whom. The string "true" under isReply is
                    // what appendComment later checks.
                    Map<String, String> map = new HashMap<>(3);
                    map.put("userId", String.valueOf(currentUser.userId));
                    map.put("userName", String.valueOf(currentUser.userName));
                    map.put("noteId", noteId);
                    map.put("isReply", "true");
                    map.put("commentedUserId", userId);
                    map.put("commentedUserName", userName);
                    mKeyBoardWrap.setTag(map);
                    DeviceUtils.showKeyboard(activity, mKeyBoardText);
                }
                // Replaces the send listener that showDataSuccess set. Both listeners read the
                // same tag keys, so the send logic is the same either way.
                mKeyBoardSend.setOnClickListener(v1 -> {
                    if (!UserDataManager.isLogin()) {
                        DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                        RouterHelper.openLogin(activity);
                    } else {
                        String content = mKeyBoardText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.toast("输入内容不能为空哦");
                        } else {
                            // The box is cleared and the keyboard hidden before the request is
                            // made, so the typed text is gone once the request is sent.
                            mKeyBoardText.getText().clear();
                            DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                            Map<String, String> m = (Map<String, String>) mKeyBoardWrap.getTag();
                            presenter.requestComment(content, m.get("noteId"), m.get("userId"), m.get("userName"), m.get("isReply"), m.get("commentedUserId"), m.get("commentedUserName"));
                        }
                    }
                });

            }
        }
    }




    /**
     * Finds the first comment whose id, as a string, equals commentId, removes it from
     * data.commentList and rebinds the list. With more than two comments left, the view-all link
     * stays visible; otherwise it is hidden. For example, deleting one of three comments leaves
     * two and hides the link. If no id matches, only the toast appears.
     */
    public void commentDeleteSuccess(String commentId) {
        ToastUtils.toast("删除成功!");
        List<NoteListEntity.CommentListEntity> list = data.commentList;
        for (int i = 0; i < list.size(); i++) {
            String commentIdTmp = String.valueOf(list.get(i).commentId);
            if (commentIdTmp.equals(commentId)) {
                data.commentList.remove(i);
                commentView.resetData(data.commentList);
                // A list emptied by this removal also counts as two or fewer, so the comment
                // layout stays visible with no rows.
                if (data.commentList.size() <= 2) {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.VISIBLE);
                    commentClickTips.setText("点击查看所有评论");
                }
                // The link is pointed at data, so the popup opens with the list as it now stands.
                commentClick.setOnClickListener(v -> {
                    openCommentPopupWindow(data);
                });
                break;
            }
        }

    }


    /**
     * Starts a sequential download of the note's images. A null or empty list does nothing, so
     * neither the loading view nor the callback runs. Otherwise the loading view is shown and
     * downImage walks the list from index 0.
     */
    private void saveImages(final String userName, final int userType, final List<String> list, final DarenIndexInfoAdapter.OnCompleteCallback callback) {
        if (list != null && !list.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            downImage(0, userName, userType, list, callback);
        }
    }

    /**
     * Downloads images[index] and moves to index + 1 from the download's end callback, so files
     * are fetched one at a time in list order. Empty URLs are skipped at once, and reaching index
     * == size calls the callback. A failed download shows a toast, hides the loading view and
     * stops the chain without calling the callback.
     */
    final void downImage(final int index, final String userName, final int userType, final List<String> images, final DarenIndexInfoAdapter.OnCompleteCallback callback) {
        if (index == images.size()) {
            callback.onComplete();
        } else {
            String image = images.get(index);
            if (TextUtils.isEmpty(image)) {
                downImage(index + 1, userName, userType, images, callback);
            } else {
                // A URL starting with "//" gets "https:" prepended when the injected config
                // reports HTTPS support, and "http:" otherwise.
                if (image.startsWith("//")) {
                    image = (InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + image;
                }
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The name joins the current milliseconds with the list index, so files in one
                // batch get distinct names; for example, the third image gets IMAGE_<ms>_2.png.
                String filename = "IMAGE_" + System.currentTimeMillis() + "_" + index + ".png";
                DownloadTask task = new DownloadTask.Builder(image, downloadPath, filename)
                        .build();
                task.enqueue(new DownloadListener2() {

                    @Override
                    public void taskStart(DownloadTask task) {
                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                        if (cause == EndCause.COMPLETED) {
                            ImageUtils.updateGallery(activity, task.getFile());
                            // The toast and the next download are posted with runOnUiThread, so
                            // they run on the main thread whichever thread delivers taskEnd. The
                            // toast shows progress as index + 1 over the list size, for example
                            // 2/3 after the second file.
                            activity.runOnUiThread(() -> {
                                ToastUtils.toast("已下载到相册中" + (index + 1) + "/" + images.size());
                                downImage(index + 1, userName, userType, images, callback);
                            });
                        } else {
                            activity.runOnUiThread(() -> {
                                mLoadingView.setVisibility(View.GONE);
                                ToastUtils.toast("资源下载到相册失败");
                            });
                        }
                    }
                });
            }

        }
    }

    /**
     * Downloads one video to the Downloads folder as VIDEO_<ms>.mp4, with the same "//" scheme
     * rule as downImage. The loading view is shown first, even for an empty URL, which goes
     * straight to the callback. A failure shows a toast and hides the loading view without calling
     * the callback.
     */
    private void saveVideo(final String userName, final int userType, final String videoUrl, final DarenIndexInfoAdapter.OnCompleteCallback callback) {
        mLoadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(videoUrl)) {
            callback.onComplete();
        } else {
            String url = videoUrl;
            if (videoUrl.startsWith("//")) {
                url = (InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:") + videoUrl;
            }
            String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            String filename = "VIDEO_" + System.currentTimeMillis() + ".mp4";
            DownloadTask task = new DownloadTask.Builder(url, downloadPath, filename)
                    .build();
            task.enqueue(new DownloadListener2() {
                @Override
                public void taskStart(DownloadTask task) {
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                    if (cause == EndCause.COMPLETED) {
                        // Only a download that ended as COMPLETED reaches ImageUtils.updateGallery
                        // and the callback. Every other end cause, including a cancel, is reported
                        // as a failure.
                        ImageUtils.updateGallery(activity, task.getFile());
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast("已下载到相册");
                            callback.onComplete();
                        });
                    } else {
                        activity.runOnUiThread(() -> {
                            ToastUtils.toast("资源下载到相册失败");
                            mLoadingView.setVisibility(View.GONE);
                        });
                    }
                }
            });
        }
    }


    /**
     * Styles the follow button from followStatus. Status 1 and status 2 get the grey followed
     * style with different labels, and any other value gets the red follow style. A tap needs
     * login, and a nonzero status shows a confirm dialog first. Either way the same requestFollow
     * call is made, and followSuccess reloads the note to show the result.
     */
    private void handleUserFollow(TextView userFollow, final int followStatus, final String noteId, final String userId) {
        if (followStatus == 1) {
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared);
            userFollow.setText("已关注");
            userFollow.setTextColor(Color.parseColor("#cccccc"));
        } else if (followStatus == 2) {
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared);
            userFollow.setText("相互关注");
            userFollow.setTextColor(Color.parseColor("#cccccc"));
        } else {
            userFollow.setBackgroundResource(R.drawable.shape_stroke_uncare);
            userFollow.setText("+ 关注");
            userFollow.setTextColor(Color.parseColor("#F93450"));
        }
        userFollow.setOnClickListener(v -> {
            if (!UserDataManager.isLogin()) {
                RouterHelper.openLogin(activity);
            } else {
                if (followStatus != 0) {
                    // In this dialog the negative button carries the confirm label and sends the
                    // request, while the positive button only closes the dialog.
                    NormalAlertDialog followDialog = new NormalAlertDialog.Builder()
                            .setMessgae("确定不再关注？")
                            .setNegative("确定")
                            .setPositive("取消")
                            .setOnNegativeClickListener((v1, dialog) -> {
                                dialog.dismiss();
                                presenter.requestFollow(noteId, userId);
                            })
                            .setOnPositiveClickListener((v1, dialog) -> dialog.dismiss())
                            .build();
                    followDialog.show(activity);
                } else {
                    presenter.requestFollow(noteId, userId);
                }
            }
        });
    }

    /**
     * Also the reload path: pull-to-refresh, followSuccess and the comment popup's dismissal all
     * call this, and each call requests the whole note again.
     */
    @Override
    protected void initData() {
        // noteId comes from the launch bundle as an int; without one no note is asked for by id 0.
        Bundle bundle = getParams();
        int default_note_id = 0;
        if (bundle != null) {
            default_note_id = bundle.getInt("noteId", default_note_id);
        }
        presenter.requestNoteInfo(String.valueOf(default_note_id), "5");
    }

    /**
     * Rebinds the whole screen from a freshly loaded note. It stores the note in data, then fills
     * the author row, the content area, the share action, the comments, the recommendation, the
     * like and collection rows and the send button. All click listeners are set again on each
     * call, so they capture this note rather than an earlier one.
     */
    public void showDataSuccess(final NoteListEntity noteContentEntity) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        data = noteContentEntity;
        final NoteListEntity.UserInfoVOEntity userInfoVO = noteContentEntity.userInfoVO;
        final NoteListEntity.NoteBaseInfoEntity noteBaseInfo = noteContentEntity.noteBaseInfo;
        final int noteStatus = noteBaseInfo.noteStatus;
        int userType = userInfoVO.userType;



        ImageLoaderHelper.load(activity, userInfoVO.headImage, userAvatar);
        userAvatar.setOnClickListener(v -> {
                RouterHelper.openDarenIndex(activity, String.valueOf(userInfoVO.userId));
        });
        LevelHelper.handleLevel(userInfoVO.userType, userInfoVO.position, level);
        // User types 2 and 3 get no discount-code row, and every other type shows the code with
        // its label. The copy listener is set in both cases, but a hidden row cannot be tapped.
        if (userType == 2 || userType == 3) {
            inviteCode.setVisibility(View.GONE);
            copyInviteCode.setVisibility(View.GONE);
        } else {
            inviteCode.setVisibility(View.VISIBLE);
            copyInviteCode.setVisibility(View.VISIBLE);
            inviteCode.setText("折扣码：" + userInfoVO.inviteCode);
        }
        copyInviteCode.setOnClickListener(v -> {
            ClipboardUtils.copy(activity, userInfoVO.inviteCode);
            ToastUtils.toast("折扣码已复制");
        });
        useName.setText(userInfoVO.userName);
        // A note with status -1, viewed by its own author and with mType not 0 or 1, shows a red
        // 12sp pending-edit label. The same note viewed by anyone else shows the publish time at
        // 10sp in grey. An mType of 1 hides the label, and every other case shows the publish
        // time.
        if (noteStatus == -1 && mType != 0 && mType != 1) {
            if (userInfoVO.userId == noteContentEntity.currentUser.userId) {
                publishTime.setVisibility(View.VISIBLE);
                publishTime.setText("待修改");
                publishTime.setTextSize(12);
                publishTime.setTextColor(Color.parseColor("#F93450"));
            } else {
                publishTime.setVisibility(View.VISIBLE);
                publishTime.setText(noteBaseInfo.publicTime);
                publishTime.setTextSize(10);
                publishTime.setTextColor(Color.parseColor("#B2B2B2"));
            }
        } else if (mType == 1) {
            publishTime.setVisibility(View.GONE);
        } else {
            publishTime.setVisibility(View.VISIBLE);
            publishTime.setText(noteBaseInfo.publicTime);
            publishTime.setTextSize(10);
            publishTime.setTextColor(Color.parseColor("#B2B2B2"));
        }
        //根据类型处理关注信息
        final NoteListEntity.CurrentUserEntity currentUser = noteContentEntity.currentUser;
        final int noteType1 = noteBaseInfo.noteType;

        // Chooses between the author menu and the follow button. The author sees the menu only
        // when allowEdit is set: for noteType 1 it opens a delete-only dialog, and for other types
        // an edit/delete dialog. Other viewers see the follow button unless followStatus is -1, in
        // which case neither is shown.
        if (noteContentEntity.allowEdit && userInfoVO.userId == currentUser.userId) {
            userMenu.setVisibility(View.VISIBLE);
            userFollow.setVisibility(View.GONE);
            if (noteType1 == 1) {
                userMenu.setOnClickListener(v -> {
                    NoteDeleteDialog deleteDialog = new NoteDeleteDialog();
                    deleteDialog.setOnItemClickListener(() -> {
                        deleteDialog.dismiss();
                        presenter.requestDeleteNote(String.valueOf(noteBaseInfo.noteId));
                    });
                    deleteDialog.show(activity);
                });
            } else {
                userMenu.setOnClickListener(v -> {
                    NoteEditDialog editDialog = new NoteEditDialog();
                    editDialog.setOnItemClickListener(new NoteEditDialog.OnItemClickListener() {
                        @Override
                        public void onEdit() {
                            editDialog.dismiss();
                            // Editing hands the note's current text and image list to the edit
                            // screen; nothing is reloaded here.
                            RouterHelper.openTalentEdit(activity,noteBaseInfo.content,noteBaseInfo.imageList);
                        }

                        @Override
                        public void onDelete() {
                            editDialog.dismiss();
                            // Deleting from the edit dialog goes through the same confirm dialog
                            // as the delete-only menu; noteDeleteSuccess is the callback that
                            // closes the screen.
                            NoteDeleteDialog deleteDialog = new NoteDeleteDialog();
                            deleteDialog.setOnItemClickListener(() -> {
                                deleteDialog.dismiss();
                                presenter.requestDeleteNote(String.valueOf(noteBaseInfo.noteId));});
                            deleteDialog.show(activity);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    editDialog.show(activity);
                });
            }
        } else if (!noteContentEntity.allowEdit && userInfoVO.userId == currentUser.userId) {
            userMenu.setVisibility(View.GONE);
            userFollow.setVisibility(View.GONE);
        } else if ((userInfoVO.followStatus != -1)) {
            userMenu.setVisibility(View.GONE);
            userFollow.setVisibility(View.VISIBLE);
            //显示关注状态
            handleUserFollow(userFollow, userInfoVO.followStatus, String.valueOf(noteBaseInfo.noteId), String.valueOf(userInfoVO.userId));
        } else {
            userMenu.setVisibility(View.GONE);
            userFollow.setVisibility(View.GONE);
        }
        // The official badge follows the include flag on each bind.
        typeOfficial.setVisibility(noteBaseInfo.include ? View.VISIBLE : View.GONE);

        // Status -2 replaces the content block, the share and comment areas and the publish bar
        // with the deleted-note tip. The like row is also hidden further down, while the
        // recommendation and collection rows are still bound.
        if (noteStatus == -2) {
            contentLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.GONE);
            friendPublish.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            commentPublish.setVisibility(View.GONE);
            deleteTip.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.VISIBLE);
            friendPublish.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
            commentPublish.setVisibility(View.VISIBLE);
            deleteTip.setVisibility(View.GONE);
            String content = noteBaseInfo.content;
            contentTxt.setText(content);

            // Another self-removing pre-draw listener. One is added per bind, and each removes
            // itself on its first pass, so they do not pile up across reloads.
            contentTxt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
                public boolean onPreDraw() {
                    ViewTreeObserver vto = contentTxt.getViewTreeObserver();
                    vto.removeOnPreDrawListener(this);
                    return true;
                }

            });

            final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo = noteBaseInfo.playInfo;
            final NoteListEntity.NoteBaseInfoEntity.LiveInfoEntity liveInfo = noteBaseInfo.liveInfo;

            int noteType = noteBaseInfo.noteType;
            // For noteType 0, the presence of playInfo decides between the image grid and a video;
            // any other type is drawn as a live card.
            if(noteType == 0){
                mLiveLayout.setVisibility(View.GONE);
                if (playInfo == null) {
                    photo.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);
                    // Each URL serves as both the thumbnail and the full image; a null list gives
                    // the grid an empty adapter.
                    List<String> imageList = noteBaseInfo.imageList;
                    ArrayList<ImageInfo> imageInfos= new ArrayList<>();
                    if(imageList!=null){
                        for (String imageUrl:imageList) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setThumbnailUrl(imageUrl);
                            imageInfo.setBigImageUrl(imageUrl);
                            imageInfos.add(imageInfo);

                        }
                    }
                    //noinspection unchecked
                    photo.setAdapter(new InfoNineGridViewAdapter(activity,imageInfos));
                } else {
                    // A null videoId never matches, so the first video is always set up;
                    // playInfo.videoId itself has to be non-null. When the id matches, nothing in
                    // this branch runs, so the visibility and size from the previous bind stay.
                    if (!playInfo.videoId.equalsIgnoreCase(videoId)) {
                        videoId = playInfo.videoId;
                        photo.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams videoParams = video.getLayoutParams();
                        // Width at least equal to height counts as landscape, square included. For
                        // example, 1920×1080 gets the screen width minus 30dp by 200dp, and
                        // 720×1280 gets a 240dp by 300dp box.
                        if (playInfo.width >= playInfo.height) {
                            videoParams.width = activity.getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(activity, 30);
                            videoParams.height = ViewUtils.dp2px(activity, 200);
                        } else {
                            videoParams.width = ViewUtils.dp2px(activity, 240);
                            videoParams.height = ViewUtils.dp2px(activity, 300);
                        }
                        video.setLayoutParams(videoParams);

                        ImageLoaderHelper.load(activity, playInfo.coverUrl, cover);
                        // Playback starts only on a tap, when startPlay moves the shared player
                        // into this frame.
                        video.setOnClickListener(v -> startPlay(video, playInfo.videoUrl));
                    }
                }
            }else{//直播
                // A live note gets a card as wide as the screen minus 30dp and 200dp tall, with
                // the first image, if any, as its picture. liveInfo is read without a check, so it
                // has to be present for these notes.
                mLiveLayout.setVisibility(View.VISIBLE);
                photo.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                ViewGroup.LayoutParams liveParams = mLiveLayout.getLayoutParams();
                liveParams.width = activity.getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(activity, 30);
                liveParams.height = ViewUtils.dp2px(activity, 200);
                mLiveLayout.setLayoutParams(liveParams);
                List<String> imageList = noteBaseInfo.imageList;
                ArrayList<ImageInfo> imageInfos= new ArrayList<>();
                if(imageList!=null){
                    for (String imageUrl:imageList) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setThumbnailUrl(imageUrl);
                        imageInfo.setBigImageUrl(imageUrl);
                        imageInfos.add(imageInfo);

                    }
                }
                if (imageList != null && !imageList.isEmpty()) {
                    ImageLoaderHelper.load(activity, imageList.get(0), mLiveImage);
                }

                int liveStatus = liveInfo.liveStatus;
                int liveNumber = liveInfo.viewers;
                // Status 0 shows the ended title with no loading animation. Any other status shows
                // the live title and calls playAnimation on each Lottie view only when isAnimating
                // is false.
                if(liveStatus == 0){
                    mLoadingTitle.setText("直播已结束");
                    mLoadingLottie.setVisibility(View.GONE);
                }else{
                    mLoadingTitle.setText("正在直播中");
                    mLoadingLottie.setVisibility(View.VISIBLE);
                    mLoadingLottie.setAnimation("loading.json");
                    if (!mLoadingLottie.isAnimating()) {
                        mLoadingLottie.playAnimation();
                    }
                    mStarLottie.setImageAssetsFolder("heartimages");
                    mStarLottie.setAnimation("heart.json");
                    if (!mStarLottie.isAnimating()) {
                        mStarLottie.playAnimation();
                    }
                }
                mLiveNumber.setText(String.valueOf(liveNumber));


            }



            // The share action needs login. It saves the whole note as JSON under ("note",
            // "noteItem") and opens a one-shot RxBus subscription for a RefreshEvent if none is
            // active. It then opens the share screen: directly for image notes, or after
            // downloading the cover for video notes. The subscription later uses the saved note to
            // download the media.
            friendPublish.setOnClickListener(v -> {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {

                    SHStorageManager.putToDisk("note", "noteItem", JsonUtils.toJson(noteContentEntity));

                    if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
                        refreshSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, refreshEvent -> {
                                    // Only a RefreshEvent with page "darenquan" and action 4
                                    // starts the download. Any other event still reaches the
                                    // unsubscribe below, so it ends the wait without downloading
                                    // anything.
                                    if ("darenquan".equals(refreshEvent.page)) {
                                        if(refreshEvent.action == 4){
                                            String json = SHStorageManager.get("note", "noteItem", (String) null);
                                            // Returning here skips the unsubscribe below, so the
                                            // subscription stays open for a later event.
                                            if (json == null || TextUtils.isEmpty(json)) {
                                                return;
                                            }
                                            NoteListEntity noteListEntity = JsonUtils.parseObject(json, NoteListEntity.class);
                                            NoteListEntity.UserInfoVOEntity userInfoVOEntity = noteListEntity.userInfoVO;
                                            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
                                            NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfoEntity = noteBaseInfoEntity.playInfo;
                                            // The saved item is cleared before the downloads
                                            // start, so a later event finds nothing and returns at
                                            // the check above.
                                            SHStorageManager.putToDisk("note", "noteItem", (String) null);
                                            // The note comes from the saved JSON, not from data. A
                                            // note without playInfo saves its images and one with
                                            // playInfo saves its video, and both completion
                                            // callbacks hide the loading view.
                                            if (playInfoEntity == null) {
                                                saveImages(userInfoVOEntity.userName, userInfoVOEntity.userType, noteBaseInfoEntity.imageList, () -> {
                                                    activity.runOnUiThread(() -> {
                                                        mLoadingView.setVisibility(View.GONE);
                                                    });
                                                });
                                            }else{
                                                saveVideo(userInfoVOEntity.userName, userInfoVOEntity.userType, playInfoEntity.videoUrl, () -> {
                                                    activity.runOnUiThread(() -> {
                                                        mLoadingView.setVisibility(View.GONE);
                                                    });
                                                });
                                            }

                                        }
                                    }
                                    if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
                                        refreshSubscription.unsubscribe();
                                        refreshSubscription = null;
                                    }
                                }, throwable -> {
                                    if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
                                        refreshSubscription.unsubscribe();
                                        refreshSubscription = null;
                                    }
                                }
                        );
                    }

                    // An image note opens the share screen only when it has text, a non-empty
                    // first image, an author name and avatar, and a nonzero id. If any of these is
                    // missing, nothing opens, although the note has already been saved and the
                    // subscription opened.
                    if (playInfo == null) {
                        if(!TextUtils.isEmpty(noteBaseInfo.content) && noteBaseInfo.imageList != null && !noteBaseInfo.imageList.isEmpty() && !TextUtils.isEmpty(noteBaseInfo.imageList.get(0)) && !TextUtils.isEmpty(userInfoVO.userName) && !TextUtils.isEmpty(userInfoVO.headImage) &&  noteBaseInfo.noteId != 0 ){
                            RouterHelper.openTalentShare(activity, userInfoVO.userName ,userInfoVO.headImage , noteBaseInfo.imageList.get(0), noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content);
                        }
                    } else {

                        // A video note first downloads its cover, used as given without the "//"
                        // scheme rule, to Downloads as IMAGE_share_<ms>.png. The share screen
                        // opens with the cover URL only after that download completes; a failed
                        // download just shows a toast.
                        if(!TextUtils.isEmpty(noteBaseInfo.content) && !TextUtils.isEmpty(noteBaseInfo.playInfo.coverUrl) && !TextUtils.isEmpty(userInfoVO.userName) && !TextUtils.isEmpty(userInfoVO.headImage) &&  noteBaseInfo.noteId != 0 ){
                            String imageUrl = noteBaseInfo.playInfo.coverUrl;
                            String downloadPath = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            String filename = "IMAGE_share_" + System.currentTimeMillis() + ".png";
                            DownloadTask task =
                                    new DownloadTask.Builder(imageUrl, downloadPath, filename)
                                            .build();
                            task.enqueue(new DownloadListener2() {

                                @Override
                                public void taskStart(DownloadTask task) {
                                }

                                @Override
                                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                                    if (cause == EndCause.COMPLETED) {
                                        ImageUtils.updateGallery(activity, task.getFile());
                                        activity.runOnUiThread(() -> {
                                            ToastUtils.toast("已下载到相册");
                                            RouterHelper.openTalentShare(activity, userInfoVO.userName ,userInfoVO.headImage , noteBaseInfo.playInfo.coverUrl, noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content);
                                        });
                                    } else {
                                        activity.runOnUiThread(() -> {
                                            ToastUtils.toast("资源下载到相册失败");
                                        });
                                    }
                                }
                            });
                        }

                    }
                }

            });

            // A null or empty list hides the comment area. Otherwise the list is bound, and with
            // more than two comments the view-all link is shown and wired. In both cases an item
            // tap opens that user's page, the reply action opens the full comment popup for the
            // note, and the delete action opens the copy/delete popup with the note author's id.
            final List<NoteListEntity.CommentListEntity> commentList = noteContentEntity.commentList;
            if (commentList == null || commentList.isEmpty()) {
                commentLayout.setVisibility(View.GONE);
            } else {
                if (commentList.size() <= 2) {
                    commentView.resetData(commentList);
                    commentView.setOnItemClickListener(userId -> RouterHelper.openDarenIndex(activity, userId));
                    commentView.setOnItemClickReplyListener((userId, userName, noteId, commentId) -> openCommentPopupWindow(noteContentEntity));
                    commentView.setOnItemClickDeleteListener((view, userId, userName, noteId, commentId, comment) -> deleteComment(view, String.valueOf(userInfoVO.userId), currentUser, userId, userName, noteId, commentId, comment));
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.GONE);
                } else {
                    commentView.resetData(commentList);
                    commentClickTips.setText("点击查看所有评论");
                    commentView.setOnItemClickListener(userId -> RouterHelper.openDarenIndex(activity, userId));
                    commentView.setOnItemClickReplyListener((userId, userName, noteId, commentId) -> openCommentPopupWindow(noteContentEntity));
                    commentView.setOnItemClickDeleteListener((view, userId, userName, noteId, commentId, comment) -> deleteComment(view, String.valueOf(userInfoVO.userId), currentUser, userId, userName, noteId, commentId, comment));
                    commentClick.setOnClickListener(v -> openCommentPopupWindow(noteContentEntity));
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.VISIBLE);
                }

            }
            // The publish bar shows the signed-in user's portrait, reloaded on each bind.
            String portrait = UserDataManager.getPortrait();

            ImageLoaderHelper.load(activity, portrait, commentPublishAvator);
        }
        //处理底部推荐商品信息
        final NoteListEntity.RecommendInfoEntity recommendInfo = noteContentEntity.recommendInfo;
        // A recommendation of type 2 shows a subtitle and opens a shop page, with login required.
        // Every other type shows the price and opens commodity details without a login check,
        // passing the author's shopId, the note id and the recommendation id.
        if (recommendInfo == null) {
            recommendShop.setVisibility(View.GONE);
        } else {
            final int type = recommendInfo.type;
            recommendShop.setVisibility(View.VISIBLE);
            ImageLoaderHelper.load(activity, recommendInfo.thumbnail, shopImage);
            shopName.setText(recommendInfo.title);
            if (type == 2) {
                subtitle.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                subtitle.setText(recommendInfo.subtitle);
                buy.setText("立即查看");
                recommendShop.setOnClickListener(v -> {
                    if (!UserDataManager.isLogin()) {
                        RouterHelper.openLogin(activity);
                    } else {
                        RouterHelper.openShopActivity(activity, recommendInfo.id);
                    }
                });
            } else {
                subtitle.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                shopPrice.setText(String.valueOf(recommendInfo.spuPrice));
                buy.setText("立即购买");
                recommendShop.setOnClickListener(v -> RouterHelper.openCommodityDetails(activity, String.valueOf(userInfoVO.shopId), String.valueOf(noteBaseInfo.noteId), String.valueOf(recommendInfo.id)));
            }
        }
        //点赞，收藏
        if (noteStatus == -2) {
            star.setVisibility(View.GONE);
        } else {
            star.setVisibility(View.VISIBLE);
            starNum.setText("赞·" + noteBaseInfo.likeCount);
            if (noteBaseInfo.likeStatus == 1) {
                starSelected.setAlpha(1f);
                starUnselected.setAlpha(0f);
            } else {
                starSelected.setAlpha(0f);
                starUnselected.setAlpha(1f);
            }
            // A tap applies the change at once and then calls requestStar, the same call for like
            // and unlike; starError undoes the change. For example, likeCount 10 with likeStatus 1
            // becomes 9 with status 0 before the request is sent. The userId sent is the note
            // author's, taken from userInfoVO.
            star.setOnClickListener(v -> {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    String userId = String.valueOf(noteContentEntity.userInfoVO.userId);
                    NoteListEntity.NoteBaseInfoEntity noteBaseInfo1 = noteContentEntity.noteBaseInfo;
                    if (noteBaseInfo1.likeStatus == 1) {//取消
                        // Unlike: the selected icon fades out over 250ms, while the unselected one
                        // fades in over 250ms after a 50ms delay.
                        AnimatorSet animatorSet = new AnimatorSet();

                        ObjectAnimator clickSelectedFirst = ObjectAnimator.ofFloat(clickStarSelected, "alpha", new float[]{1, 0});
                        clickSelectedFirst.setDuration(250);

                        ObjectAnimator clickUnselectedFirst = ObjectAnimator.ofFloat(clickStarUnselected, "alpha", new float[]{0, 1});
                        clickUnselectedFirst.setStartDelay(50);
                        clickUnselectedFirst.setDuration(250);

                        animatorSet.play(clickSelectedFirst).with(clickUnselectedFirst);
                        animatorSet.start();
                        noteBaseInfo1.likeCount = noteBaseInfo1.likeCount - 1;
                        clickStarNum.setText("赞·" + noteBaseInfo1.likeCount);
                        noteBaseInfo1.likeStatus = 0;
                    } else {
                        AnimatorSet animatorSet = new AnimatorSet();

                        ObjectAnimator clickSelectedFirst = ObjectAnimator.ofFloat(clickStarUnselected, "alpha", new float[]{1, 0});
                        clickSelectedFirst.setDuration(250);

                        ObjectAnimator clickUnselectedFirst = ObjectAnimator.ofFloat(clickStarSelected, "alpha", new float[]{0, 1});
                        clickUnselectedFirst.setStartDelay(50);
                        clickUnselectedFirst.setDuration(250);


                        // A like also pops the selected icon: its scale runs through 0, 1.15, 1.0,
                        // 1.2 and 1.0 over 1500ms with ease-in-out timing, alongside the 250ms
                        // fades.
                        ObjectAnimator scaleClickXFirst = ObjectAnimator.ofFloat(clickStarSelected, "scaleX", new float[]{0, 1.15f, 1.0f, 1.2f, 1.0f});
                        ObjectAnimator scaleClickYFirst = ObjectAnimator.ofFloat(clickStarSelected, "scaleY", new float[]{0, 1.15f, 1.0f, 1.2f, 1.0f});
                        //设置插值器
                        scaleClickXFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleClickYFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                        //设置时间
                        scaleClickXFirst.setDuration(1500);
                        scaleClickYFirst.setDuration(1500);

                        animatorSet.play(clickSelectedFirst).with(clickUnselectedFirst).with(scaleClickXFirst).with(scaleClickYFirst);

                        animatorSet.start();

                        noteBaseInfo1.likeCount = noteBaseInfo1.likeCount + 1;
                        clickStarNum.setText("赞·" + noteBaseInfo1.likeCount);
                        noteBaseInfo1.likeStatus = 1;

                    }
                    presenter.requestStar(String.valueOf(noteBaseInfo.noteId), userId);
                }
            });
        }

        // The collection row works like the like row but is bound even for deleted notes. A tap
        // updates collectionCount and collectionStatus at once, animates the same way, calls
        // requestCollection and relies on collectionError to undo the change.
        collectionNum.setText("收藏·" + noteBaseInfo.collectionCount);
        if (noteBaseInfo.collectionStatus == 1) {
            collectionSelected.setAlpha(1f);
            collectionUnselected.setAlpha(0f);
        } else {
            collectionSelected.setAlpha(0f);
            collectionUnselected.setAlpha(1f);
        }
        collection.setOnClickListener(v -> {
            if (!UserDataManager.isLogin()) {
                RouterHelper.openLogin(activity);
            } else {
                String userId = String.valueOf(noteContentEntity.userInfoVO.userId);
                NoteListEntity.NoteBaseInfoEntity noteBaseInfo2 = noteContentEntity.noteBaseInfo;

                if (noteBaseInfo2.collectionStatus == 1) {//取消
                    AnimatorSet animatorSet = new AnimatorSet();

                    ObjectAnimator clickSelectedFirst = ObjectAnimator.ofFloat(clickCollectionSelected, "alpha", new float[]{1, 0});
                    clickSelectedFirst.setDuration(250);

                    ObjectAnimator clickUnselectedFirst = ObjectAnimator.ofFloat(clickCollectionUnselected, "alpha", new float[]{0, 1});
                    clickUnselectedFirst.setStartDelay(50);
                    clickUnselectedFirst.setDuration(250);

                    animatorSet.play(clickSelectedFirst).with(clickUnselectedFirst);
                    animatorSet.start();
                    noteBaseInfo2.collectionCount = noteBaseInfo2.collectionCount - 1;
                    clickCollectionNum.setText("收藏·" + noteBaseInfo2.collectionCount);
                    noteBaseInfo2.collectionStatus = 0;
                } else {
                    AnimatorSet animatorSet = new AnimatorSet();

                    ObjectAnimator clickSelectedFirst = ObjectAnimator.ofFloat(clickCollectionUnselected, "alpha", new float[]{1, 0});
                    clickSelectedFirst.setDuration(250);

                    ObjectAnimator clickUnselectedFirst = ObjectAnimator.ofFloat(clickCollectionSelected, "alpha", new float[]{0, 1});
                    clickUnselectedFirst.setStartDelay(50);
                    clickUnselectedFirst.setDuration(250);


                    ObjectAnimator scaleClickXFirst = ObjectAnimator.ofFloat(clickCollectionSelected, "scaleX", new float[]{0, 1.15f, 1.0f, 1.2f, 1.0f});
                    ObjectAnimator scaleClickYFirst = ObjectAnimator.ofFloat(clickCollectionSelected, "scaleY", new float[]{0, 1.15f, 1.0f, 1.2f, 1.0f});
                    //设置插值器
                    scaleClickXFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleClickYFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                    //设置时间
                    scaleClickXFirst.setDuration(1500);
                    scaleClickYFirst.setDuration(1500);

                    animatorSet.play(clickSelectedFirst).with(clickUnselectedFirst).with(scaleClickXFirst).with(scaleClickYFirst);

                    animatorSet.start();
                    noteBaseInfo2.collectionCount = noteBaseInfo2.collectionCount + 1;
                    clickCollectionNum.setText("收藏·" + noteBaseInfo2.collectionCount);
                    noteBaseInfo2.collectionStatus = 1;
                }
                presenter.requestCollection(String.valueOf(noteBaseInfo.noteId), userId);
            }
        });

        // Opens a new top-level comment: the input bar appears with the default hint, and the tag
        // is set with isReply "false". commentedUserId and commentedUserName hold the current user
        // here; appendComment replaces them with "0" and "" for non-replies.
        commentPublish.setOnClickListener(v -> {
            if (!UserDataManager.isLogin()) {
                RouterHelper.openLogin(activity);
            } else {
                if (mKeyBoardWrap != null) {
                    mKeyBoardWrap.setVisibility(View.VISIBLE);
                    mKeyBoardText.requestFocus();
                    mKeyBoardText.setHint("我来说一句…");
                    String userId = String.valueOf(currentUser.userId);
                    String userName = String.valueOf(currentUser.userName);
                    String noteId = String.valueOf(noteBaseInfo.noteId);
                    Map<String, String> map = new HashMap<>(3);
                    map.put("userId", userId);
                    map.put("userName", userName);
                    map.put("noteId", noteId);
                    map.put("isReply", "false");
                    map.put("commentedUserId", userId);
                    map.put("commentedUserName", userName);
                    mKeyBoardWrap.setTag(map);
                    mKeyBoardWrap.setTag(map);
                    DeviceUtils.showKeyboard(activity, mKeyBoardText);
                }
            }
        });

        // Sends whatever the tag describes. Login is checked again at send time, and text that is
        // empty after trimming only gets a toast. Otherwise the box is cleared, the keyboard
        // hidden and requestComment called with the tag's values; appendComment takes these same
        // values plus the new comment id.
        mKeyBoardSend.setOnClickListener(v1 -> {
            if (!UserDataManager.isLogin()) {
                DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                RouterHelper.openLogin(activity);
            } else {
                String content = mKeyBoardText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toast("输入内容不能为空哦");
                } else {
                    mKeyBoardText.getText().clear();
                    DeviceUtils.hideKeyboard(activity, mKeyBoardText);
                    Map<String, String> m = (Map<String, String>) mKeyBoardWrap.getTag();
                    presenter.requestComment(content, m.get("noteId"), m.get("userId"), m.get("userName"), m.get("isReply"), m.get("commentedUserId"), m.get("commentedUserName"));
                }
            }
        });

    }

    /**
     * Comment list popup while it is shown; its dismiss listener sets this back to null.
     */
    private CommentPopupWindow mCommentPopupWindow;
    /**
     * Copy/delete popup while it is shown. MyClickListener dismisses it through this field, and
     * its dismiss listener clears the field.
     */
    private CopyPopupWindow mPopupWindow;
    private TextView clickCommentClickTips;
    private ImageView clickStarSelected;
    private ImageView clickStarUnselected;
    private TextView clickStarNum;
    private ImageView clickCollectionSelected;
    private ImageView clickCollectionUnselected;
    private TextView clickCollectionNum;
    private CommentContentView clickCommentView;
    private EditText mKeyBoardText;
    private TextView mKeyBoardSend;
    private View mKeyBoardWrap;

    /**
     * Shows every comment of item in a popup below the first child of the content view. Dismissing
     * it restores the window alpha to 1 and calls initData, so comments added in the popup appear
     * once the note reloads.
     */
    @SuppressLint("WrongConstant")
    private void openCommentPopupWindow(final NoteListEntity item) {
        mCommentPopupWindow = new CommentPopupWindow(activity, item);
        final View parent = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        mCommentPopupWindow.showBelow(parent);

        mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != mCommentPopupWindow) {
                    mCommentPopupWindow = null;
                }
                backgroundAlpha(activity, 1f);
                initData();
            }

        });
    }

    /**
     * Sets the window's alpha and adds FLAG_DIM_BEHIND. Here it is called with 1f, so the window
     * is fully opaque again after the popup.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void deleteComment(View view, String noteUserId,
                               final NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String comment) {
        openPopupWindow(view, noteUserId, currentUser, userId, userName, noteId, commentId, comment);
    }

    /**
     * Greys the pressed row, then picks the popup. With no current user it shows the copy/delete
     * layout; when the viewer wrote neither the note nor the comment, copy only; otherwise
     * copy/delete. For example, with note author 7 and comment author 9, viewer 7 can delete and
     * viewer 5 can only copy. Dismissing the popup clears the grey.
     */
    private void openPopupWindow(final View view, String noteUserId,
                                 final NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String comment) {
        view.setBackgroundColor(Color.parseColor("#E4E4E4"));
        if (null == currentUser) {
            mPopupWindow = new CopyPopupWindow(activity, true, R.layout.layout_popup_copy_delete, new MyClickListener(comment, userId, userName, noteId, commentId));
        } else {
            if (!noteUserId.equals(String.valueOf(currentUser.userId)) && !userId.equals(String.valueOf(currentUser.userId))) {
                mPopupWindow = new CopyPopupWindow(activity, false, R.layout.layout_popup_copy, new MyClickListener(comment, userId, userName, noteId, commentId));//只支持复制
            } else {
                mPopupWindow = new CopyPopupWindow(activity, true, R.layout.layout_popup_copy_delete, new MyClickListener(comment, userId, userName, noteId, commentId));
            }
        }
        mPopupWindow.showUp2(view);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setBackgroundColor(Color.TRANSPARENT);
                if (null != mPopupWindow) {
                    mPopupWindow = null;
                }
            }
        });
    }

    /**
     * Closes the screen as soon as the note is deleted, then shows the toast.
     */
    public void noteDeleteSuccess(String noteId) {
        finishActivity();
        ToastUtils.toast("删除成功!");
    }


    @Override
    protected NoteContentPresenter getPresenter() {
        // The presenter is built with the application context and this model as its view.
        return new NoteContentPresenter(activity.getApplicationContext(), this);
    }

    /**
     * Nothing to do here; the like was already applied at tap time.
     */
    public void starSuccess(String noteId) {
    }

    /**
     * Reverts the optimistic like only when the failing noteId matches the bound note, so a stale
     * response for another note is ignored. The model fields and the like views are restored. For example, liked
     * at 10, tapped to 9 with status 0, then an error restores status 1 and count 10.
     */
    public void starError(String msg, String noteId) {
        ToastUtils.toast(msg);
        NoteListEntity.NoteBaseInfoEntity noteBaseInfo = data.noteBaseInfo;
        if (noteBaseInfo != null) {
            String noteIdTmp = String.valueOf(noteBaseInfo.noteId);
            if (noteIdTmp.equals(noteId)) {
                noteBaseInfo.likeStatus = noteBaseInfo.likeStatus == 1 ? 0 : 1;
                if (noteBaseInfo.likeStatus == 1) {
                    noteBaseInfo.likeCount++;
                } else {
                    noteBaseInfo.likeCount--;
                }
                starNum.setText("赞·" + noteBaseInfo.likeCount);
                starSelected.setAlpha(noteBaseInfo.likeStatus == 1 ? 1f : 0f);
                starUnselected.setAlpha(noteBaseInfo.likeStatus == 1 ? 0f : 1f);
            }
        }
    }

    /**
     * Undoes an optimistic collection toggle, only for the bound note, the same way starError does
     * for likes. For example, uncollected at 5 and tapped to 6 with status 1; an error sets status
     * 0 and the count back to 5.
     */
    public void collectionError(String msg, String noteId) {
        ToastUtils.toast(msg);
        NoteListEntity.NoteBaseInfoEntity noteBaseInfo = data.noteBaseInfo;
        if (noteBaseInfo != null) {
            String noteIdTmp = String.valueOf(noteBaseInfo.noteId);
            if (noteIdTmp.equals(noteId)) {
                noteBaseInfo.collectionStatus = noteBaseInfo.collectionStatus == 1 ? 0 : 1;
                if (noteBaseInfo.collectionStatus == 1) {
                    noteBaseInfo.collectionCount++;
                } else {
                    noteBaseInfo.collectionCount--;
                }
                collectionNum.setText("收藏·" + noteBaseInfo.collectionCount);
                collectionSelected.setAlpha(noteBaseInfo.collectionStatus == 1 ? 1f : 0f);
                collectionUnselected.setAlpha(noteBaseInfo.collectionStatus == 1 ? 0f : 1f);
            }
        }
    }

    /**
     * Nothing to do here; the collection change was already applied at tap time.
     */
    public void collectionSuccess(String noteId) {
    }

    /**
     * Shows the message only when it is non-empty; the follow button keeps its current look.
     */
    public void followError(String msg, String noteId) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toast(msg);
        }
    }

    /**
     * Reloads the whole note, so the follow button is redrawn from the fresh data rather than from
     * the followStatus argument.
     */
    public void followSuccess(String noteId, int followStatus) {
        initData();
    }

    /**
     * Adds a just-sent comment locally, without a reload. A null list is replaced by a new one,
     * the comment is inserted at index 0 so it shows first, and the same two-comment rule sets the
     * view-all link. A non-reply gets "0" and an empty name as its commented user, while a reply
     * keeps the target passed in.
     */
    public void appendComment(String content, String noteId, String userId, String userName, String isReply, String commentedUserId, String commentedUserName, int commentId) {
        List<NoteListEntity.CommentListEntity> commentList = data.commentList;
        if (commentList == null) {
            data.commentList = new ArrayList<>();
        }
        final NoteListEntity.CommentListEntity commentListEntity = new NoteListEntity.CommentListEntity();
        commentListEntity.content = content;
        commentListEntity.noteId = noteId;
        commentListEntity.commentId = commentId;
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
        data.commentList.add(0, commentListEntity);
        commentView.resetData(data.commentList);
        if (data.commentList.size() <= 2) {
            commentLayout.setVisibility(View.VISIBLE);
            commentClick.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentClick.setVisibility(View.VISIBLE);
            commentClickTips.setText("点击查看所有评论");
        }
        commentClick.setOnClickListener(v -> {
            openCommentPopupWindow(data);
        });

        if ("true".equals(isReply)) {
            ToastUtils.toast("回复成功!");
        } else {
            ToastUtils.toast("评论成功!");
        }
    }

    /**
     * Takes the shared player out of whatever holds it, whether an earlier video frame or the
     * decor view. It then starts the URL with an empty title, adds the player to the tapped frame
     * and hides its small-window views.
     */
    private void startPlay(FrameLayout video, String videoUrl) {
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (parent != null) {
            parent.removeView(mPlayerView);
        }
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.title = "";
        superPlayerModel.videoURL = videoUrl;
        mPlayerView.playWithMode(superPlayerModel);
        video.addView(mPlayerView);
        hideSmallPlayer(mPlayerView);
    }


    /**
     * Ends the refresh spinner if it is running and shows the presenter's message; the views keep
     * whatever was bound before.
     */
    public void showError(String msg) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        ToastUtils.toast(msg);
    }

    /**
     * A gap above 60dp counts as an open keyboard and shows and focuses the input bar, while
     * anything smaller hides the bar and clears focus. For example, at 3 pixels per dp the
     * threshold is 180px, so a gap of 800 opens the bar and a gap of 126 closes it.
     */
    private void showSoftKeyBoard(int heightDifference) {
        if (heightDifference > ViewUtils.dp2px(activity, 60)) {
            if (mKeyBoardWrap != null) {
                mKeyBoardWrap.setVisibility(View.VISIBLE);
                mKeyBoardText.requestFocus();
            }
        } else if (mKeyBoardWrap != null) {
            mKeyBoardWrap.setVisibility(View.GONE);
            mKeyBoardText.clearFocus();
        }
    }

    /**
     * Static, so it keeps no reference to this model. On an image tap it builds the list of URLs
     * and opens the IMAGE activity at the tapped index; an empty list does nothing. The context is
     * cast to BaseActivity, which holds because showDataSuccess creates the adapter with activity.
     */
    private static class InfoNineGridViewAdapter extends NineGridViewAdapter {
        private InfoNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
            super(context, imageInfo);
        }

        @Override
        protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
            if (imageInfo != null && imageInfo.size() > 0) {
                ArrayList<String> images = new ArrayList<>();
                for(ImageInfo image:imageInfo){
                    // The thumbnail URL is enough here, since showDataSuccess sets the thumbnail
                    // and the big URL to the same value.
                    images.add(image.thumbnailUrl);
                }
                Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("position", index);
                SHJump.startActivity((BaseActivity) context, intent);
            }
        }
    }

    /**
     * Click handler for the copy/delete popup, holding the pressed comment's text and ids. It
     * dismisses the popup first. It then copies the text for the copy view, or, with a login,
     * requests deletion for the delete view.
     */
    private class MyClickListener implements View.OnClickListener {
        private String mComment;
        private String mUserId;
        private String mUserName;
        private String mNoteId;
        private String mCommentId;

        private MyClickListener(String comment, String userId, String userName, String noteId, String commentId) {
            this.mComment = comment;
            this.mUserId = userId;
            this.mUserName = userName;
            this.mNoteId = noteId;
            this.mCommentId = commentId;
        }

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            if (v.getId() == R.id.tv_copy_pop) {
                ClipboardUtils.copy(activity, mComment);
                ToastUtils.toast("已复制到剪切板");
            } else if (v.getId() == R.id.tv_delete_pop) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    presenter.requestDeleteComment(mCommentId);
                }
            }
        }

    }

    /**
     * Keeps the comment box at mMaxLength characters; keep is the room left once the replaced
     * range is removed. For example, with a maximum of 100, 95 characters in the box and 10 pasted
     * with nothing selected, keep is 5, so a toast shows and only the first 5 pasted characters
     * stay. A keep of 0 or less rejects the input, and enough room returns null to accept it
     * unchanged.
     */
    private class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        private MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Replacing a selection frees its length first: with 100 characters and 10 of them
            // selected, typing 4 gives a keep of 10, which fits.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < end - start) {
                ToastUtils.toast("评论字数限制100字以下");
            }
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    private boolean isOpen = false;
}
