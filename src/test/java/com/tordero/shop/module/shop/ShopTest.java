package com.tordero.shop.module.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.module.comment.CommentActivity;
import com.tordero.shop.module.search.SearchActivity;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shop owner Lin's own shop page, the category tree, her earnings, and the search and comment
 * screens, each opened from its route.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Phone phone;

    @Before
    public void loggedIn() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        SHStorageManager.putToDisk("shop", "guide", true);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    private static void putOnShop(int skuId) {
        JSONObject entry = new JSONObject();
        entry.put("id", Backend.start().nextId("shopProducts"));
        entry.put("shopId", 2001);
        entry.put("skuId", skuId);
        Backend.start().list("shopProducts").add(entry);
    }

    @Test
    public void theShopShowsItsGoodsAndAGoodTakenOffLeavesIt() {
        putOnShop(3001);
        putOnShop(3003);
        phone.open("showjoyshop://page.sh/shop").waitFor(1).scrollTo("home_shop_list_view", 1);
        assertTrue(phone.texts().contains("Lin's Shop"));
        assertTrue(phone.texts().contains("玫瑰面霜"));
        phone.tap("home_shop_out").waitFor(1).scrollTo("home_shop_list_view", 1);
        assertEquals(1, Backend.start().list("shopProducts").size());
        assertFalse(phone.texts().contains("玫瑰面霜"));
        assertTrue(phone.texts().contains("围巾"));
    }

    @Test
    public void aCategoryTabShowsItsGoodsAndOneOpensTheirSearch() {
        phone.open("showjoyshop://page.sh/category").waitFor(1);
        assertTrue(phone.texts().contains("美妆护肤"));
        assertTrue(phone.texts().contains("面霜"));
        phone.tapItem("category_list", 1);
        assertTrue(phone.texts().contains("围巾"));
        assertFalse(phone.texts().contains("面霜"));
        phone.tapItem("category_grid", 0);
        assertTrue(phone.current() instanceof WebActivity);
        assertTrue(phone.current().getIntent().getStringExtra("link").contains("q=cateName:围巾"));
        assertTrue(phone.texts().contains("搜索"));
    }

    @Test
    public void earningsShowTheTotalsAndTheBankIncomeOpens() {
        phone.open("showjoyshop://page.sh/earning").waitFor(1);
        assertTrue(phone.texts().contains("320.50"));
        assertTrue(phone.texts().contains("12.50"));
        phone.tap("earn_item_income").waitFor(1);
        assertTrue(Backend.start().find("shops", "id", 2001).getJSONObject("earning").getBooleanValue("isBankUser"));
        assertTrue(phone.find("earn_bank_open_confirm").isShown());
    }

    @Test
    public void searchAndCommentsOpenFromTheirRoutes() {
        phone.open("showjoyshop://page.sh/search");
        assertTrue(phone.current() instanceof SearchActivity);
        phone.open("showjoyshop://page.sh/comment");
        assertTrue(phone.current() instanceof CommentActivity);
    }
}
