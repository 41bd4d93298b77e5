/*
 * Part of the backend stand-in (see Backend): the endpoints the app calls, answered from the
 * state and changing it.
 */
package com.tordero.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Routes {

    static void install(final Backend b) {
        Trade.install(b);
        Shop.install(b);
        Market.install(b);
        Im.install(b);
        Tracking.install(b);
        Community.install(b);
        Live.install(b);
        // Client config (ConfigManager).
        b.route("app/getCmsConfig", call -> Backend.ok(b.db.getJSONObject("config")));

        // The logged-in user's shop (splash, settings).
        b.route("api/shop/shopInfo", call -> {
            JSONObject user = call.user();
            return user == null ? Backend.status(401) : Backend.ok(shopInfo(b, user));
        });

        // The shop's details and settings.
        b.route("api/shop/info", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject shop = b.find("shops", "userId", user.get("id"));
            JSONObject info = new JSONObject(true);
            info.put("image", shop == null ? user.getString("headImage") : shop.getString("headImage"));
            return Backend.ok(info);
        });
        b.route("api/shop/updateShopInfo", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject shop = b.find("shops", "userId", user.get("id"));
            if (shop == null) {
                shop = new JSONObject(true);
                shop.put("id", b.nextId("shops"));
                shop.put("userId", user.get("id"));
                shop.put("paid", false);
                shop.put("position", 0);
                b.list("shops").add(shop);
            }
            String name = call.param("shopName");
            if (name != null && !name.isEmpty()) {
                shop.put("name", name);
            }
            if (call.files.containsKey("image")) {
                shop.put("headImage", upload(b, call, "image"));
            }
            return ok(true, "保存成功");
        });

        // Messages to the user.
        b.route("api/msg/notice", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            com.alibaba.fastjson.JSONArray mine = new com.alibaba.fastjson.JSONArray();
            for (Object notice : b.list("notices")) {
                if (user.get("id").equals(((JSONObject) notice).get("userId"))) {
                    mine.add(((JSONObject) notice).clone());
                    // Listed, it has been read.
                    ((JSONObject) notice).put("read", true);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("list", mine);
            return Backend.ok(result);
        });
        b.route("api/msg/deleteMsg", call -> {
            JSONObject user = call.user();
            JSONObject notice = b.find("notices", "id", call.param("messageId"));
            if (user == null) {
                return Backend.status(401);
            }
            if (notice == null || !user.get("id").equals(notice.get("userId"))) {
                return Backend.fail("消息不存在");
            }
            b.list("notices").remove(notice);
            return ok(true, "删除成功");
        });

        // Products: detail, pictures, cart, the shop's shelf, restock notices, materials.
        b.route("api/shop/sku", call -> {
            JSONObject sku = b.find("products", "id", call.param("skuId"));
            return sku == null ? Backend.fail("商品不存在") : Backend.ok(detail(b, call, sku));
        });
        b.route("api/shop/item/pictext", call -> {
            JSONObject sku = b.find("products", "id", call.param("skuId"));
            if (sku == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject item = new JSONObject(true);
            item.put("inventory", sku.get("inventory"));
            JSONObject pic = new JSONObject(true);
            pic.put("packageImages", sku.get("pictures"));
            pic.put("item", item);
            JSONObject result = new JSONObject(true);
            result.put("itemPic", pic);
            return Backend.ok(result);
        });
        b.route("api/shop/cart/add", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject sku = b.find("products", "id", call.param("skuId"));
            int quantity = call.intParam("quantity", 1);
            if (sku == null || quantity < 1) {
                return Backend.fail("商品不存在");
            }
            int inCart = 0;
            for (Object line : b.list("carts")) {
                JSONObject l = (JSONObject) line;
                if (user.get("id").equals(l.get("userId")) && sku.get("id").equals(l.get("skuId"))) {
                    inCart += l.getIntValue("quantity");
                }
            }
            if (inCart + quantity > sku.getIntValue("inventory")) {
                return Backend.fail("库存不足");
            }
            JSONObject line = new JSONObject(true);
            line.put("userId", user.get("id"));
            line.put("skuId", sku.get("id"));
            line.put("shopId", call.intParam("shopId", 0));
            line.put("quantity", quantity);
            b.list("carts").add(line);
            return ok(cartCount(b, user), "加入购物车成功");
        });
        b.route("api/shop/shopProduct/select", call -> {
            JSONObject shop = ownShop(b, call);
            if (shop == null) {
                return Backend.status(401);
            }
            if (b.find("products", "id", call.param("skuId")) == null) {
                return Backend.fail("商品不存在");
            }
            if (!selected(b, shop, call.param("skuId"))) {
                JSONObject entry = new JSONObject(true);
                entry.put("id", b.nextId("shopProducts"));
                entry.put("shopId", shop.get("id"));
                entry.put("skuId", Integer.parseInt(call.param("skuId")));
                b.list("shopProducts").add(entry);
            }
            return ok(true, "上架成功");
        });
        b.route("api/shop/shopProduct/unselect", call -> {
            JSONObject shop = ownShop(b, call);
            if (shop == null) {
                return Backend.status(401);
            }
            b.list("shopProducts").removeIf(o -> shop.get("id").equals(((JSONObject) o).get("shopId"))
                    && call.param("skuId").equals(((JSONObject) o).getString("skuId")));
            return ok(true, "下架成功");
        });
        b.route("api/shop/requestReplenish/add", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return Backend.status(401);
            }
            JSONObject notice = new JSONObject(true);
            notice.put("userId", user.get("id"));
            notice.put("skuId", call.param("skuId"));
            b.list("replenish").add(notice);
            return ok(true, "到货后会通知您");
        });
        b.route("api/shop/sku/resourceCenter", call -> {
            JSONObject documents = b.db.getJSONObject("documents");
            JSONObject document = documents.getJSONObject(call.param("skuId"));
            if (document == null || call.intParam("page", 1) > 1) {
                JSONObject empty = new JSONObject(true);
                empty.put("title", document == null ? "" : document.getString("title"));
                empty.put("info", new com.alibaba.fastjson.JSONArray());
                return Backend.ok(empty);
            }
            return Backend.ok(document);
        });
        b.route("api/shop/ProductDetail/getSpuId", call -> {
            JSONObject sku = b.find("products", "id", call.param("skuId"));
            return sku == null ? Backend.fail("商品不存在") : Backend.ok(sku.get("spuId"));
        });
        b.route("api/market/goods/getProductType", call -> {
            JSONObject sku = b.find("products", "spuId", call.param("spuId"));
            if (sku == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject type = new JSONObject(true);
            type.put("type", sku.getIntValue("productType"));
            return Backend.ok(type);
        });
        b.route("api/notice/get", call -> Backend.ok(b.db.getString("notice")));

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

        // Log in: SMS code, phone login, WeChat login; bind phone and WeChat.
        b.route("user/getCaptcha", call -> {
            String tel = call.param("tel");
            if (tel == null || !tel.matches("1\\d{10}")) {
                return Backend.fail("手机号码格式不正确");
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            b.db.getJSONObject("captchas").put(tel, code);
            // The SMS the phone would get.
            b.list("sms").add(tel + ":" + code);
            System.out.println("[backend] SMS to " + tel + ": " + code);
            return ok(true, "验证码已发送");
        });
        b.route("user/mobile/login", call -> {
            String tel = call.param("tel");
            if (!checkCode(b, tel, call.param("checkCode"))) {
                return Backend.fail("验证码错误");
            }
            JSONObject user = b.find("users", "tel", tel);
            if (user == null) {
                user = newUser(b, tel, null);
            }
            b.login(call, user.getIntValue("id"));
            return Backend.ok(shopInfo(b, user));
        });
        b.route("shop/login", call -> {
            String openId = weChatAccount(call.param("code"));
            if (openId == null) {
                return Backend.fail("微信授权失败");
            }
            JSONObject user = b.find("users", "openid", openId);
            if (user == null) {
                user = newUser(b, "", openId);
            }
            b.login(call, user.getIntValue("id"));
            return Backend.ok(shopInfo(b, user));
        });
        b.route("user/bindTel", call -> {
            String tel = call.param("tel");
            JSONObject user = b.find("users", "userEd", call.param("userEd"));
            if (user == null) {
                return Backend.fail("用户不存在");
            }
            if (!checkCode(b, tel, call.param("checkCode"))) {
                return Backend.fail("验证码错误");
            }
            user.put("tel", tel);
            return ok(true, "绑定成功");
        });
        b.route("api/shop/login/wx/bind", call -> {
            String openId = weChatAccount(call.param("code"));
            JSONObject user = b.find("users", "id", call.param("userId"));
            if (openId == null || user == null) {
                return Backend.fail("微信绑定失败");
            }
            JSONObject holder = b.find("users", "openid", openId);
            if (holder != null && holder != user) {
                return Backend.fail("该微信已绑定其他账号");
            }
            user.put("openid", openId);
            user.put("isBindWx", true);
            return ok(true, "绑定成功");
        });
        b.route("api/shop/isBindMobel", call -> {
            JSONObject user = call.user();
            return user == null ? Backend.status(401) : Backend.ok(!user.getString("tel").isEmpty());
        });

        // Pictures the app uploads (Weex pages, settings): kept, answered with their address.
        b.route("api/image/upload", call -> Backend.ok(upload(b, call, "file")));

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
            for (Object notice : b.list("notices")) {
                JSONObject m = (JSONObject) notice;
                if (user.get("id").equals(m.get("userId")) && !m.getBooleanValue("read")) {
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

    /** The product page's data for a SKU: the SKU, its SPU's specs, the user's cart and shelf. */
    static JSONObject detail(Backend b, Call call, JSONObject sku) {
        JSONObject detail = new JSONObject(true);
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "spuId", "productTitle", "skuSubtitle", "brandName", "zhName", "price",
                "originalPrice", "inventory", "salesStatus", "images", "image", "introduction"}) {
            item.put(key, sku.get(key));
        }
        detail.put("item", item);
        com.alibaba.fastjson.JSONArray values = new com.alibaba.fastjson.JSONArray();
        for (Object o : b.list("products")) {
            JSONObject other = (JSONObject) o;
            if (other.get("spuId").equals(sku.get("spuId"))) {
                JSONObject value = new JSONObject(true);
                value.put("skuId", other.getString("id"));
                value.put("name", other.getString("skuSubtitle"));
                value.put("salesStatus", other.getIntValue("inventory") > 0 ? 1 : 3);
                values.add(value);
            }
        }
        JSONObject spec = new JSONObject(true);
        spec.put("classify", sku.getString("classify"));
        spec.put("value", values);
        detail.put("skuList", java.util.Collections.singletonList(spec));
        detail.put("promotionInfo", sku.get("promotions"));
        com.alibaba.fastjson.JSONArray recommend = new com.alibaba.fastjson.JSONArray();
        for (Object o : b.list("products")) {
            JSONObject other = (JSONObject) o;
            if (!other.get("spuId").equals(sku.get("spuId"))) {
                JSONObject card = new JSONObject(true);
                card.put("id", other.getString("id"));
                card.put("name", other.getString("zhName"));
                card.put("price", other.getString("price"));
                card.put("image", other.getString("image"));
                recommend.add(card);
            }
        }
        detail.put("recommend", recommend);
        detail.put("productDeatilParam", sku.get("params"));
        detail.put("commission", sku.get("commission"));
        detail.put("showCommission", true);
        detail.put("nowDate", System.currentTimeMillis());
        JSONObject user = call.user();
        detail.put("cartCount", user == null ? 0 : cartCount(b, user));
        JSONObject shop = user == null ? null : b.find("shops", "userId", user.get("id"));
        detail.put("shopId", shop == null ? call.intParam("shopId", 0) : shop.getIntValue("id"));
        detail.put("isSelect", shop != null && selected(b, shop, sku.getString("id")));
        int shelves = 0;
        for (Object o : b.list("shopProducts")) {
            if (sku.get("id").equals(((JSONObject) o).get("skuId"))) {
                shelves++;
            }
        }
        detail.put("shelveCount", shelves);
        return detail;
    }

    static int cartCount(Backend b, JSONObject user) {
        int count = 0;
        for (Object line : b.list("carts")) {
            if (user.get("id").equals(((JSONObject) line).get("userId"))) {
                count += ((JSONObject) line).getIntValue("quantity");
            }
        }
        return count;
    }

    static JSONObject ownShop(Backend b, Call call) {
        JSONObject user = call.user();
        return user == null ? null : b.find("shops", "userId", user.get("id"));
    }

    static boolean selected(Backend b, JSONObject shop, String skuId) {
        for (Object o : b.list("shopProducts")) {
            JSONObject entry = (JSONObject) o;
            if (shop.get("id").equals(entry.get("shopId")) && skuId.equals(entry.getString("skuId"))) {
                return true;
            }
        }
        return false;
    }

    /** Keeps an uploaded file; its address on the picture server. */
    static String upload(Backend b, Call call, String field) {
        byte[] file = call.files.get(field);
        if (file == null) {
            throw new IllegalArgumentException("no file " + field);
        }
        JSONObject upload = new JSONObject(true);
        upload.put("id", b.nextId("uploads"));
        upload.put("size", file.length);
        upload.put("url", "http://img.store-test.example/upload/" + upload.get("id") + ".jpg");
        b.list("uploads").add(upload);
        return upload.getString("url");
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject reply = Backend.ok(data);
        reply.put("msg", msg);
        return reply;
    }

    /** An SMS code is good once, for the phone it was sent to. */
    static boolean checkCode(Backend b, String tel, String code) {
        JSONObject captchas = b.db.getJSONObject("captchas");
        if (tel == null || code == null || !code.equals(captchas.getString(tel))) {
            return false;
        }
        captchas.remove(tel);
        return true;
    }

    /**
     * The WeChat account an auth code stands for. WeChat's server is played by the code itself:
     * the stand-in WeChat app on the phone signs its codes "wxcode-ACCOUNT".
     */
    static String weChatAccount(String code) {
        return code != null && code.startsWith("wxcode-") ? code.substring("wxcode-".length()) : null;
    }

    /** A new user without a shop. */
    static JSONObject newUser(Backend b, String tel, String openId) {
        JSONObject user = new JSONObject(true);
        int id = b.nextId("users");
        user.put("id", id);
        user.put("tel", tel);
        user.put("nick", "user" + id);
        user.put("userEd", "u" + id);
        user.put("headImage", "http://img.store-test.example/avatar/" + id + ".png");
        user.put("isBindWx", openId != null);
        user.put("openid", openId);
        user.put("parentShopId", 0);
        user.put("kol", false);
        b.list("users").add(user);
        return user;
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
        // The app's installation package (an update): the package the build made of the app
        // (its manifest and resources), which the phone can read and offer to install.
        if (call.path.endsWith(".apk")) {
            return c -> new Backend.Raw("application/vnd.android.package-archive",
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target", "resources.ap_")));
        }
        JSONObject bundles = b.db.getJSONObject("bundles");
        if (bundles != null && bundles.containsKey(call.path)) {
            return c -> bundle(bundles.getJSONObject(c.path));
        }
        JSONObject pages = b.db.getJSONObject("pages");
        if (pages != null && pages.containsKey(call.path)) {
            return c -> new Backend.Raw("text/html;charset=UTF-8", page(pages.getString(c.path)));
        }
        return null;
    }

    /**
     * The image servers: any picture path gets a plain picture, one solid colour taken from the
     * path (a tab's "focus" icon in the brand red, its "normal" one grey); a tab's icon carries its
     * name ("home" for tab/home_normal.png).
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
        if (path.contains("tab/")) {
            String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("_.*", "");
            java.awt.Graphics2D g = image.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(java.awt.Color.WHITE);
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 20));
            g.drawString(name, (96 - g.getFontMetrics().stringWidth(name)) / 2, 56);
            g.dispose();
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A Weex page's bundle (see the Weex stand-in): title, text, components and script calls. */
    static Backend.Raw bundle(String title, String text, JSONArray components, JSONArray script) {
        return bundle(weexPage(title, text, components, script));
    }

    /** A Weex page's bundle before it is served, to which a page may add its root style. */
    static JSONObject weexPage(String title, String text, JSONArray components, JSONArray script) {
        JSONObject bundle = new JSONObject(true);
        bundle.put("title", title);
        bundle.put("text", text);
        bundle.put("components", components);
        bundle.put("script", script);
        return bundle;
    }

    /** A Weex page's bundle as it is served. */
    static Backend.Raw bundle(JSONObject bundle) {
        return new Backend.Raw("application/javascript;charset=UTF-8", bundle.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A picture of a Weex page. */
    static JSONObject image(String src) {
        JSONObject attrs = new JSONObject();
        attrs.put("src", src);
        JSONObject image = new JSONObject(true);
        image.put("type", "image");
        image.put("attrs", attrs);
        return image;
    }

    /** A plain web page with its title. */
    static byte[] page(String title) {
        return page(title, "<div id=\"content\"></div>");
    }

    /** A web page with its title and, below it, the body's HTML. */
    static byte[] page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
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
