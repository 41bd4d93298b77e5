package com.tordero.weex.entities;

/**
 * Pager参数实体
 */
public class PagerParams {

    /**
     * 页面标题
     */
    public String title;

    /**
     * 页面地址
     */
    public String h5;
}
