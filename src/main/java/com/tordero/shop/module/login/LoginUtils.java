/*
 * Decides whether the account-login entry is shown. The "tongyong" channel never shows it.
 * Otherwise the remote loginSwitch config, a JSON array of LoginSwitch items, is scanned: an item
 * whose version equals the app's version and whose display text contains the current channel hides
 * the entry. An empty config, a null parse result or no such item shows it.
 */
package com.tordero.shop.module.login;

import android.text.TextUtils;

import com.tordero.android.utils.JsonUtils;
import com.tordero.shop.app.util.ChannelUtil;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.module.login.entities.LoginSwitch;

import java.util.List;

/**
 * 判断账号登录入口是否显示
 */

public class LoginUtils {

    public static boolean displayAccountLoginEntry() {
        boolean loginEntrySwitch = false;
        String injectionChannel = ChannelUtil.getChannel(SHGlobal.appContext);
        if ("tongyong".equals(injectionChannel)) {
            return loginEntrySwitch;
        }
        String config = ConfigManager.getString("loginSwitch");
        if (!TextUtils.isEmpty(config)) {
            List<LoginSwitch> loginSwitches = JsonUtils.parseArray(config, LoginSwitch.class);
            if (loginSwitches != null) {
                for (LoginSwitch item : loginSwitches) {
                    // Matching is by substring: with channel huawei and display "huawei,oppo", the
                    // entry is hidden, and the first hiding item returns at once.
                    if (InjectionManager.getInjectionData().getVersion().equals(item.version)) {
                        // A matching entry that lists this channel hides the entry
                        if (!TextUtils.isEmpty(item.display) && item.display.contains(injectionChannel)) {
                            return false;
                        }
                    }
                }
            }
            loginEntrySwitch = true;
        } else {
            loginEntrySwitch = true;
        }
        return loginEntrySwitch;
    }
}
