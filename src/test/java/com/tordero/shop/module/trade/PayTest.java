package com.tordero.shop.module.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying order 9001 (¥99) from its pay link; the user's balance is ¥500.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Phone phone;

    @Before
    public void loggedIn() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    private Phone payPage() {
        phone.open("http://m.store-test.example/pay/option?orderNumber=9001");
        assertTrue(phone.current() instanceof PayActivity);
        return phone;
    }

    private static JSONObject order() {
        return Backend.start().find("orders", "orderNumber", "9001");
    }

    @Test
    public void balancePayIsTakenOnlyAfterTheRightPasswordAndEndsOnTheSuccessPage() {
        assertTrue(payPage().texts().contains("可用余额 ¥500.00"));
        phone.tap("pay_btn").payPassword("000000");
        assertEquals("unpaid", order().getString("state"));
        assertEquals(500.0, Backend.start().find("users", "id", 1001).getDoubleValue("balance"), 0.001);
        phone.payPassword("123456");
        assertTrue(phone.current() instanceof WebActivity);
        assertTrue(phone.current().getIntent().getStringExtra("link").endsWith("trade/paysuccess?orderNumber=9001"));
        assertEquals("paid", order().getString("state"));
        assertEquals(401.0, Backend.start().find("users", "id", 1001).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaid() {
        payPage().tap("pay_alipay_container").tap("pay_btn");
        assertEquals("订单支付已被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof PayActivity);
        assertEquals("unpaid", order().getString("state"));
    }

    @Test
    public void weChatAndTheWalletWithoutPaymentReportTheOrderUnpaid() {
        payPage().tap("pay_wechat_container").tap("pay_btn").waitFor(1);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        phone.tap("pay_ggl_container").tap("pay_btn").waitFor(1);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof PayActivity);
        assertEquals("unpaid", order().getString("state"));
    }

    @Test
    public void anAlreadyPaidOrderIsNotPaidAgain() {
        order().put("state", "paid");
        payPage().tap("pay_btn");
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
        assertEquals(500.0, Backend.start().find("users", "id", 1001).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void theOpenShopFeeFromAWebPageIsOrderedAndItsCancelledPaymentClosesThePage() {
        phone.open("http://m.store-test.example/shop/upgrade");
        phone.js("jsObj.drdc_send_forOpenShopPay({\"addressId\":\"7\",\"isProbation\":false})");
        assertTrue(phone.current() instanceof PayActivity);
        phone.tap("pay_btn");
        assertEquals("开店支付已被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof WebActivity);
        JSONObject fee = Backend.start().find("orders", "title", "开店费用");
        assertEquals(199.0, fee.getDoubleValue("total"), 0.001);
        assertEquals("unpaid", fee.getString("state"));
    }
}
