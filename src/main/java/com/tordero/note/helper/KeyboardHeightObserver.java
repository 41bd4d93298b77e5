package com.tordero.note.helper;

/**
 * 键盘高度观察者
 */
public interface KeyboardHeightObserver {

    /**
     * 此回调表示可见区域大小已更改。
     *
     * @param height      当前可见高度。
     * @param orientation 屏幕方向 [ {@link android.content.res.Configuration#ORIENTATION_PORTRAIT} for portrait and {@link
     *                    android.content.res.Configuration#ORIENTATION_LANDSCAPE} for landscape]
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
