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

        // Start: the guide's banners, the app version check.
        b.route("api/getHotBanner", call -> {
            JSONObject guide = new JSONObject(true);
            guide.put("banners", b.list("banners"));
            return Backend.ok(guide);
        });
        b.route("app/checkVersion", call -> {
            JSONObject latest = b.db.getJSONObject("latestVersion");
            if (compareVersions(call.param("appVersion"), latest.getString("version")) >= 0) {
                return Backend.ok(null);
            }
            JSONObject update = new JSONObject(true);
            update.put("resultType", latest.getIntValue("resultType"));
            update.put("updateUrl", latest.getString("updateUrl"));
            update.put("describe", latest.getString("describe"));
            return Backend.ok(update);
        });

        // Weex: the page config; each page's bundle is served by path (see fallback).
        b.route("app/getWeexConfig", call -> Backend.ok(b.list("weexConfig")));

        // Talent circle: KOL check, unread messages.
        b.route("api/community/judgeKOL", call -> {
            JSONObject user = call.user();
            return user == null ? Backend.status(401) : Backend.ok(user.getBooleanValue("kol") ? "1" : "0");
        });
        b.route("api/community/getUnreadCount", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            int unread = 0;
            for (Object message : b.list("messages")) {
                JSONObject m = (JSONObject) message;
                if (user.get("id").equals(m.get("toUserId")) && !m.getBooleanValue("read")) {
                    unread++;
                }
            }
            JSONObject count = new JSONObject(true);
            count.put("userId", user.get("id"));
            count.put("unreadCount", unread);
            count.put("headImage", user.get("headImage"));
            return Backend.ok(count);
        });
    }

    /** Compares dotted versions ("5.11.1"): negative when a is older. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** Routes by path pattern rather than a fixed path; null when none fits. */
    static Backend.Route fallback(Backend b, Call call) {
        if (call.path.matches(".*\\.(png|jpe?g|webp|gif)$")) {
            return c -> new Backend.Raw("image/png", picture(c.path));
        }
        JSONObject bundles = b.db.getJSONObject("bundles");
        if (bundles != null && bundles.containsKey(call.path)) {
            return c -> new Backend.Raw("application/javascript;charset=UTF-8",
                    bundles.getJSONObject(c.path).toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JSONObject pages = b.db.getJSONObject("pages");
        if (pages != null && pages.containsKey(call.path)) {
            return c -> new Backend.Raw("text/html;charset=UTF-8", page(pages.getString(c.path)));
        }
        return null;
    }

    /**
     * The image servers: any picture path gets a plain picture, one solid colour taken from the
     * path (a tab's "focus" icon in the brand red, its "normal" one grey).
     */
    static byte[] picture(String path) throws java.io.IOException {
        int rgb = path.contains("focus") ? 0xf93450 : path.contains("normal") ? 0x9b9b9b
                : 0x404040 | (path.hashCode() & 0x7f7f7f);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A plain web page with its title. */
    static byte[] page(String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><div id=\"content\"></div></body></html>";
        return html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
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
