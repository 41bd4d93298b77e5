/*
 * Weex component that plays a video in a SuperPlayerView, which is built on the UI thread when the
 * component is created. The "src" and "coversrc" props store the URL and the cover, and "autoplay"
 * starts playback with them, pausing at once when autoplay is off. Later "src" changes play
 * directly. Player callbacks move the view to the window's decor view for full screen and back to
 * its old container, and fire "end" when playback finishes. "control" pauses or resumes, and
 * destroy or activity destroy releases the player.
 */
package com.tordero.weex.extend.module.component.VideoViewComponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class VideoViewComponent
        extends WXComponent<SuperPlayerView> {
    private boolean mAutoPlay;
    private String         mVideoUrl;
    private String         mCoverUrl;
    private String mPageUrl;
    /**
     * True until the first accepted "src". That first URL is only stored and starts playing
     * through "autoplay", while each later one plays at once with an empty title and placeholder.
     */
    private boolean        isInitial = true;
    Context    mContext;
    SuperPlayerView mPlayerView;
    /**
     * Holds the container the player was in before going full screen; showViews puts the player
     * back there and clears this.
     */
    private ViewGroup preParent;
    float widthFloat;
    float heightFloat;

    public VideoViewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        // The player is created inside a UI-thread runnable, and the context must be an Activity
        // for the casts below.
        mContext = getContext();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayerView = new MySuperPlayerView((Activity) mContext);
                mPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
                    @Override
                    public void onQuit(int position) {

                    }

                    @Override
                    public void hideViews() {
                        // Detaches the player and remembers its container so that showViews can
                        // restore it.
                        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                        if (parent != null) {
                            preParent = parent;
                            preParent.removeView(mPlayerView);
                        }

                        Activity activity = (Activity) mPlayerView.getContext();
                        if (activity != null) {
                            // Move the player onto the window's decor view for full screen
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            decorView.addView(mPlayerView);

                            // In full screen the iv_danmuku icon and the title are hidden.
                            hideLargePlayer(mContext, mPlayerView);
                        }
                    }

                    @Override
                    public void showViews() {
                        // Acts only after hideViews has saved a container, so a second call does
                        // nothing. It then hides the back icon and title for the small view.
                        if (preParent != null) {
                            ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                            if (parent != null) {
                                parent.removeView(mPlayerView);
                            }
                            preParent.addView(mPlayerView);

                            hideSmallPlayer(mContext, mPlayerView);
                            preParent = null;
                        }
                    }
                });
                mPlayerView.setPlayerStateCallback(new SuperPlayerView.PlayerStateCallback() {
                    @Override
                    public void onEnd() {
                        Map<String, Object> data = new HashMap<>();
                        fireEvent("end", data);
                    }
                });
                mPlayerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
            }
        });

    }

    /**
     * View ids are looked up by name in the app's package at runtime. Any failure, such as a name
     * that is not found, is caught and only printed, and a failure on the first view leaves the
     * second unchanged.
     */
    private void hideLargePlayer(Context context, SuperPlayerView superPlayerView) {
        try {
            int danmuIconId =
                    context.getResources().getIdentifier("iv_danmuku", "id", context.getPackageName());
            int titleId = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());

            superPlayerView.findViewById(danmuIconId).setVisibility(View.INVISIBLE);
            superPlayerView.findViewById(titleId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSmallPlayer(Context context, SuperPlayerView superPlayerView) {
        try {
            int backIconId =
                    context.getResources().getIdentifier("iv_back", "id", context.getPackageName());
            int titleId = context.getResources().getIdentifier("tv_title", "id", context.getPackageName());

            superPlayerView.findViewById(backIconId).setVisibility(View.INVISIBLE);
            superPlayerView.findViewById(titleId).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true shows the play image for a paused player, and false shows the pause image; for
     * example, the code calls this with true after onPause.
     */
    private void setSmallPauseIcon(boolean pauseOrNot) {
        try {
            int pauseIconId =
                    mContext.getResources().getIdentifier("iv_pause", "id", mContext.getPackageName());
            int pauseDrawableId = mContext.getResources()
                    .getIdentifier("ic_vod_pause_normal", "drawable", mContext.getPackageName());
            int playDrawableId = mContext.getResources()
                    .getIdentifier("ic_vod_play_normal", "drawable", mContext.getPackageName());

            ImageView pauseIv = (ImageView) mPlayerView.findViewById(pauseIconId);
            if (pauseOrNot) {
                pauseIv.setImageResource(playDrawableId);
            } else {
                pauseIv.setImageResource(pauseDrawableId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player view that sets the small icon to the play image on the first event with code 2013 it
     * receives, after the library has handled that event.
     */
    class MySuperPlayerView extends SuperPlayerView {
        private boolean oneTime = true;

        public MySuperPlayerView(Context context) {
            super(context);
        }

        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            super.onPlayEvent(player, event, param);


            if (oneTime && event == 2013) {
                setSmallPauseIcon(true);
                oneTime = false;
            }
        }
    }

    @Override
    protected SuperPlayerView initComponentHostView(@NonNull Context context) {


        // Returns the player made in the constructor's runnable.
        return mPlayerView;
    }

    @WXComponentProp(name = "src")
    public void setVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Empty values and calls made before the host view exists are ignored, and neither clears
        // isInitial.
        if (getHostView() == null) {
            return;
        }
        mVideoUrl = videoUrl;
        if (!isInitial) {
            SuperPlayerModel superPlayerModel = new SuperPlayerModel();
            superPlayerModel.title = "";
            superPlayerModel.videoURL = mVideoUrl;
            superPlayerModel.placeholderImage = "";
            mPlayerView.playWithMode(superPlayerModel);
        }
        isInitial = false;

    }

    /**
     * Only stores the cover, which "autoplay" uses as the placeholder image when it starts
     * playback.
     */
    @WXComponentProp(name = "coversrc")
    public void setCoversrc(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        if (getHostView() == null) {
            return;
        }
        mCoverUrl = coverUrl;

    }

    @WXComponentProp(name = "autoplay")
    public void setAutoPlay(boolean autoPlay) {
        // Stored before the host check so the flag is kept even when playback cannot start yet.
        mAutoPlay = autoPlay;
        if (getHostView() == null) {
            return;
        }
        try {
            // mPlayerView.getClass().getSuperclass()获取父类的方法是private类型的，不能直接访问.
            // 使用setAccessible设置为true, 表示可以访问.
            Field fieldPlay = mPlayerView.getClass().getSuperclass().getDeclaredField("mVodPlayer");
            // getSuperclass is needed because mPlayerView is a MySuperPlayerView while mVodPlayer
            // is declared in SuperPlayerView. Failures are printed and playback goes on without
            // the flag.
            fieldPlay.setAccessible(true);
            TXVodPlayer mVodPlayer = (TXVodPlayer) fieldPlay.get(mPlayerView);
            mVodPlayer.setAutoPlay(autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.title = "";
        superPlayerModel.videoURL = mVideoUrl;
        superPlayerModel.placeholderImage = mCoverUrl;
        mPlayerView.playWithMode(superPlayerModel);

        // The flag is applied again after playWithMode so it holds on whatever player the field
        // refers to after that call.
        try {
            Field fieldPlay = mPlayerView.getClass().getSuperclass().getDeclaredField("mVodPlayer");
            fieldPlay.setAccessible(true);
            TXVodPlayer mVodPlayer = (TXVodPlayer) fieldPlay.get(mPlayerView);
            mVodPlayer.setAutoPlay(autoPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //若是自动播放则不需暂停
        if (!autoPlay) {
            mPlayerView.onPause();
            // Keeps the small icon in line with the paused state.
            setSmallPauseIcon(true);
        }

        // The small view's back icon and title are hidden each time this prop is set with a host
        // view.
        hideSmallPlayer(mContext, mPlayerView);

    }

    /**
     * Any other mode, or a state that does not match the mode, is ignored; for example, "pause"
     * while already paused does nothing.
     */
    @WXComponentProp(name = "control")
    public void setControl(String mode) {
        // play state 2 is paused, 1 is playing
        if ("resume".equals(mode) && mPlayerView.getPlayState() == 2) {
            mPlayerView.onResume();
            setSmallPauseIcon(false);
        } else if ("pause".equals(mode) && mPlayerView.getPlayState() == 1) {
            mPlayerView.onPause();
            setSmallPauseIcon(true);
        }
    }

    @WXComponentProp(name = "hiddenSmallBack")
    public void setSmallBackVisible(boolean visibleOrNot) {
        // Only true acts; false does not show the back icon or title again.
        if (visibleOrNot) {
            hideSmallPlayer(getContext(), mPlayerView);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        // Releases and resets the player; destroy below does the same when the component is
        // removed.
        super.onActivityDestroy();
        mPlayerView.release();
        mPlayerView.resetPlayer();
    }

    @Override
    public void destroy() {
        super.destroy();
        mPlayerView.release();
        mPlayerView.resetPlayer();
    }
}
