/*
 * Single boolean flag, false by default until a caller sets it.
 */
package com.tordero.weex.entities;

/**
 * result回调的fail字段对象格式
 */
public class ResultFail {

    public boolean fail;
}
