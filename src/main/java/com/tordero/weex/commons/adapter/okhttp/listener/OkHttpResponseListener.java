/*
 * Receives response progress as current and total byte counts plus a done flag.
 */
package com.tordero.weex.commons.adapter.okhttp.listener;

public interface OkHttpResponseListener {
    void onResponse(long currentBytes, long totalBytes, boolean done);

}
