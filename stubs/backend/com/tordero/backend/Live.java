/*
 * Part of the backend stand-in (see Backend): lives. A live is a note of type 1 with its status
 * (1 on air, 3 ended with a recording, 0 ended); recordings keep their chat with the second each
 * line was sent at. Gifts are paid in the user's crystals. A pusher's red envelope holds an amount
 * for a number of viewers (for fans only when needFollow is set); each viewer robs it once, and
 * what they get goes to their balance.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Live {

    static void install(final Backend b) {
        // The live tab: every live as a card, the lives on air as its banners, and the living
        // list.
        b.route("api/community/queryBannerRecommendLives", call -> {
            JSONObject lives = new JSONObject();
            lives.put("recommendLive", Community.page(cards(b, false), call));
            return Backend.ok(lives);
        });
        b.route("s/community-server/liveapi/getSuperSaleLive", call -> {
            JSONObject sale = new JSONObject();
            sale.put("liveBannerList", cards(b, true));
            return Backend.ok(sale);
        });
        b.route("api/community/getAllLiving", call -> Backend.ok(cards(b, true)));
        // The IM tells the server when someone leaves a room: when its pusher does, their live on
        // air ends, keeping its length (start to end), likes and viewers.
        com.tencent.imsdk.TIMServer.setQuitCallback((groupId, user) -> {
            synchronized (b.db) {
                for (Object o : b.list("notes")) {
                    JSONObject live = (JSONObject) o;
                    if (live.getIntValue("noteType") == 1 && live.getIntValue("liveStatus") == 1
                            && user.equals(groupId) && user.equals(String.valueOf(live.get("userId")))) {
                        live.put("liveStatus", 0);
                        live.put("endTime", System.currentTimeMillis());
                    }
                }
            }
        });
        // Joining a live: what the app needs to pick the screen (status) and to show the pusher.
        b.route("api/community/viewLive", call -> {
            JSONObject user = call.user();
            JSONObject live = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null) {
                return Backend.status(401);
            }
            if (live == null || live.getIntValue("noteType") != 1) {
                return Backend.fail("直播不存在");
            }
            JSONObject pusher = b.find("users", "id", live.get("userId"));
            JSONObject shop = b.find("shops", "userId", pusher.get("id"));
            Community.array(live, "viewers").remove(user.get("id"));
            Community.array(live, "viewers").add(user.get("id"));
            JSONObject join = new JSONObject(true);
            join.put("userId", pusher.get("id"));
            join.put("userName", pusher.get("nick"));
            join.put("headImage", pusher.get("headImage"));
            join.put("liveStatus", live.getIntValue("liveStatus"));
            join.put("replayStatus", live.getIntValue("replayStatus"));
            join.put("pullUrl", live.get("playUrl"));
            join.put("likeNumber", Community.array(live, "likes").size());
            join.put("viewers", Community.array(live, "viewers").size());
            join.put("followStatus", Community.followStatus(user, pusher));
            join.put("viewerUserName", user.get("nick"));
            join.put("imageList", live.get("imageList"));
            join.put("shopId", shop == null ? 0 : shop.get("id"));
            join.put("startTime", live.getLongValue("startTime"));
            join.put("endTime", live.getLongValue("endTime"));
            return Backend.ok(join);
        });
        b.route("s/community-server/liveapi/audienceCount", call -> {
            JSONObject live = b.find("notes", "noteId", call.intParam("noteId", 0));
            return live == null ? Backend.fail("直播不存在") : Backend.ok(Community.array(live, "viewers").size());
        });
        b.route("s/community-server/liveapi/replay/audiences", call -> {
            JSONObject live = b.find("notes", "noteId", call.intParam("noteId", 0));
            JSONArray users = new JSONArray();
            for (Object id : live == null ? new JSONArray() : Community.array(live, "viewers")) {
                JSONObject viewer = b.find("users", "id", id);
                JSONObject user = new JSONObject(true);
                user.put("userId", String.valueOf(viewer.get("id")));
                user.put("userName", viewer.get("nick"));
                user.put("headImage", viewer.get("headImage"));
                users.add(user);
            }
            return Backend.ok(users);
        });
        // Where this viewer stopped watching the recording (0 the first time); it is kept.
        b.route("s/community-server/liveapi/replay/location", call -> {
            JSONObject user = call.user();
            JSONObject live = b.find("notes", "noteId", call.intParam("noteId", 0));
            if (user == null || live == null) {
                return Backend.fail("直播不存在");
            }
            JSONObject places = live.getJSONObject("watchedTo");
            if (places == null) {
                places = new JSONObject();
                live.put("watchedTo", places);
            }
            int position = places.getIntValue(String.valueOf(user.get("id")));
            places.put(String.valueOf(user.get("id")), Math.max(position, call.intParam("duration", 0)));
            return Backend.ok(position);
        });
        // The recording's chat from the given second on.
        b.route("s/community-server/liveapi/replay/messages", call -> {
            JSONObject live = b.find("notes", "noteId", call.intParam("noteId", 0));
            int from = call.intParam("duration", 0);
            JSONArray messages = new JSONArray();
            for (Object o : live == null ? new JSONArray() : Community.array(live, "messages")) {
                if (((JSONObject) o).getIntValue("seconds") >= from) {
                    messages.add(o);
                }
            }
            JSONObject replay = new JSONObject(true);
            replay.put("expire", 0);
            replay.put("messageResult", messages);
            return Backend.ok(replay);
        });
        b.route("s/community-server/liveapi/getNotice", call -> {
            JSONObject notice = new JSONObject();
            notice.put("text", b.db.getString("liveNotice"));
            return Backend.ok(notice);
        });
        // What a paid lucky bag held.
        b.route("s/community-server/liveapi/luckyBag/detail", call -> {
            JSONObject order = Trade.payable(b, call);
            if (order == null || !"paid".equals(order.getString("state"))) {
                return Backend.fail("订单未支付");
            }
            JSONObject detail = new JSONObject();
            detail.put("crystalNum", order.getIntValue("crystals"));
            detail.put("heartNum", order.getIntValue("hearts"));
            return Backend.ok(detail);
        });
        // The lucky bag is offered to a user who has never bought crystals.
        b.route("s/community-server/liveapi/luckyBag/status", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject status = new JSONObject();
            status.put("recharge", user.getBooleanValue("recharged"));
            status.put("luckyBagSkuId", b.db.getIntValue("luckyBagSkuId"));
            return Backend.ok(status);
        });
        // The live's goods page (a Weex page): its goods from the live, with their pictures.
        b.route("weex/talent-community-commodity-weex.js", call -> {
            StringBuilder text = new StringBuilder();
            JSONArray pictures = new JSONArray();
            for (JSONObject product : products(b, call, "goodIds")) {
                text.append(text.length() == 0 ? "" : "\n").append(String.format("%s %s ¥%.2f（SKU %s）", product.get("productTitle"),
                        product.get("skuSubtitle"), product.getDoubleValue("price"), product.get("id")));
                pictures.add(Routes.image(product.getString("image")));
            }
            return Routes.bundle("直播商品", text.length() == 0 ? "直播间还没有商品" : text.toString(), pictures, null);
        });
        b.route("s/community-server/liveapi/getLiveProducts", call -> {
            JSONArray products = new JSONArray();
            for (JSONObject product : products(b, call, "goodIds")) {
                JSONObject info = new JSONObject();
                info.put("mainImage", product.get("image"));
                products.add(info);
            }
            JSONObject reply = Backend.ok(Community.page(products, call));
            reply.put("count", products.size());
            return reply;
        });
        // Gifts: the price list and the user's crystals; a sent gift costs its crystals.
        b.route("s/community-server/liveapi/gift/detail", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject gifts = new JSONObject(true);
            JSONArray configs = new JSONArray();
            for (Object o : b.list("gifts")) {
                JSONObject gift = (JSONObject) ((JSONObject) o).clone();
                // The hearts from a lucky bag are red rewards the user sends for free.
                gift.put("giftNum", gift.getIntValue("type") == 1 ? user.getIntValue("hearts") : 0);
                configs.add(gift);
            }
            gifts.put("giftConfigs", configs);
            gifts.put("userCrystalNum", user.getIntValue("crystals"));
            return Backend.ok(gifts);
        });
        b.route("s/community-server/liveapi/crystal/config", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject crystals = new JSONObject(true);
            crystals.put("crystalConfig", b.list("crystalPacks"));
            crystals.put("userCrystalNum", user.getIntValue("crystals"));
            return Backend.ok(crystals);
        });
        // Buying a crystal pack or one of the live's goods in a live: the order goes to the user's
        // address; paying it (see Trade) adds a pack's crystals.
        b.route("s/trade/order/confirm", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject confirm = new JSONObject();
            confirm.put("addressId", user.getIntValue("addressId"));
            return Backend.ok(confirm);
        });
        b.route("s/trade/order/submit", call -> {
            JSONObject user = call.user();
            String[] item = String.valueOf(call.param("itemInfos")).split(":");
            JSONObject pack = b.find("crystalPacks", "skuId", item[0]);
            JSONObject bag = b.find("luckyBags", "skuId", item[0]);
            // A product of the live's goods: at the catalogue's price.
            JSONObject product = pack == null && bag == null ? Trade.productOrder(b, call.param("itemInfos")) : null;
            if (user == null || (pack == null && bag == null && product == null) || call.intParam("addressId", 0) <= 0) {
                return user == null ? Backend.status(401) : Backend.fail("商品不存在");
            }
            JSONObject order = product != null ? product : new JSONObject(true);
            Trade.add(b, order, user);
            if (pack != null) {
                order.put("title", "水晶 " + pack.get("crystalNum"));
                order.put("total", pack.getDoubleValue("price"));
                order.put("crystals", pack.getIntValue("crystalNum") + (pack.getIntValue("status") > 0 ? pack.getIntValue("give") : 0));
            } else if (bag != null) {
                order.put("title", "福袋");
                order.put("total", bag.getDoubleValue("price"));
                order.put("crystals", bag.getIntValue("crystals"));
                order.put("hearts", bag.getIntValue("hearts"));
            }
            JSONObject submitted = new JSONObject(true);
            submitted.put("orderNumber", order.get("orderNumber"));
            submitted.put("actualPrice", order.get("total"));
            submitted.put("hasHaiTao", false);
            return Backend.ok(submitted);
        });
        b.route("s/community-server/liveapi/redEnvelope/list", call -> {
            JSONArray items = new JSONArray();
            for (Object o : b.list("redEnvelopes")) {
                JSONObject envelope = (JSONObject) o;
                if (envelope.getString("noteId").equals(call.param("liveId")) && paid(b, envelope)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", envelope.get("id"));
                    item.put("type", envelope.get("type"));
                    item.put("needFollow", envelope.get("needFollow"));
                    item.put("sendTimeStr", envelope.get("sendTimeStr"));
                    item.put("open", envelope.getIntValue("remainingCount") > 0);
                    items.add(item);
                }
            }
            return Backend.ok(items);
        });
        b.route("s/community-server/liveapi/redEnvelope/detail", call -> {
            JSONObject user = call.user();
            JSONObject envelope = b.find("redEnvelopes", "id", call.param("redEnvelopeId"));
            if (user == null || envelope == null) {
                return user == null ? Backend.status(401) : Backend.fail("红包不存在");
            }
            JSONObject sender = b.find("users", "id", envelope.get("senderId"));
            JSONObject got = envelope.getJSONObject("robbers");
            JSONObject detail = new JSONObject(true);
            detail.put("id", envelope.get("id"));
            detail.put("userName", sender.get("nick"));
            detail.put("headImage", sender.get("headImage"));
            detail.put("needFollow", envelope.get("needFollow"));
            detail.put("received", got != null && got.containsKey(String.valueOf(user.get("id"))));
            detail.put("receiveMoney", got == null ? 0 : got.getDoubleValue(String.valueOf(user.get("id"))));
            detail.put("none", envelope.getIntValue("remainingCount") == 0);
            return Backend.ok(detail);
        });
        // Robbing: an even share of a normal envelope, a random one of a lucky (type 2) one; the
        // last robber takes what is left.
        b.route("s/community-server/liveapi/redEnvelope/rob", call -> {
            JSONObject user = call.user();
            JSONObject envelope = b.find("redEnvelopes", "id", call.param("redEnvelopeId"));
            if (user == null || envelope == null) {
                return user == null ? Backend.status(401) : Backend.fail("红包不存在");
            }
            JSONObject sender = b.find("users", "id", envelope.get("senderId"));
            if (!paid(b, envelope)) {
                return Backend.fail("红包不存在");
            }
            if (envelope.getBooleanValue("needFollow") && Community.followStatus(user, sender) == 0) {
                return Backend.fail("关注主播后才能领取");
            }
            JSONObject robbers = envelope.getJSONObject("robbers");
            if (robbers == null) {
                robbers = new JSONObject(true);
                envelope.put("robbers", robbers);
            }
            String id = String.valueOf(user.get("id"));
            if (robbers.containsKey(id)) {
                return Backend.fail("已经领取过了");
            }
            JSONObject result = new JSONObject();
            int count = envelope.getIntValue("remainingCount");
            double left = envelope.getDoubleValue("remainingAmount");
            if (count == 0) {
                result.put("none", true);
                return Backend.ok(result);
            }
            double money;
            if (count == 1) {
                money = left;
            } else if (envelope.getIntValue("type") == 2) {
                money = Math.max(0.01, Math.floor(Math.random() * (left / count * 2 - 0.01) * 100) / 100);
            } else {
                money = Math.floor(envelope.getDoubleValue("amount") / envelope.getIntValue("count") * 100) / 100;
            }
            money = Math.round(money * 100) / 100.0;
            envelope.put("remainingCount", count - 1);
            envelope.put("remainingAmount", Math.round((left - money) * 100) / 100.0);
            robbers.put(id, money);
            user.put("balance", Math.round((user.getDoubleValue("balance") + money) * 100) / 100.0);
            result.put("none", false);
            result.put("receiveMoney", money);
            return Backend.ok(result);
        });
        b.route("s/community-server/liveapi/order/payResult", call -> {
            JSONObject order = b.find("orders", "orderNumber", call.param("orderNumber"));
            return order == null ? Backend.fail("订单不存在") : Backend.ok("paid".equals(order.getString("state")));
        });
        // Games of a live: open ones until their deadline; the pusher settles them.
        b.route("s/community-server/liveapi/game/list", call -> {
            JSONObject user = call.user();
            JSONArray games = new JSONArray();
            for (Object o : b.list("games")) {
                deadline((JSONObject) o);
                JSONObject game = (JSONObject) ((JSONObject) o).clone();
                if (game.getString("noteId").equals(call.param("noteId")) && !game.getBooleanValue("settled")) {
                    game.put("currentTime", System.currentTimeMillis());
                    game.put("hasJoin", user != null && Community.array(game, "players").contains(user.get("id")));
                    games.add(game);
                }
            }
            return Backend.ok(games);
        });
        b.route("s/community-server/liveapi/game/settle", call -> {
            JSONObject game = b.find("games", "id", call.intParam("gameId", 0));
            if (game == null) {
                return Backend.fail("游戏不存在");
            }
            game.put("settled", true);
            return Backend.ok(true);
        });
        b.route("s/community-server/liveapi/dartGame/search", call -> {
            JSONObject game = b.find("dartGames", "noteId", call.intParam("noteId", 0));
            if (game == null) {
                return Backend.fail("没有飞镖游戏");
            }
            JSONObject dart = (JSONObject) deadline(game).clone();
            dart.put("systemTime", System.currentTimeMillis());
            dart.put("hasJoinNum", Community.array(game, "results").size());
            return Backend.ok(dart);
        });
        b.route("s/community-server/liveapi/dartGame/settle", call -> {
            JSONObject user = call.user();
            JSONObject game = b.find("dartGames", "gameId", call.intParam("gameId", 0));
            if (user == null || game == null) {
                return user == null ? Backend.status(401) : Backend.fail("游戏不存在");
            }
            JSONObject result = new JSONObject();
            result.put("userId", user.get("id"));
            result.put("victory", call.intParam("victory", 0));
            Community.array(game, "results").add(result);
            return Backend.ok(true);
        });
        b.route("s/community-server/liveapi/ad/list", call -> {
            JSONArray ads = new JSONArray();
            for (Object o : b.list("liveAds")) {
                if (((JSONObject) o).getBooleanValue("forAnchor") == Boolean.parseBoolean(call.param("isAnchor"))) {
                    ads.add(o);
                }
            }
            return Backend.ok(ads);
        });
        // The gift chart of a pusher: view type 1 for a viewer who is on it, 0 for one who isn't.
        b.route("s/community-server/liveapi/gift/chart", call -> {
            JSONObject user = call.user();
            int rank = 0;
            for (Object o : b.list("rewards")) {
                JSONObject reward = (JSONObject) o;
                JSONObject live = b.find("notes", "noteId", reward.getIntValue("noteId"));
                if (user != null && reward.get("userId").equals(user.get("id")) && live != null
                        && String.valueOf(live.get("userId")).equals(call.param("param"))) {
                    rank = 1;
                }
            }
            JSONObject chart = new JSONObject();
            chart.put("rank", rank);
            return Backend.ok(chart);
        });
        // The new-user coupon: for a user who has never ordered.
        b.route("s/community-server/liveapi/coupon/newer", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            return Backend.ok(b.find("orders", "userId", user.get("id")) == null);
        });
        b.route("s/community-server/liveapi/recommendProducts", call -> {
            JSONArray products = new JSONArray();
            for (JSONObject product : products(b, call, "recommendIds")) {
                JSONObject info = new JSONObject();
                info.put("spuId", product.get("spuId"));
                info.put("mainImage", product.get("image"));
                info.put("minPrice", product.get("price"));
                products.add(info);
            }
            return Backend.ok(products);
        });
        b.route("api/community/reward", call -> {
            JSONObject user = call.user();
            JSONObject gift = b.find("gifts", "type", call.param("giftType"));
            if (user == null || gift == null) {
                return Backend.fail("礼物不存在");
            }
            int count = call.intParam("giftNum", 1);
            if (call.intParam("giveType", 1) == 2 && gift.getIntValue("type") == 1) {
                // giveType 2: a free one the user owns.
                if (user.getIntValue("hearts") < count) {
                    return Backend.fail("礼物不足");
                }
                user.put("hearts", user.getIntValue("hearts") - count);
            } else {
                int cost = gift.getIntValue("crystalNum") * count;
                if (user.getIntValue("crystals") < cost) {
                    return Backend.fail("水晶不足");
                }
                user.put("crystals", user.getIntValue("crystals") - cost);
            }
            JSONObject reward = new JSONObject(true);
            reward.put("userId", user.get("id"));
            reward.put("noteId", call.param("noteId"));
            reward.put("giftType", gift.get("type"));
            b.list("rewards").add(reward);
            return Backend.ok(true);
        });
    }

    /** A seeded game ends its "seconds" after it is first asked for. */
    private static JSONObject deadline(JSONObject game) {
        if (!game.containsKey("deadline")) {
            game.put("deadline", System.currentTimeMillis() + game.getLongValue("seconds") * 1000);
        }
        return game;
    }

    /** Each live (only those on air when onAir is set) as the live tab shows it. */
    private static JSONArray cards(Backend b, boolean onAir) {
        JSONArray cards = new JSONArray();
        for (Object o : b.list("notes")) {
            JSONObject live = (JSONObject) o;
            if (live.getIntValue("noteType") != 1 || onAir && live.getIntValue("liveStatus") != 1) {
                continue;
            }
            JSONObject pusher = b.find("users", "id", live.get("userId"));
            JSONObject card = new JSONObject(true);
            for (String key : new String[]{"noteId", "liveStatus", "replayStatus", "imageList", "content", "startTime"}) {
                card.put(key, live.get(key));
            }
            card.put("userName", pusher.get("nick"));
            card.put("headImage", pusher.get("headImage"));
            card.put("viewers", Community.array(live, "viewers").size());
            JSONArray goods = new JSONArray();
            for (JSONObject product : products(b, live, "goodIds")) {
                JSONObject item = new JSONObject(true);
                item.put("spuId", String.valueOf(product.get("spuId")));
                item.put("productTitle", product.get("productTitle"));
                item.put("mainImage", product.get("image"));
                item.put("minPrice", product.get("price"));
                goods.add(item);
            }
            card.put("liveMultiGoods", goods);
            card.put("liveMultiGoodsNum", goods.size());
            cards.add(card);
        }
        return cards;
    }

    /** The products of the asked live listed under key (spu ids separated by commas). */
    private static List<JSONObject> products(Backend b, Call call, String key) {
        return products(b, b.find("notes", "noteId", call.intParam("noteId", 0)), key);
    }

    private static List<JSONObject> products(Backend b, JSONObject live, String key) {
        String goods = live == null ? null : live.getString(key);
        List<JSONObject> products = new ArrayList<>();
        for (String spuId : goods == null || goods.isEmpty() ? new String[0] : goods.split(",")) {
            JSONObject product = b.find("products", "spuId", spuId);
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }

    /** A red envelope counts once its order (made by the pusher's send page) is paid. */
    private static boolean paid(Backend b, JSONObject envelope) {
        JSONObject order = b.find("orders", "orderNumber", envelope.get("orderNumber"));
        return envelope.get("orderNumber") == null || order != null && "paid".equals(order.getString("state"));
    }
}
