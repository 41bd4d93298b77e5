/*
 * Reacts to a server result code. Code 5 means the login has expired, so the user is told, logged
 * out and sent to the login screen from the current activity; other codes do nothing.
 */
package com.tordero.note.helper;

import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.user.CookiesManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;

import java.util.List;

public class LoginHelper {

    public static void handleLogin(int code) {
        // 5: 登录信息已过期
        if (5 == code) {
            ToastUtils.toast("您的登录信息已过期，请重新登录");

            // Any exception while reading cookies is only logged, so logout and the login screen
            // still follow.
            try {
                List<String> cookies = CookiesManager.getCookie();
                String cookieString = "";
                if (cookies != null)
                    for (String cookie : cookies) {
                        cookieString += cookie;
                    }
            }catch (Exception e){
                LogUtils.e(e);
            }

            UserDataManager.logOut();
            SHJump.openLogin(InjectionManager.getInjectionData().getCurrentActivity());
        }
    }
}
