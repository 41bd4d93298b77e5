/*
 * Stand-in for Tencent LiteAV's on-demand player (native, not served). It decodes nothing: it
 * keeps the player's state and clock and reports to its listener the events the real player
 * sends - prepared, begin, a progress tick each second while playing, end. The duration is the
 * media's, as android.media.MediaMetadataRetriever reads it from the address; when it can't be
 * read the clock runs without an end.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TXVodPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private String url;
    private boolean autoPlay = true;
    private boolean playing;
    private int renderMode;
    private int progress;
    private int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            progress++;
            if (duration > 0 && progress >= duration) {
                progress = duration;
                playing = false;
                report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
                report(TXLiveConstants.PLAY_EVT_PLAY_END);
                return;
            }
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            handler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
        if (view != null && url != null) {
            view.showSource(url);
        }
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        stopPlay(true);
        url = playUrl;
        progress = 0;
        duration = readDuration(playUrl);
        if (playerView != null) {
            playerView.showSource(playUrl);
        }
        report(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            resume();
        }
        return 0;
    }

    private static int readDuration(String playUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (playUrl.startsWith("http")) {
                retriever.setDataSource(playUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(playUrl);
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (url == null || playing) {
            return;
        }
        if (duration > 0 && progress >= duration) {
            progress = 0;
        }
        playing = true;
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        handler.postDelayed(tick, 1000);
    }

    public void seek(int seconds) {
        progress = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
    }

    /**
     * clearLastFrame is ignored, and the view keeps showing the address, whereas the LiteAV player
     * clears its last video frame when the argument is true.
     */
    public int stopPlay(boolean clearLastFrame) {
        pause();
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Gives only the whole seconds counted by the one-second tick, not the finer playback position
     * that LiteAV reports.
     */
    public float getCurrentPlaybackTime() {
        return progress;
    }

    public float getDuration() {
        return duration;
    }

    private void report(int event) {
        if (listener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, progress);
        bundle.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
        listener.onPlayEvent(this, event, bundle);
    }
}
