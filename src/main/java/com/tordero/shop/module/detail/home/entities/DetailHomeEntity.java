/*
 * Holds the parsed product-detail response, and DetailHomeRequest names this class as its data
 * class. The nested static classes model the parts of the response: the item itself, its shop, the
 * comments with their replies, the recommendations, the SKU option groups, the commission and the
 * timed sale. There is no behaviour here; every field is public and mutable, and any field the
 * response does not set keeps its Java default of null, 0 or false.
 */
package com.tordero.shop.module.detail.home.entities;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 商品详情Entity
 */
public class DetailHomeEntity {
  public ItemBean item;
  public List<SkuEnsures> skuEnsures;
  public List<PromotionInfo> promotionInfo;
  public List<SalesPromotion> salesPromotion;
  public ShopBean shop;
  public int commentsNum;
  public boolean isFromHome;
  public int shelveCount;
  /**
   * One entry per option group, each holding the choices that map to SKU ids.
   */
  public List<SkuListBean> skuList;
  public String commission;
  public int cartCount;
  public boolean addCart;
  public String type;
  public String shopName;
  public String byStages;
  public int maxCouponAmount;

  /**
   * Timed-sale window, with its own price next to the start and end times.
   */
  public SaleInfo saleInfo;

  public boolean isFreezeSell;
  public boolean isSpecialSell;

  /**
   * A plain string-to-string map, not the ProductDeatilParamBean type declared below.
   */
  public Map<String, String> productDeatilParam;
  public SkuCommissionBean skuCommission;
  public int shopProductId;
  public String taxRate;
  public boolean showCommission;
  public List<RecommendBean> recommend;
  public List<CommentBean> comment;
  public String activityUrl;
  public String activityIcon;
  public boolean isSelect;
  public int shopId;
  public String pageName;
  public long nowDate;

  public static class ProductDeatilParamBean {
    public String enName;
    public String cate;
    public String cradle;
    public String specifications;
    public String parentCompany;
  }

  /**
   * Flags such as isDelete are ints rather than booleans, and the rate is a double.
   */
  public static class SkuCommissionBean {
    public double commissionRate;
    public int type;
    public int isDelete;
    public int skuId;
    public int limitCommissionRate;
  }

  public static class RecommendBean {
    public String smallIcon;
    public String id;
    public String discount;
    public String name;
    public String price;
    public String image;
  }

  /**
   * replyNum is a separate count from replyList, so the two need not match.
   */
  public static class CommentBean {
    public int id;
    public int skuId;
    public String content;
    public int creatorId;
    public String creatorName;
    public String createTime;
    public String creatorImage;
    public int replyNum;
    public List<ReplyBean> replyList;
    public List<String> images;
  }

  public static class ReplyBean {
    public String content;
    public String creatorName;
  }

  /**
   * The creation and modification times are long values, and the VIP and trial states are split
   * across int and boolean fields.
   */
  public static class ShopBean {
    public String headImage;
    public long gmtCreate;
    public int isVip;
    public int id;
    public int userId;
    public int parentId;
    public String source;
    public int vipShopId;
    public long gmtModified;
    public String name;
    public boolean paid;
    public int payOrderId;
    public boolean isProbation;
  }

  public static class SalesPromotion {
    public String salesTitle;
    public String salesType;
  }

  public static class PromotionInfo {
    public String promotionTypeDes;
    public String promotionName;
  }

  public static class SkuEnsures {
    public String picUrl;
    public String zhName;
  }

  public static class ItemBean {
    public int id;

    public int spuId;

    public String image;

    public boolean isHaiTao;

    public int volume;

    public int htCountLimit;

    public int salesStatus;

    public String productTitle;

    public double originalPrice;

    public String unit;

    public String brandName;

    public double price;

    public String introduction;

    public List<String> images;

    public String discount;

    public String zhName;

    public String brandImage;

    public String skuSubtitle;

    public int inventory;

    public String flagIcon;
  }

  /**
   * classify labels the group, and value lists its selectable options.
   */
  public static class SkuListBean {
    public String classify;
    public List<ValueBean> value;

    public static class ValueBean {
      /**
       * SKU id kept as a string, the same form TagSku uses.
       */
      public String skuId;
      public int salesStatus;
      public String name;
    }
  }

  /**
   * The price here is a float, while ItemBean prices are doubles.
   */
  public static class SaleInfo {
    public float price;
    public long startTime;
    public long endTime;
  }
}
