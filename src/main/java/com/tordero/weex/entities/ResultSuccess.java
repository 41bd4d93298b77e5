/*
 * Single boolean flag that starts false until a caller sets it.
 */
package com.tordero.weex.entities;

/**
 * result回调的success字段对象格式
 */
public class ResultSuccess {

    public boolean success;
}
