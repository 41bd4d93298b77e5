/*
 * Stand-in for the LiteAV player demo module (a source module of the native player, not served):
 * a plain player view. It holds a TXCloudVideoView and the stand-in TXVodPlayer, keeps the play
 * state and the window / full-screen mode, shows a title bar (iv_back, tv_title, iv_danmuku) and
 * a small control bar (controller_small: iv_pause, iv_fullscreen), and reports mode changes, quit
 * and end to the callers. View ids and icons are the app's resources, found by name as the
 * callers find them.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.controller.TCVodControllerBase;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SuperPlayerView extends FrameLayout implements ITXVodPlayListener {

    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    public interface PlayerStateCallback {
        void onEnd();
    }

    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mVodPlayer;
    private TCVodControllerBase.VodController mVodController;
    private PlayerViewCallback playerViewCallback;
    private PlayerStateCallback playerStateCallback;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_PAUSE;
    private TextView titleView;
    private ImageView pauseView;
    private View danmukuView;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTXCloudVideoView = new TXCloudVideoView(context);
        addView(mTXCloudVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        ImageView back = icon(context, "iv_back", "ic_vod_back");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVodController.onBackPress(playMode);
            }
        });
        top.addView(back);
        titleView = new TextView(context);
        titleView.setId(id("tv_title"));
        titleView.setTextColor(Color.WHITE);
        top.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        danmukuView = icon(context, "iv_danmuku", "ic_vod_play_normal");
        danmukuView.setVisibility(GONE);
        top.addView(danmukuView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout small = new LinearLayout(context);
        small.setId(id("controller_small"));
        pauseView = icon(context, "iv_pause", "ic_vod_play_normal");
        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodController.isPlaying()) {
                    mVodController.pause();
                } else {
                    mVodController.resume();
                }
            }
        });
        small.addView(pauseView);
        View fullscreen = icon(context, "iv_fullscreen", "ic_vod_play_normal");
        fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVodController.onRequestPlayMode(playMode == PLAYMODE_WINDOW ? PLAYMODE_FULLSCREEN : PLAYMODE_WINDOW);
            }
        });
        small.addView(fullscreen);
        addView(small, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.setVodListener(this);
        mVodController = new TCVodControllerBase.VodController() {
            @Override
            public void onRequestPlayMode(int requestPlayMode) {
                if (requestPlayMode == playMode) {
                    return;
                }
                // A mode change here only stores the mode, shows or hides the danmaku icon and
                // calls hideViews or showViews; unlike the demo module's view, it does not turn
                // the screen to landscape or swap to the large controller.
                playMode = requestPlayMode;
                danmukuView.setVisibility(playMode == PLAYMODE_FULLSCREEN ? VISIBLE : GONE);
                if (playerViewCallback != null) {
                    if (playMode == PLAYMODE_FULLSCREEN) {
                        playerViewCallback.hideViews();
                    } else {
                        playerViewCallback.showViews();
                    }
                }
            }

            @Override
            public void onBackPress(int mode) {
                if (mode == PLAYMODE_FULLSCREEN) {
                    onRequestPlayMode(PLAYMODE_WINDOW);
                } else if (playerViewCallback != null) {
                    playerViewCallback.onQuit(mode);
                }
            }

            @Override
            public void resume() {
                mVodPlayer.resume();
                updatePlayState(mVodPlayer.isPlaying());
            }

            @Override
            public void pause() {
                mVodPlayer.pause();
                updatePlayState(false);
            }

            @Override
            public float getDuration() {
                return mVodPlayer.getDuration();
            }

            @Override
            public float getCurrentPlaybackTime() {
                return mVodPlayer.getCurrentPlaybackTime();
            }

            @Override
            public void seekTo(int position) {
                mVodPlayer.seek(position);
            }

            @Override
            public boolean isPlaying() {
                return mVodPlayer.isPlaying();
            }
        };
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private ImageView icon(Context context, String idName, String drawableName) {
        ImageView view = new ImageView(context);
        view.setId(id(idName));
        view.setImageResource(getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
        return view;
    }

    private void updatePlayState(boolean playing) {
        playState = playing ? PLAYSTATE_PLAY : PLAYSTATE_PAUSE;
        pauseView.setImageResource(getResources().getIdentifier(
                playing ? "ic_vod_pause_normal" : "ic_vod_play_normal", "drawable", getContext().getPackageName()));
    }

    public void playWithMode(SuperPlayerModel model) {
        titleView.setText(model.title);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.startPlay(model.videoURL);
        updatePlayState(mVodPlayer.isPlaying());
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Only play begin and play end are handled, so loading and error events change nothing
        // here; the demo module's view also reacts to those, for instance with a loading
        // indicator.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            updatePlayState(true);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            updatePlayState(false);
            if (playerStateCallback != null) {
                playerStateCallback.onEnd();
            }
        }
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }

    public void setPlayerStateCallback(PlayerStateCallback callback) {
        this.playerStateCallback = callback;
    }

    public void onPause() {
        mVodController.pause();
    }

    public void onResume() {
        mVodController.resume();
    }

    public void release() {
        mVodPlayer.pause();
    }

    public void resetPlayer() {
        mVodPlayer.stopPlay(true);
        updatePlayState(false);
        playMode = PLAYMODE_WINDOW;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }
}
