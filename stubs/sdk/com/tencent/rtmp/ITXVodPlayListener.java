/*
 * Stand-in for Tencent LiteAV (not served): the listener the stand-in TXVodPlayer reports to.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);
}
