/*
 * Runs the live-chat screens end to end against an in-process fake backend and the IM SDK. Each
 * test logs a user in, launches the app and reaches a live, mostly through a web page that calls
 * the JavaScript bridge with a note id. The tests then check screens, backend records and the
 * group messages sent. As asserted, note 803 opens the replay, 804 the recording and 805 the live
 * room. A test acting as user 1002 acts as the pusher; the default user 1001 is a viewer.
 */
package com.tordero.livechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.livechat.module.entities.CommentListEntity;
import com.tordero.livechat.module.record.LiveRecordActivity;
import com.tordero.livechat.module.replay.LiveReplayActivity;
import com.tordero.livechat.module.ui.LiveRoomChatActivity;
import com.tordero.note.LiveEndActivity;
import com.tordero.shop.Accounts;
import com.tordero.shop.Waits;
import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.run.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

/**
 * Lives that ended, joined from a link on a web page: a replay shows its chat at the second each
 * line was sent, a recording plays with its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveTest {

    /**
     * Assigned by join and by the tests that launch directly. Tests that shadow it with a local
     * variable still set it through join, so closeThePhone always has the phone the test used.
     */
    private Phone phone;

    /** The seed's games run in the live on air; each test starts the ones it needs. */
    @Before
    public void noGames() {
        Backend.start().list("games").clear();
        // Dart games sit in their own backend list, so that list is cleared along with the other
        // games.
        Backend.start().list("dartGames").clear();
    }

    /** The screens of a test close after it, so none of them hears the next test's events. */
    @After
    public void closeThePhone() {
        // Every test assigns phone, directly or through join, before this runs.
        phone.close();
    }

    /** Lin opens the talent tab, then a web page whose link joins the live. */
    private Phone join(String noteId) throws Exception {
        // Joins as user 1001, the viewer in most tests.
        return join(1001, noteId);
    }

    private Phone join(int userId, String noteId) throws Exception {
        // Writing false to the first-install flag before launch starts the app past the guide.
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(userId);
        // Tapping item 2 of the bottom bar opens the talent tab under the web page that is opened
        // next.
        phone = Phone.quiet().launch().tapItem("main_bar_container", 2);
        // The page address is URL-encoded because it travels as the link query parameter of the
        // webview deep link.
        phone.open("showjoyshop://page.sh/webview?link=" + URLEncoder.encode("http://m.store-test.example/setting.html", "UTF-8"));
        // Calls the page's JavaScript bridge as the web page would, passing the note id as a JSON
        // string. Which live screen opens depends on that note.
        phone.js("jsObj.shopc_jump_liveChatPage({\"noteId\":\"" + noteId + "\"})");
        // Waits a second so the live screen is open before the caller checks phone.current().
        return phone.waitFor(1);
    }

    @Test
    public void afterLinLogsInAgainAsChenTheImIsChensAndHisLiveOpensOnTheFirstTap() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
        // Logging in again through the WeChat button with a different account switches the user.
        // The assertion below reads the IM SDK's logged-in user, which must now be 1002.
        phone.weChatAccount("wx-chen").open("showjoyshop://page.sh/login").tap("login_weixin");
        // A single tap on the live image must be enough to open the room.
        phone.tapItem("main_bar_container", 2).tap("live_main_img");
        assertTrue(phone.current() instanceof LiveRoomChatActivity);
        assertEquals("1002", com.tencent.imsdk.TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void theLiveTabListsTheLivesAndOpensTheOneOnAir() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch().tapItem("main_bar_container", 2).waitFor(1);
        // Both live titles from the seeded data must be on screen; containsAll ignores their
        // order.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("今晚新品直播", "周末护肤直播")));
        phone.tap("live_main_img").waitFor(1);
        assertTrue(phone.current() instanceof LiveRoomChatActivity);
    }

    @Test
    public void aReplayShowsItsChatAtTheSecondEachLineWasSentByItsSender() throws Exception {
        Phone phone = join("803");
        assertTrue(phone.current() instanceof LiveReplayActivity);
        assertTrue(phone.texts().contains("Chen"));
        // Four seconds of replay lets both chat lines appear, each at the second it was sent.
        phone.waitFor(4);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("Chen：欢迎来到直播间", "Lin：这款面霜多少钱")));
        @SuppressWarnings("unchecked")
        List<CommentListEntity> lines = ((BaseAdapter<CommentListEntity, ?>) ((RecyclerView) phone.find("live_chat_comment_view")).getAdapter()).getData();
        for (CommentListEntity line : lines) {
            if ("欢迎来到直播间".equals(line.content)) {
                // The welcome line must come from user 1002, the pusher that the follow test below
                // follows.
                assertEquals("1002", line.userId);
            }
        }
    }

    @Test
    public void theViewerFollowsThePusherFromTheReplay() throws Exception {
        Phone phone = join("803");
        phone.tap("live_record_follow").waitFor(1);
        // Following is checked in the backend: user 1001's follows list must now hold 1002.
        assertTrue(Backend.start().find("users", "id", 1001).getJSONArray("follows").contains(1002));
        assertTrue(phone.texts().contains("Lin's Shop 刚刚关注了主播"));
    }

    @Test
    public void aGiftSentDuringAReplayCostsItsCrystals() throws Exception {
        Phone phone = join("803");
        phone.tap("gift_icon").waitFor(1);
        // User 1001 starts with 100 crystals, and the sweet heart gift then leaves 90, so the gift
        // costs 10.
        assertEquals("100", ((TextView) phone.find("crystal_count")).getText().toString());
        phone.tap("sweet_heart").tap("submit");
        // The gift is settled asynchronously, so the test polls the backend until the count drops
        // instead of asserting at once.
        Waits.until(() -> Backend.start().find("users", "id", 1001).getIntValue("crystals") == 90);
        // The first reward record must carry the gift type the app sends for this gift.
        assertEquals(2, Backend.start().list("rewards").getJSONObject(0).getIntValue("giftType"));
    }

    @Test
    public void crystalsTooFewForAGiftAreBoughtWithTheBalance() throws Exception {
        Phone phone = join(1002, "803");
        phone.tap("gift_icon").waitFor(1).tap("castle");
        // User 1002 lacks the crystals for the castle, so the submit button shows the
        // insufficient-balance label and leads to the crystal shop.
        assertEquals("余额不足", ((TextView) phone.find("submit")).getText().toString());
        phone.tap("submit").waitFor(1);
        // Buys the first crystal package and pays for it from the balance through the pay password
        // screen.
        phone.tapItem("crystal_charge_list", 0).tap("crystal_charge_submit_btn").waitFor(1);
        phone.tap("pay_submit_btn").waitFor(1);
        phone.payPassword("123456");
        phone.waitFor(1);
        // Both values are read back from the backend, so they prove the purchase was settled there
        // and not only shown.
        assertEquals(80, Backend.start().find("users", "id", 1002).getIntValue("crystals"));
        assertEquals(14.0, Backend.start().find("users", "id", 1002).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void aUserWhoNeverBoughtCrystalsIsOfferedTheLuckyBag() throws Exception {
        Phone phone = join(1001, "803");
        // User 1001 has never bought crystals, so the same insufficient-balance path offers the
        // lucky bag instead of the crystal shop.
        phone.tap("gift_icon").waitFor(1).tap("castle").tap("submit").waitFor(1);
        phone.tap("lucky_bag_buy_btn").waitFor(1).tap("pay_submit_btn").waitFor(1);
        phone.payPassword("123456");
        phone.waitFor(1);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("梦幻水晶 x30", "发射小心心 x10")));
        // The bag's 30 crystals on top of user 1001's 100 give 130, and its 10 hearts give a heart
        // count of 10.
        assertEquals(130, Backend.start().find("users", "id", 1001).getIntValue("crystals"));
        assertEquals(10, Backend.start().find("users", "id", 1001).getIntValue("hearts"));
    }

    @Test
    public void aRecordingPlaysWithItsLength() throws Exception {
        Phone phone = join("804");
        assertTrue(phone.current() instanceof LiveRecordActivity);
        phone.waitFor(3);
        // The length shows the recording's full five minutes as zero-padded hh:mm:ss.
        assertEquals("00:05:00", ((TextView) phone.find("record_duration_time")).getText().toString());
        // After three seconds, playback must be at least two seconds in. A string comparison works
        // here because both sides are zero-padded hh:mm:ss.
        assertTrue(((TextView) phone.find("record_current_time")).getText().toString().compareTo("00:00:02") >= 0);
    }

    @Test
    public void aViewerChatsInTheRoomSendsAGiftAndRobsAFansEnvelopeAfterFollowing() throws Exception {
        Phone phone = join("805");
        assertTrue(phone.current() instanceof LiveRoomChatActivity);
        // Opens the input bar, then types and sends a message, which must show in the chat after
        // the sender's name.
        phone.tap("input_btn_view").type("input_message", "主播好").tap("confirm_btn").waitFor(1);
        assertTrue(phone.texts().contains("Lin：主播好"));
        // The audience list must hold exactly one entry after the viewer joins.
        assertEquals(1, ((RecyclerView) phone.find("replay_audience_list")).getAdapter().getItemCount());
        // The group conversation is keyed by the pusher's id 1002, and the newest message's custom
        // element must carry the chat text as UTF-8 bytes.
        List<TIMMessage> said = TIMManager.getInstance().getConversation(TIMConversationType.Group, "1002").getMessages();
        assertTrue(new String(((TIMCustomElem) said.get(said.size() - 1).getElement(0)).getData(), "UTF-8").contains("主播好"));

        phone.tap("gift_icon").waitFor(1).tap("sweet_heart").tap("submit");
        Waits.until(() -> Backend.start().find("users", "id", 1001).getIntValue("crystals") == 90);

        // Opens the red envelope entry and picks the fans envelope, whose claim button also
        // follows the pusher.
        phone.tap("live_room_red_envelope").waitFor(1).tapText("粉丝红包").waitFor(1);
        phone.tapText("关注主播并领取红包").waitFor(1);
        assertTrue(phone.texts().contains("¥5.0"));
        assertTrue(Backend.start().find("users", "id", 1001).getJSONArray("follows").contains(1002));
        // Claiming must leave one envelope remaining in 7001 and put the ¥5.0 shown into user
        // 1001's balance, which ends at 505.0.
        assertEquals(1, Backend.start().find("redEnvelopes", "id", "7001").getIntValue("remainingCount"));
        assertEquals(505.0, Backend.start().find("users", "id", 1001).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void aViewerBuysAGoodOfTheLiveOnItsGoodsPageAndPaysWithTheBalance() throws Exception {
        Phone phone = join("805");
        phone.tap("cart_btn_view").waitFor(1);
        // The cart button opens the live's goods page, which lists the good with its size, price
        // and SKU.
        assertTrue(phone.texts().contains("玫瑰保湿面霜 50ml ¥99.00（SKU 3001）"));
        // Buys SKU 3001 and pays from the balance through the pay password screen.
        phone.buy("3001").waitFor(1).tap("pay_submit_btn").waitFor(1);
        phone.payPassword("123456");
        phone.waitFor(1);
        List<Object> orders = Backend.start().list("orders");
        // The newest order is the last one in the backend list, and it must be the paid ¥99 order.
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("paid", order.getString("state"));
        assertEquals(99.0, order.getDoubleValue("total"), 0.001);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViewerOpensTheRoomsAdAndTheGiftChartAsOneWhoGaveNothing() throws Exception {
        Phone phone = join("805");
        phone.tap("live_room_ad").waitFor(1);
        // The room's ad opens a screen whose link extra is the ad page.
        assertEquals("http://m.store-test.example/activity/shop/12.html", phone.current().getIntent().getStringExtra("link"));
        phone.back().tap("live_room_gift_chart").waitFor(1);
        // Back in the room, the gift chart opens a Weex page whose URL names the pusher as
        // anchorUserId and carries the viewType the test expects for a viewer who gave nothing.
        assertTrue(phone.current().getIntent().getStringExtra("h5").endsWith("talent-live-gift-chart-weex.html?weexStyle=weexTransparent&anchorUserId=1002&viewType=0"));
    }

    @Test
    public void thePusherSettlesTheirGameWhenItsTimeIsUp() throws Exception {
        JSONObject game = new JSONObject();
        game.put("id", 61);
        game.put("noteId", 805);
        // Game 61 of note 805 ends 20 seconds from now, as a wall-clock deadline in milliseconds.
        game.put("deadline", System.currentTimeMillis() + 20000);
        Backend.start().list("games").add(game);
        // Joining as user 1002 makes that user the pusher, who settles the game.
        Phone phone = join(1002, "805");
        assertTrue(phone.current() instanceof LiveRoomChatActivity);
        // Waiting 21 seconds passes the 20-second deadline by one second, so by now the app must
        // have settled the game and opened the result page.
        phone.waitFor(21);
        // The JSONObject added to the backend list is checked directly, so this relies on the
        // backend marking that same object as settled.
        assertTrue(game.getBooleanValue("settled"));
        assertTrue(phone.current().getIntent().getStringExtra("h5").endsWith("talent-live-game-result-weex.html?weexStyle=weexTransparent&groupId=1002&noteId=805&gameId=61&sendSettleMsg=true"));
    }

    @Test
    public void thePusherCanNeitherGiftNorReportTheirRoomAndEndsItAfterConfirming() throws Exception {
        Phone phone = join(1002, "805");
        // As pusher, the room shows neither a gift nor a report entry, and the follow button
        // already reads as followed.
        assertFalse(phone.texts().contains("礼物"));
        assertFalse(phone.texts().contains("举报"));
        assertEquals("已关注", ((TextView) phone.find("live_record_follow")).getText().toString());
        // Going back and confirming the end-live choice ends the live. The backend note's
        // liveStatus must then be 0.
        phone.tap("live_record_back").tapText("结束直播").waitFor(1);
        assertTrue(phone.current() instanceof LiveEndActivity);
        assertTrue(phone.texts().contains("Chen"));
        assertEquals(0, Backend.start().find("notes", "noteId", 805).getIntValue("liveStatus"));
    }

    @Test
    public void aViewerPlaysTheRunningDartGameAndHearsTheResultTheyReported() throws Exception {
        JSONObject dart = JSONObject.parseObject("{\"gameId\": 71, \"noteId\": 805, \"status\": 1, \"gameParam\": {\"partnerNum\": 3}}");
        // A running dart game for note 805, with a deadline a minute ahead, makes joining open the
        // dart game page.
        dart.put("deadline", System.currentTimeMillis() + 60000);
        Backend.start().list("dartGames").add(dart);
        Phone phone = join("805");
        assertTrue(phone.current().getIntent().getStringExtra("h5").contains("talent-live-dart-game-weex.html"));
        // Fires the settle event to all Weex pages as the game page would, reporting victory 1 for
        // game 71.
        phone.wx("shopBase.fireAllPagesEvent(\"dartGameSettle\", {\"gameId\": 71, \"victory\": 1})");
        phone.waitFor(1);
        // The reported result must reach the backend's dart record, and a challenge-success toast
        // must show.
        assertEquals(1, dart.getJSONArray("results").getJSONObject(0).getIntValue("victory"));
        assertEquals("挑战成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWhoNeverOrderedIsOfferedTheNewUserCouponOnEntering() throws Exception {
        // Removing every order of user 1001 makes that user one who never ordered.
        Backend.start().list("orders").removeIf(order -> ((JSONObject) order).getIntValue("userId") == 1001);
        Phone phone = join("805");
        assertTrue(phone.current().getIntent().getStringExtra("h5").endsWith("talent-live-newer-coupon-weex.html?weexStyle=weexTransparent"));
    }

    @Test
    public void thePusherPaysForARedEnvelopeAndTellsTheRoom() throws Exception {
        // Seeds unpaid order 9102 of ¥10 and red envelope 7002 tied to it, both for pusher 1002.
        Backend.start().list("orders").add(JSONObject.parseObject("{\"orderNumber\": \"9102\", \"userId\": 1002, \"title\": \"红包\", \"total\": 10.0, \"state\": \"unpaid\"}"));
        Backend.start().list("redEnvelopes").add(JSONObject.parseObject("{\"id\": \"7002\", \"noteId\": 805, \"senderId\": 1002, \"type\": 2, \"needFollow\": false, \"count\": 3, \"amount\": 10, \"remainingCount\": 3, \"remainingAmount\": 10, \"orderNumber\": \"9102\"}"));
        Phone phone = join(1002, "805");
        phone.tap("live_room_send_red_envelope").waitFor(1);
        // Plays the Weex red envelope page's part: it fires the send event with the order and the
        // envelope, then closes itself, leaving the native pay screen.
        phone.wx("shopBase.fireAllPagesEvent(\"sendRedEnvelope\", {\"orderNumber\": \"9102\", \"amount\": 10, \"payType\": 3, \"redEnvelopeId\": \"7002\", \"fansType\": 0})");
        phone.wx("shopBase.close(\"\")");
        phone.waitFor(1).tap("pay_submit_btn").waitFor(1);
        phone.payPassword("123456");
        phone.waitFor(1);
        // After payment the room shows the envelope notice, and the last group message must carry
        // command 14 and envelope 7002.
        assertTrue(phone.texts().contains("快来抢！"));
        List<TIMMessage> said = TIMManager.getInstance().getConversation(TIMConversationType.Group, "1002").getMessages();
        String told = new String(((TIMCustomElem) said.get(said.size() - 1).getElement(0)).getData(), "UTF-8");
        // The message text is the assertion's message, so a failure prints what was actually sent.
        assertTrue(told, told.contains("\"cmd\":\"14\"") && told.contains("7002"));
        // The balance read back from the backend must be 10.0 after the ¥10 payment.
        assertEquals(10.0, Backend.start().find("users", "id", 1002).getDoubleValue("balance"), 0.001);
    }
}
