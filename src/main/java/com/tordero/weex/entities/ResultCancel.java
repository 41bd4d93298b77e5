/*
 * Single boolean flag, false until a caller sets it.
 */
package com.tordero.weex.entities;

/**
 * result回调的cancel字段对象格式
 */
public class ResultCancel {

    public boolean cancel;
}
