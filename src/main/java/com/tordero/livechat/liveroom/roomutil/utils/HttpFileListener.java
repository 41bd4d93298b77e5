/*
 * Callbacks reporting a file save's success, failure with its exception, percent progress and
 * completion.
 */
package com.tordero.livechat.liveroom.roomutil.utils;

import java.io.File;

public interface HttpFileListener {
    void onSaveSuccess(File file);

    void onSaveFailed(File file, Exception exception);

    void onProcessEnd();

    void onProgressUpdate(int percent);
}
