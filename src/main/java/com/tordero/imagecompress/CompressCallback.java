/*
 * Reports one compression: its start, then its output path or its error.
 */
package com.tordero.imagecompress;

public interface CompressCallback {
    void compressStart();

    void compressSuccess(String filePath);

    void compressError(Throwable e);
}
