/*
 * Single string field that stays null unless a caller assigns it.
 */
package com.tordero.weex.entities;

/**
 * result回调的content字段对象格式
 */
public class ResultContent {

    public String content;
}
