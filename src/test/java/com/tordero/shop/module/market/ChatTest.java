/*
 * Runs a two-user IM exchange on one phone by switching accounts. User 1002 starts first; then
 * 1001 opens the chat for order 7001, sends a message and ships with a courier and tracking
 * number. Finally 1002 logs back in and sees both the message and the shipped state.
 */
package com.tordero.shop.module.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.module.market.im.SHChatActivity;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lin (seller) and Chen (buyer) talk about market order 7001 over the IM; Lin ships it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * One phone object is reused, and each switch logs in anew and relaunches its app.
     */
    private final Phone phone = Phone.quiet();

    /** The user logs in on the phone, whose app starts again. */
    private Phone as(int userId) {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(userId);
        return phone.relaunch().waitFor(1);
    }

    private static void openChat(Phone phone, int with) {
        // The chat is opened through the Weex bridge with the peer's id and order 7001.
        phone.wx("shopBase.call(\"openIMChat\", {\"accepterId\":" + with + ",\"type\":2,\"value\":7001})");
        phone.waitFor(1);
        assertTrue(phone.current() instanceof SHChatActivity);
    }

    @Test
    public void aMessageReachesTheOtherSideAndShippingChangesTheOrderForBoth() {
        as(1002);
        Phone lin = as(1001);
        openChat(lin, 1002);
        assertTrue(lin.texts().contains("立即发货"));
        lin.type("chat_message_input", "今天发货").tap("chat_send_btn").waitFor(1);
        lin.tap("right_btn_tv").tap("post_company").waitFor(1).tapItem("post_company_list", 0)
                .type("post_number", "SF1234567").tap("post_confirm").waitFor(1);
        // Shipping sets the order's status in the backend to 23.
        assertEquals(23, Backend.start().find("marketOrders", "orderNumber", "7001").getIntValue("orderStatus"));

        Phone chen = as(1002);
        openChat(chen, 1001);
        assertTrue(chen.texts().contains("今天发货"));
        assertTrue(chen.texts().contains("已发货"));
    }
}
