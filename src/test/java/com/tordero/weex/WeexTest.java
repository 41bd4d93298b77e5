package com.tordero.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Weex pages: a link opens its page; the page's script calls the app's modules.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexTest {

    private static final String STREET = "http://m.store-test.example/weexCommon/street-home-weex.html?from=test";
    private Phone phone;

    @Before
    public void startOnMain() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        phone = Phone.quiet().launch();
    }

    @Test
    public void aLinkToAWeexPageOpensItRenderedWithTheLinksParameters() {
        phone.open(STREET);
        assertTrue(phone.current() instanceof WeexActivity);
        assertTrue(phone.texts().contains("今日推荐"));
        assertEquals("street-home-weex", phone.current().getIntent().getStringExtra("pageNameInUrl"));
        assertTrue(phone.weexPage().getBundleUrl().endsWith("street-home-weex.js?from=test"));
    }

    @Test
    public void aPageWhoseBundleFailsOpensItsWebPageInstead() {
        Backend.start().db.getJSONObject("bundles").remove("weex/street-home-weex.js");
        phone.open(STREET);
        assertTrue(phone.current() instanceof WebActivity);
        assertEquals(STREET, phone.current().getIntent().getStringExtra("link"));
    }

    @Test
    public void storageKeepsWhatThePageSetsAndListsItsKeys() {
        phone.open(STREET);
        phone.wx("storage.setItem(\"cart\",\"3\")");
        Map<?, ?> item = (Map<?, ?>) phone.wx("storage.getItem(\"cart\")").get(0);
        assertEquals("3", item.get("data"));
        Map<?, ?> keys = (Map<?, ?>) phone.wx("storage.getAllKeys()").get(0);
        assertTrue(((List<?>) keys.get("data")).contains("cart"));
    }

    @Test
    public void shopBaseOpensNativePagesSharesAndAnswersTheUser() {
        phone.open(STREET);
        List<Object> user = phone.wx("shopBase.getUserInfo()");
        assertEquals(false, JSON.parseObject(JSON.toJSONString(user.get(0))).getBoolean("login"));

        phone.wx("shopBase.share({\"title\":\"Lin's Shop\",\"link\":\"http://m.store-test.example/shop\"})");
        assertTrue(phone.current() instanceof WeexTransparentActivity);
        assertEquals("share-alert-weex", phone.current().getIntent().getStringExtra("pageName"));

        phone.back();
        phone.wx("shopBase.openUrl(\"http://m.store-test.example/setting.html\")");
        assertTrue(phone.current() instanceof WebActivity);
    }
}
