/*
 * Plain data holder for the logged-in user: ids, nick, phone, tokens, parent and account ids, the
 * isBindWx flag, and a nested shop summary with paid state, name, id and position.
 */
package com.tordero.shop.common.user.entities;

/**
 * 登录用户（网页登录与绑定微信时由服务端给出，存为 JSON）
 */
public class UserInfo {

    public int userId;

    public String headUrl;

    public String nick;

    public String userEd;

    public String tel;

    public String token;

    public String thirdPartyToken;

    public int parentId;

    public long accountId;

    public boolean isBindWx;

    public ShopBean shop;

    public static class ShopBean {

        public boolean paid;

        public String name;

        public int id;

        public int position;
    }
}
