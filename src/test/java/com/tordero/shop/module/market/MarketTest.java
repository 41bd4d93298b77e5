/*
 * Tests the market goods editor on a 360x760 dp screen against the backend. It edits existing good
 * 601 and publishes a new one, then checks the marketGoods rows that the submit wrote. Each test
 * logs in user 1001 first. Fields are reached by scrolling the product_content list to a position,
 * then typing or tapping by view id.
 */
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
import org.robolectric.annotation.Config;

/**
 * Lin publishes a good on the market with its description, and edits one she published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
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
        // The title field sits at position 1 of the list, so it is scrolled into view before its
        // text is read.
        phone.scrollTo("product_content", 1);
        assertTrue(phone.texts().contains("手工陶杯"));
        // The price is typed only after slide_toggle_btn is tapped; inventory is left untouched,
        // so it must stay 10.
        phone.type("product_title", "手工陶杯（大）").tap("slide_toggle_btn").type("product_price", "88").tap("product_edit_submit_btn").waitFor(1);
        JSONObject goods = Backend.start().find("marketGoods", "spuId", 601);
        assertEquals("手工陶杯（大）", goods.getString("productTitle"));
        assertEquals(88.0, goods.getDoubleValue("salesPrice"), 0.001);
        assertEquals(10, goods.getIntValue("inventory"));
    }

    @Test
    public void aNewGoodIsPublishedWithItsCoverCategorySpecAndPrices() {
        // Counting the rows first lets the new good be found at index before, the first row after
        // the old ones.
        int before = Backend.start().list("marketGoods").size();
        phone.open("showjoyshop://page.sh/market_edit").waitFor(1);
        phone.tap("add_cover_img").tapText("从相册中选取").tapItem("gallery_grid", 0).waitFor(1);
        phone.scrollTo("product_content", 1).type("product_title", "手绘餐盘").tap("product_category").waitFor(1)
                .tapText("家居").waitFor(1).tapText("杯子").waitFor(1);
        phone.tap("product_description").tap("product_desc_add_text").type("item_text", "手工烧制").tap("product_desc_save");
        phone.scrollTo("product_content", 3).type("product_spec", "蓝色").type("product_quantity", "5");
        phone.scrollTo("product_content", 5).tap("delivery_guarantee").waitFor(1).tapText("24小时内发货").tap("delivery_confirm_btn");
        phone.tap("slide_toggle_btn").type("product_price", "59").type("product_commission", "6").type("product_post_fee", "8");
        phone.tap("product_edit_submit_btn").waitFor(1);
        assertEquals(before + 1, Backend.start().list("marketGoods").size());
        JSONObject goods = (JSONObject) Backend.start().list("marketGoods").get(before);
        assertEquals("手绘餐盘", goods.getString("productTitle"));
        assertEquals(11, goods.getIntValue("cateId"));
        assertEquals(5, goods.getIntValue("inventory"));
        assertEquals(59.0, goods.getDoubleValue("salesPrice"), 0.001);
        // The new good gets spuId 602, and the test reopens it by that id.
        assertEquals(602, goods.getIntValue("spuId"));
        // The cover was uploaded, so the stored image URL points into /upload/ rather than to the
        // picked file.
        assertTrue(goods.getJSONArray("imageUrlList").getJSONObject(0).getString("imageUrl").contains("/upload/"));
        assertTrue(goods.getJSONArray("imageUrlList").toJSONString().contains("手工烧制"));
        // Opened again, it shows its category and can be saved.
        phone.open("showjoyshop://page.sh/market_edit?spuId=602").waitFor(1);
        phone.scrollTo("product_content", 1);
        assertTrue(phone.texts().contains("家居>杯子"));
        // The reopened good keeps its category path, and submit is enabled without further input.
        assertTrue(phone.find("product_edit_submit_btn").isEnabled());
    }
}
