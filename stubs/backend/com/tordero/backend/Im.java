/*
 * Part of the backend stand-in (see Backend): the app server's side of the IM chat (it registers
 * users with the IM stand-in and gives them their signature) and the market orders that two
 * users talk about, shipped by the seller.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMServer;

final class Im {

    static void install(final Backend b) {
        b.route("api/im/getUserSign", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            // The IM knows every user's name and picture from here, as the server imports them.
            for (Object each : b.list("users")) {
                JSONObject other = (JSONObject) each;
                TIMServer.importAccount(String.valueOf(other.get("id")), other.getString("nick"), other.getString("headImage"), null);
            }
            String sign = "sig-" + user.get("id") + "-" + Long.toHexString(System.nanoTime());
            TIMServer.importAccount(String.valueOf(user.get("id")), user.getString("nick"), user.getString("headImage"), sign);
            JSONObject result = new JSONObject();
            result.put("sign", sign);
            return Backend.ok(result);
        });
        b.route("api/im/getTalkingInfo", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject order = b.find("marketOrders", "orderNumber", call.param("value"));
            if (order == null || !(user.get("id").equals(order.get("buyerId")) || user.get("id").equals(order.get("saleUserId")))) {
                return Backend.fail("订单不存在");
            }
            JSONObject goods = b.find("marketGoods", "spuId", order.get("spuId"));
            JSONObject info = new JSONObject(order);
            info.put("itemName", goods.get("productTitle"));
            info.put("imageUrl", goods.getJSONArray("imageUrlList").getJSONObject(0).get("imageUrl"));
            return Backend.ok(info);
        });
        b.route("api/market/expressCompany", call -> Backend.ok(b.list("expressCompanies")));
        b.route("api/market/dispatchOrder", call -> {
            JSONObject user = call.user();
            JSONObject order = b.find("marketOrders", "branchOrderNumber", call.param("branchOrderNumber"));
            if (user == null || order == null || !user.get("id").equals(order.get("saleUserId"))) {
                return Backend.fail("订单不存在");
            }
            if (order.getIntValue("orderStatus") != 22) {
                return Backend.fail("订单不能发货");
            }
            order.put("orderStatus", 23);
            order.put("orderStatusDesc", "已发货");
            order.put("expressCompanyName", call.param("expressCompanyName"));
            order.put("expressNumber", call.param("expressNumber"));
            return Routes.ok(true, "发货成功");
        });
    }
}
