/*
 * Plain data holder for a user's profile and the shop attached to it. User fields sit at the top
 * level, and the shop's fields sit in the nested ShopBean, reached through the shop field. Nothing
 * here validates or derives values, so every field is whatever the caller or deserializer
 * assigned.
 */
package com.tordero.shop.common.user.entities;

public class ShopInfo {
        /**
         * 昵称
         */
        public String nick;
        /**
         * 昵称（微信）
         */
        public String nickName;
        /**
         * 手机号
         */
        public String tel;
        /**
         * 用户id
         */
        public int userId;
        /**
         * 用户加密id
         */
        public String userEd;
        /**
         * 头像
         */
        public String headImage;
        /**
         * 头像（微信）
         */
        public String headimgurl;
        /**
         * 是否绑定了微信
         */
        public boolean isBindWx;
        /**
         * 店铺信息
         */
        public ShopBean shop;

        /**
         * Static nested type, so it can be created without an outer ShopInfo. The numeric fields
         * are primitives, so a missing value reads as 0, never null. source is a String, so its
         * codes must be compared as text such as "1", not as ints.
         */
        public static class ShopBean {
            /**
             * 店铺创建时间
             */
            public long gmtCreate;
            /**
             * 店铺更新时间
             */
            public long gmtModified;
            /**
             * 创客头像
             */
            public String headImage;
            /**
             * 店铺或创客id
             */
            public int id;
            /**
             * 是否为试用店铺
             */
            public boolean isProbation;
            /**
             * 代码OR非代码 1为代码创客 0为非代码创客
             *
             */
            public int isVip;
            /**
             * 店铺名称
             */
            public String name;
            /**
             * 是否支付的代码创客
             */
            public boolean paid;
            /**
             * 父店铺id
             */
            public int parentId;
            /**
             * 支付订单id 0为尚未支付
             */
            public int payOrderId;
            /**
             * 店主等级，0 为普通店主
             */
            public int position;
            /**
             * 初始为0 微信推广进来标识为1 分享链接为2等(失败保存)
             */
            public String source;
            /**
             * 用户id
             */
            public int userId;
            /**
             * vip店铺 父店铺id
             */
            public int vipShopId;
        }
}
