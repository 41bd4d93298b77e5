/*
 * Stand-in for the LanSoSdk video editor, which no registry serves: an ffmpeg engine in native
 * code that would outgrow everything that calls it here. This plain stand-in runs no edit: every
 * command ends with a non-zero result, so callers keep the original, unmarked file.
 */
package com.lansosdk.videoeditor;

import android.util.Log;

import java.util.Arrays;

public class VideoEditor {

    public static boolean isForceHWEncoder;

    /**
     * @return 0 when the command ran; here always -1
     */
    public int executeVideoEditor(String[] commands) {
        Log.w("videoeditor", "no video engine here, not run: " + Arrays.toString(commands));
        return -1;
    }
}
