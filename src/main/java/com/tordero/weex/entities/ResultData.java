/*
 * Single string key that is null until a caller assigns it.
 */
package com.tordero.weex.entities;

/**
 * result回调的data字段对象格式
 */
public class ResultData {

    public String key;
}
