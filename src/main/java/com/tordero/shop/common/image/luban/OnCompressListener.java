/*
 * Progress callbacks for Luban, posted on the main thread; index is the image's position in the
 * loaded list.
 */
package com.tordero.shop.common.image.luban;

import java.io.File;

/**
 * 压缩进度：每张图先 onStart，再 onSuccess（不压缩的给原文件）或 onError；全部处理完 onFinish。
 */
public interface OnCompressListener {

    void onStart(int index);

    void onSuccess(int index, File file);

    void onError(int index, Throwable e);

    void onFinish();
}
