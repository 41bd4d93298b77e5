/*
 * Exercises the product detail screen against the backend. Before each test, user 1001 is logged
 * in with the guide marked done and the app launched; the test then opens a product by deep link
 * and acts on its views by id or text. Assertions read both what the screen shows and the backend
 * lists the app's requests changed: orders, shopProducts, carts and replenish. Products 3001 and
 * 3003 are bought and carted, and 3002 is checked as out of stock.
 */
package com.tordero.shop.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.R;
import com.tordero.shop.module.detail.share.DetailShareActivity;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.weex.WeexActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A product opened by link: its page, the spec chooser, cart and restock notice.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Set afresh before each test by loggedIn and used by that test's steps.
     */
    private Phone phone;

    @Before
    public void loggedIn() {
        // Marking the first install done keeps launch from stopping on the guide screen, which
        // StartTest's first test shows it otherwise does.
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    @Test
    public void twoProductsOpenByLinkEachWithItsTitlePriceAndSpec() {
        phone.open("showjoyshop://page.sh/detail?id=3001");
        assertTrue(phone.texts().contains("玫瑰保湿面霜"));
        assertTrue(phone.texts().contains("99.00"));
        assertTrue(phone.texts().contains("满199减20"));
        // Swiped past the last picture, the detail's second page builds its tabs.
        // Its tabs get what the product load posted before they were made.
        ((android.support.v4.view.ViewPager) phone.find("detail_view_pager")).setCurrentItem(1);
        // The recommendations tab title is found only once the second page has been built.
        assertTrue(phone.settle().texts().contains("为你推荐"));
        assertTrue(phone.tapText("商品参数").texts().containsAll(java.util.Arrays.asList("产地", "法国", "保质期", "3年")));
        phone.back().open("showjoyshop://page.sh/detail?id=3003");
        assertTrue(phone.current() instanceof DetailActivity);
        assertTrue(phone.texts().contains("真丝围巾"));
        assertTrue(phone.texts().contains("129.00"));
        ((android.support.v4.view.ViewPager) phone.find("detail_view_pager")).setCurrentItem(1);
        assertTrue(phone.settle().tapText("商品参数").texts().containsAll(java.util.Arrays.asList("材质", "桑蚕丝")));
        // A web link to the same product is not opened natively: it opens a WeexActivity whose h5
        // extra carries spuId 502 for sku 3003.
        phone.back().open("http://m.store-test.example/shop/sku/3003.html");
        assertTrue(phone.current() instanceof WeexActivity);
        assertTrue(phone.current().getIntent().getStringExtra("h5").contains("spuId=502"));
    }

    @Test
    public void buyingConfirmsTheChosenSpecAndPaysTheOrderItMakes() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_buy").tapText("立即购买");
        assertTrue(phone.current() instanceof WebActivity);
        // The confirm-order link carries product 3001 with shop 2001 and a quantity of one.
        assertTrue(phone.current().getIntent().getStringExtra("link").endsWith("confirmorder.html?shopInfos=3001:2001&itemInfos=3001:1"));
        phone.submit();
        assertTrue(phone.current() instanceof com.tordero.shop.module.trade.PayActivity);
        // The order made by submit is taken as the last one in the list.
        java.util.List<Object> orders = Backend.start().list("orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals(1001, order.getIntValue("userId"));
        // The total equals the single unit's 99.00 price shown on the page.
        assertEquals(99.0, order.getDoubleValue("total"), 0.001);
        assertTrue(phone.texts().contains("可用余额 ¥500.00"));
    }

    @Test
    public void aProductIsPutOnTheOwnShopAndTakenOffAgain() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_add_btn");
        // The same button toggles: the first tap adds one shopProducts row, and the second removes
        // it and restores the label.
        assertEquals(1, Backend.start().list("shopProducts").size());
        assertTrue(phone.texts().contains("已上架"));
        phone.tap("detail_add_btn");
        assertEquals(0, Backend.start().list("shopProducts").size());
        assertTrue(phone.texts().contains("上架"));
    }

    /**
     * Native graphics mode makes the poster bitmap really drawn, so the pixel check below sees
     * actual picture colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareAndMaterialOpenFromTheTitleBar() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_title_bar_right");
        assertTrue(phone.current() instanceof DetailShareActivity);
        phone.back().frame();
        phone.tap("title_bar_double_right");
        assertTrue(phone.texts().contains("玫瑰面霜，冬季必备"));
        // The 素材 page's first tile is the poster drawn from the share layout, with the product's picture.
        String posterUrl = ((FragmentActivity) phone.current()).getSupportFragmentManager()
                .findFragmentById(R.id.detail_document).getArguments().getString("postUrl");
        Bitmap poster = BitmapFactory.decodeFile(posterUrl.substring("file://".length()));
        View picture = phone.current().findViewById(R.id.share_good_img);
        // The pixel at the centre of the share layout's picture view must not be white, so the
        // product picture was drawn there. This relies on the poster using the layout's own
        // coordinates.
        assertNotEquals(Color.WHITE, poster.getPixel(picture.getLeft() + picture.getWidth() / 2, picture.getTop() + picture.getHeight() / 2));
    }

    @Test
    public void aChosenQuantityAddedToTheCartRaisesTheCartCount() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("view_entry_root");
        phone.tap("dialog_goods_attrs_add_container").tapText("加入购物袋");
        // One tap on the add control raises the default quantity of one to two before it goes into
        // the first carts row.
        assertEquals(2, Backend.start().list("carts").getJSONObject(0).getIntValue("quantity"));
        assertTrue(phone.texts().contains("2"));
        // The next product starts again from one.
        phone.back().open("showjoyshop://page.sh/detail?id=3003");
        assertTrue(phone.texts().stream().anyMatch(text -> text.endsWith("，1件")));
        // A quantity of 0 typed in becomes one.
        phone.tap("view_entry_root").type("dialog_goods_attrs_quantity", "0");
        assertEquals("1", ((TextView) phone.find("dialog_goods_attrs_quantity")).getText().toString());
    }

    @Test
    public void customerServiceOpensWithTheProductPageAndListsWhatIsSent() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_chat_btn");
        assertTrue(phone.current() instanceof ServiceMessageActivity);
        // The first message in the service chat is the product's page link, with shop 2001
        // appended as shopId.
        assertTrue(phone.texts().contains("来自：详情页\nhttp://m.store-test.example/shop/sku/3001.html?shopId=2001"));
        phone.type("ysf_message_input", "这款还有货吗").tap("ysf_send");
        assertTrue(phone.texts().contains("这款还有货吗"));
    }

    @Test
    public void anOutOfStockProductOffersTheRestockNoticeInsteadOfBuy() {
        phone.open("showjoyshop://page.sh/detail?id=3002");
        assertEquals(View.VISIBLE, phone.find("detail_no_goods").getVisibility());
        // The buy button must be hidden as well, not only the notice shown.
        assertFalse(phone.current().findViewById(com.tordero.shop.detail.R.id.detail_buy).isShown());
        phone.tap("detail_no_goods");
        // Tapping the notice records one restock request in the backend's replenish list.
        assertEquals(1, Backend.start().list("replenish").size());
    }
}
