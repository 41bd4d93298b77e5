/*
 * Stand-in for the LiteAV player demo module (not served): the controller's link back to the
 * player view.
 */
package com.tencent.liteav.demo.play.controller;

public class TCVodControllerBase {

    public interface VodController {
        void onRequestPlayMode(int requestPlayMode);

        void onBackPress(int playMode);

        void resume();

        void pause();

        float getDuration();

        float getCurrentPlaybackTime();

        void seekTo(int position);

        boolean isPlaying();
    }
}
