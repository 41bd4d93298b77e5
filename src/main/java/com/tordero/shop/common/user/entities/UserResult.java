package com.tordero.shop.common.user.entities;

/**
 * 店铺用户信息（api/shop/info）
 */
public class UserResult {

    /**
     * 店铺头像
     */
    public String image;
}
