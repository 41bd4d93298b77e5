/*
 * Tree node of a product category: an int id, a name and a list of child nodes of the same type,
 * so a whole category tree nests in one object.
 */
package com.tordero.shop.module.market.publish.bean;

import java.util.List;

/**
 * 商品类目：子类目为空的是最末一级。
 */
public class CategoryBean {

    private int id;
    private String name;
    /**
     * This list is null until it is set, so callers testing for a leaf must allow for both null
     * and empty.
     */
    private List<CategoryBean> childCate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryBean> getChildCate() {
        return childCate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildCate(List<CategoryBean> childCate) {
        this.childCate = childCate;
    }
}
