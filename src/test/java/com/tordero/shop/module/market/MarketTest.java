package com.tordero.shop.module.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lin edits a good she published on the market.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    private Phone phone;

    @Before
    public void loggedIn() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    @Test
    public void anEditedGoodIsSavedWithItsNewTitleAndPrice() {
        phone.open("showjoyshop://page.sh/market_edit?spuId=601").waitFor(1);
        phone.scrollTo("product_content", 1);
        assertTrue(phone.texts().contains("手工陶杯"));
        phone.type("product_title", "手工陶杯（大）").type("product_price", "88").tap("product_edit_submit_btn").waitFor(1);
        JSONObject goods = Backend.start().find("marketGoods", "spuId", 601);
        assertEquals("手工陶杯（大）", goods.getString("productTitle"));
        assertEquals(88.0, goods.getDoubleValue("salesPrice"), 0.001);
        assertEquals(10, goods.getIntValue("inventory"));
    }
}
