/*
 * Part of the backend stand-in (see Backend): orders and paying them. An order is paid from the
 * user's balance here; Alipay, WeChat and the wallet only get the order to pay, and their
 * stand-ins on the phone never pay it.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Trade {

    static void install(final Backend b) {
        b.route("shop/trade/payMode", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject order = b.find("orders", "orderNumber", call.param("orderNumber"));
            JSONArray modes = new JSONArray();
            if (order != null) {
                boolean enough = user.getDoubleValue("balance") >= order.getDoubleValue("total");
                modes.add(mode("balance", enough, String.format("可用余额 ¥%.2f", user.getDoubleValue("balance"))));
            }
            modes.add(mode("alipay", true, ""));
            modes.add(mode("wechat", true, ""));
            modes.add(mode("mime", true, ""));
            return Backend.ok(modes);
        });
        b.route("trade/itemorder/pay/lock", call -> {
            JSONObject order = b.find("orders", "orderNumber", call.param("orderNumber"));
            boolean paid = order != null && "paid".equals(order.getString("state"));
            return Routes.ok(paid, paid ? "订单已支付" : "");
        });
        // Paying from the balance: the app asks first (the order must be payable from it), then
        // the password page sends the user's pay password, and only then is the money taken.
        b.route("trade/itemorder/payOrderForBalance", call -> {
            Object refused = balanceRefusal(b, call);
            return refused != null ? refused : Backend.ok(number(payable(b, call)));
        });
        b.route("weexCommon/password/pay", call -> {
            Object refused = balanceRefusal(b, call);
            if (refused != null) {
                return refused;
            }
            JSONObject user = call.user();
            JSONObject order = payable(b, call);
            if (!user.getString("payPassword").equals(call.param("password"))) {
                return Backend.fail("支付密码错误");
            }
            double total = order.getDoubleValue("total");
            user.put("balance", Math.round((user.getDoubleValue("balance") - total) * 100) / 100.0);
            order.put("state", "paid");
            order.put("payMode", 20);
            // A crystal pack or lucky bag bought in a live adds its crystals (and hearts).
            if (order.containsKey("crystals")) {
                user.put("crystals", user.getIntValue("crystals") + order.getIntValue("crystals"));
                user.put("hearts", user.getIntValue("hearts") + order.getIntValue("hearts"));
                user.put("recharged", true);
            }
            return Backend.ok(number(order));
        });
        b.route("trade/itemorder/payOrderForAli/dapin", call -> answer(b, call, 5));
        b.route("trade/itemorder/payOrderForWx/dapin", call -> answer(b, call, 11));
        b.route("trade/itemorder/payOrderForMime", call -> answer(b, call, 18));
        b.route("shop/mime/getTheUserId", call -> {
            JSONObject user = call.user();
            return user == null ? Backend.status(401) : Backend.ok("mime-" + user.get("id"));
        });

        // The confirm-order page (a web page of the shop): the items with their prices and the
        // form that submits them; submitting makes the order and leads to the app's pay page.
        b.route("shop/confirmorder.html", call -> {
            JSONObject order = productOrder(b, call.param("itemInfos"));
            StringBuilder html = new StringBuilder("<p>").append(order == null ? "商品不存在" : order.getString("title") + " 合计 ¥" + order.get("total"))
                    .append("</p><form action=\"/shop/confirmorder/submit\">");
            for (String key : new String[]{"shopInfos", "itemInfos"}) {
                html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(call.param(key)).append("\">");
            }
            return new Backend.Raw("text/html;charset=UTF-8", Routes.page("确认订单", html.append("<button>提交订单</button></form>").toString()));
        });
        b.route("shop/confirmorder/submit", call -> {
            JSONObject user = call.user();
            JSONObject order = productOrder(b, call.param("itemInfos"));
            if (user == null || order == null) {
                return user == null ? Backend.status(401) : Backend.fail("商品不存在");
            }
            add(b, order, user);
            call.replyHeaders.put("Location", "http://" + call.host + "/pay/option?orderNumber=" + order.get("orderNumber"));
            return Backend.status(302);
        });

        // The open-shop fee: an order is made for the fee, then paid the chosen way.
        b.route("trade/applyshop/payOrder", call -> shopFee(b, call));
        b.route("trade/applyshop/payRegisterOrder/dapin", call -> shopFee(b, call));
    }

    static JSONObject mode(String type, boolean selectable, String msg) {
        JSONObject mode = new JSONObject(true);
        mode.put("type", type);
        mode.put("selectable", selectable);
        mode.put("clickable", true);
        mode.put("msg", msg);
        return mode;
    }

    /** Why the user's order can't be paid from the balance now, or null when it can. */
    static Object balanceRefusal(Backend b, Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Backend.status(401);
        }
        JSONObject order = payable(b, call);
        if (order == null || !"unpaid".equals(order.getString("state"))) {
            return notPayable(order);
        }
        return user.getDoubleValue("balance") < order.getDoubleValue("total") ? Backend.fail("余额不足") : null;
    }

    static JSONObject payable(Backend b, Call call) {
        JSONObject user = call.user();
        JSONObject order = b.find("orders", "orderNumber", call.param("orderNumber"));
        return user == null || order == null || !user.get("id").equals(order.get("userId")) ? null : order;
    }

    /** A paid order answers code 50001, which the app takes as paid. */
    static Object notPayable(JSONObject order) {
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        JSONObject reply = Backend.fail("订单已支付");
        reply.put("errorCode", "50001");
        return reply;
    }

    static Object answer(Backend b, Call call, int payMode) {
        if (call.user() == null) {
            return Backend.status(401);
        }
        JSONObject order = payable(b, call);
        if (order == null || !"unpaid".equals(order.getString("state"))) {
            return notPayable(order);
        }
        return Backend.ok(payment(b, order, payMode));
    }

    /** What the app hands to the payment service: Alipay's order string, WeChat's request. */
    static JSONObject payment(Backend b, JSONObject order, int payMode) {
        JSONObject data = number(order);
        String total = String.format("%.2f", order.getDoubleValue("total"));
        if (payMode == 5) {
            data.put("redirectStr", "out_trade_no=\"" + order.getString("orderNumber") + "\"&subject=\""
                    + order.getString("title") + "\"&total_fee=\"" + total + "\"");
        } else if (payMode == 11) {
            data.put("appid", b.db.getJSONObject("config").getString("weChatAppId"));
            data.put("partnerid", "shop");
            data.put("prepayid", "prepay-" + order.getString("orderNumber"));
            data.put("package", "Sign=WXPay");
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((order.getString("orderNumber") + total).hashCode()));
        }
        return data;
    }

    static Object shopFee(Backend b, Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Backend.status(401);
        }
        String shopOrderId = call.param("shopOrderId");
        JSONObject order = shopOrderId == null ? null : b.find("orders", "shopOrderId", shopOrderId);
        if (order == null) {
            int id = b.nextId("orders");
            order = new JSONObject(true);
            order.put("id", id);
            order.put("shopOrderId", id);
            order.put("orderNumber", "S" + id);
            order.put("userId", user.get("id"));
            order.put("title", "开店费用");
            order.put("total", b.db.getJSONObject("config").getDoubleValue("openShopFee"));
            order.put("state", "unpaid");
            order.put("addressId", call.param("addressId"));
            b.list("orders").add(order);
        }
        if (!"unpaid".equals(order.getString("state"))) {
            return notPayable(order);
        }
        return Backend.ok(payment(b, order, call.intParam("payMode", 5)));
    }

    static JSONObject number(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("orderNumber", order.getString("orderNumber"));
        return data;
    }

    /**
     * An order of the shop's products in itemInfos ("skuId:count,..."), at the catalogue's prices;
     * null if one of them is no product.
     */
    static JSONObject productOrder(Backend b, String itemInfos) {
        JSONObject order = new JSONObject(true);
        StringBuilder title = new StringBuilder();
        double total = 0;
        for (String item : String.valueOf(itemInfos).split(",")) {
            String[] parts = item.split(":");
            JSONObject product = b.find("products", "id", parts[0]);
            if (product == null || parts.length < 2) {
                return null;
            }
            title.append(title.length() == 0 ? "" : "、").append(product.getString("productTitle")).append(" ×").append(parts[1]);
            total += product.getDoubleValue("price") * Integer.parseInt(parts[1]);
        }
        order.put("title", title.toString());
        order.put("total", Math.round(total * 100) / 100.0);
        return order;
    }

    /** The order joins the user's orders, unpaid, with the next number. */
    static void add(Backend b, JSONObject order, JSONObject user) {
        order.put("id", b.nextId("orders"));
        order.put("orderNumber", String.valueOf(8000 + order.getIntValue("id")));
        order.put("userId", user.get("id"));
        order.put("state", "unpaid");
        b.list("orders").add(order);
    }
}
