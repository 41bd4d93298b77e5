/*
 * Holds the shop page response that ShopRequest parses: the owning shop, current user, hot brands,
 * banners and two featured products as nested types. Field names mirror the response JSON keys, so
 * renaming a field stops it being filled. HomeBrandGridAdapter binds the hotBrands list.
 */
package com.tordero.shop.module.shop.fragment.entities;

import java.util.List;

public class ShopResult {
    public int shopId;
    public boolean isMine;
    public String pageName;

    public CurrentUserBean currentUser;
    /**
     * Feeds HomeBrandGridAdapter, which reads only URL from each entry and ignores brandZhName.
     */
    public List<HotBrandsBean> hotBrands;
    public TreasureProductBean treasureProduct;
    public NewProductBean newProduct;
    public List<BannersBean> banners;

    public boolean fromOfficialAccount;
    public ShopBean shop;
    /**
     * Typed as ShopBean, the same type as shop, so both are filled with the same set of fields.
     */
    public ShopBean myShop;

    public static class CurrentUserBean {
        public int id;
        public String username;
        public String password;
        public String nick;
        public boolean isEnable;
        public int isFake;
        public String image;
        public String tel;
        public String userAuth;
        public String email;
        public String sexType;
        /**
         * The two timestamps are longs, so values past the int range still fit.
         */
        public long gmtCreate;
        public long gmtModified;
    }

    public static class HotBrandsBean {
        public String brandZhName;
        /**
         * The field name is upper case, so the matching JSON key must be spelled "URL".
         */
        public String URL;
    }

    /**
     * Carries the same product fields as GoodsResult, but as its own type, so code written for
     * GoodsResult cannot take it directly.
     */
    public static class TreasureProductBean {
        public int id;
        public int skuId;
        public int shopProductId;
        public boolean isGroupon;
        public float price;
        public float originalPrice;

        public String discount;
        public String introduction;
        public String productName;
        public String title;
        public String image;

        public String brand;
        public int inventory;
        public int countOrders;
    }

    public static class NewProductBean {
        public int id;
        public int skuId;
        public int shopProductId;
        public boolean isGroupon;
        public float price;
        public float originalPrice;
        public String discount;
        public String introduction;
        public String productName;
        public String title;
        public String image;
        public String brand;
        public int inventory;
        public int countOrders;
    }

    public static class BannersBean {
        public String imageUrl;
        public String linkUrl;
    }

    public static class MyShopBean {
        /**
         * The field name is the literal JSON key "$ref".
         */
        public String $ref;
    }

    public static class ShopBean {
        public int id;
        public String source;
        public String headImage;
        public String name;
        public int isVip;
        public long gmtCreate;
        public long gmtModified;
        public boolean paid;
        public boolean isProbation;
        public int userId;
        public int payOrderId;
        public int vipShopId;
        public int parentId;
    }
}
