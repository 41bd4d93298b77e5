/*
 * Runs the create-live screen. initView binds the fields and click handlers, initData asks the
 * presenter for a draft and the host's live info, and onResume refreshes the goods count from
 * storage. Publishing checks the title and cover, uploads a local cover first when needed, and
 * then asks the presenter to publish. The presenter answers through publishSuccess or
 * publishFaile, and both clear the busy state. isVip, set by notifyLiveInfo, decides whether the
 * replay switch counts.
 */
package com.tordero.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.suke.widget.SwitchButton;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.livechat.module.dialog.NormalAlertDialog;
import com.tordero.note.entities.LiveChatEntity;
import com.tordero.note.entities.NoteEntity;
import com.tordero.note.helper.LiveChatHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.model.LiveHostInfo;
import com.tordero.note.storage.NoteStorageManager;
import com.tordero.note.view.LiveEditText;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.LoadingView;
import com.tordero.shop.module.photo.CameraSdkParameterInfo;
import com.tordero.shop.module.photo.SHSelectPhotoActivity;
import com.tordero.shop.note.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creating a live (route live_edit): a title of up to 15 characters, a cover from the album, the
 * goods picked on the Weex goods page, coupons, and whether a replay is kept (members only). A
 * published live opens the pusher's own room; back offers to keep the draft.
 */
public class LiveEditViewModel extends BaseViewModel<LiveEditPresenter> {
    /**
     * Request code that onActivityResult matches to recognise the cover picker's result.
     */
    private static final int REQUEST_COVER = 1;

    private LiveEditText mTitle;
    private LiveEditAdapter mAdapter;
    private SwitchButton mPlayBack;
    private TextView mGoods;
    private TextView mVipTip;
    private LoadingView mLoadingView;
    private boolean isVip;
    /**
     * False from the start of a publish until its success or failure callback, so repeated taps
     * send only one request.
     */
    private boolean isCanPublish = true;

    public LiveEditViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        mTitle = findViewById(R.id.live_edit_title);
        mPlayBack = findViewById(R.id.live_edit_playback);
        mGoods = findViewById(R.id.live_edit_goods);
        mVipTip = findViewById(R.id.live_edit_vip_tip);
        mLoadingView = findViewById(R.id.live_edit_loading_view);
        RecyclerView cover = findViewById(R.id.live_edit_cover);
        cover.setLayoutManager(new GridLayoutManager(activity, 3));
        List<String> images = new ArrayList<>();
        // The cover list starts with a single null entry before any picture is chosen.
        images.add(null);
        mAdapter = new LiveEditAdapter(activity, images);
        // Both selecting and clicking a cover cell open the picker.
        mAdapter.setOnItemSelectListener(count -> chooseCover());
        mAdapter.setOnItemClickListener((position, data, view) -> chooseCover());
        cover.setAdapter(mAdapter);
        // Cancel asks whether to keep the draft, the same as back.
        findViewById(R.id.live_edit_cancel).setOnClickListener(v -> showSaveDialog());
        mGoods.setOnClickListener(v -> RouterHelper.openMultiShopChoose(activity));
        findViewById(R.id.live_edit_coupons).setOnClickListener(v -> RouterHelper.openMultiCouponChoose(activity));
        findViewById(R.id.live_edit_submit).setOnClickListener(v -> publish());
    }

    @Override
    protected void initData() {
        presenter.getDraftNoteInfo();
        presenter.fetchLiveInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a choice made on the goods page shows on return. For example,
        // "12,34,56" shows 3 items, and an empty value shows the add prompt.
        String goods = goodIds();
        mGoods.setText(TextUtils.isEmpty(goods) ? "添加商品" : "已选商品 " + goods.split(",").length + " 件");
    }

    /** The goods the Weex goods page chose, as comma separated SPU ids. */
    private String goodIds() {
        return SHStorageManager.get("weex", "communityEntrySpuId", "");
    }

    private void chooseCover() {
        // One picture, no cropping and no camera, so the picker returns a single album image.
        CameraSdkParameterInfo parameterInfo = new CameraSdkParameterInfo();
        parameterInfo.setSingle_mode(true);
        parameterInfo.setCroper_image(false);
        parameterInfo.setMax_image(1);
        parameterInfo.setShow_camera(false);
        Intent intent = new Intent(activity, SHSelectPhotoActivity.class);
        intent.putExtra("parameter", parameterInfo);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, REQUEST_COVER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the current cover. Otherwise only the first
        // returned image becomes the cover.
        if (requestCode == REQUEST_COVER && resultCode == Activity.RESULT_OK && data != null) {
            CameraSdkParameterInfo info = (CameraSdkParameterInfo) data.getSerializableExtra("parameter");
            if (info != null && info.getImage_list() != null && !info.getImage_list().isEmpty()) {
                mAdapter.resetData(Collections.singletonList(info.getImage_list().get(0)), 1);
            }
        }
    }

    private void publish() {
        String title = mTitle.getText().trim();
        List<String> covers = mAdapter.getImages();
        // A tap while a publish is in flight is ignored.
        if (!isCanPublish) {
            return;
        }
        // The title is checked before the cover, so with neither set only the title message shows.
        if (title.isEmpty()) {
            toast("给直播起个标题吧");
        } else if (covers.isEmpty()) {
            toast("请选择直播封面");
        } else {
            isCanPublish = false;
            mLoadingView.setVisibility(View.VISIBLE);
            String cover = covers.get(0);
            // An address starting with http is published as it is. Any other value is treated as a
            // local path and uploaded first.
            if (cover.startsWith("http")) {
                publish(title, cover);
            } else {
                presenter.handleUploadImage(cover, url -> {
                    // An empty upload address counts as a failure and goes through publishFaile,
                    // which re-enables publishing.
                    if (TextUtils.isEmpty(url)) {
                        publishFaile("哎呀，发布失败啦！");
                    } else {
                        publish(title, url);
                    }
                });
            }
        }
    }

    /** The cover as published (the uploaded picture's address): the room shows it. */
    private String publishedCover;

    /**
     * The replay flag is 1 only for a member with the switch on. A non-member always sends 0, even
     * if the switch shows as checked.
     */
    private void publish(String title, String cover) {
        // Kept for publishSuccess, which passes it on when opening the room.
        publishedCover = cover;
        // The presenter passes its arguments on in the request's order: viewer type 0 (all),
        // note type 1 (a live), the goods, whether a replay is kept, the coupons.
        presenter.publishNote("", Collections.singletonList(cover), null, title, false, 0,
                0, 1, goodIds(), isVip && mPlayBack.isChecked() ? 1 : 0, "");
    }

    public void noteDraftGetSuccess(NoteEntity note) {
        // A missing draft, or one without base info, leaves the form unchanged. A draft without
        // pictures keeps the current cover.
        if (note != null && note.noteBaseInfo != null) {
            mTitle.setText(note.noteBaseInfo.content);
            if (note.noteBaseInfo.imageList != null && !note.noteBaseInfo.imageList.isEmpty()) {
                mAdapter.resetData(note.noteBaseInfo.imageList, 1);
            }
        }
    }

    public void noteGetSuccess(NoteEntity note) {
        // A fetched note fills the form the same way a draft does.
        noteDraftGetSuccess(note);
    }

    public void noteGetFaile(String msg) {
        toast(msg);
    }

    public void saveSuccess() {
        // Uses the application context, so the toast is not tied to the activity that finishes on
        // the next line.
        Toast.makeText(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        finishActivity();
    }

    public void deleteSuccess() {
        finishActivity();
    }

    public void publishFaile(String msg) {
        // Re-enables publishing and hides the loading view so the user can try again.
        isCanPublish = true;
        mLoadingView.setVisibility(View.GONE);
        toast(msg);
    }

    /** The live is on: the draft and the chosen goods go, and the pusher enters the own room. */
    public void publishSuccess(LiveChatEntity live) {
        isCanPublish = true;
        mLoadingView.setVisibility(View.GONE);
        presenter.deleteLiveNoteProducts();
        NoteStorageManager.deleteLiveNote();
        // The user id, the live's user name and the portrait are each passed twice. The cover kept
        // by publish, the shop id, the note id and the live's push address go along with them.
        String userId = String.valueOf(UserDataManager.getUserId());
        LiveChatHelper.login(activity, userId, live.noteUserName, UserDataManager.getPortrait(), userId,
                live.noteUserName, UserDataManager.getPortrait(), 0, publishedCover,
                String.valueOf(UserDataManager.getShopId()), live.noteId, live.pushLiveUrl, 0, 0, true);
    }

    public void notifyLiveInfo(LiveHostInfo info) {
        // Non-members get a disabled replay switch and see the member tip.
        isVip = info.getIsVip();
        mPlayBack.setEnabled(isVip);
        mVipTip.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    /** Back: with something entered, the draft may be kept; else the screen just closes. */
    public void showSaveDialog() {
        // Counts as empty only with a blank or whitespace-only title and no cover, in which case
        // the screen closes without asking.
        String title = mTitle.getText().trim();
        if (title.isEmpty() && mAdapter.getImages().isEmpty()) {
            finishActivity();
            return;
        }
        new NormalAlertDialog.Builder()
                .setMessgae("是否保存草稿？")
                .setNegative("不保存")
                .setOnNegativeClickListener((view, dialog) -> {
                    // Not keeping the draft still asks the presenter to delete the stored draft,
                    // and deleteSuccess then closes the screen.
                    dialog.dismiss();
                    presenter.deleteDraftNote();
                })
                .setPositive("保存")
                .setPositiveColor(Color.parseColor("#F93450"))
                .setOnPositiveClickListener((view, dialog) -> {
                    // Keeping it stores the trimmed title and the current covers, and saveSuccess
                    // then closes the screen.
                    dialog.dismiss();
                    NoteEntity entity = new NoteEntity();
                    entity.noteBaseInfo = new NoteEntity.NoteBaseInfo();
                    entity.noteBaseInfo.content = title;
                    entity.noteBaseInfo.imageList = mAdapter.getImages();
                    presenter.saveDraftNote(entity);
                })
                .build()
                .show(activity);
    }

    @Override
    protected LiveEditPresenter getPresenter() {
        return new LiveEditPresenter(activity, this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
