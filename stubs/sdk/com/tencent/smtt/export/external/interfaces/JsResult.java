/*
 * Stand-in for Tencent X5 (TBS) web view SDK: the answer to a page's JavaScript dialog, handed on
 * to android.webkit.JsResult.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
