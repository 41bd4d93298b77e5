/*
 * Part of the backend stand-in (see Backend): the user's shop page with the goods put on it,
 * the category tree, the day's flash sales and the shop's earnings.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Registers routes on the given Backend that serve a product's poster page, the caller's shop page
 * and its goods one page at a time, the category list, one day's flash sales, and the shop's
 * earnings and reward income. goods joins the shop's shopProducts entries with their products. Its
 * result feeds the shop page (best seller, newest product and distinct brands) and the paging
 * route. special keeps only the specials whose day equals the asked offset, and it sorts their
 * distinct start times. Routes that look up the shop through Routes.ownShop answer 401 when it
 * gives null, and shopbank/create sets isBankUser on the stored earning object itself.
 */
final class Shop {

    static void install(final Backend b) {
        // The product's poster page (a Weex page): the product's picture, title and price, which
        // the page has the app draw into the poster it shares (shopBase callScrollerToImageAlert).
        b.route("weex/share-poster-weex.js", call -> {
            JSONObject product = b.find("products", "id", call.param("skuId"));
            if (product == null) {
                return Routes.bundle("商品海报", "商品不存在", new JSONArray(), null);
            }
            JSONArray components = new JSONArray();
            components.add(Routes.image(product.getString("image")));
            JSONObject page = Routes.weexPage("商品海报", String.format("%s ¥%.2f", product.get("productTitle"), product.getDoubleValue("price")),
                    components, JSONArray.parseArray("[[\"shopBase\", \"callScrollerToImageAlert\", []]]"));
            // As a served page, the poster is the screen's width on white.
            page.put("style", JSONObject.parseObject("{\"width\": 750, \"backgroundColor\": \"#ffffff\"}"));
            return Routes.bundle(page);
        });
        b.route("api/shop", call -> {
            JSONObject shop = Routes.ownShop(b, call);
            if (shop == null) {
                return Backend.status(401);
            }
            List<JSONObject> goods = goods(b, shop);
            JSONObject page = new JSONObject(true);
            page.put("shopId", shop.get("id"));
            page.put("isMine", true);
            page.put("shop", shop);
            page.put("banners", b.list("banners"));
            // The best seller is the first product put on the shop, the newest the last.
            page.put("treasureProduct", goods.isEmpty() ? null : goods.get(0));
            page.put("newProduct", goods.isEmpty() ? null : goods.get(goods.size() - 1));
            JSONArray brands = new JSONArray();
            List<String> names = new ArrayList<>();
            for (JSONObject item : goods) {
                if (!names.contains(item.getString("brand"))) {
                    names.add(item.getString("brand"));
                    JSONObject brand = new JSONObject(true);
                    brand.put("brandZhName", item.getString("brand"));
                    brand.put("URL", item.getString("image"));
                    brands.add(brand);
                }
            }
            page.put("hotBrands", brands);
            return Backend.ok(page);
        });
        b.route("api/shop/products", call -> {
            JSONObject shop = Routes.ownShop(b, call);
            if (shop == null) {
                return Backend.status(401);
            }
            List<JSONObject> goods = goods(b, shop);
            int size = call.intParam("pageSize", 20);
            int from = Math.min(goods.size(), (call.intParam("page", 1) - 1) * size);
            return Backend.ok(new JSONArray(new ArrayList<>(goods.subList(from, Math.min(goods.size(), from + size)))));
        });
        b.route("api/shop/category", call -> {
            JSONObject entity = new JSONObject();
            entity.put("classifies", b.list("categories"));
            return Backend.ok(entity);
        });
        b.route("api/shop/special", call -> special(b, call.intParam("day", 0)));
        b.route("api/shop/commission/home", call -> {
            JSONObject shop = Routes.ownShop(b, call);
            if (shop == null) {
                return Backend.status(401);
            }
            JSONObject earning = shop.getJSONObject("earning");
            return earning == null ? Backend.fail("暂无收益") : Backend.ok(earning);
        });
        b.route("api/shopbank/create", call -> {
            JSONObject shop = Routes.ownShop(b, call);
            if (shop == null || shop.getJSONObject("earning") == null) {
                return Backend.status(401);
            }
            shop.getJSONObject("earning").put("isBankUser", true);
            return Routes.ok(true, "开通成功");
        });
        b.route("api/community/queryUserRewardProfit", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject profit = new JSONObject();
            profit.put("income", user.getDoubleValue("liveIncome"));
            return Backend.ok(profit);
        });
    }

    /** The goods on a shop, in the order they were put on it. */
    static List<JSONObject> goods(Backend b, JSONObject shop) {
        List<JSONObject> goods = new ArrayList<>();
        for (Object o : b.list("shopProducts")) {
            JSONObject entry = (JSONObject) o;
            JSONObject sku = shop.get("id").equals(entry.get("shopId")) ? b.find("products", "id", entry.get("skuId")) : null;
            if (sku != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", sku.get("id"));
                item.put("skuId", sku.get("id"));
                item.put("shopProductId", entry.get("id"));
                item.put("title", sku.get("zhName"));
                item.put("productName", sku.get("productTitle"));
                item.put("brand", sku.get("brandName"));
                item.put("price", sku.get("price"));
                item.put("originalPrice", sku.get("originalPrice"));
                item.put("image", sku.get("image"));
                item.put("introduction", sku.get("introduction"));
                item.put("inventory", sku.get("inventory"));
                item.put("commission", sku.get("commission"));
                goods.add(item);
            }
        }
        return goods;
    }

    /** One day's flash sales (day 0 today, -1 yesterday), their start times in order. */
    static JSONObject special(Backend b, int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"), Locale.CHINA);
        date.add(Calendar.DATE, day);
        JSONObject entity = new JSONObject(true);
        entity.put("day", date.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat week = new SimpleDateFormat("EEEE", Locale.CHINA);
        week.setTimeZone(date.getTimeZone());
        entity.put("week", week.format(date.getTime()));
        entity.put("index", 0);
        List<String> times = new ArrayList<>();
        JSONArray skus = new JSONArray();
        for (Object o : b.list("specials")) {
            JSONObject sale = (JSONObject) o;
            JSONObject sku = sale.getIntValue("day") == day ? b.find("products", "id", sale.get("skuId")) : null;
            if (sku != null) {
                if (!times.contains(sale.getString("time"))) {
                    times.add(sale.getString("time"));
                }
                JSONObject item = new JSONObject(true);
                item.put("skuId", sku.get("id"));
                item.put("skuName", sku.get("zhName"));
                item.put("brandName", sku.get("brandName"));
                item.put("time", sale.get("time"));
                item.put("price", sku.get("price"));
                item.put("actPrice", sale.get("price"));
                item.put("originalPrice", sku.get("originalPrice"));
                item.put("imgUrl", sku.get("image"));
                item.put("inventory", sku.get("inventory"));
                skus.add(item);
            }
        }
        times.sort(null);
        entity.put("times", times);
        entity.put("skus", skus);
        return Backend.ok(entity);
    }
}
