/*
 * Covers the login paths against the backend: an SMS code, a wrong code, WeChat, and a session the
 * server no longer knows. Each test marks the first install done. The login tests open the login
 * page by deep link and afterwards read the user and shop that UserDataManager stored. The correct
 * SMS code is read back from the backend's captchas table, keyed by phone number.
 */
package com.tordero.shop.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.login.phone.PhoneLoginActivity;
import com.tordero.shop.module.main.MainActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ways in: phone and SMS code, WeChat; and the session's end.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Phone phone;

    @Before
    public void notTheFirstStart() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
    }

    private void openLogin() {
        phone = Phone.quiet().launch().open("showjoyshop://page.sh/login");
        assertTrue(phone.current() instanceof LoginActivity);
    }

    /**
     * Reads the code the backend holds for tel, looked up by the bare digits.
     */
    private String smsCode(String tel) {
        return Backend.start().db.getJSONObject("captchas").getString(tel);
    }

    @Test
    public void phoneLoginWithTheSmsCodeEndsOnMainWithTheShop() {
        openLogin();
        phone.tap("login_phone");
        assertTrue(phone.current() instanceof PhoneLoginActivity);
        assertTrue(phone.texts().contains("还不是店主？点击这里开店"));
        // The number is typed with spaces, yet its code is looked up below under the bare digits,
        // so the code must be stored under the number without spaces.
        phone.type("login_phone_edit", "138 0000 0001").tap("login_get_code");
        phone.type("login_code_edit", smsCode("13800000001")).tap("login_btn");

        assertTrue(phone.current() instanceof MainActivity);
        assertEquals(1001, UserDataManager.getUserId());
        assertEquals(2001, UserDataManager.getShopId());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheServersMessage() {
        openLogin();
        phone.tap("login_phone").type("login_phone_edit", "13800000001").tap("login_get_code");
        // Whatever the real code is, a different six digits is typed: 111111 if the code happens
        // to be 000000, otherwise 000000.
        phone.type("login_code_edit", "000000" .equals(smsCode("13800000001")) ? "111111" : "000000").tap("login_btn");

        assertTrue(phone.current() instanceof PhoneLoginActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataManager.isLogin());
    }

    @Test
    public void weChatLoginEndsOnMainWithTheAccountsShop() {
        openLogin();
        phone.weChatAccount("wx-lin").tap("login_weixin");
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals(2001, UserDataManager.getShopId());
        assertTrue(UserDataManager.isBindWeixin());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLogin() {
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
        // The servers forget the session, as when it expires; the next page's request is refused.
        Backend.start().reset();
        phone.open("showjoyshop://page.sh/earning");
        // After the refusal the stored user is cleared and the current screen is the web login
        // page.
        assertFalse(UserDataManager.isLogin());
        assertTrue(phone.current().getIntent().getStringExtra("link").endsWith("shop/login/loginPage"));
    }
}
