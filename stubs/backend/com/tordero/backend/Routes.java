/*
 * Part of the backend stand-in (see Backend): the endpoints the app calls, answered from the
 * state and changing it.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONObject;

final class Routes {

    static void install(final Backend b) {
        // Client config (ConfigManager).
        b.route("app/getCmsConfig", call -> Backend.ok(b.db.getJSONObject("config")));

        // The logged-in user's shop (splash, settings).
        b.route("api/shop/shopInfo", call -> {
            JSONObject user = call.user();
            return user == null ? Backend.status(401) : Backend.ok(shopInfo(b, user));
        });
    }

    /** Routes by path pattern rather than a fixed path; null when none fits. */
    static Backend.Route fallback(Backend b, Call call) {
        return null;
    }

    /** The ShopInfo the app reads: the user with the shop. */
    static JSONObject shopInfo(Backend b, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("userId", user.get("id"));
        info.put("nick", user.get("nick"));
        info.put("nickName", user.get("nick"));
        info.put("tel", user.get("tel"));
        info.put("userEd", user.get("userEd"));
        info.put("headImage", user.get("headImage"));
        info.put("headimgurl", user.get("headImage"));
        info.put("isBindWx", user.getBooleanValue("isBindWx"));
        JSONObject shop = b.find("shops", "userId", user.get("id"));
        if (shop != null) {
            info.put("shop", shop);
        }
        return info;
    }
}
