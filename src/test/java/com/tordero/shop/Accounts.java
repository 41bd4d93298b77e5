package com.tordero.shop;

import com.alibaba.fastjson.JSONObject;
import com.tordero.backend.Backend;
import com.tordero.network.base.RequestManager;
import com.tordero.shop.common.user.UserDataManager;

import okhttp3.Cookie;

import org.robolectric.RuntimeEnvironment;

/**
 * A phone already logged in, as after the web login: the stand-in's session cookie and the user
 * the login page saves.
 */
public final class Accounts {

    public static void logIn(int userId) {
        Backend backend = Backend.start();
        Cookie sid = new Cookie.Builder().domain("store-test.example").path("/").name("sid")
                .value(backend.session(userId)).build();
        // Cookies of an earlier user go: the server answers for the session of this one.
        com.tordero.shop.common.user.CookiesManager.clear(RuntimeEnvironment.getApplication());
        RequestManager.getInstance().setCookie(sid);
        JSONObject user = backend.find("users", "id", userId);
        JSONObject info = new JSONObject();
        info.put("userId", userId);
        info.put("nick", user.get("nick"));
        info.put("tel", user.get("tel"));
        info.put("userEd", user.get("userEd"));
        info.put("isBindWx", user.get("isBindWx"));
        info.put("shop", backend.find("shops", "userId", userId));
        UserDataManager.saveUserInfo(info.toJSONString());
    }
}
