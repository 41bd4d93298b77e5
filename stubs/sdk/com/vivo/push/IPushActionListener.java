/*
 * Stand-in for the vivo push SDK (see PushClient): told the state a push action ended in; 0 is
 * success.
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
