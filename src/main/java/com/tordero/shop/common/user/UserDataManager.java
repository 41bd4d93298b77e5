/*
 * Keeps the signed-in user's profile as separate fields in the "user" storage group, plus a JSON
 * UserInfo copy under USER_INFO, and derives login state from the stored ids. saveShopInfo and
 * saveUserInfo update both forms from server data, and they call onLogin on listeners only when
 * the state goes from logged out to logged in. logOut wipes cookies, caches and every field, then
 * calls onLogout. getUser and setUser keep a separate UserResult in memory and on disk.
 */
package com.tordero.shop.common.user;

import android.text.TextUtils;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.LoginStatusRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.common.user.entities.UserInfo;
import com.tordero.shop.common.user.entities.UserResult;

import java.util.ArrayList;
import java.util.List;

public class UserDataManager {
    /**
     * Storage key for the JSON UserInfo copy, shared by the save methods, getUserInfo and logOut.
     */
    static final String USER_INFO = "USER_INFO";
    /**
     * Filled by addOnUserStatusChangeListener. Duplicates are allowed and each copy is notified;
     * remove drops only the first matching entry.
     */
    private static List<OnUserStatusChangeListener> sOnUserStatusChangeListeners = new ArrayList<>();
    /**
     * In-memory UserResult set by setUser, kept apart from the per-field profile data.
     */
    private static UserResult userResult;

    public static void addOnUserStatusChangeListener(OnUserStatusChangeListener listener) {
        sOnUserStatusChangeListeners.add(listener);
    }

    public static void removeOnUserStatusChangeListener(OnUserStatusChangeListener listener) {
        sOnUserStatusChangeListeners.remove(listener);
    }

    public static boolean isBuyer() {
        // A buyer has a user id but no shop id. userId 7 and shopId 0 gives true; userId 7 and
        // shopId 3 gives false.
        boolean b = getUserId() > 0 && getShopId() <= 0;
        return b;
    }

    public interface OnUserStatusChangeListener {
        void onLogin();

        void onLogout();
    }

    public static boolean isLogin() {
        // Either positive id counts as logged in. Both ids default to 0, so empty storage reads as
        // logged out.
        return getShopId() > 0 || getUserId() > 0;
    }

    public interface CheckLoginInfoListener {
        void onValid();

        void onInvalid();
    }

    /**
     * Asks the server whether the session is still valid; a null listener skips the request. Only
     * a non-null response whose data is Boolean.TRUE calls onValid. Null data, false or a null
     * response calls onInvalid.
     */
    public static void requestLoginStatus(final CheckLoginInfoListener loginInfoListener) {
        if (loginInfoListener != null) {
            LoginStatusRequest request = new LoginStatusRequest();
            request.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
                @Override
                public void onResponseSuccess(SHResponse<Boolean> response) {
                    if (response != null && Boolean.TRUE.equals(response.data)) {
                        loginInfoListener.onValid();
                    } else {
                        loginInfoListener.onInvalid();
                    }
                }
            });
            request.start();
        }
    }

    /**
     * Needs both a positive shop id and the stored paid flag, so a shop saved with paid false does
     * not count.
     */
    public static boolean hasShop() {
        return getShopId() > 0 && UserDataManager.getPaid();
    }

    public static int getShopId() {
        return SHStorageManager.get("user", "shopId", 0);
    }

    public static void setShopId(int shopId) {
        SHStorageManager.putToDisk("user", "shopId", shopId);
    }

    public static int getParentShopId() {
        return SHStorageManager.get("user", "parentShopId", 0);
    }

    public static void setParentShopId(int shopId) {
        SHStorageManager.putToDisk("user", "parentShopId", shopId);
    }

    public static int getUserId() {
        return SHStorageManager.get("user", "userId", 0);
    }

    public static void setUserId(int userId) {
        SHStorageManager.putToDisk("user", "userId", userId);
    }

    public static boolean isBindWeixin() {
        return SHStorageManager.get("user", "bindWeixin", false);
    }

    public static void bindWeixin(boolean bindWeixin) {
        SHStorageManager.putToDisk("user", "bindWeixin", bindWeixin);
    }

    public static String getUserEd() {
        return SHStorageManager.get("user", "userEd", "");
    }

    public static void setUserEd(String userEd) {
        SHStorageManager.putToDisk("user", "userEd", userEd);
    }

    public static String getPhone() {
        return SHStorageManager.get("user", "phone", "");
    }

    public static void setPhone(String phone) {
        SHStorageManager.putToDisk("user", "phone", phone);
    }

    public static String getNick() {
        return SHStorageManager.get("user", "nick", "");
    }

    public static void setNick(String nick) {
        SHStorageManager.putToDisk("user", "nick", nick);
    }

    public static void setShopName(String shopName) {
        SHStorageManager.putToDisk("user", "shopName", shopName);
    }

    public static String getShopPortrait() {
        String url = SHStorageManager.get("user", "shopPortrait", "");
        // URLs starting with "//" get an http: scheme. Any other value, including empty, is
        // returned unchanged.
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    public static void setPortrait(String portrait) {
        SHStorageManager.putToDisk("user", "portrait", portrait);
    }

    public static String getPortrait() {
        // Fallback image, used when nothing is stored or the stored value is empty.
        String res = "//cdn1.tordero.com/images/8a/8ab127d5d771428989aeacd6bfced6a3.png";

        String url = SHStorageManager.get("user", "portrait", res);
        // logOut stores an empty portrait, and this branch then returns the fallback. When no key
        // is stored, the default res comes back, starts with "//", and gets the same http: prefix
        // below.
        if (TextUtils.isEmpty(url)) {
            url = "http:" + res;
        }  else if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    public static void setShopPortrait(String shopName) {
        SHStorageManager.putToDisk("user", "shopPortrait", shopName);
    }

    public static String getShopName() {
        return SHStorageManager.get("user", "shopName", "");
    }

    public static void setPaid(boolean paid) {
        SHStorageManager.putToDisk("user", "paid", paid);
    }

    public static boolean getPaid() {
        return SHStorageManager.get("user", "paid", false);
    }

    public static void setPosition(int position) {
        SHStorageManager.putToDisk("user", "position", position);
    }

    public static int getPosition() {
        return SHStorageManager.get("user", "position", 0);
    }

    public static void saveShopInfo(ShopInfo shopInfo) {
        // Captured before any write, so the onLogin check at the end sees only a real change of
        // state.
        boolean isLoginBefore = isLogin();

        // Starts from the stored UserInfo JSON, so fields that shopInfo does not carry keep their
        // old values. A null parse result yields a fresh UserInfo.
        UserInfo userInfo = JsonUtils.parseObject(getUserInfo(), UserInfo.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // A null shopInfo changes no field but still rewrites the UserInfo JSON.
        if (shopInfo != null) {
            if (shopInfo.shop != null) {
                setPaid(shopInfo.shop.paid);
                setShopName(shopInfo.shop.name);
                setShopId(shopInfo.shop.id);
                setPosition(shopInfo.shop.position);
                // Ids and head images are written only when positive or non-empty, so a partial
                // response cannot clear them. The top-level userId and headImage below are written
                // after these and win over the shop's.
                if (shopInfo.shop.userId > 0) {
                    setUserId(shopInfo.shop.userId);
                    userInfo.userId = shopInfo.shop.userId;
                }
                if (!TextUtils.isEmpty(shopInfo.shop.headImage)) {
                    setPortrait(shopInfo.shop.headImage);
                    userInfo.headUrl = shopInfo.shop.headImage;
                }

                if (userInfo.shop == null) {
                    userInfo.shop = new UserInfo.ShopBean();
                }
                userInfo.shop.paid = shopInfo.shop.paid;
                userInfo.shop.name = shopInfo.shop.name;
                userInfo.shop.id = shopInfo.shop.id;
                userInfo.shop.position = shopInfo.shop.position;
            } else {
                // With no shop, the shop fields are reset, so hasShop is false and a stored user
                // id makes isBuyer true.
                setPaid(false);
                setShopName("");
                setShopId(0);
                setPosition(0);
            }
            // Unlike ids and images, nick, phone and userEd are written even when null or empty.
            setNick(shopInfo.nick);
            setPhone(shopInfo.tel);
            if (shopInfo.userId > 0) {
                setUserId(shopInfo.userId);
                userInfo.userId = shopInfo.userId;
            }
            bindWeixin(shopInfo.isBindWx);
            setUserEd(shopInfo.userEd);
            if (!TextUtils.isEmpty(shopInfo.headImage)) {
                setPortrait(shopInfo.headImage);
                userInfo.headUrl = shopInfo.headImage;
            }

            userInfo.isBindWx = shopInfo.isBindWx;
            userInfo.nick = shopInfo.nick;
            userInfo.userEd = shopInfo.userEd;
            userInfo.tel = shopInfo.tel;
        }

        // The JSON copy is written after all individual fields.
        SHStorageManager.putToDisk("user", USER_INFO, JsonUtils.toJson(userInfo));

        // onLogin fires only on a change from logged out to logged in. Saving again for a user
        // already logged in notifies nobody.
        if (!isLoginBefore && isLogin()) {
            whenLogin();
        }
    }

    public static UserResult getUser() {
        // The memory copy wins. Otherwise the stored JSON is parsed on every call, because the
        // result is not kept in userResult.
        if (userResult != null) {
            return userResult;
        }
        String s = SHStorageManager.get("user", "userData", "");
        return TextUtils.isEmpty(s) ? null : JsonUtils.parseObject(s, UserResult.class);
    }

    public static void setUser(UserResult user) {
        // logOut passes null here to drop the memory copy as well.
        userResult = user;
        SHStorageManager.putToDisk("user", "userData", JsonUtils.toJson(user));
    }

    public static void saveUserInfo(String data) {
        boolean isLoginBefore = isLogin();

        // Empty data is handled as a logout, and no onLogin check follows.
        if (TextUtils.isEmpty(data)) {
            logOut();
        } else {
            UserInfo userInfo = JsonUtils.parseObject(data, UserInfo.class);
            // Data that does not parse leaves storage untouched. Otherwise the raw string is
            // stored as is, and every field is overwritten, including ids of 0 and an empty
            // portrait, unlike the guarded updates in saveShopInfo.
            if (userInfo != null) {
                SHStorageManager.putToDisk("user", USER_INFO, data);

                if (userInfo.shop != null) {
                    setPaid(userInfo.shop.paid);
                    setShopName(userInfo.shop.name);
                    setShopId(userInfo.shop.id);
                    setPosition(userInfo.shop.position);
                } else {
                    setPaid(false);
                    setShopName("");
                    setShopId(0);
                    setPosition(0);
                }
                setUserId(userInfo.userId);
                setParentShopId(userInfo.parentId);
                setNick(userInfo.nick);
                setPhone(userInfo.tel);
                bindWeixin(userInfo.isBindWx);
                setUserEd(userInfo.userEd);
                setPortrait(userInfo.headUrl);
            }

            if (!isLoginBefore && isLogin()) {
                whenLogin();
            }
        }
    }

    /**
     * Calls onLogin on each registered listener in the order added, skipping null entries.
     */
    public static void whenLogin() {
        for (OnUserStatusChangeListener listener : sOnUserStatusChangeListeners) {
            if (listener != null) {
                listener.onLogin();
            }
        }
    }

    /**
     * Returns the raw JSON copy, or an empty string when none is stored or after logout.
     */
    public static String getUserInfo() {
        return SHStorageManager.get("user", USER_INFO, "");
    }

    /**
     * 登出
     */
    public static void logOut() {
        // Cookies go first, then the memory and stored user, analytics, the home caches and every
        // profile field.
        CookiesManager.clear(SHGlobal.appContext);

        UserDataManager.setUser(null);
        SHAnalyticManager.onEvent("log_out");
        SHAnalyticManager.logout();
        SHStorageManager.removeFromCache("home", "cache");
        SHStorageManager.removeFromDisk("home", "cache");
        SHStorageManager.removeFromCache("home", "earning_cache");
        SHStorageManager.removeFromDisk("home", "earning_cache");
        UserDataManager.setPaid(false);
        UserDataManager.setShopName("");
        UserDataManager.setShopId(0);
        UserDataManager.setParentShopId(0);
        // Position is reset to -1 here, while saveShopInfo and saveUserInfo use 0 when there is no
        // shop.
        UserDataManager.setPosition(-1);
        UserDataManager.setNick("");
        UserDataManager.setPhone("");
        UserDataManager.setUserId(0);
        UserDataManager.bindWeixin(false);
        UserDataManager.setUserEd("");
        UserDataManager.setPortrait("");

        SHStorageManager.putToDisk("user", USER_INFO, "");

        // Unlike onLogin, onLogout is sent on every call, with no check of the earlier login
        // state.
        for (OnUserStatusChangeListener onUserStatusChangeListener : sOnUserStatusChangeListeners) {
            if (onUserStatusChangeListener != null) {
                onUserStatusChangeListener.onLogout();
            }
        }
    }
}
