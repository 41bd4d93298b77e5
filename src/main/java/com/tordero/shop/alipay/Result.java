/*
 * Parses the pay result string when constructed, splitting it on ';' and keeping the values of the
 * resultStatus and memo parts with their braces removed. Null or empty input leaves both fields as
 * "". getContent is a separate substring helper that uses no field.
 */
package com.tordero.shop.alipay;

import android.text.TextUtils;

/**
 * 支付宝的支付结果，形如 "resultStatus={9000};memo={...};result={...}"：
 * getResult() 是 resultStatus 的值（9000 成功，6001 用户取消，6002 网络出错，4000 失败，5000 重复请求）。
 */
public class Result {

    private String resultStatus = "";
    private String memo = "";

    public Result(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        // Parts with other keys, such as result, are ignored, and a repeated key keeps the last
        // value.
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part);
            } else if (part.startsWith("memo")) {
                memo = value(part);
            }
        }
    }

    public String getResult() {
        return resultStatus;
    }

    /**
     * 支付宝给的说明文字
     */
    public String getMemo() {
        return memo;
    }

    /**
     * src 里 startStr 与 endStr 之间的文字；没有 endStr 时到结尾
     */
    public String getContent(String src, String startStr, String endStr) {
        // For example, src "a{b}c" with "{" and "}" gives "b". If startStr is missing, the result
        // is "".
        int start = src.indexOf(startStr);
        if (start < 0) {
            return "";
        }
        start += startStr.length();
        int end = endStr == null ? -1 : src.indexOf(endStr, start);
        // A null endStr, or an endStr that doesn't appear after the start, returns everything to
        // the end.
        return end < 0 ? src.substring(start) : src.substring(start, end);
    }

    private static String value(String part) {
        // Takes the text after the first '='. A part with no '=' gives indexOf -1, so it is kept
        // whole: "resultStatus={9000}" gives "{9000}" here and then "9000" below.
        String value = part.substring(part.indexOf('=') + 1);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }
}
