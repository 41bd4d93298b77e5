/*
 * Plain holder for one category cell, with fields URL and CATENAME.
 */
package com.tordero.shop.module.category.entities;

/**
 * 分类格子：图片和分类名（分类名为空时是不带条件的搜索）。
 */
public class CategoryItem {
    public String URL;
    public String CATENAME;
}
