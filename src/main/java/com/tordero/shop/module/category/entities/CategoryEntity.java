package com.tordero.shop.module.category.entities;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 分类：classifies 里每个对象的每个 key 是一个 Tab 的标题，值是该 Tab 下的 CategoryItem 数组。
 */
public class CategoryEntity {
    public List<JSONObject> classifies;
}
