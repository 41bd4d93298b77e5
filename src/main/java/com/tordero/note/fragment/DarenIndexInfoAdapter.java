/*
 * Binds a feed of user notes into list rows. Each row can show an author header with a follow
 * button or owner menu, text folded after five lines, an image grid, an inline video or a
 * live-stream card, a short comment list, a recommended shop or product, and like and collect
 * toggles. Taps become calls on listener interfaces set by the host, and the host reports server
 * results back through public methods that find the note in mData by id, patch it and rebind. One
 * SuperPlayerView is moved between rows, the decor view and back. Banner and live-strip views are
 * cached in fields during onBindViewHolder, so helpers act on whichever row was bound last.
 */
package com.tordero.note.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.note.dialog.NoteDeleteDialog;
import com.tordero.note.dialog.NoteEditDialog;
import com.tordero.note.entities.BannerList;
import com.tordero.note.entities.LiveMultiGoods;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.LevelHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.model.LiveInfo;
import com.tordero.note.view.CommentPopupWindow;
import com.tordero.note.view.CommentView;
import com.tordero.note.view.CopyPopupWindow;
import com.tordero.note.view.TipView;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.request.JewelRequest;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActionSheet;
import com.tordero.shop.common.view.ImageHolderView;
import com.tordero.shop.note.R;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCVodControllerBase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class DarenIndexInfoAdapter extends BaseAdapter<NoteListEntity, BaseViewHolder> {

    /**
     * One-shot subscription to RefreshEvent, opened by a share tap. It is disposed and set back to
     * null after the first event or error. A non-null, still-subscribed value therefore means a
     * share save is pending, and no second subscription is opened.
     */
    private Subscription refreshSubscription;

    private OnCollectionListener onCollectionListener;
    OnNoteDeleteListener onNoteDeleteListener;
    private OnReplyListener onReplyListener;
    private OnDeleteCommentListener onDeleteCommentListener;
    private OnCommentPublishCallback callback;
    private OnSelectListener onSelectListener;
    private OnStarListener onStarListener;
    private OnFollowListener followListener;
    OnLoadingListener onLoadingListener;

    /**
     * The only player in the adapter. startPlay, the recycle and attach hooks and the fullscreen
     * callbacks all move this one view between parents. At most one row plays video at a time, and
     * each move must first detach it from its current parent, because a view can have only one
     * parent.
     */
    private final SuperPlayerView mPlayerView;
    /**
     * Row container the player was taken from when it went fullscreen. It is set in hideViews,
     * then used and cleared in showViews. Null means the player is not parked in the decor view.
     */
    private ViewGroup preParent;
    /**
     * Adapter position whose row lost the player when it was recycled. onViewAttachedToWindow puts
     * the player back into the row that reattaches at this position and resets the field to -1,
     * the value meaning no row is waiting.
     */
    private int recyclerPosition = -1;
    private boolean isOpen = false;

    /**
     * Feed mode set by the host. Mode 1 shows the banner on row 0 and hides publish times. Modes 0
     * and 1 skip the failed-review label and call requestJewel on a new like. Any other mode shows
     * the failed-review label to the author.
     */
    private int mType;
    /**
     * Banner entries for row 0. setBanner replaces them. If convert finds the list empty it adds
     * one local placeholder entry, so after the first bind the list stays non-empty unless
     * setBanner is given an empty list.
     */
    private List<BannerList> mBannerList = new ArrayList<>();
    private ConvenientBanner banner;
    private LinearLayout linPoint;
    /**
     * Indicator dots, one per banner entry. showBanner rebuilds them and the page-change listener
     * recolours them. The list stays empty when there is only one entry.
     */
    private List<ImageView> listIamge = new ArrayList<>();
    /**
     * A single flag for the whole adapter, set by a banner tap or by expanding any folded text.
     * Once it is true, every folded row bound later shows its full text in the hidden view instead
     * of the truncated preview.
     */
    private boolean clicked = false;
    private final int NEXT_PAGE_INTERVAL = 2000;
    private ImageHolderView bannerHolderView;
    /**
     * Live-now strip of the most recently bound row, assigned in onBindViewHolder. showAllLiving
     * and hideAllLiving act on this field rather than on the holder passed to convert.
     */
    private RelativeLayout livingToast;
    private OnLivingClickListener livingClickListener;
    private List<LiveInfo> liveInfoList;

    /**
     * The base adapter starts with null data and inflates item_index_info for every row. The
     * player view is created once here with the given context. Its fullscreen callback later casts
     * the player's context to Activity, so the context passed in must be an Activity.
     */
    public DarenIndexInfoAdapter(Context context, OnCommentPublishCallback callback) {
        super(null, R.layout.item_index_info);
        this.callback = callback;

        mPlayerView = new SuperPlayerView(context);
        mPlayerView.setBackgroundColor(Color.BLACK);
        mPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
            @Override
            public void hideViews() {
                // Entering fullscreen: the player is lifted out of its row, the row is remembered
                // in preParent, and the player is added to the activity's decor view so it covers
                // the whole window. The danmaku icon and the title are then hidden.
                ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                if (parent != null) {
                    preParent = (ViewGroup) parent;
                    preParent.removeView(mPlayerView);
                }
                Activity activity = (Activity) mPlayerView.getContext();
                if (activity != null) {
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    decorView.addView(mPlayerView);
                    hideLargePlayer(mPlayerView);
                }
            }

            @Override
            public void showViews() {
                // Leaving fullscreen acts only if hideViews saved a row. The player is removed
                // from the decor view and returned to that row with its back button and title
                // hidden. preParent is then cleared, so a repeated call does nothing.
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

            @Override
            public void onQuit(int position) {

            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder.getAdapterPosition() == recyclerPosition) {
            FrameLayout video = (FrameLayout) holder.getView(R.id.info_video);
            video.addView(mPlayerView);

            hideSmallPlayer(mPlayerView);

            recyclerPosition = -1;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

        // Runs only while the player sits in some parent. A video frame with more than one child
        // is taken to hold the player beside its cover. The row's position is then recorded and
        // the player detached before the row's views are reused for another note.
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (parent != null) {
            FrameLayout video = (FrameLayout) holder.getView(R.id.info_video);
            if (video.getChildCount() > 1) {
                recyclerPosition = holder.getAdapterPosition();
                parent.removeView(mPlayerView);
            }
        }
    }

    /**
     * A row scrolling out of view pauses playback only when it holds the player and the play mode
     * is 1. In other modes the player keeps running.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (mPlayerView != null && mPlayerView.getPlayMode() == 1 && mPlayerView.getParent() == holder.getView(R.id.info_video)) {
            onPause();
        }
    }

    /**
     * Hides the back icon and title of the row-sized player. The ids are looked up by name in the
     * app package at run time rather than through R. Any exception from the lookup or from a
     * missing view is caught and printed, and the player keeps its default controls.
     */
    private void hideSmallPlayer(SuperPlayerView superPlayerView) {
        try {
            int backIconId = mContext.getResources().getIdentifier("iv_back", "id", mContext.getPackageName());
            int titleId = mContext.getResources().getIdentifier("tv_title", "id", mContext.getPackageName());

            superPlayerView.findViewById(backIconId).setVisibility(View.INVISIBLE);
            superPlayerView.findViewById(titleId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fullscreen counterpart of hideSmallPlayer. It hides the danmaku icon and the title, using
     * ids resolved by name, and catches and prints any exception.
     */
    private void hideLargePlayer(SuperPlayerView superPlayerView) {
        try {
            int danmukuIconId = mContext.getResources().getIdentifier("iv_danmuku", "id", mContext.getPackageName());
            int titleId = mContext.getResources().getIdentifier("tv_title", "id", mContext.getPackageName());

            superPlayerView.findViewById(danmukuIconId).setVisibility(View.INVISIBLE);
            superPlayerView.findViewById(titleId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every note in the existing mData list and rebinds all rows. An empty list empties
     * the feed.
     */
    public void resetData(List<NoteListEntity> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<NoteListEntity> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Replaces the banner entries without notifying the list. The new entries appear the next time
     * row 0 is bound. An empty list lets convert insert the placeholder again.
     */
    public void setBanner(List<BannerList> bannerData) {
        this.mBannerList.clear();
        this.mBannerList.addAll(bannerData);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        banner = (ConvenientBanner) holder.getView(R.id.info_user_top_banner);
        linPoint = (LinearLayout) holder.getView(R.id.info_user_top_lin);
        banner.setCanLoop(false);
        if (position == 0 && mType == 1) {
            banner.setVisibility(View.VISIBLE);
            linPoint.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
            linPoint.setVisibility(View.GONE);
        }

        // Must be assigned before the super call, since showAllLiving and hideAllLiving in convert
        // use this field.
        livingToast = (RelativeLayout) holder.getView(R.id.living_toast);
        super.onBindViewHolder(holder, position);
    }

    /**
     * Rebuilds the banner of the cached row from mBannerList. It sets up the dots, the image and
     * link lists, the page factory, tap handling and auto-turning every NEXT_PAGE_INTERVAL
     * milliseconds. It does nothing when the cached banner is not visible.
     */
    private void showBanner() {
        if (banner.getVisibility() != View.VISIBLE) {
            return;
        }
        linPoint.removeAllViews();
        listIamge.clear();

        // Dots are created only for two or more entries. The first starts selected, and each has a
        // 5dp right margin.
        if (mBannerList.size() > 1) {
            for (int i = 0; i < mBannerList.size(); i++) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.rightMargin = ViewUtils.dp2px(mContext, 5);
                iv.setLayoutParams(param);

                if (i == 0) {
                    iv.setBackgroundResource(R.drawable.shape_banner_point_select);
                } else {
                    iv.setBackgroundResource(R.drawable.shape_banner_point_normal);
                }
                linPoint.addView(iv);
                listIamge.add(iv);
            }
        }

        /*广告位轮播*/
        ArrayList<String> images = new ArrayList<>();
        final ArrayList<String> links = new ArrayList<>();

        // The image and link lists are built in step, so the page index the banner reports indexes
        // both. A null entry ends the whole method before the banner is configured, leaving only
        // the dots just built.
        for (int i = 0; i < mBannerList.size(); i++) {
            BannerList bannerList = mBannerList.get(i);
            if (bannerList == null)
                return;
            String mixUrl = bannerList.picUrl;
            String mixLink = bannerList.linkUrl;
            images.add(mixUrl);
            links.add(mixLink);
        }

        // One image hides the dot row and two or more show it. Both branches keep looping off.
        if (images == null || images.size() == 0)
            return;
        if (images.size() == 1) {
            linPoint.setVisibility(View.GONE);
            banner.setCanLoop(false);
        } else {
            linPoint.setVisibility(View.VISIBLE);
            banner.setCanLoop(false);
        }
        bannerHolderView = new ImageHolderView();
        bannerHolderView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Every page comes from the same holder instance created above, which is why the tap
        // listener can be attached to it after setPages.
        banner.setPages(() -> bannerHolderView, null);
        banner.setData(images);
        banner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});

        // A tap sets clicked and opens the entry's link. An empty link opens nothing. A link that
        // does not start with "http" is treated as a path and prefixed with the shop mobile host.
        bannerHolderView.setListener((view, position, path) -> {
            clicked = true;

            String url = links.get(position);
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
                if (!url.startsWith("http")) {
                    url = SHHost.getShopMobileHost() + url;
                }
                SHJump.openUrl(mContext, url);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Resets every dot to normal, then marks the selected page. This is skipped for
                // one dot or none. It relies on the number of dots matching the number of pages.
                if (listIamge.size() > 1) {
                    for (int i = 0; i < listIamge.size(); i++) {
                        listIamge.get(i).setBackgroundResource(R.drawable.shape_banner_point_normal);
                    }
                    listIamge.get(arg0).setBackgroundResource(R.drawable.shape_banner_point_select);
                }
            }
        });
        banner.startTurning(NEXT_PAGE_INTERVAL);
    }

    /**
     * Fills the live-now strip on row 0 from liveInfoList. A null or empty list returns before the
     * strip is touched, so its visibility stays as it was.
     */
    private void showAllLiving(@NonNull BaseViewHolder holder, List<LiveInfo> liveInfoList) {
        if (liveInfoList == null || liveInfoList.size() <= 0) {
            return;
        }
        livingToast.setVisibility(View.VISIBLE);
        RelativeLayout livingAvatars = (RelativeLayout) holder.getView(R.id.living_list_avatars);
        livingAvatars.removeAllViews();
        for (int index = 0; index < liveInfoList.size(); index++) {
            LiveInfo liveInfo = liveInfoList.get(index);
            // Each of the first four streams gets a 30dp round avatar with a 2dp white border. The
            // left margin is 5dp plus 25dp per index, so neighbours overlap by 5dp. Example: index
            // 3 sits at 5 + 75 = 80dp.
            if (index < 4) {
                CircleImageView circleImageView = new CircleImageView(mContext);
                RelativeLayout.LayoutParams rls = new RelativeLayout.LayoutParams(ViewUtils.dp2px(mContext, 30), ViewUtils.dp2px(mContext, 30));
                rls.setMargins(ViewUtils.dp2px(mContext, 5) + ViewUtils.dp2px(mContext, 25) * index, ViewUtils.dp2px(mContext, 5), 0, 0);
                circleImageView.setLayoutParams(rls);


                circleImageView.setBorderColor(mContext.getResources().getColor(R.color.white));
                circleImageView.setBorderWidth(ViewUtils.dp2px(mContext, 2));
                livingAvatars.addView(circleImageView);
                ImageLoaderHelper.load(mContext, liveInfo.getHeadImage(), circleImageView);
            } else if (index == 4) {
                LayoutInflater.from(mContext).inflate(R.layout.layout_living_toast_avatar_more, livingAvatars);
                break;
            }
        }
        // The loading animation restarts on every bind of row 0 while streams exist.
        LottieAnimationView livingLottie = (LottieAnimationView) holder.getView(R.id.living_lottie);
        livingLottie.setAnimation("loading.json");
        livingLottie.playAnimation();


        // 设置点击事件
        if (liveInfoList.size() == 1) {
            LiveInfo liveInfo = liveInfoList.get(0);
            TextView livingName = (TextView) holder.getView(R.id.living_name);
            livingName.setVisibility(View.VISIBLE);
            livingName.setText(liveInfo.getUserName());
            // With one stream, the strip shows that user's name and a tap passes the note id. With
            // several streams, a tap passes the whole list. This chooses between the two
            // onLivingClick overloads.
            livingToast.setOnClickListener(view -> {
                if (livingClickListener != null) {
                    livingClickListener.onLivingClick(liveInfo.getNoteId());
                }
            });
        } else {
            livingToast.setOnClickListener(view -> {
                if (livingClickListener != null) {
                    livingClickListener.onLivingClick(liveInfoList);
                }
            });
        }
    }

    /**
     * Hides the cached live strip. It is used for every row other than position 0.
     */
    private void hideAllLiving() {
        livingToast.setVisibility(View.GONE);
    }

    /**
     * Binds one note into a row, top to bottom. Most steps set both the shown and the hidden state
     * of their views, because holders are reused and an untouched view keeps what the previous
     * note set. Listeners capture this item and holder. The like and collect handlers instead
     * re-read mData at the holder's current position when tapped.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, NoteListEntity item) {

        if (holder.getAdapterPosition() == 0) {
            showAllLiving(holder, liveInfoList);
        } else {
            hideAllLiving();
        }

        if (!mBannerList.isEmpty() && mBannerList.size() > 0) {
            showBanner();
        } else {
            String[] images = {"res://" + mContext.getPackageName() + "/" + R.mipmap.banner};
            for (String image : images) {
                BannerList bannerList = new BannerList();
                bannerList.picUrl = image;
                bannerList.linkUrl = "";
                mBannerList.add(bannerList);
            }
            showBanner();
        }

        NoteListEntity.UserInfoVOEntity userInfoVO = item.userInfoVO;
        NoteListEntity.NoteBaseInfoEntity noteBaseInfo = item.noteBaseInfo;

        // noteStatus -1 marks a note that failed review, and -2 makes the row show only a delete
        // tip. Both change which parts of the row are shown below.
        int noteStatus = noteBaseInfo.noteStatus;

        int userType = userInfoVO.userType;

        ImageView avatar = (ImageView) holder.getView(R.id.info_user_avatar);
        // Tapping the avatar opens that author's page by user id.
        ImageLoaderHelper.load(mContext, userInfoVO.headImage, avatar);
        avatar.setOnClickListener(view -> RouterHelper.openDarenIndex(mContext, String.valueOf(userInfoVO.userId)));

        ImageView level = (ImageView) holder.getView(R.id.info_user_level);
        LevelHelper.handleLevel(userInfoVO.userType, userInfoVO.position, level);

        TextView inviteCode = (TextView) holder.getView(R.id.info_user_invite_code);
        LinearLayout copyInviteCode = (LinearLayout) holder.getView(R.id.info_user_copy_invite_code);
        // User types 2 and 3 hide the invite code and its copy button. Any other type shows the
        // prefix followed by the code. The copy listener is attached in both cases.
        if (userType == 2 || userType == 3) {
            inviteCode.setVisibility(View.GONE);
            copyInviteCode.setVisibility(View.GONE);
        } else {
            inviteCode.setVisibility(View.VISIBLE);
            copyInviteCode.setVisibility(View.VISIBLE);
            inviteCode.setText("折扣码：" + userInfoVO.inviteCode);
        }
        copyInviteCode.setOnClickListener(view -> {
            ClipboardUtils.copy(mContext, userInfoVO.inviteCode);
            ToastUtils.toast("折扣码已复制");
        });

        TextView useName = (TextView) holder.getView(R.id.info_user_name);
        useName.setText(userInfoVO.userName);

        TextView publishTime = (TextView) holder.getView(R.id.info_user_publish_time);
        // In modes other than 0 and 1, a failed-review note shows a red 12sp label to its author
        // and the grey 10sp publish time to others. With no current user attached, the view is
        // left as the previous bind set it. For all other notes, mode 1 hides the time and other
        // modes show it in grey at 10sp.
        if (noteStatus == -1 && mType != 0 && mType != 1) {
            if (item.currentUser != null) {
                if (userInfoVO.userId == item.currentUser.userId) {
                    // 审核失败，自己看
                    publishTime.setVisibility(View.VISIBLE);
                    publishTime.setText("待修改");
                    publishTime.setTextSize(12);
                    publishTime.setTextColor(Color.parseColor("#F93450"));

                } else {
                    // 审核失败，别人看
                    publishTime.setVisibility(View.VISIBLE);
                    publishTime.setText(noteBaseInfo.publicTime);

                    publishTime.setTextSize(10);
                    publishTime.setTextColor(Color.parseColor("#B2B2B2"));
                }
            }

        } else {
            if (mType == 1) {
                publishTime.setVisibility(View.GONE);
            } else {
                publishTime.setVisibility(View.VISIBLE);
                publishTime.setText(noteBaseInfo.publicTime);

                publishTime.setTextSize(10);
                publishTime.setTextColor(Color.parseColor("#B2B2B2"));
            }
        }


        TextView userFollow = (TextView) holder.getView(R.id.info_user_follow);
        ImageView userMenu = (ImageView) holder.getView(R.id.info_user_menu);

        NoteListEntity.CurrentUserEntity currentUser = item.currentUser;
        int noteType1 = noteBaseInfo.noteType;
        // A non-null currentUser stands for a logged-in viewer. The owner gets the menu only when
        // editing is allowed, and an owner without edit rights gets neither control. Anyone else
        // gets the follow button, unless followStatus is -1, which hides it.
        if (currentUser != null) {
            // currentUser不为空,说明已经登录
            if (item.allowEdit && userInfoVO.userId == currentUser.userId) {
                // 笔记属于自己,并且可以编辑
                userMenu.setVisibility(View.VISIBLE);
                userFollow.setVisibility(View.GONE);
                // noteType 1 notes, which render as live cards further down, get a dialog offering
                // details or delete. Other notes get one offering edit or delete. Delete only
                // reports the id through onNoteDeleteListener; the row is removed later, by
                // noteDeleteSuccess.
                if (noteType1 == 1) {
                    userMenu.setOnClickListener(view -> {
                        NoteDeleteDialog noteDeleteDialog = new NoteDeleteDialog();
                        noteDeleteDialog.setOnItemClickListener(new NoteDeleteDialog.OnItemClickListener() {
                            @Override
                            public void onDetailClick() {
                                noteDeleteDialog.dismiss();
                                String noteId = String.valueOf(noteBaseInfo.noteId);
                                RouterHelper.openDarenIndexInfo(mContext, noteId);
                            }

                            @Override
                            public void onDeleteClick() {
                                if (onNoteDeleteListener != null) {
                                    onNoteDeleteListener.onDelete(String.valueOf(noteBaseInfo.noteId));
                                }
                                noteDeleteDialog.dismiss();
                            }
                        });
                        noteDeleteDialog.show((FragmentActivity) mContext);
                    });
                } else {
                    userMenu.setOnClickListener(view -> {
                        NoteEditDialog noteEditDialog = new NoteEditDialog();
                        noteEditDialog.setOnItemClickListener(new NoteEditDialog.OnItemClickListener() {
                            @Override
                            public void onEdit() {
                                noteEditDialog.dismiss();
                                String noteId = String.valueOf(noteBaseInfo.noteId);
                                RouterHelper.openNote(mContext, noteId, false);
                            }

                            @Override
                            public void onDelete() {
                                if (onNoteDeleteListener != null) {
                                    onNoteDeleteListener.onDelete(String.valueOf(noteBaseInfo.noteId));
                                }
                                noteEditDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        noteEditDialog.show((FragmentActivity) mContext);
                    });
                }
            } else if (!item.allowEdit && userInfoVO.userId == currentUser.userId) {
                // 本人但不允许操作
                userMenu.setVisibility(View.GONE);
                userFollow.setVisibility(View.GONE);
            } else {
                // 笔记不属于自己
                if (userInfoVO.followStatus != -1) {
                    userMenu.setVisibility(View.GONE);
                    userFollow.setVisibility(View.VISIBLE);
                    handleUserFollow(userFollow, userInfoVO.followStatus, String.valueOf(noteBaseInfo.noteId), String.valueOf(userInfoVO.userId));
                } else {
                    userMenu.setVisibility(View.GONE);
                    userFollow.setVisibility(View.GONE);
                }
            }
        } else {
            // currentUser为空,说明没有登录
            if (userInfoVO.followStatus != -1) {
                userMenu.setVisibility(View.GONE);
                userFollow.setVisibility(View.VISIBLE);
                handleUserFollow(userFollow, userInfoVO.followStatus, String.valueOf(noteBaseInfo.noteId), String.valueOf(userInfoVO.userId));
            } else {
                userMenu.setVisibility(View.GONE);
                userFollow.setVisibility(View.GONE);
            }
        }

        // include switches the official badge on or off.
        boolean include = noteBaseInfo.include;
        View infoUserTypeOfficial = holder.getView(R.id.info_user_type_official);
        infoUserTypeOfficial.setVisibility(include ? View.VISIBLE : View.GONE);

        View contentLayout = holder.getView(R.id.info_content_layout);
        View showLayout = holder.getView(R.id.info_show_layout);
        View friendPublish = holder.getView(R.id.info_friend_publish);

        View commentLayout = holder.getView(R.id.info_comment_layout);
        View commentPublish = holder.getView(R.id.info_comment_publish);
        View deleteTip = holder.getView(R.id.info_note_delete_tip);
        // A deleted note hides its content, media, share button, comment list and comment input,
        // and shows only the delete tip. The like button is hidden further down, but the collect
        // button stays.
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
            TextView contentTxt = (TextView) holder.getView(R.id.info_content);
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
            holder.getView(R.id.info_content_hidden).setVisibility(View.GONE);
            // The line count is known only after layout, so a pre-draw listener measures it and
            // removes itself at once. Left registered, it would run before every frame.
            contentTxt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    contentTxt.getViewTreeObserver().removeOnPreDrawListener(this);
                    Layout layout = contentTxt.getLayout();
                    // With no layout yet, the plain text is shown and the folded view stays
                    // hidden. Returning true lets this frame draw.
                    if (layout == null) {
                        contentTxt.setVisibility(View.VISIBLE);
                        holder.getView(R.id.info_content_hidden).setVisibility(View.GONE);
                        return true;
                    }
                    int lineCount = contentTxt.getLayout().getLineCount();
                    // More than five lines swaps in the folded view. While clicked is false, it
                    // shows the first 75 characters, "..." and a blue link suffix. Example: a
                    // 200-character note gives a 78-character preview, and the span covers indexes
                    // 78 to 81, the three suffix characters.
                    if (lineCount > 5) {
                        contentTxt.setVisibility(View.GONE);
                        TextView hidden = (TextView) holder.getView(R.id.info_content_hidden);

                        hidden.setVisibility(View.VISIBLE);

                        if (clicked) {
                            hidden.setText(content);
                        } else {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            String text = content.substring(0, Math.min(75, content.length())) + "...";
                            spannableStringBuilder.append(text);
                            spannableStringBuilder.append(" 展开");
                            ForegroundColorSpan forgroundSpan = new ForegroundColorSpan(Color.parseColor("#5E86B3"));
                            spannableStringBuilder.setSpan(forgroundSpan, text.length(), spannableStringBuilder.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            hidden.setText(spannableStringBuilder);
                            // Expanding sets the adapter-wide clicked flag and swaps back to the
                            // full text view. A later rebind runs the measurement again.
                            hidden.setOnClickListener(view -> {
                                clicked = true;
                                contentTxt.setVisibility(View.VISIBLE);
                                holder.getView(R.id.info_content_hidden).setVisibility(View.GONE);
                            });
                        }
                    }
                    return true;
                }
            });


            final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo = noteBaseInfo.playInfo;
            NineGridView photo = (NineGridView) holder.getView(R.id.info_photo);
            FrameLayout video = (FrameLayout) holder.getView(R.id.info_video);
            FrameLayout imageLayout = (FrameLayout) holder.getView(R.id.info_chat_image_layout);

            int noteType = noteBaseInfo.noteType;
            // noteType 0 is an ordinary note. Without playInfo it shows the image grid, with each
            // URL used as both thumbnail and large image; a null imageList gives an empty grid.
            // With playInfo it shows the video frame and cover instead.
            if (noteType == 0) {
                imageLayout.setVisibility(View.GONE);
                if (playInfo == null) {
                    photo.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);
                    List<String> imageList = noteBaseInfo.imageList;
                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                    if (imageList != null) {
                        for (String s : imageList) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setThumbnailUrl(s);
                            imageInfo.setBigImageUrl(s);
                            imageInfos.add(imageInfo);
                        }
                    }
                    photo.setAdapter(new InfoNineGridViewAdapter(mContext, imageInfos));
                } else {
                    photo.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = video.getLayoutParams();
                    // Landscape or square videos fill the screen width minus 30dp at 200dp tall,
                    // while portrait videos use a 240 by 300dp box. Example: 1920 by 1080 takes
                    // the first branch, and 720 by 1280 the second.
                    if (playInfo.width >= playInfo.height) {
                        params.width = mContext.getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(mContext, 30);
                        params.height = ViewUtils.dp2px(mContext, 200);
                    } else {
                        params.width = ViewUtils.dp2px(mContext, 240);
                        params.height = ViewUtils.dp2px(mContext, 300);
                    }
                    video.setLayoutParams(params);

                    ImageView cover = (ImageView) holder.getView(R.id.info_video_cover);
                    ImageLoaderHelper.load(mContext, playInfo.coverUrl, cover);
                    // A tap moves the shared player into this frame and starts this note's URL.
                    video.setOnClickListener(view -> startPlay(video, playInfo.videoUrl));
                }
            } else {
                // Any non-zero noteType becomes a live card, which also hides the text block shown
                // above. The card needs imageList to have at least one entry for its cover, and
                // liveInfo to be non-null.
                contentLayout.setVisibility(View.GONE);
                photo.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                params.width = mContext.getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(mContext, 30);
                params.height = ViewUtils.dp2px(mContext, 160);
                imageLayout.setLayoutParams(params);

                ImageLoaderHelper.load(mContext, noteBaseInfo.imageList.get(0), holder.getImageView(R.id.item_live_main_iv));
                NoteListEntity.NoteBaseInfoEntity.LiveInfoEntity liveInfo = noteBaseInfo.liveInfo;
                int liveStatus = liveInfo.liveStatus;
                int liveNumber = liveInfo.viewers;
                holder.getView(R.id.item_live_heart).setVisibility(View.GONE);
                // Status 1 means live, with a red badge and the heart animation. 3 shows the
                // replay label. 0 and any other value show the ended label on a blue badge. The
                // heart is hidden beforehand so a recycled row does not keep it.
                switch (liveStatus) {
                    case 0:
                        //节目已结束
                        holder.getTextView(R.id.item_live_status_tv).setText("直播已结束");
                        holder.getTextView(R.id.item_live_status_tv).setBackgroundResource(R.drawable.shape_corner_7_blue_bg);
                        break;
                    case 1:
                        //直播中
                        holder.getTextView(R.id.item_live_status_tv).setText("直播中");
                        holder.getTextView(R.id.item_live_status_tv).setBackgroundResource(R.drawable.shape_corner_7_red_bg);
                        LottieAnimationView heartLottie = (LottieAnimationView) holder.getView(R.id.item_live_heart);
                        heartLottie.setVisibility(View.VISIBLE);
                        heartLottie.setImageAssetsFolder("heartimages");
                        heartLottie.setAnimation("heart.json");
                        if (!heartLottie.isAnimating()) {
                            heartLottie.playAnimation();
                        }
                        break;
                    case 3:
                        //精彩回放;
                        holder.getTextView(R.id.item_live_status_tv).setText("精彩回放");
                        holder.getTextView(R.id.item_live_status_tv).setBackgroundResource(R.drawable.shape_corner_7_blue_bg);
                        break;
                    default:
                        holder.getTextView(R.id.item_live_status_tv).setText("直播已结束");
                        holder.getTextView(R.id.item_live_status_tv).setBackgroundResource(R.drawable.shape_corner_7_blue_bg);
                        break;
                }
                //在线人数
                holder.getTextView(R.id.item_live_viewer_number).setText(String.valueOf(liveNumber));
                ImageLoaderHelper.load(mContext, userInfoVO.headImage, holder.getImageView(R.id.item_live_avatar));
                holder.getTextView(R.id.item_live_name).setText(userInfoVO.userName);
                holder.getTextView(R.id.item_live_title).setText(noteBaseInfo.content);
                // productCount starts at the server total. It drops to the list size when fewer
                // than three goods are listed, and becomes 0 when the list is null. Example: a
                // total of 8 with five listed stays 8, giving three thumbnails plus "+5". A total
                // of 8 with two listed gives 2.
                int productCount = item.getLiveMultiGoodsNum();
                if (item.getLiveMultiGoods() != null) {
                    if (item.getLiveMultiGoods().size() < 3) {
                        productCount = item.getLiveMultiGoods().size();
                    }
                } else {
                    productCount = 0;
                }
                // The "more" badge is hidden first and shown only when the count exceeds three.
                holder.getView(R.id.item_product_more).setVisibility(View.INVISIBLE);
                ImageView firstProductIv = holder.getImageView(R.id.item_first_product);
                ImageView secondProductIv = holder.getImageView(R.id.item_second_product);
                ImageView thirdProductIv = holder.getImageView(R.id.item_third_product);
                if (productCount == 0) {
                    firstProductIv.setVisibility(View.INVISIBLE);
                    secondProductIv.setVisibility(View.INVISIBLE);
                    thirdProductIv.setVisibility(View.INVISIBLE);
                } else if (productCount == 1) {
                    firstProductIv.setVisibility(View.VISIBLE);
                    secondProductIv.setVisibility(View.INVISIBLE);
                    thirdProductIv.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(0)).getMainImage(), firstProductIv);
                } else if (productCount == 2) {
                    firstProductIv.setVisibility(View.VISIBLE);
                    secondProductIv.setVisibility(View.VISIBLE);
                    thirdProductIv.setVisibility(View.INVISIBLE);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(0)).getMainImage(), firstProductIv);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(1)).getMainImage(), secondProductIv);

                } else if (productCount == 3) {
                    firstProductIv.setVisibility(View.VISIBLE);
                    secondProductIv.setVisibility(View.VISIBLE);
                    thirdProductIv.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(0)).getMainImage(), firstProductIv);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(1)).getMainImage(), secondProductIv);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(2)).getMainImage(), thirdProductIv);
                } else if (productCount > 3) {
                    firstProductIv.setVisibility(View.VISIBLE);
                    secondProductIv.setVisibility(View.VISIBLE);
                    thirdProductIv.setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_product_more).setVisibility(View.VISIBLE);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(0)).getMainImage(), firstProductIv);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(1)).getMainImage(), secondProductIv);
                    ImageLoaderHelper.load(mContext, ((LiveMultiGoods) item.getLiveMultiGoods().get(2)).getMainImage(), thirdProductIv);
                    // The extra count comes from the server total, not the list size, so it can
                    // exceed the number of goods actually listed.
                    holder.getTextView(R.id.item_product_count).setText("+" + (item.getLiveMultiGoodsNum() - 3));
                }
            }
            // The share tap requires login. The note is stored to disk as JSON before the share
            // screen opens, so a later RefreshEvent can find it and save its media.
            friendPublish.setOnClickListener(view -> {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin((Activity) mContext);
                } else {
                    SHStorageManager.putToDisk("note", "noteItem", JsonUtils.toJson(item));

                    // Only one subscription is kept. A second tap while one is live reuses it, and
                    // that subscription reads whichever note was stored last.
                    if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
                        refreshSubscription = RxBus.getDefault().subscribe(
                                RefreshEvent.class,
                                refreshEvent -> {
                                    // Only page "darenquan" with action 4 saves media. The stored
                                    // note is read and the stored value cleared. Its images or
                                    // video are then downloaded under the loading indicator, and
                                    // completion is posted to the UI thread before the indicator
                                    // is hidden. A missing or empty stored value saves nothing.
                                    if ("darenquan".equals(refreshEvent.page)) {
                                        if (refreshEvent.action == 4) {
                                            String noteItemJson = SHStorageManager.get("note", "noteItem", (String) null);
                                            if (noteItemJson == null || TextUtils.isEmpty(noteItemJson))
                                                return;
                                            NoteListEntity note = JsonUtils.parseObject(noteItemJson, NoteListEntity.class);
                                            NoteListEntity.UserInfoVOEntity userInfoVO1 = note.userInfoVO;
                                            NoteListEntity.NoteBaseInfoEntity noteBaseInfo1 = note.noteBaseInfo;
                                            NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo1 = noteBaseInfo1.playInfo;
                                            SHStorageManager.putToDisk("note", "noteItem", (String) null);
                                            if (playInfo1 == null) {
                                                saveImages(userInfoVO1.userName, userInfoVO1.userType, noteBaseInfo1.imageList,
                                                        () -> ((Activity) mContext).runOnUiThread(() -> {
                                                            if (onLoadingListener != null) {
                                                                onLoadingListener.hideLoading();
                                                            }
                                                        }));
                                            } else {
                                                saveVideo(userInfoVO1.userName, userInfoVO1.userType, playInfo1.videoUrl,
                                                        () -> ((Activity) mContext).runOnUiThread(() -> {
                                                            if (onLoadingListener != null) {
                                                                onLoadingListener.hideLoading();
                                                            }
                                                        }));
                                            }
                                        }
                                    }

                                    // Any event ends the subscription, matching or not, and so
                                    // does an error. Each share tap therefore waits for one event
                                    // only.
                                    if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
                                        refreshSubscription.unsubscribe();
                                        refreshSubscription = null;
                                    }
                                },
                                throwable -> {
                                    if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
                                        refreshSubscription.unsubscribe();
                                        refreshSubscription = null;
                                    }
                                }
                        );
                    }

                    // Image note: sharing opens only when content, first image, user name and
                    // avatar are all non-empty and noteId is non-zero. Otherwise the tap does
                    // nothing. A missing or empty imageList also does nothing.
                    if (playInfo == null) {
                        if (!TextUtils.isEmpty(noteBaseInfo.content) && noteBaseInfo.imageList != null && !noteBaseInfo.imageList.isEmpty() && !TextUtils.isEmpty(noteBaseInfo.imageList.get(0))
                                && !TextUtils.isEmpty(userInfoVO.userName) && !TextUtils.isEmpty(userInfoVO.headImage) && noteBaseInfo.noteId != 0) {

                            RouterHelper.openTalentShare((Activity) mContext, userInfoVO.userName, userInfoVO.headImage, noteBaseInfo.imageList.get(0), noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content);
                        }
                    } else {
                        if (!TextUtils.isEmpty(noteBaseInfo.content) && !TextUtils.isEmpty(noteBaseInfo.playInfo.coverUrl)
                                && !TextUtils.isEmpty(userInfoVO.userName) && !TextUtils.isEmpty(userInfoVO.headImage) && noteBaseInfo.noteId != 0) {

                            // For video notes, the cover is first downloaded into the public
                            // Downloads folder as IMAGE_share_ plus the current milliseconds. The
                            // share screen then opens with the local file on success, or with the
                            // remote cover URL for any other end cause.
                            final String url = noteBaseInfo.playInfo.coverUrl;
                            String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            final String fileName = "IMAGE_share" + "_" + System.currentTimeMillis() + ".png";
                            DownloadTask task = new DownloadTask.Builder(url, out, fileName).build();
                            task.enqueue(new DownloadListener() {
                                @Override
                                public void taskStart(@NonNull DownloadTask task) {

                                }

                                @Override
                                public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

                                }

                                @Override
                                public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                                }

                                @Override
                                public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

                                }

                                @Override
                                public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

                                }

                                @Override
                                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

                                }

                                @Override
                                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                                }

                                @Override
                                public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

                                }

                                @Override
                                public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

                                }

                                @Override
                                public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

                                }

                                @Override
                                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                                    if (cause == EndCause.COMPLETED) {
                                        File file = task.getFile();
                                        ((Activity) mContext).runOnUiThread(() ->
                                                        RouterHelper.openTalentShare((Activity) mContext, userInfoVO.userName, userInfoVO.headImage, file.getAbsolutePath(), noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content)
                                        );
                                    } else {
                                        ((Activity) mContext).runOnUiThread(() ->
                                                RouterHelper.openTalentShare((Activity) mContext, userInfoVO.userName, userInfoVO.headImage, noteBaseInfo.playInfo.coverUrl, noteBaseInfo.noteId, UserDataManager.getShopId(), noteBaseInfo.content)
                                        );
                                    }
                                }
                            });
                        }
                    }
                }
            });

            View commentClick = holder.getView(R.id.info_comment_click);
            CommentView commentView = (CommentView) holder.getView(R.id.info_comment_list);
            List<NoteListEntity.CommentListEntity> commentList = item.commentList;
            // With no comments, the comment block is hidden. Two or fewer go straight into the
            // list with no "see all" bar. More than two show the bar, whose tap opens the comment
            // popup.
            if (commentList == null || commentList.isEmpty()) {
                commentLayout.setVisibility(View.GONE);
            } else {
                int size = commentList.size();
                if (size <= 2) {
                    commentView.resetData(commentList);
                    // Tapping a name opens that user's page. A reply tap opens the comment popup
                    // for the whole note. The delete callback opens the copy menu for that
                    // comment.
                    commentView.setOnItemClickListener(userId -> RouterHelper.openDarenIndex(mContext, userId));
                    commentView.setOnItemClickReplyListener((userId, userName, noteId, commentId) -> openCommentPopupWindow(item));
                    commentView.setOnItemClickDeleteListener((view, userId, userName, noteId, commentId, comment) ->
                            deleteComment(view, String.valueOf(userInfoVO.userId), currentUser, userId, userName, noteId, commentId, comment));
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.GONE);
                } else {
                    commentView.resetData(commentList);
                    TextView commentClickTips = (TextView) holder.getView(R.id.info_comment_click_tips);
                    commentClickTips.setText("点击查看所有评论");
                    commentView.setOnItemClickListener(userId -> RouterHelper.openDarenIndex(mContext, userId));
                    commentView.setOnItemClickReplyListener((userId, userName, noteId, commentId) -> openCommentPopupWindow(item));
                    commentView.setOnItemClickDeleteListener((view, userId, userName, noteId, commentId, comment) -> {
                        deleteComment(view, String.valueOf(userInfoVO.userId), currentUser, userId, userName, noteId, commentId, comment);
                    });

                    CommentView commentListContainer = (CommentView) holder.getView(R.id.info_comment_list);
                    ImageView commentClickIcon = (ImageView) holder.getView(R.id.info_comment_click_icon);
                    TextView commentClickTips1 = (TextView) holder.getView(R.id.info_comment_click_tips);
                    commentClick.setOnClickListener(v -> {
                        openCommentPopupWindow(item);
                    });
                    commentLayout.setVisibility(View.VISIBLE);
                    commentClick.setVisibility(View.VISIBLE);
                }
            }


            // The input row always shows the viewer's own portrait, whichever note it sits under.
            ImageView commentPublishAvatar = (ImageView) holder.getView(R.id.info_comment_publish_avatar);
            String portrait = UserDataManager.getPortrait();
            ImageLoaderHelper.load(mContext, portrait, commentPublishAvatar);
            // Publishing needs a logged-in user, a currentUser on the note and a callback. The
            // host receives the viewer's id and name and the note id.
            commentPublish.setOnClickListener(v -> {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin((Activity) mContext);
                } else {
                    if (currentUser != null && callback != null) {
                        callback.onPublish(String.valueOf(currentUser.userId), currentUser.userName, String.valueOf(noteBaseInfo.noteId));
                    }
                }
            });
        }

        NoteListEntity.RecommendInfoEntity recommendInfo = item.recommendInfo;
        View recommendShop = holder.getView(R.id.info_recommend_shop);
        // No recommendInfo hides the card. Type 2 is a shop with a subtitle and a view button,
        // opened only after login. Any other type is a product with a price and a buy button,
        // opened without a login check.
        if (recommendInfo == null) {
            recommendShop.setVisibility(View.GONE);
        } else {
            int type = recommendInfo.type;
            recommendShop.setVisibility(View.VISIBLE);
            ImageView shopImage = (ImageView) holder.getView(R.id.info_recommend_shop_image);
            ImageLoaderHelper.load(mContext, recommendInfo.thumbnail, shopImage);
            TextView shopName = (TextView) holder.getView(R.id.info_recommend_shop_name);
            shopName.setText(recommendInfo.title);

            View priceLayout = holder.getView(R.id.info_recommend_shop_price_layout);
            TextView subtitle = (TextView) holder.getView(R.id.info_recommend_shop_subtitle);
            TextView buy = (TextView) holder.getView(R.id.info_recommend_shop_buy);
            if (type == 2) {
                subtitle.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                subtitle.setText(recommendInfo.subtitle);
                buy.setText("立即查看");
                recommendShop.setOnClickListener(v -> {
                    if (!UserDataManager.isLogin()) {
                        RouterHelper.openLogin((Activity) mContext);
                    } else {
                        RouterHelper.openShopActivity(mContext, recommendInfo.id);
                    }
                });
            } else {
                subtitle.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                TextView shopPrice = (TextView) holder.getView(R.id.info_recommend_shop_price);
                shopPrice.setText(String.valueOf(recommendInfo.spuPrice));
                buy.setText("立即购买");
                recommendShop.setOnClickListener(v -> RouterHelper.openCommodityDetails(mContext, String.valueOf(userInfoVO.shopId), String.valueOf(noteBaseInfo.noteId), String.valueOf(recommendInfo.id)));
            }
        }

        View star = holder.getView(R.id.info_star);
        // Deleted notes hide the like button. Otherwise the two stacked icons are switched by
        // alpha: likeStatus 1 shows the selected icon, and any other value shows the unselected
        // one.
        if (noteStatus == -2) {
            star.setVisibility(View.GONE);
        } else {
            star.setVisibility(View.VISIBLE);
            TextView starNum = (TextView) holder.getView(R.id.info_star_num);
            starNum.setText("赞·" + noteBaseInfo.likeCount);

            int likeStatus = noteBaseInfo.likeStatus;
            final ImageView starSelected = (ImageView) holder.getView(R.id.info_star_selected);
            final ImageView starUnselected = (ImageView) holder.getView(R.id.info_star_unselected);
            if (likeStatus == 1) {
                starSelected.setAlpha(1f);
                starUnselected.setAlpha(0f);
            } else {
                starSelected.setAlpha(0f);
                starUnselected.setAlpha(1f);
            }

            star.setOnClickListener(view -> {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin((Activity) mContext);
                } else {
                    ImageView starSelected1 = (ImageView) holder.getView(R.id.info_star_selected);
                    ImageView starUnselected1 = (ImageView) holder.getView(R.id.info_star_unselected);

                    // The entity is read from mData at the holder's current position, not from the
                    // item captured at bind time, so the tap changes whichever note the row now
                    // holds. Its status and count flip immediately and the host is told
                    // afterwards; starError flips them back.
                    NoteListEntity note = mData.get(holder.getAdapterPosition());
                    String userId = String.valueOf(note.userInfoVO.userId);

                    NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = note.noteBaseInfo;
                    if (noteBaseInfoEntity.likeStatus == 1) {

                        // Unliking fades the selected icon out over 250ms, while the other icon
                        // fades in over 250ms after a 50ms delay.
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator beforeAlphaAnim = ObjectAnimator.ofFloat(starSelected1, "alpha", 1.0f, 0f);
                        beforeAlphaAnim.setDuration(250);
                        ObjectAnimator afterAlphaAnim = ObjectAnimator.ofFloat(starUnselected1, "alpha", 0.0f, 1f);
                        afterAlphaAnim.setStartDelay(50);
                        afterAlphaAnim.setDuration(250);
                        animatorSet.play(beforeAlphaAnim).with(afterAlphaAnim);
                        animatorSet.start();

                        TextView starNum1 = (TextView) holder.getView(R.id.info_star_num);
                        noteBaseInfoEntity.likeCount--;
                        starNum1.setText("赞·" + noteBaseInfoEntity.likeCount);
                        noteBaseInfoEntity.likeStatus = 0;
                    } else {
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator beforeAlphaAnim = ObjectAnimator.ofFloat(starUnselected1, "alpha", 1.0f, 0f);
                        beforeAlphaAnim.setDuration(250);
                        ObjectAnimator afterAlphaAnim = ObjectAnimator.ofFloat(starSelected1, "alpha", 0.0f, 1f);
                        afterAlphaAnim.setStartDelay(50);
                        afterAlphaAnim.setDuration(250);

                        // Liking also pops the selected icon through scales 0, 1.15, 1.0, 1.2 and
                        // 1.0 over 1500ms with ease-in-out.
                        ObjectAnimator afterScaleXAnimFirst = ObjectAnimator.ofFloat(starSelected1, "scaleX", 0f, 1.15f, 1.0f, 1.2f, 1.0f);
                        ObjectAnimator afterScaleYAnimFirst = ObjectAnimator.ofFloat(starSelected1, "scaleY", 0f, 1.15f, 1.0f, 1.2f, 1.0f);
                        afterScaleXAnimFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                        afterScaleYAnimFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                        afterScaleXAnimFirst.setDuration(1500);
                        afterScaleYAnimFirst.setDuration(1500);

                        animatorSet.play(beforeAlphaAnim).with(afterAlphaAnim).with(afterScaleXAnimFirst).with(afterScaleYAnimFirst);
                        animatorSet.start();

                        TextView starNum1 = (TextView) holder.getView(R.id.info_star_num);
                        noteBaseInfoEntity.likeCount++;
                        starNum1.setText("赞·" + noteBaseInfoEntity.likeCount);
                        noteBaseInfoEntity.likeStatus = 1;
                        // Only a new like in modes 0 and 1 calls requestJewel; unliking never
                        // does.
                        if (mType == 0 || mType == 1) {
                            new JewelRequest().requestJewel(mContext, 5);
                        }
                    }

                    // The host is told after the local flip, whichever way the flip went.
                    if (onStarListener != null) {
                        onStarListener.onStar(String.valueOf(noteBaseInfoEntity.noteId), userId);
                    }
                }
            });
        }

        // Collect mirrors like, using collectionStatus and collectionCount. Unlike the like
        // button, it stays visible on deleted notes. collectionError reverts a failed toggle.
        View collection = holder.getView(R.id.info_collection);
        TextView collectionNum = (TextView) holder.getView(R.id.info_collection_num);
        collectionNum.setText("收藏·" + noteBaseInfo.collectionCount);

        int collectionStatus = noteBaseInfo.collectionStatus;
        final ImageView collectionSelected = (ImageView) holder.getView(R.id.info_collection_selected);
        final ImageView collectionUnselected = (ImageView) holder.getView(R.id.info_collection_unselected);
        if (collectionStatus == 1) {
            collectionSelected.setAlpha(1f);
            collectionUnselected.setAlpha(0f);
        } else {
            collectionSelected.setAlpha(0f);
            collectionUnselected.setAlpha(1f);
        }

        collection.setOnClickListener(view -> {
            if (!UserDataManager.isLogin()) {
                RouterHelper.openLogin((Activity) mContext);
            } else {
                ImageView collectionSelected1 = (ImageView) holder.getView(R.id.info_collection_selected);
                ImageView collectionUnselected1 = (ImageView) holder.getView(R.id.info_collection_unselected);

                // As with likes, the note is taken from mData at the current position and flipped
                // before the host is told.
                NoteListEntity note = mData.get(holder.getAdapterPosition());
                String userId = String.valueOf(note.userInfoVO.userId);

                NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = note.noteBaseInfo;
                if (noteBaseInfoEntity.collectionStatus == 1) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator beforeAlphaAnim = ObjectAnimator.ofFloat(collectionSelected1, "alpha", 1.0f, 0f);
                    beforeAlphaAnim.setDuration(250);
                    ObjectAnimator afterAlphaAnim = ObjectAnimator.ofFloat(collectionUnselected1, "alpha", 0.0f, 1f);
                    afterAlphaAnim.setStartDelay(50);
                    afterAlphaAnim.setDuration(250);
                    animatorSet.play(beforeAlphaAnim).with(afterAlphaAnim);
                    animatorSet.start();

                    TextView collectionNum1 = (TextView) holder.getView(R.id.info_collection_num);
                    noteBaseInfoEntity.collectionCount--;
                    collectionNum1.setText("收藏·" + noteBaseInfoEntity.collectionCount);
                    noteBaseInfoEntity.collectionStatus = 0;
                } else {
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator beforeAlphaAnim = ObjectAnimator.ofFloat(collectionUnselected1, "alpha", 1.0f, 0f);
                    beforeAlphaAnim.setDuration(250);
                    ObjectAnimator afterAlphaAnim = ObjectAnimator.ofFloat(collectionSelected1, "alpha", 0.0f, 1f);
                    afterAlphaAnim.setStartDelay(50);
                    afterAlphaAnim.setDuration(250);

                    ObjectAnimator afterScaleXAnimFirst = ObjectAnimator.ofFloat(collectionSelected1, "scaleX", 0f, 1.15f, 1.0f, 1.2f, 1.0f);
                    ObjectAnimator afterScaleYAnimFirst = ObjectAnimator.ofFloat(collectionSelected1, "scaleY", 0f, 1.15f, 1.0f, 1.2f, 1.0f);
                    afterScaleXAnimFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                    afterScaleYAnimFirst.setInterpolator(new AccelerateDecelerateInterpolator());
                    afterScaleXAnimFirst.setDuration(1500);
                    afterScaleYAnimFirst.setDuration(1500);

                    animatorSet.play(beforeAlphaAnim).with(afterAlphaAnim).with(afterScaleXAnimFirst).with(afterScaleYAnimFirst);
                    animatorSet.start();

                    TextView collectionNum1 = (TextView) holder.getView(R.id.info_collection_num);
                    noteBaseInfoEntity.collectionCount++;
                    collectionNum1.setText("收藏·" + noteBaseInfoEntity.collectionCount);
                    noteBaseInfoEntity.collectionStatus = 1;
                }

                if (onCollectionListener != null) {
                    onCollectionListener.onCollection(String.valueOf(noteBaseInfoEntity.noteId), userId);
                }
            }
        });

        // The whole row responds to taps only when noteType is non-zero, that is, for live cards.
        // After a login check, the host gets the note id. Ordinary notes ignore row taps.
        holder.itemView.setOnClickListener(v -> {
            if (noteType1 != 0) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin((Activity) mContext);
                } else {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(String.valueOf(noteBaseInfo.noteId));
                    }
                }
            }
        });
    }

    private CommentPopupWindow mCommentPopupWindow;

    @SuppressLint("WrongConstant")
    private void openCommentPopupWindow(NoteListEntity noteListEntity) {
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin((Activity) mContext);
        } else {
            mCommentPopupWindow = new CommentPopupWindow((Activity) mContext, noteListEntity);
            mCommentPopupWindow.setType(mType);
            View rootView = ((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0);
            mCommentPopupWindow.showBelow(rootView);
            mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCommentPopupWindow != null) {
                        mCommentPopupWindow = null;
                    }
                    // On dismiss, the window alpha is restored to 1 and every row is rebound, so
                    // the feed reflects any change made to the note while the popup was open.
                    backgroundAlpha((Activity) mContext, 1f);
                    // 更新笔记列表
                    notifyDataSetChanged();
                }
            });

        }
    }

    //此方法用于改变背景的透明度，从而达到“变暗”的效果
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The dim flag is added on every call, including the restore to 1f, and stays set
        // afterwards.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Handles a reply tap. After login, tapping one's own comment offers deletion through an
     * action sheet, and any item chosen reports deletion to onDeleteCommentListener. Tapping
     * someone else's comment asks the host to reply. currentUser must be non-null once logged in,
     * because its id is read.
     */
    private void openReply(NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId) {
        if (!UserDataManager.isLogin()) {
            RouterHelper.openLogin((Activity) mContext);
        } else {
            if (userId.equals(String.valueOf(currentUser.userId))) {
                // 回复自己的评论
                ActionSheet
                        .init(mContext)
                        .setItemTexts("删除该评论")
                        .setItemClickListener((actionSheet, index) -> {
                            if (onDeleteCommentListener != null) {
                                onDeleteCommentListener.onDeleteComment(userId, userName, noteId, commentId);
                            }
                            actionSheet.dismiss();
                        })
                        .setCancelText("取消")
                        .show();
            } else {
                // 回复别人的评论
                if (onReplyListener != null) {
                    onReplyListener.onReply(String.valueOf(currentUser.userId), String.valueOf(currentUser.userName), userId, userName, noteId);
                }
            }
        }
    }

    /**
     * Passes the comment list's delete callback straight to the copy/delete popup.
     */
    private void deleteComment(View view, String noteUserId, NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String comment) {
        openPopupWindow(view, noteUserId, currentUser, userId, userName, noteId, commentId, comment);
    }

    private CopyPopupWindow mPopupWindow;

    /**
     * Highlights the pressed comment grey while its menu is open.
     */
    private void openPopupWindow(View view, String noteUserId, NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String comment) {
        view.setBackgroundColor(Color.parseColor("#E4E4E4"));
        if (currentUser == null) {
            //如果没有登录
            mPopupWindow = new CopyPopupWindow((Activity) mContext, true, R.layout.layout_popup_copy_delete,
                    new MyClickListener(comment, userId, userName, noteId, commentId));
        } else {
            // Copy plus delete is offered when nobody is logged in, or when the viewer owns the
            // note or wrote the comment. Everyone else gets copy only. Delete still checks login
            // when tapped.
            if (noteUserId.equals(String.valueOf(currentUser.userId)) || userId.equals(String.valueOf(currentUser.userId))) {
                //如果是自己的笔记或自己的评论
                mPopupWindow = new CopyPopupWindow((Activity) mContext, true, R.layout.layout_popup_copy_delete,
                        new MyClickListener(comment, userId, userName, noteId, commentId));
            } else {
                mPopupWindow = new CopyPopupWindow((Activity) mContext, false, R.layout.layout_popup_copy,
                        new MyClickListener(comment, userId, userName, noteId, commentId));
            }
        }
        // The popup is kept in a field so MyClickListener can dismiss it. The dismiss listener
        // restores the transparent background and clears the field.
        mPopupWindow.showUp2(view);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setBackgroundColor(Color.TRANSPARENT);
                if (mPopupWindow != null) {
                    mPopupWindow = null;
                }
            }
        });
    }

    /**
     * Click handler for both popup layouts. It holds the comment's text and ids, because the popup
     * only reports which view was tapped.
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
            // Dismisses first, then copies the text or, after a login check, reports deletion.
            // Other view ids only dismiss.
            mPopupWindow.dismiss();
            if (v.getId() == R.id.tv_copy_pop) {
                ClipboardUtils.copy(mContext, mComment);
                ToastUtils.toast("已复制到剪切板");
            } else if (v.getId() == R.id.tv_delete_pop) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin((Activity) mContext);
                } else {
                    if (onDeleteCommentListener != null) {
                        onDeleteCommentListener.onDeleteComment(mUserId, mUserName, mNoteId, mCommentId);
                    }
                }
            }
        }
    }

    /**
     * Binds a floating menu to the view. Viewers who are not logged in, or who wrote the comment,
     * get copy and delete; others get copy only.
     */
    private void openTipView(View view, NoteListEntity.CurrentUserEntity currentUser, String userId, String userName, String noteId, String commentId, String comment) {
        List<String> popupMenuItemList = new ArrayList<>();
        if (currentUser == null) {
            popupMenuItemList.add("复制");
            popupMenuItemList.add("删除");
        } else {
            if (userId.equals(String.valueOf(currentUser.userId))) {
                popupMenuItemList.add("复制");
                popupMenuItemList.add("删除");
            } else {
                popupMenuItemList.add("复制");
            }
        }
        TipView showPopupList = new TipView(mContext);
        showPopupList.bind(view, popupMenuItemList,
                new TipView.PopupListListener() {
                    @Override
                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        // Position 0 copies. Any other position deletes after a login check.
                        if (position == 0) {
                            ClipboardUtils.copy(mContext, comment);
                            ToastUtils.toast("已复制到剪切板");
                        } else {
                            if (!UserDataManager.isLogin()) {
                                RouterHelper.openLogin((Activity) mContext);
                            } else {
                                if (onDeleteCommentListener != null) {
                                    onDeleteCommentListener.onDeleteComment(userId, userName, noteId, commentId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stores the streams and their click listener without rebinding. They appear the next time row
     * 0 is bound.
     */
    public void setLiveInfoList(List<LiveInfo> liveInfoList, OnLivingClickListener listener) {
        this.liveInfoList = liveInfoList;
        this.livingClickListener = listener;
    }

    /**
     * Two overloads: a note id when one stream is live, and the whole list when several are.
     */
    public interface OnLivingClickListener {
        void onLivingClick(int noteId);

        void onLivingClick(List<LiveInfo> liveInfoList);
    }

    /**
     * Removes the first note whose id matches, then refreshes every row after it so their
     * positions update. Example: with ten notes and a match at index 3, row 3 is removed and the
     * six rows from index 3 to 8 are rebound. No match changes nothing.
     */
    public void noteDeleteSuccess(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                mData.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, mData.size() - i);
                break;
            }
        }
    }

    /**
     * Removes the first comment with the given id from whichever note holds it, then rebinds
     * everything. Ids are compared as strings, and no match leaves the data unchanged.
     */
    public void commentDeleteSuccess(String commentId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            List<NoteListEntity.CommentListEntity> commentList = noteListEntity.commentList;
            if (commentList == null || commentList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < commentList.size(); j++) {
                NoteListEntity.CommentListEntity comment = commentList.get(j);
                String currentCommentId = String.valueOf(comment.commentId);
                if (currentCommentId.equals(commentId)) {
                    mData.get(i).commentList.remove(j);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
    }

    /**
     * Starts the sequential image save. A null or empty list returns before the loading indicator
     * is shown and never calls the callback.
     */
    private void saveImages(String user, int userType, List<String> images, OnCompleteCallback callback) {
        if (images == null || images.isEmpty()) {
            return;
        }

        if (onLoadingListener != null) {
            onLoadingListener.showLoading();
        }

        downImage(0, user, userType, images, callback);
    }

    /**
     * Downloads images one at a time by recursion: the end of each download starts the next index,
     * and reaching the list size calls the callback. Example with three URLs: 0, 1 and 2 download,
     * then index 3 equals the size and onComplete runs. Empty URLs are skipped without a download.
     */
    final void downImage(final int index, final String user, final int userType, final List<String> images, final OnCompleteCallback callback) {
        if (index == images.size()) {
            callback.onComplete();
            return;
        }
        String url = images.get(index);
        if (TextUtils.isEmpty(url)) {
            downImage(index + 1, user, userType, images, callback);
            return;
        }
        // Protocol-relative URLs beginning with "//" get "https:" or "http:", depending on whether
        // the injected config supports HTTPS.
        if (url.startsWith("//")) {
            String ishttps = InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:";
            url = ishttps + url;
        }
        String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The milliseconds plus the index keep names distinct, even when two downloads start in
        // the same millisecond.
        final String fileName = "IMAGE" + "_" + System.currentTimeMillis() + "_" + index + ".png";
        DownloadTask task = new DownloadTask.Builder(url, out, fileName).build();
        task.enqueue(new DownloadListener() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

            }

            @Override
            public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // Every end cause, success or failure, moves on to the next image, so one failed
                // image does not stop the rest.
                downImage(index + 1, user, userType, images, callback);
            }
        });
    }

    /**
     * Unlike saveImages, this shows the loading indicator first. An empty URL completes at once,
     * so the indicator is hidden again.
     */
    private void saveVideo(String user, int userType, String url, OnCompleteCallback callback) {

        if (onLoadingListener != null) {
            onLoadingListener.showLoading();
        }

        if (TextUtils.isEmpty(url)) {
            callback.onComplete();
        } else {
            if (url.startsWith("//")) {
                String ishttps = InjectionManager.getInjectionData().isSupportHttps() ? "https:" : "http:";
                url = ishttps + url;
            }
            String out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            final String fileName = "VIDEO" + "_" + System.currentTimeMillis() + ".mp4";
            DownloadTask task = new DownloadTask.Builder(url, out, fileName).build();
            task.enqueue(new DownloadListener() {
                @Override
                public void taskStart(@NonNull DownloadTask task) {

                }

                @Override
                public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

                }

                @Override
                public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

                }

                @Override
                public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {

                }

                @Override
                public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    // Any end cause completes, so the indicator is hidden after a failure too.
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * followStatus 1 shows the followed style, 2 shows mutual follow, and any other value shows
     * the red follow button.
     */
    private void handleUserFollow(TextView userFollow, int status, String noteId, String userId) {
        if (status == 1) {
            // 已关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared);
            userFollow.setText("已关注");
            userFollow.setTextColor(Color.parseColor("#cccccc"));
        } else if (status == 2) {
            // 互关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_cared);
            userFollow.setText("相互关注");
            userFollow.setTextColor(Color.parseColor("#cccccc"));
        } else {
            // 未关注
            userFollow.setBackgroundResource(R.drawable.shape_stroke_uncare);
            userFollow.setText("+ 关注");
            userFollow.setTextColor(Color.parseColor("#F93450"));
        }
        // The tap sends the status captured at bind time. followSuccess stores the new status and
        // rebinds, so the next tap sends the updated value.
        userFollow.setOnClickListener(v -> {
            if (followListener != null) {
                followListener.onFollow(status, noteId, userId);
            }
        });
    }

    public void setOnFollowListener(OnFollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Puts a new comment at the top of the first note with the given id, creating the comment list
     * if needed, then rebinds all rows.
     */
    public void appendComment(String content, String noteId, String userId, String userName, String isReply,
                              String commentedUserId, String commentedUserName, int commentId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                List<NoteListEntity.CommentListEntity> commentList = noteListEntity.commentList;
                if (commentList == null) {
                    noteListEntity.commentList = new ArrayList<>();
                }
                NoteListEntity.CommentListEntity commentListEntity = new NoteListEntity.CommentListEntity();
                commentListEntity.content = content;
                commentListEntity.noteId = noteId;
                commentListEntity.commentId = commentId;
                // isReply "false", in any letter case, stores a top-level comment with
                // commentedUser "0" and an empty name. Any other value, including null, is stored
                // as a reply to commentedUserId.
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

                noteListEntity.commentList.add(0, commentListEntity);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnCollectionListener(OnCollectionListener listener) {
        this.onCollectionListener = listener;
    }

    /**
     * Reverts an optimistic collect toggle. Example: a note at status 0 with 9 collects was tapped
     * to status 1 with 10. The error flips it back to 0, and because the new status is 0, the
     * count drops to 9.
     */
    public void collectionError(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                noteBaseInfoEntity.collectionStatus = noteBaseInfoEntity.collectionStatus == 1 ? 0 : 1;
                if (noteBaseInfoEntity.collectionStatus == 1) {
                    noteBaseInfoEntity.collectionCount++;
                } else {
                    noteBaseInfoEntity.collectionCount--;
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The tap already updated the note, so success needs no change; the loop only finds the match
     * and stops.
     */
    public void collectionSuccess(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                break;
            }
        }
    }

    /**
     * Follow state is never changed locally before the server answers, so an error only rebinds.
     */
    public void followError(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Stores the server's follow status on the first note with this id and rebinds. Other notes by
     * the same author keep their old status.
     */
    public void followSuccess(String noteId, int followStatus) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                noteListEntity.userInfoVO.followStatus = followStatus;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnNoteDeleteListener(OnNoteDeleteListener listener) {
        this.onNoteDeleteListener = listener;
    }

    public void setOnReplyListener(OnReplyListener listener) {
        this.onReplyListener = listener;
    }

    public void setOnDeleteCommentListener(OnDeleteCommentListener listener) {
        this.onDeleteCommentListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnStarListener(OnStarListener listener) {
        this.onStarListener = listener;
    }

    /**
     * Reverts an optimistic like in the same way collectionError reverts a collect, flipping the
     * status and moving the count to match.
     */
    public void starError(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                noteBaseInfoEntity.likeStatus = noteBaseInfoEntity.likeStatus == 1 ? 0 : 1;
                if (noteBaseInfoEntity.likeStatus == 1) {
                    noteBaseInfoEntity.likeCount++;
                } else {
                    noteBaseInfoEntity.likeCount--;
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The tap already updated the note, so success needs no change.
     */
    public void starSuccess(String noteId) {
        for (int i = 0, size = mData.size(); i < size; i++) {
            NoteListEntity noteListEntity = mData.get(i);
            if (noteListEntity == null) {
                continue;
            }
            NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity = noteListEntity.noteBaseInfo;
            if (noteBaseInfoEntity == null) {
                continue;
            }
            String currentNoteId = String.valueOf(noteBaseInfoEntity.noteId);
            if (currentNoteId.equals(noteId)) {
                break;
            }
        }
    }

    /**
     * Host callbacks. Ids arrive as strings converted from the entities' numeric fields.
     */
    public interface OnCommentPublishCallback {
        void onPublish(String userId, String userName, String noteId);
    }

    public interface OnCollectionListener {
        void onCollection(String noteId, String userId);
    }

    public interface OnNoteDeleteListener {
        void onDelete(String noteId);
    }

    public interface OnReplyListener {
        void onReply(String currentUserId, String currentUserName, String userId, String userName, String noteId);
    }

    public interface OnDeleteCommentListener {
        void onDeleteComment(String userId, String userName, String noteId, String commentId);
    }

    public interface OnSelectListener {
        void onSelect(String noteId);
    }

    public interface OnStarListener {
        void onStar(String noteId, String userId);
    }

    public interface OnFollowListener {
        void onFollow(int status, String noteId, String userId);
    }

    /**
     * Shown when a share-triggered save starts and hidden, on the UI thread, after it finishes.
     */
    public interface OnLoadingListener {
        void showLoading();

        void hideLoading();
    }

    /**
     * Called once when a save sequence ends, from the download callbacks.
     */
    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Grid adapter that opens the image viewer at the tapped picture.
     */
    private static class InfoNineGridViewAdapter extends NineGridViewAdapter {

        private InfoNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
            super(context, imageInfo);
        }

        @Override
        protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
            if (imageInfo != null && imageInfo.size() > 0) {
                ArrayList<String> images = new ArrayList<>();
                for (ImageInfo url : imageInfo) {
                    images.add(url.thumbnailUrl);
                }
                Intent intent = SHIntent.getIntent(SHActivityType.IMAGE);
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("position", index);
                SHJump.startActivity((BaseActivity) context, intent);
            }
        }
    }

    /**
     * 开启播放
     */
    private void startPlay(FrameLayout video, String url) {
        // Detaches the shared player from any row first, because a view has one parent. It then
        // starts the URL with an empty title, adds the player to the tapped row's frame, and hides
        // the back button and title.
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (parent != null) {
            parent.removeView(mPlayerView);
        }

        SuperPlayerModel model = new SuperPlayerModel();
        model.title = "";
        model.videoURL = url;

        mPlayerView.playWithMode(model);
        video.addView(mPlayerView);

        hideSmallPlayer(mPlayerView);
    }

    /**
     * 恢复播放
     * 可以在fragment可见时调用
     */
    public void onResume() {
        if (mPlayerView != null) {
            try {
                // The controller is a private field of the player's class and is read by
                // reflection. Any failure is printed, and playback is left as it was.
                Field field = mPlayerView.getClass().getDeclaredField("mVodController");
                field.setAccessible(true);
                TCVodControllerBase.VodController controller = (TCVodControllerBase.VodController) field.get(mPlayerView);
                // Resumes only when not already playing.
                if (controller != null && !controller.isPlaying()) {
                    controller.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放
     * 可以在fragment不可见时调用
     */
    public void onPause() {
        if (mPlayerView != null) {
            try {
                Field field = mPlayerView.getClass().getDeclaredField("mVodController");
                field.setAccessible(true);
                TCVodControllerBase.VodController controller = (TCVodControllerBase.VodController) field.get(mPlayerView);
                // Pauses only when playing. onViewDetachedFromWindow also calls this when the
                // player's row scrolls away.
                if (controller != null && controller.isPlaying()) {
                    controller.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
