/*
 * Read-only: code and message stay 0 and null unless a parser fills them, so an unfilled reply
 * never reads as code 1.
 */
package com.tordero.shop.common.analytics;

/**
 * 上传的回复：code 为 1 表示已收下
 */
public class Result {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
