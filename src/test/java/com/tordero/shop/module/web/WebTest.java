package com.tordero.shop.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web container: a webview link opens its page; the page's script calls the app's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static final String SETTINGS = "http://m.store-test.example/setting.html";
    private Phone phone;

    @Before
    public void startOnMain() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        phone = Phone.quiet().launch();
    }

    private void openSettingsPage(String query) throws Exception {
        phone.open("showjoyshop://page.sh/webview?link=" + java.net.URLEncoder.encode(SETTINGS, "UTF-8") + query);
        assertTrue(phone.current() instanceof WebActivity);
    }

    @Test
    public void aWebviewLinkShowsThePageWithItsTitleAndTheSavedUserIsLoggedIn() throws Exception {
        openSettingsPage("");
        assertEquals("设置", ((TextView) phone.find("activity_web_title_bar_title")).getText().toString());

        phone.js("jsObj.shopc_save_userInfo({\"userId\":1001,\"nick\":\"Lin\",\"tel\":\"13800000001\",\"shop\":{\"id\":2001,\"paid\":true}})");
        assertTrue(UserDataManager.isLogin());
        assertEquals(2001, UserDataManager.getShopId());

        phone.js("jsObj.shopc_close()");
        assertFalse(phone.current() instanceof WebActivity);
    }

    @Test
    public void sharedInfoFromThePageTurnsOnSharingAndABadOneChangesNothing() throws Exception {
        openSettingsPage("");
        phone.js("jsObj.shopc_send_shareInfo(not json)");
        assertEquals(View.INVISIBLE, phone.current().findViewById(com.tordero.shop.webview.R.id.activity_web_title_bar_right).getVisibility());
        phone.js("jsObj.shopc_send_shareInfo({\"title\":\"Lin's Shop\"})");
        phone.find("activity_web_title_bar_right");
    }

    @Test
    public void aPageOnTheLoginHostLogsOutAndOpensLogin() throws Exception {
        UserDataManager.setUserId(1001);
        openSettingsPage("");
        phone.followLink("http://login.shop.vendor-dev.example/login");
        assertEquals(0, UserDataManager.getUserId());
        assertTrue(phone.current().getIntent().getStringExtra("link").endsWith("shop/login/loginPage"));
    }

    @Test
    public void aPageOpenedWithoutTitleBarShowsNone() throws Exception {
        openSettingsPage("&titleBar=false");
        assertEquals(View.GONE, phone.current().findViewById(com.tordero.shop.webview.R.id.activity_web_title_bar).getVisibility());
    }
}
