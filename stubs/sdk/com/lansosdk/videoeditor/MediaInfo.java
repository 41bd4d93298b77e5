/*
 * Stand-in for the LanSoSdk video editor (see VideoEditor): what a media file is. Here only
 * whether the file can be read.
 */
package com.lansosdk.videoeditor;

import java.io.File;

public class MediaInfo {

    private final String path;

    public MediaInfo(String path) {
        this.path = path;
    }

    public boolean prepare() {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
