/*
 * Part of the backend stand-in (see Backend): goods that users publish themselves on the market,
 * with the rules and choices the publishing screen offers.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Market {

    static void install(final Backend b) {
        b.route("api/market/goods/configuration", call -> Backend.ok(b.db.getJSONObject("marketRules")));
        b.route("api/market/goods/getBackgroundCateList", call -> Backend.ok(b.list("marketCategories")));
        b.route("api/market/goods/getDeliveryDuration", call -> Backend.ok(b.db.getJSONObject("marketDelivery")));
        b.route("api/market/goods/info", call -> {
            JSONObject goods = b.find("marketGoods", "spuId", call.intParam("spuId", 0));
            return goods == null ? Backend.fail("商品不存在") : Backend.ok(goods);
        });
        b.route("api/image/market/upload", call -> {
            JSONObject image = new JSONObject(true);
            image.put("url", Routes.upload(b, call, "file"));
            image.put("width", 750);
            image.put("height", 750);
            return Backend.ok(image);
        });
        b.route("api/market/publish/goods", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject goods = new JSONObject(true);
            goods.put("spuId", b.nextId("marketGoods", "spuId"));
            goods.put("skuId", goods.getIntValue("spuId") * 10);
            goods.put("userId", user.get("id"));
            fill(b, goods, call);
            b.list("marketGoods").add(goods);
            return Routes.ok(goods.get("spuId"), "发布成功");
        });
        b.route("api/market/update/goods", call -> {
            JSONObject user = call.user();
            JSONObject goods = b.find("marketGoods", "spuId", call.intParam("spuId", 0));
            if (user == null || goods == null || !user.get("id").equals(goods.get("userId"))) {
                return Backend.fail("商品不存在");
            }
            fill(b, goods, call);
            return Routes.ok(goods.get("spuId"), "保存成功");
        });
    }

    /** The fields the publishing screen sends, as the goods' info answers them. */
    private static void fill(Backend b, JSONObject goods, Call call) {
        goods.put("productTitle", call.param("productTitle"));
        goods.put("cateId", call.intParam("cateId", 0));
        goods.put("cateTree", cateTree(b.list("marketCategories"), call.intParam("cateId", 0)));
        goods.put("deliveryDuration", call.intParam("deliveryDurationTime", 0));
        goods.put("inventory", call.intParam("num", 0));
        goods.put("postFee", Float.parseFloat(call.param("postFee")));
        goods.put("productCommission", Float.parseFloat(call.param("productCommission")));
        goods.put("salesPrice", Float.parseFloat(call.param("salesPrice")));
        goods.put("skuList", JSON.parseArray(call.param("skuParamList")));
        JSONObject cover = new JSONObject(true);
        cover.put("imageUrl", call.param("mainImageUrl"));
        cover.put("width", call.intParam("mainImageWidth", 0));
        cover.put("high", call.intParam("mainImageHigh", 0));
        com.alibaba.fastjson.JSONArray images = JSON.parseArray(call.param("imageUrlList"));
        images.add(0, cover);
        goods.put("imageUrlList", images);
    }

    /** The category's names from the top one down to it, joined by ">" (null: no such category). */
    private static String cateTree(List<Object> cates, int id) {
        for (Object o : cates) {
            JSONObject cate = (JSONObject) o;
            String below = cateTree(cate.getJSONArray("childCate"), id);
            if (cate.getIntValue("id") == id || below != null) {
                return below == null ? cate.getString("name") : cate.getString("name") + ">" + below;
            }
        }
        return null;
    }
}
