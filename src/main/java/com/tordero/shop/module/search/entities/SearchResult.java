/*
 * Search page response: page flags and the cart item count sit at the top level, and searchPageVO
 * holds the query, paging counts and two item lists. searchPageVO.items uses the fuller ItemsBean,
 * which adds stock, country, a sale period and SaleInfo. result.items uses a smaller ItemsBean
 * nested in ResultBean, next to the facets. The two ItemsBean classes share a simple name but are
 * distinct types, so code outside them must name them through their enclosing class.
 */
package com.tordero.shop.module.search.entities;

import java.util.List;

public class SearchResult {
    public int type;
    public SearchPageVOBean searchPageVO;
    public boolean isFromHome;
    public int shopProductId;
    public List<String> brandNames;
    public int userCartItemNum;
    public boolean fromOfficialAccount;
    public boolean isViewCommission;
    public boolean isPopMessage;
    public String pageName;

    public static class SearchPageVOBean {
        public String qName;
        public int currentPage;
        public String keyword;
        public int totalNum;
        public String comeFrom;
        public int totalPages;
        public String searchKeyword;
        public ResultBean result;
        /**
         * Resolves to SearchPageVOBean.ItemsBean, the fuller item type declared below.
         */
        public List<ItemsBean> items;

        public static class ResultBean {
            public int totalPages;
            public List<FacetsBean> facets;
            /**
             * Resolves to ResultBean.ItemsBean, the nested class below, because it shadows
             * SearchPageVOBean.ItemsBean inside ResultBean.
             */
            public List<ItemsBean> items;

            public static class ItemsBean {
                public int id;
                public String image;
                public String brandZhName;
                public String itemName;
                public double commission;
                /**
                 * Prices and discount are kept as strings here, while SaleInfo.price is a float.
                 */
                public String price;
                public String originalPrice;
                public String discount;
                public boolean isHaitao;
                public boolean isGroupon;
                public boolean isSelected;
            }

            /**
             * One filter group: a facet name with its list of values.
             */
            public static class FacetsBean {
                public String name;
                public List<String> values;
            }
        }


        public static class ItemsBean {

            public int id;
            public String itemName;
            public boolean isHaitao;
            public boolean isGroupon;
            public double commission;
            public String price;
            public String originalPrice;
            public String smallIcon;
            public String image;
            public String brandZhName;
            public String country;
            public String discount;
            public String flagIcon;
            public String introduction;
            public int shelvesCount;
            public int inventory;
            public boolean isSpecialSell;
            public long endTime;
            public long startTime;
            public boolean isSelected;
            public SaleInfo saleInfo;
        }

        /**
         * Sale price and sale period attached to a fuller item; here the price is a float, unlike
         * the string prices on the items.
         */
        public static class SaleInfo {
            public float price;
            public long endTime;
            public long startTime;
        }
    }
}
