/*
 * Extends the player view so the replay screen can seek, pause, resume and follow playback. After
 * each playWithMode, init pulls the controller, VOD player and video view out of the superclass's
 * private fields by reflection. Until that succeeds, seekTo, resume, pause and the two view
 * methods do nothing. Play events go to the superclass first and are then forwarded to the single
 * registered PlayEventCallback.
 */
package com.tordero.livechat.module.replay;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCVodControllerBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Field;

public class LiveSuperPlayerView extends SuperPlayerView {

    private TCVodControllerBase.VodController vodController;
    private TXVodPlayer vodPlayer;
    private TXCloudVideoView txCloudVideoView;
    private PlayEventCallback playEventCallback;

    // reads the superclass's private player parts by reflection
    private void init() {
        // Each field is fetched in its own try, so one failed lookup leaves the others usable. A
        // field still null is looked up again on the next playWithMode; one already captured is
        // kept.
        if (this.vodController == null) {
            try {
                Field field = this.getClass().getSuperclass().getDeclaredField("mVodController");
                field.setAccessible(true);
                this.vodController = (TCVodControllerBase.VodController) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (vodPlayer == null) {
            try {
                Field field = this.getClass().getSuperclass().getDeclaredField("mVodPlayer");
                field.setAccessible(true);
                vodPlayer = (TXVodPlayer) field.get(this);
                // Runs only when the player is first captured, so later playWithMode calls do not
                // set the render mode again.
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (txCloudVideoView == null) {
            try {
                Field field = this.getClass().getSuperclass().getDeclaredField("mTXCloudVideoView");
                field.setAccessible(true);
                txCloudVideoView = (TXCloudVideoView) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LiveSuperPlayerView(Context context) {
        super(context);
    }

    public LiveSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void seekTo(int seektime) {
        if (vodController != null) {
            vodController.seekTo(seektime);
        }
    }

    public void resume() {
        if (vodController != null) {
            vodController.resume();
        }
    }

    public void pause() {
        if (vodController != null) {
            vodController.pause();
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 点播事件回调
        super.onPlayEvent(player, event, param);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            //进度回调
            if (playEventCallback != null) {
                // Both values come from the event bundle: the current position and the total
                // duration.
                playEventCallback.onUpdate(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS), param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (playEventCallback != null) {
                playEventCallback.onEnd();
            }
        }
        // Runs after every event, progress ticks included, so the callback gets onPlay or onPause
        // again and again, not only when the state changes.
        if (vodController != null && playEventCallback != null) {
            if (vodController.isPlaying()) {
                playEventCallback.onPlay();
            } else {
                playEventCallback.onPause();
            }
        }
    }


    @Override
    public void playWithMode(SuperPlayerModel model) {
        super.playWithMode(model);
        // init runs after super.playWithMode, so the reflected fields are read only once playback
        // has been set up; seekTo, resume and pause do nothing before the first call.
        init();
    }

    /**
     * Puts the player back on the video view captured by init, undoing a setPlayerView call that
     * moved it elsewhere.
     */
    public void resetPlayView() {
        if (vodPlayer != null && txCloudVideoView != null) {
            vodPlayer.setPlayerView(txCloudVideoView);
        }
    }

    public void setPlayerView(TXCloudVideoView txCloudVideoView) {
        if (vodPlayer != null) {
            vodPlayer.setPlayerView(txCloudVideoView);
        }
    }

    /**
     * Receives progress, end and play-state updates from onPlayEvent. Only one is held, and
     * setting another replaces it.
     */
    public interface PlayEventCallback {

        void onPause();

        void onPlay();

        void onEnd();

        void onUpdate(int cur, int total);
    }

    public void setPlayEventCallback(PlayEventCallback playEventCallback) {
        this.playEventCallback = playEventCallback;
    }
}
