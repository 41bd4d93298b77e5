/*
 * Plain holder for one HTTP call: URL, method, cost time, headers, bodies and any error message.
 */
package com.tordero.shop.app.common.entities;

public class HttpRecord {
    public String url;
    public String method;
    public int costTime;
    public String reqHeaders;
    public String respHeaders;
    public String reqBody;
    public String respBody;
    public String errorMsg;
}
