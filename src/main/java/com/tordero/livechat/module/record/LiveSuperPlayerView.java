/*
 * Extends SuperPlayerView to reach the parent's private controller, VOD player and video view,
 * which it reads by reflection after each playWithMode call. Once found, seekTo, resume and pause
 * go to the controller, setPlayerView and resetPlayView move the rendering between surfaces, and
 * onPlayEvent passes progress and play/pause state to a registered PlayEventCallback. Before the
 * first playWithMode call, or after a failed lookup, these methods do nothing.
 */
package com.tordero.livechat.module.record;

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
    private TXVodPlayer vodPlayer;
    private TCVodControllerBase.VodController vodController;

    private TXCloudVideoView txCloudVideoView;

    private PlayEventCallback playEventCallback;

    public LiveSuperPlayerView(Context context) {
        super(context);

    }

    public LiveSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Reads the parent's private player members via reflection
    private void init() {
        // Each lookup runs only while its field is null, so later playWithMode calls reuse the
        // first references. A failed lookup prints the stack trace and leaves the field null, so
        // it is tried again on the next call.
        if (vodController == null) {
            try {
                Field fieldPlay = this.getClass().getSuperclass().getDeclaredField("mVodController");
                fieldPlay.setAccessible(true);
                vodController = (TCVodControllerBase.VodController) fieldPlay.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (vodPlayer == null) {
            try {
                Field fieldPlay = this.getClass().getSuperclass().getDeclaredField("mVodPlayer");
                fieldPlay.setAccessible(true);
                vodPlayer = (TXVodPlayer) fieldPlay.get(this);
                // The render mode is set once, when the player is first obtained, so video fills
                // the whole view.
                vodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (txCloudVideoView == null) {
            try {
                Field fieldPlay = this.getClass().getSuperclass().getDeclaredField("mTXCloudVideoView");
                fieldPlay.setAccessible(true);
                txCloudVideoView = (TXCloudVideoView) fieldPlay.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void seekTo(int seek) {
        if (vodController != null) {
            // The seek value is passed to the controller unchanged.
            vodController.seekTo(seek);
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
        super.onPlayEvent(player, event, param);
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS && playEventCallback != null) {
            // Progress and duration are read as ints from the event bundle and passed to the
            // callback.
            playEventCallback.onUpdate(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS), param.getInt(TXLiveConstants.EVT_PLAY_DURATION));

        }
        // This runs for every event, not only progress, so onPlay or onPause can fire many times
        // in a row with the same state.
        if (vodController != null && playEventCallback != null) {
            if (vodController.isPlaying()) {
                playEventCallback.onPlay();
            } else {
                playEventCallback.onPause();
            }
        }
    }

    @Override
    public void playWithMode(SuperPlayerModel superPlayerModel) {
        super.playWithMode(superPlayerModel);
        // Runs after the parent's playWithMode, so the lookups see what the parent set up for this
        // playback.
        init();

    }

    public void resetPlayView() {
        if (vodPlayer != null && txCloudVideoView != null) {
            // Points the player back at the parent's own video view after setPlayerView has sent
            // the output elsewhere.
            vodPlayer.setPlayerView(txCloudVideoView);
        }
    }


    public void setPlayerView(TXCloudVideoView view) {
        if (vodPlayer != null) {
            vodPlayer.setPlayerView(view);
        }
    }

    public void setPlayEventCallback(PlayEventCallback playEventCallback) {
        this.playEventCallback = playEventCallback;
    }

    /**
     * Receives progress updates and play/pause state from onPlayEvent; set it with
     * setPlayEventCallback, and null stops the callbacks.
     */
    public interface PlayEventCallback {
        void onUpdate(int progress, int duration);

        void onPlay();

        void onPause();
    }
}
