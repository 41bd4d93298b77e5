/*
 * Runs the note-editing screen. It binds the layout's views, lets the user pick images or a single
 * video through a photo picker, write the note text and optionally attach a recommended product
 * and a watermark flag. It then publishes everything through the presenter. initData chooses where
 * the content comes from: launch parameters, an existing note, or a saved draft. The presenter
 * reports back through the public callbacks. Publishing images compresses local files, uploads
 * them, and gathers the returned URLs in pathArray before one publish call. A slide-up bar removes
 * grid items dropped onto it, and leaving with unsaved content can store a draft.
 */
package com.tordero.note;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.note.entities.NoteEntity;
import com.tordero.note.extension.ItemTouchHelperExtension;
import com.tordero.shop.module.market.BitmapHelper;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.view.NoteEditText;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.image.luban.CompressionPredicate;
import com.tordero.shop.common.image.luban.Luban;
import com.tordero.shop.common.image.luban.OnCompressListener;
import com.tordero.shop.common.util.CameraUtils;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.FileUtils;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.note.R;
import com.tordero.view.SHIconFontTextView;
import com.suke.widget.SwitchButton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * View-model half of a presenter pair: user actions call presenter methods, and the presenter
 * answers through the public methods below. Two fields steer most branches. mSelectStatus records
 * whether media is shown. mEditType records where the content came from.
 */
public class NoteEditViewModel extends BaseViewModel<NoteEditPresenter> {

    /**
     * Whether the media grid is hidden behind the empty placeholder (INIT) or visible (SHOW). This
     * also picks the picker's mode: 1 while empty, 0 once media exists.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_SHOW = 1;

    /**
     * Origin of the content. Only TYPE_PUBLISH sends mPublishNoteId with a publish and suppresses
     * the save dialog. Only TYPE_DRAFT deletes the draft after publishing. TYPE_NORMAL is the
     * starting value for a new note.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_DRAFT = 1;
    private static final int TYPE_PUBLISH = 2;

    /**
     * Matched in onActivityResult to recognise results from the photo picker. Request code 2 is
     * handled as a separate case there.
     */
    private static int REQUEST_ACTIVITY_SELECT_PHOTO = 1;
    /**
     * Upper limit of selectable images. The adapter's add item is counted on top of it, which is
     * why appendImages compares against MAX_SELECT_NUMBER + 1.
     */
    private static final int MAX_SELECT_NUMBER = 9;

    private TextView mCancel;
    private TextView mSubmitBtn;
    private FrameLayout mSubmit;

    private Toolbar mToolbar;

    private TextView mShopAdd;
    private View mShopAddLayout;
    private View mShopShowLayout;
    private ImageView mShopImage;
    private TextView mShopName;
    private TextView mShopPrice;
    private SHIconFontTextView mShopDelete;

    private RecyclerView mImages;
    private View mInit;

    private NoteEditText mEdit;

    private SwitchButton mImageMark;

    /**
     * Delete bar that rests 50dp below its place (set in initView) and slides to translationY 0
     * while an item is being dragged.
     */
    private View mDragDelete;
    private ImageView mDragDeleteIcon;
    private TextView mDragDeleteText;
    private ObjectAnimator mShowDragDeleteAnim;
    private ObjectAnimator mHideDragDeleteAnim;

    /**
     * Maps each image's index in the submitted list to its final remote URL. SparseArray keeps
     * keys sorted, so reading valueAt in order rebuilds the original image order whatever order
     * uploads finish in. For example, index 2 finishing before index 0 still yields [url0, url2].
     */
    SparseArray<String> pathArray = new SparseArray<>();

    private LiveEditAdapter mAdapter;
    /**
     * Product attached to the note, or null for none. Its id becomes recommendSpuId, and 0 is sent
     * when it is null.
     */
    private NoteEntity.RecommendInfo mRecommendInfo;

    LoadingView mLoadingView;

    /**
     * Character-counter bar shown above the soft keyboard. It is created lazily on the first
     * keyboard show, so these fields are null until then.
     */
    private View mKeyBoardWrap;
    private TextView mKeyBoardText;
    private ImageView mKeyBoardClose;

    private int mEditType = 0;
    /**
     * mPublishNoteId is the server id of the loaded note or draft. A non-null mVideoId means the
     * video is already uploaded, so submit publishes with it directly; deleting a dragged item
     * resets it to null.
     */
    private String mPublishNoteId;
    private String mVideoId;

    /**
     * Blocks repeated submits. The handle* methods set it to false, and publishSuccess and
     * publishFaile set it back to true.
     */
    private boolean isCanPublish = true;
    private int mSelectStatus = STATUS_INIT;

    @Override
    protected NoteEditPresenter getPresenter() {
        // Built with the application context rather than the activity.
        return new NoteEditPresenter(activity.getApplicationContext(), this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    public NoteEditViewModel(BaseActivity activity) {
        super(activity);
    }

    /**
     * On every resume, checks shared storage for a product id handed over from elsewhere. A
     * parsable value becomes mRecommendInfo and is removed from both cache and disk so it is
     * consumed only once. Then the presenter asks for the product's details.
     */
    @Override
    public void onResume() {
        super.onResume();
        String spuId = SHStorageManager.get("weex", "communityNoteSpuId", (String) null);
        Log.e("spuId",spuId+"zhh");
        if (!TextUtils.isEmpty(spuId)) {
            try {
                // If parsing throws, the remaining lines are skipped, so a non-numeric value stays
                // in storage and mRecommendInfo is left unchanged.
                int id = Integer.parseInt(spuId);
                mRecommendInfo = new NoteEntity.RecommendInfo();
                mRecommendInfo.id = id;
                SHStorageManager.removeFromCache("weex", "communityNoteSpuId");
                SHStorageManager.removeFromDisk("weex", "communityNoteSpuId");
                presenter.requestShop(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        mCancel = (TextView) findViewById(R.id.note_edit_cancel);
        mShopAdd = (TextView) findViewById(R.id.note_edit_shop_add);
        mShopAddLayout = findViewById(R.id.note_edit_shop_add_layout);
        mShopShowLayout = findViewById(R.id.note_edit_shop_show_layout);
        mShopImage = (ImageView) findViewById(R.id.note_edit_shop_image);
        mShopName = (TextView) findViewById(R.id.note_edit_shop_name);
        mShopPrice = (TextView) findViewById(R.id.note_edit_shop_price);

        mSubmitBtn = (TextView) findViewById(R.id.note_edit_submit_btn);
        mSubmit = (FrameLayout) findViewById(R.id.note_edit_submit);
        mToolbar = (Toolbar) findViewById(R.id.note_edit_toolbar);
        mImages = (RecyclerView) findViewById(R.id.note_edit_select_images);
        mInit = findViewById(R.id.note_edit_select_init);
        mEdit = (NoteEditText) findViewById(R.id.note_edit_content_edit);
        mImageMark = (SwitchButton) findViewById(R.id.note_edit_can_image_mark);
        mDragDelete = findViewById(R.id.note_edit_drag_delete);
        mShopDelete = (SHIconFontTextView) findViewById(R.id.note_edit_shop_delete);
        mDragDeleteIcon = (ImageView) findViewById(R.id.note_edit_drag_delete_icon);
        mDragDeleteText = (TextView) findViewById(R.id.note_edit_drag_delete_text);
        mLoadingView = (LoadingView) findViewById(R.id.note_edit_loading_view);
        // Starts the delete bar 50dp down, the same offset hideDragDelete animates back to.
        mDragDelete.setTranslationY(ViewUtils.dp2px(activity, 50));

        List<String> images = new ArrayList<>();
        // The adapter starts with one null entry rather than an empty list. The grid itself stays
        // hidden until switchShow.
        images.add(null);

        // Three-column grid; the touch helper below adds drag reordering and drag-to-delete.
        mImages.setLayoutManager(new GridLayoutManager(activity, 3));
        ItemTouchHelperExtension itemTouchHelper = new ItemTouchHelperExtension(new NoteEditItemTouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(mImages);
        mAdapter = new LiveEditAdapter(activity, images);
        mImages.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {

        // Detaching the product clears mRecommendInfo, so the next publish or draft carries no
        // product.
        mShopDelete.setOnClickListener(v -> {
            mRecommendInfo = null;
            mShopAddLayout.setVisibility(View.VISIBLE);
            mShopShowLayout.setVisibility(View.GONE);
        });
        mShopAdd.setOnClickListener(v -> RouterHelper.openShopChoose(activity));

        mCancel.setOnClickListener(v -> showSaveDialog());

        // Length is checked on the untrimmed text, with 5 to 400 characters accepted; 4 or 401
        // characters only show a toast. A video without mVideoId is uploaded first, a video with
        // one is published directly, and anything else goes through image upload. The note id is
        // sent only for TYPE_PUBLISH, and the product id defaults to 0.
        mSubmit.setOnClickListener(v -> {
            if (!mSubmitBtn.isEnabled() || !isCanPublish) return;
            String content = mEdit.getText();
            if (content.length() < 5) {
                Toast.makeText(activity, "别吝啬，多说几句吧！", Toast.LENGTH_SHORT).show();
            } else if (content.length() > 400) {
                Toast.makeText(activity, "单条笔记不能超过400字哦，不如拆分一下写续篇吧！", Toast.LENGTH_SHORT).show();
            } else {
                if (mAdapter.isVideo() && mVideoId == null) {
                    handleVideo(mEditType == TYPE_PUBLISH ? mPublishNoteId : "", mAdapter.getVideoUrl(), content, mImageMark.isChecked(), mRecommendInfo != null ? mRecommendInfo.id : 0);
                } else if (mAdapter.isVideo() && mVideoId != null) {
                    handleVideoWithVideoId(mEditType == TYPE_PUBLISH ? mPublishNoteId : "", mVideoId, content, mImageMark.isChecked(), mRecommendInfo != null ? mRecommendInfo.id : 0);
                } else {
                    handleImages(mEditType == TYPE_PUBLISH ? mPublishNoteId : "", mAdapter.getImages(), content, mImageMark.isChecked(), mRecommendInfo != null ? mRecommendInfo.id : 0);
                }
            }
        });

        mInit.setOnClickListener(v -> choosePhoto(MAX_SELECT_NUMBER));

        // The adapter passes how many items are already chosen, so the picker offers only the
        // remaining slots. For example, 3 chosen leaves 6.
        mAdapter.setOnItemSelectListener(selectCount -> choosePhoto(MAX_SELECT_NUMBER - selectCount));
        // Opens the preview with a shared-element transition keyed by the tapped view.
        mAdapter.setOnItemClickListener(((position, data, view) ->
                NotePreviewActivity.start(activity,
                        position,
                        data,
                        Pair.create(view, activity.getString(R.string.transition_note_preview_image)))));

        mEdit.setOnEditTextListener(new NoteEditText.OnEditTextListener() {
            @Override
            public void onShowSoftKeyBoard() {
                // Estimates the keyboard height as the decor view's height minus the bottom of the
                // visible window frame. For example, with a height of 2340 and a bottom of 1500,
                // the keyboard is 840. A bottom that equals the full screen height, or the decor
                // height when the system's full-screen gesture setting is on, counts as no
                // keyboard.
                Rect r = new Rect();
                View decorView = activity.getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(r);
                int phoneHeight = activity.getResources().getDisplayMetrics().heightPixels;
                int decorViewHeight = decorView.getHeight();
                int bottom = r.bottom;

                // Reads a global system setting, treating a missing value as 0 (off).
                boolean forceFullScreen = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;

                int keyboardHeight;
                // 1. 没有全面屏设置，未启用全面屏
                if (!forceFullScreen && bottom == phoneHeight) {
                    keyboardHeight = 0;
                // 2. 设置了全面屏导航键，启用全面屏
                } else if (forceFullScreen && bottom == decorViewHeight) {
                    keyboardHeight = 0;
                } else {
                    keyboardHeight = decorViewHeight - bottom;
                }

                // A height of 0 hides the counter bar instead of showing it.
                showSoftKeyBoard(keyboardHeight);
            }

            @Override
            public void onShowInputText(String text) {
                // Builds a coloured "count/400" label, with the count turning red above 400. For
                // 12 characters the text is "12/400": the first span covers 0..2 ("12"), and the
                // second starts at 3, covering only "400" and skipping the slash.
                int len = text.length();
                if (mKeyBoardText != null) {
                    String str = String.valueOf(len);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    ForegroundColorSpan fsp0 =
                            new ForegroundColorSpan(len > 400 ? Color.parseColor("#F93450") : Color.parseColor("#B2B2B2"));
                    ssb.setSpan(fsp0, 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssb.append("/400");
                    ForegroundColorSpan fsp1 = new ForegroundColorSpan(Color.parseColor("#B2B2B2"));
                    ssb.setSpan(fsp1, str.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mKeyBoardText.setText(ssb);
                }

                // Submit needs non-empty text plus either a video or at least one image. It is
                // re-evaluated on every text change.
                mSubmitBtn.setEnabled(len > 0 &&
                        (mAdapter.getVideoUrl() != null ||
                                !mAdapter.getImages().isEmpty()));
            }
        });
    }

    /**
     * Uploads the local video first and publishes only once a video id comes back. An empty id is
     * reported through publishFaile, which also re-enables publishing. The image list is null in a
     * video publish.
     */
    private void handleVideo(String publishNoteId, final String videoUrl, final String content, final boolean watermark, final int recommendSpuId) {
        isCanPublish = false;
        mLoadingView.setVisibility(View.VISIBLE);

        presenter.uploadVideo(
                videoUrl,
                videoId -> {
                    if(TextUtils.isEmpty(videoId)) {
                        publishFaile("哎呀，发布失败啦！");
                    } else {
                        presenter.publishNote(publishNoteId, null, videoId, content, watermark, recommendSpuId);
                    }
                }
        );
    }

    /**
     * The video is already on the server, so only the publish request is sent.
     */
    private void handleVideoWithVideoId(String publishNoteId, final String videoId, final String content, final boolean watermark, final int recommendSpuId) {
        isCanPublish = false;
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.publishNote(publishNoteId, null, videoId, content, watermark, recommendSpuId);
    }

    /**
     * Publishes an image note. Images are compressed and uploaded concurrently, their URLs are
     * collected in pathArray, and the presenter's publish runs once compression has finished and
     * no upload is still pending.
     */
    private void handleImages(final String noteId, final List<String> images, final String content, final boolean isWatermark, final int recommendSpuId) {
        isCanPublish = false;
        mLoadingView.setVisibility(View.VISIBLE);
        // A missing config value (-1) or anything outside 0..100 falls back to quality 60.
        int uploadCompressionQuality = ConfigManager.getInt("uploadCompressionQuality", -1);
        Luban.Builder builder = Luban.with(activity).load(images);
        if (uploadCompressionQuality < 0 || uploadCompressionQuality > 100) {
            uploadCompressionQuality = 60;
        }
        builder.quality(uploadCompressionQuality)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(int index, String path) {
                        boolean isCompress;
                        // Empty paths and GIFs are never compressed. Remote http paths are stored
                        // straight into pathArray at their index, since they need no upload, and
                        // only local non-GIF files are compressed.
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            isCompress = false;
                        } else {
                            // Remote images are kept as they are and not compressed
                            if (path.startsWith("http")) {
                                pathArray.append(index, path);
                                isCompress = false;
                            } else {
                                isCompress = true;
                            }
                        }
                        return isCompress;
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    // Per-launch state: isFinish is set by onFinish, uploadCounter counts uploads
                    // still in flight, and count is the list size used to spot the last index.
                    boolean isFinish;
                    int uploadCounter;
                    int count = images.size();

                    @Override
                    public void onStart(int index) {
                        isFinish = false;
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        // Each compressed file increments uploadCounter before its upload, and the
                        // upload callback decrements it. Whichever callback brings the counter to
                        // zero after onFinish triggers the publish. An empty URL is not recorded,
                        // so that image is dropped from the note.
                        if(presenter == null) return;

                        if (file != null && file.exists()) {
                            uploadCounter++;
                            presenter.handleUploadImage(file.getAbsolutePath(), url -> {
                                uploadCounter--;
                                if (!TextUtils.isEmpty(url)) {
                                    pathArray.append(index, url);
                                }
                                if (isFinish && uploadCounter == 0) {
                                    publishNote(noteId, content, isWatermark, recommendSpuId);
                                }
                            });
                        } else if (index == (count - 1) && uploadCounter == 0) {
                            publishNote(noteId, content, isWatermark, recommendSpuId);
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // A compression error on the last item with nothing in flight also
                        // publishes, using whatever URLs were already collected.
                        if (index == (count - 1) && uploadCounter == 0) {
                            publishNote(noteId, content, isWatermark, recommendSpuId);
                        }
                    }

                    @Override
                    public void onFinish() {
                        isFinish = true;
                    }

                    // Flattens pathArray in index order, publishes with an empty video id, then
                    // clears the array so a later attempt starts empty.
                    private void publishNote(String noteId, String content, boolean isWatermark, int recommendSpuId) {
                        if(presenter != null) {
                            List<String> urls = new ArrayList<>();
                            for (int i = 0; i < pathArray.size(); i++) {
                                urls.add(pathArray.valueAt(i));
                            }
                            presenter.publishNote(noteId, urls, "", content, isWatermark, recommendSpuId);
                            pathArray.clear();
                        }
                    }
                })
                .launch();
    }

    @Override
    protected void initData() {
        switchInit();
        Bundle bundle = getParams();
        if (bundle == null) {
            presenter.getDraftNoteInfo();
        } else {
            int noteId = bundle.getInt("noteId", 0);
            String desc = bundle.getString("desc");
            String imgUrl = bundle.getString("imgUrl");

            if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(imgUrl)) {

                if (!TextUtils.isEmpty(desc)) {
                    mEdit.setText(desc);
                }

                if (!TextUtils.isEmpty(imgUrl)) {
                    List<String> imgUrls = new ArrayList<>(1);
                    imgUrls.add(imgUrl);

                    switchShow();
                    appendImages(imgUrls);
                }
            } else {
                if (noteId > 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.getNoteInfo(String.valueOf(noteId));
                } else {
                    presenter.getDraftNoteInfo();
                }
            }
        }
    }

    /**
     * Kept in step with the views because the picker mode and the save dialog read mSelectStatus.
     */
    private void switchInit() {
        mSelectStatus = STATUS_INIT;
        mInit.setVisibility(View.VISIBLE);
        mImages.setVisibility(View.GONE);
    }

    private void switchShow() {
        mSelectStatus = STATUS_SHOW;
        mInit.setVisibility(View.GONE);
        mImages.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void showSoftKeyBoard(int keyboardHeight) {
        if (keyboardHeight > 0) {
            if (mKeyBoardWrap == null) {
                mKeyBoardWrap = View.inflate(activity, R.layout.layout_soft_keyboard, null);
                mKeyBoardText = (TextView) mKeyBoardWrap.findViewById(R.id.keyboard_text);
                mKeyBoardClose = (ImageView) mKeyBoardWrap.findViewById(R.id.keyboard_close);
                mKeyBoardClose.setOnClickListener(v -> DeviceUtils.hideKeyboard(activity, mEdit.getEditText()));

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 36));
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = keyboardHeight;
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                decorView.addView(mKeyBoardWrap, params);
                mKeyBoardText.setTextColor(Color.parseColor("#B2B2B2"));
                // Initial plain counter; onShowInputText later replaces it with the coloured
                // version.
                int len = mEdit.getText().length();
                mKeyBoardText.setText(len + "/400");

            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mKeyBoardWrap.getLayoutParams();
            if (params.bottomMargin != keyboardHeight) {
                params.bottomMargin = keyboardHeight;
                mKeyBoardWrap.setLayoutParams(params);
            }
            mKeyBoardWrap.setVisibility(View.VISIBLE);
        } else if (mKeyBoardWrap != null) {
            mKeyBoardWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels a running hide animation so the two never fight. The show animator is built once,
     * and its start value is captured at that moment. Each start also resets the icon and label to
     * the not-yet-over-target state.
     */
    private void showDragDelete() {

        if (mHideDragDeleteAnim != null && mHideDragDeleteAnim.isRunning())
            mHideDragDeleteAnim.cancel();

        if (mShowDragDeleteAnim == null)
             {
            mShowDragDeleteAnim = ObjectAnimator.ofFloat(mDragDelete, "translationY", mDragDelete.getTranslationY(), 0);
            mShowDragDeleteAnim.setDuration(100);
            mShowDragDeleteAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mDragDeleteIcon.setImageResource(R.mipmap.ic_delete_unopen);
                    mDragDeleteText.setText("拖拽到此处删除");
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mShowDragDeleteAnim.start();
    }

    public void deleteSuccess() {
        finishActivity();
    }

    /**
     * Confirms the draft save and closes the screen.
     */
    public void saveSuccess() {
        Toast.makeText(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        finishActivity();
    }

    /**
     * Presenter callback with the stored draft, or null when none exists. A draft fills text
     * (cursor at the end, focus cleared), media, product and watermark. For a video draft, submit
     * depends only on the text, overriding what appendVideo just set. Product details are fetched
     * through getSimpleSpu, and the answer arrives in simpleGetSuccess.
     */
    public void noteDraftGetSuccess(NoteEntity note) {
        if (note == null) {
            switchInit();
            mShopAddLayout.setVisibility(View.VISIBLE);
            mShopShowLayout.setVisibility(View.GONE);
        } else {
            mEditType = TYPE_DRAFT;
            NoteEntity.NoteBaseInfo noteBaseInfo = note.noteBaseInfo;
            mPublishNoteId = noteBaseInfo.noteId;
            String content = noteBaseInfo.content;
            if (!TextUtils.isEmpty(content)) {
                mEdit.setText(content);
                EditText editText = mEdit.getEditText();
                editText.setSelection(content.length());
                editText.clearFocus();
            }

            NoteEntity.NoteBaseInfo.PlayInfo playInfo = noteBaseInfo.playInfo;
            if (playInfo == null) {
                List<String> images = noteBaseInfo.imageList;
                if(images != null && !images.isEmpty()) {
                    switchShow();
                    appendImages(images);
                } else {
                    switchInit();
                }
            } else {
                mVideoId = playInfo.videoId;
                String videoUrl = playInfo.videoUrl;
                switchShow();
                appendVideo(videoUrl);

                mSubmitBtn.setEnabled(mEdit.getText().length() > 0);
            }

            NoteEntity.RecommendInfo recommendInfo = note.recommendInfo;

            if (recommendInfo != null && recommendInfo.id != 0) {
                presenter.getSimpleSpu(recommendInfo.id);
            } else {
                mShopAddLayout.setVisibility(View.VISIBLE);
                mShopShowLayout.setVisibility(View.GONE);
            }

            mImageMark.setChecked(noteBaseInfo.watermark);
        }
    }

    /**
     * Loads an existing note for editing. TYPE_PUBLISH makes submit publish under the same note
     * id, and makes cancel close without the save dialog. A video is shown only when it has a
     * non-empty URL; otherwise the placeholder is shown.
     */
    public void noteGetSuccess(NoteEntity note) {

        mLoadingView.setVisibility(View.GONE);

        mEditType = TYPE_PUBLISH;
        NoteEntity.NoteBaseInfo noteBaseInfo = note.noteBaseInfo;
        mPublishNoteId = noteBaseInfo.noteId;
        String content = noteBaseInfo.content;
        if (!TextUtils.isEmpty(content)) {
            mEdit.setText(content);
            EditText editText = mEdit.getEditText();
            editText.setSelection(content.length());
            editText.clearFocus();
        }

        NoteEntity.NoteBaseInfo.PlayInfo playInfo = noteBaseInfo.playInfo;
        if (playInfo == null) {
            List<String> images = noteBaseInfo.imageList;
            if (images != null && !images.isEmpty()) {
                switchShow();
                appendImages(images);
            } else {
                switchInit();
            }
        } else {
            mVideoId = playInfo.videoId;
            String videoUrl = playInfo.videoUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                switchShow();
                appendVideo(videoUrl);
            } else {
                switchInit();
            }
        }

        NoteEntity.RecommendInfo recommendInfo = note.recommendInfo;

        if (recommendInfo != null && recommendInfo.id != 0) {
            presenter.getSimpleSpu(recommendInfo.id);
        } else {
            mShopAddLayout.setVisibility(View.VISIBLE);
            mShopShowLayout.setVisibility(View.GONE);
        }

        mImageMark.setChecked(noteBaseInfo.watermark);
    }

    /**
     * A product id of 0 or a null result is treated as no product, and the add button is shown
     * again.
     */
    public void simpleGetSuccess(NoteEntity.RecommendInfo recommendInfo) {
        if (recommendInfo != null && recommendInfo.id != 0) {
            mRecommendInfo = recommendInfo;
            mShopAddLayout.setVisibility(View.GONE);
            mShopShowLayout.setVisibility(View.VISIBLE);
            handleShopShow(recommendInfo.mainImage, recommendInfo.minPrice, recommendInfo.productTitle);
        } else {
            mShopAddLayout.setVisibility(View.VISIBLE);
            mShopShowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the details into mRecommendInfo only if one already exists, such as the id-only
     * object created in onResume, so that a saved draft carries them. The views are updated either
     * way.
     */
    public void handleShopShow(String image, final double price, final String title) {

        mShopShowLayout.setVisibility(View.VISIBLE);
        mShopAddLayout.setVisibility(View.GONE);

        if (mRecommendInfo != null) {
            mRecommendInfo.mainImage = image;
            mRecommendInfo.minPrice = price;
            mRecommendInfo.productTitle = title;
        }

        mShopName.setText(title);
        mShopPrice.setText(String.valueOf(price));
        ImageLoaderHelper.load(activity, image, mShopImage);
    }

    public void noteGetFaile(String msg) {
        mLoadingView.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * After a draft is published, the draft is deleted. Otherwise two refresh events are posted on
     * the bus and the recommendation page is opened.
     */
    public void publishSuccess() {
        this.isCanPublish = true;

        mLoadingView.setVisibility(View.GONE);

        Toast.makeText(activity.getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();

        if (mEditType == TYPE_DRAFT) {
            presenter.deleteDraftNote();
        } else {
            RxBus.getDefault().post(new RefreshEvent("darenquan", 2));
            RxBus.getDefault().post(new RefreshEvent("darenquan", 3));
            RouterHelper.openDarenRecommond(activity);
        }
    }

    public void publishFaile(String msg) {
        this.isCanPublish = true;
        mLoadingView.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers to save only when there is content (images, text, video or product) and the note is
     * not already published. Published notes and empty editors just close. Declining deletes an
     * existing draft, or else simply closes.
     */
    public void showSaveDialog() {

        boolean isSave = !mAdapter.getImages().isEmpty()
                || mEdit.getText().length() > 0
                || mAdapter.getVideoUrl() != null
                || mRecommendInfo != null;

        if (isSave && mEditType != TYPE_PUBLISH) {
            NormalAlertDialog.Builder builder = new NormalAlertDialog.Builder();
            NormalAlertDialog dialog = builder
                    .setMessgae("将此次笔记保存？")
                    .setNegative("不保存")
                    .setOnNegativeClickListener((view, alertDialog) -> {
                        alertDialog.dismiss();
                        if (mEditType == TYPE_DRAFT) {
                            presenter.deleteDraftNote();
                        } else {
                            deleteSuccess();
                        }
                    })
                    .setPositive("保存")
                    .setPositiveColor(Color.parseColor("#F93450"))
                    .setOnPositiveClickListener((view, alertDialog) -> {
                        alertDialog.dismiss();
                        // The draft stores trimmed text. A video is stored only while the grid is
                        // shown; otherwise the adapter's image list is stored.
                        String content = mEdit.getText().trim();
                        NoteEntity entity = new NoteEntity();
                        entity.recommendInfo = mRecommendInfo;
                        NoteEntity.NoteBaseInfo info = new NoteEntity.NoteBaseInfo();
                        info.noteId = mPublishNoteId;
                        info.content = content;
                        if (mAdapter.isVideo() && mSelectStatus == STATUS_SHOW) {
                            String videoUrl = mAdapter.getVideoUrl();
                            NoteEntity.NoteBaseInfo.PlayInfo playInfo = new NoteEntity.NoteBaseInfo.PlayInfo();
                            playInfo.videoUrl = videoUrl;
                            info.playInfo = playInfo;
                        } else {
                            List<String> images = mAdapter.getImages();
                            info.imageList = images;
                        }
                        info.watermark = mImageMark.isChecked();
                        entity.noteBaseInfo = info;
                        presenter.saveDraftNote(entity);
                    })
                    .build();
            dialog.show(activity);
        } else {

            finishActivity();
        }
    }

    /**
     * The add item counts toward the adapter size. With 9 images plus the add item the size
     * reaches 10 = MAX_SELECT_NUMBER + 1, so the add item is removed. Submit is judged on this
     * batch being non-empty and the text.
     */
    private void appendImages(List<String> images) {
        mAdapter.appendImage(images);
        if (mAdapter.isMaxAddImageSize(MAX_SELECT_NUMBER + 1)) {
            mAdapter.removePhotoAddItem();
        }
        mSubmitBtn.setEnabled(!images.isEmpty() && mEdit.getText().length() > 0);
    }

    public void appendVideo(String videoUrl) {
        mAdapter.appendVideo(videoUrl);
        mSubmitBtn.setEnabled(videoUrl != null && mEdit.getText().length() > 0);
    }


    private void showCanDragDelete() {
        mDragDeleteIcon.setImageResource(R.mipmap.ic_delete_open);
        mDragDeleteText.setText("松手即可删除");
    }

    private void hideCanDragDelete() {
        mDragDeleteIcon.setImageResource(R.mipmap.ic_delete_unopen);
        mDragDeleteText.setText("拖拽到此处删除");
    }

    /**
     * Removing the video empties the grid, so the placeholder returns and submit is disabled. For
     * images, the adapter is checked against MAX_SELECT_NUMBER - 1 to bring back the add item.
     * When only the minimum remains, the grid is hidden as well.
     */
    private void removeImage(int layoutPosition) {
        mAdapter.removeImage(layoutPosition);
        if (mAdapter.isVideo()) {
            switchInit();
            mSubmitBtn.setEnabled(false);
        } else {
            if (mAdapter.isMaxRemoveImageSize(MAX_SELECT_NUMBER - 1)) {
                mAdapter.addPhotoAddItem();
            }
            if (mAdapter.isMinImageSize()) {
                switchInit();
                mSubmitBtn.setEnabled(false);
            }
        }
    }

    /**
     * Mirror of showDragDelete, sliding the bar back down by 50dp.
     */
    private void hideDragDelete() {
        if (mShowDragDeleteAnim != null && mShowDragDeleteAnim.isRunning())
            mShowDragDeleteAnim.cancel();

        if (mHideDragDeleteAnim == null) {
            mHideDragDeleteAnim = ObjectAnimator.ofFloat(mDragDelete, "translationY", mDragDelete.getTranslationY(), ViewUtils.dp2px(activity, 50));
            mHideDragDeleteAnim.setDuration(100);
        }
        mHideDragDeleteAnim.start();
    }

    /**
     * Connects grid drags to reordering and to the delete bar.
     */
    private class NoteEditItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

        public NoteEditItemTouchHelperCallback() {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LiveEditAdapter adapter = (LiveEditAdapter) recyclerView.getAdapter();
            int position = viewHolder.getLayoutPosition();
            assert adapter != null;
            return makeMovementFlags(adapter.isPhotoAddItem(position) ? 0 : (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT), 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            LiveEditAdapter adapter = (LiveEditAdapter) recyclerView.getAdapter();
            assert adapter != null;
            int toPosition = target.getLayoutPosition();
            if (adapter.isPhotoAddItem(toPosition)) {
                return false;
            }
            int fromPosition = viewHolder.getLayoutPosition();
            adapter.moveImage(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void itemSelectMove(MotionEvent event, RecyclerView.ViewHolder holder) {
            int actionMasked = MotionEventCompat.getActionMasked(event);
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    showDragDelete();
                    break;
                case MotionEvent.ACTION_UP:
                    Rect upDragRect = new Rect();
                    mDragDelete.getGlobalVisibleRect(upDragRect);
                    Rect upItemRect = new Rect();
                    if (mAdapter.isVideo()) {
                        ((BaseViewHolder) holder).getView(R.id.item_note_edit_video_layout).getGlobalVisibleRect(upItemRect);
                    } else {
                        ((BaseViewHolder) holder).getView(R.id.item_note_edit_image).getGlobalVisibleRect(upItemRect);
                    }
                    // The bar is hidden before removal. A drop on it removes the item, clears
                    // mVideoId so a new video gets uploaded, and redraws the whole grid.
                    hideDragDelete();
                    if (Math.max(upItemRect.top, upDragRect.top) < Math.min(upItemRect.bottom, upDragRect.bottom)) {
                        removeImage(holder.getLayoutPosition());
                        mVideoId = null;
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Rect moveDragRect = new Rect();
                    mDragDelete.getGlobalVisibleRect(moveDragRect);
                    Rect moveItemRect = new Rect();
                    if (mAdapter.isVideo()) {
                        ((BaseViewHolder) holder).getView(R.id.item_note_edit_video_layout).getGlobalVisibleRect(moveItemRect);
                    } else {
                        ((BaseViewHolder) holder).getView(R.id.item_note_edit_image).getGlobalVisibleRect(moveItemRect);
                    }
                    if (Math.max(moveItemRect.top, moveDragRect.top) < Math.min(moveItemRect.bottom, moveDragRect.bottom)) {
                        showCanDragDelete();
                    } else {
                        hideCanDragDelete();
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVITY_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            if (null != data && null != data.getExtras()) {
                CameraSdkParameterInfo parameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("parameter");
                if (null != parameterInfo) {
                    List<String> image_list = parameterInfo.getImage_list();
                    if (image_list != null && image_list.size() != 0) {
                        if (parameterInfo.isVideo()) {
                            switchShow();
                            String videoPath = image_list.get(0);
                            appendVideo(videoPath);
                        } else {
                            switchShow();
                            appendImages(image_list);
                        }
                    }
                }
            }
        } else if (2 == requestCode && 2 == resultCode && data != null) {
            List<String> images = data.getStringArrayListExtra("data");
            handleRemoveResult(images);
        }
    }

    private void handleRemoveResult(List<String> result) {
        // Replaces the adapter contents with a limit of 9. If the minimum is reached, the
        // placeholder returns and submit is disabled.
        mAdapter.resetData(result, 9);
        if (mAdapter.isMinImageSize()) {
            switchInit();
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Opens a camera-or-album chooser. The camera path requires camera access and takes one
     * cropped photo. The album path allows up to maxImgae items and uses single mode when only one
     * slot is left. Both tell the picker via mode whether the note is still empty.
     */
    private void choosePhoto(int maxImgae) {
        PhotoUtils.choosePhoto(activity, new PhotoUtils.PhotoListener() {
            @Override
            public void cameraSelected() {
                if (!CameraUtils.isCameraCanUse()) {
                    toast("请开启相机权限，以正常使用拍照功能");
                } else {
                    CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                    cameraSdkParameterInfo.setSingle_mode(true);
                    cameraSdkParameterInfo.setCroper_image(true);
                    if (mSelectStatus == STATUS_INIT) {
                        cameraSdkParameterInfo.setMode(1);
                    } else {
                        cameraSdkParameterInfo.setMode(0);
                    }
                    Intent intent1 = new Intent(context, SHSelectPhotoActivity.class);
                    intent1.putExtra("parameter", cameraSdkParameterInfo);
                    intent1.putExtra("type", 0);
                    activity.startActivityForResult(intent1, REQUEST_ACTIVITY_SELECT_PHOTO);
                }
            }

            @Override
            public void albumSelected() {
                CameraSdkParameterInfo cameraSdkParameterInfo = new CameraSdkParameterInfo();
                cameraSdkParameterInfo.setSingle_mode(maxImgae == 1 ? true : false);
                cameraSdkParameterInfo.setCroper_image(false);
                cameraSdkParameterInfo.setMax_image(maxImgae);
                cameraSdkParameterInfo.setShow_camera(false);
                if (mSelectStatus == STATUS_INIT) {
                    cameraSdkParameterInfo.setMode(1);
                } else {
                    cameraSdkParameterInfo.setMode(0);
                }
                Intent intent = new Intent(context, SHSelectPhotoActivity.class);
                intent.putExtra("parameter", cameraSdkParameterInfo);
                intent.putExtra("type", 1);
                activity.startActivityForResult(intent, REQUEST_ACTIVITY_SELECT_PHOTO);
            }

        });
    }

    /**
     * Re-encodes an image to fit a size limit and writes it to a timestamped jpg. The limit is
     * read in kilobytes, with 1024 as the default and 0 also mapped to 1024. The path is returned
     * only if the output is non-empty and at most 2 units of 1,000,000 bytes. Missing or empty
     * inputs and any exception give null.
     */
    private String compressImageFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (!file.exists() || file.length() == 0) {
                return null;
            }
            if (!TextUtils.isEmpty(path)) {
                try {
                    byte[] imageBytes;
                    int uploadImageQuality = ConfigManager.getInt("uploadImageQuality", 1024);
                    uploadImageQuality = uploadImageQuality == 0 ? 1024 : uploadImageQuality;
                    // The limit is converted to bytes here; for example, a config of 512 becomes
                    // 524288.
                    imageBytes = BitmapHelper.getStaticSizeBitmapByteByPath(path, uploadImageQuality * 1024);
                    File file1 = FileUtils.getFile(activity, "upload", System.currentTimeMillis() + ".jpg");
                    FileOutputStream fileOutputStream = new FileOutputStream(file1);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    bufferedOutputStream.write(imageBytes, 0, imageBytes.length);
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    if (file1.exists() && file1.length() > 0 && ((float) file1.length() / (float) 1000000) <= 2) {
                        return file1.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
