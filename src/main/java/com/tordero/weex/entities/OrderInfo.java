/*
 * Holds one redirect string behind a getter and setter that do no checks.
 */
package com.tordero.weex.entities;

public class OrderInfo {

    private String redirectStr;

    public String getRedirectStr() {
        return redirectStr;
    }

    public void setRedirectStr(String redirectStr) {
        this.redirectStr = redirectStr;
    }
}
