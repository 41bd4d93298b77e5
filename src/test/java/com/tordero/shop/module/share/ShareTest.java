/*
 * Checks sharing as user 1001 in four ways. A product link is copied to the clipboard and sent to
 * WeChat, a web page's share info is sent through the share alert, a poster is saved to the media
 * store, and the detail page's poster is sent as an image. WeChat sends are captured on the phone
 * as Bundles in weChatAsked and rebuilt into requests for inspection.
 */
package com.tordero.shop.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.Accounts;
import com.tordero.shop.run.Phone;
import com.tordero.weex.WeexTransparentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a product and a web page's link, and a product poster, as shop owner Lin.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Phone phone;

    @Before
    public void loggedIn() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    /**
     * Takes the last Bundle sent to WeChat and rebuilds it with the SDK's fromBundle, so the
     * message's title, media object and thumbnail can be read.
     */
    private SendMessageToWX.Req lastWeChatShare() {
        Bundle asked = phone.weChatAsked.get(phone.weChatAsked.size() - 1);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(asked);
        return req;
    }

    @Test
    public void aProductsLinkIsCopiedAndSentToWeChatWithItsTitleAndThumbnail() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_title_bar_right");
        phone.tap("share_copy_link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the product's web link into the clipboard's first item.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("shop/sku/3001.html"));

        // The share sheet is opened a second time, this time for the link share.
        phone.tap("detail_title_bar_right").tap("share_link");
        assertTrue(phone.current() instanceof ShareActivity);
        phone.tap("share_weixin").waitFor(1);
        SendMessageToWX.Req req = lastWeChatShare();
        assertEquals("玫瑰面霜", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("shop/sku/3001.html"));
        assertTrue(req.message.thumbData.length > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebPagesLinkIsSentToWeChatFromTheShareAlert() {
        phone.open("http://m.store-test.example/shop/seller_home");
        // The page hands its share info to the app through the jsObj bridge before the title bar's
        // share button is tapped. The alert then opens as a transparent Weex page, and its link
        // extra is passed back into shareToScene.
        phone.js("jsObj.shopc_send_shareInfo({\"title\":\"Lin's Shop\",\"desc\":\"好物\",\"link\":\"http://m.store-test.example/shop?shopId=2001\",\"imgUrl\":\"http://img.store-test.example/shop/2001.png\"})");
        phone.tap("activity_web_title_bar_right");
        assertTrue(phone.current() instanceof WeexTransparentActivity);
        String link = phone.current().getIntent().getStringExtra("link");
        phone.wx("shopBase.shareToScene(\"wxsession\", {\"title\":\"Lin's Shop\",\"desc\":\"好物\",\"link\":\"" + link + "\"})");
        SendMessageToWX.Req req = lastWeChatShare();
        assertEquals("Lin's Shop", req.message.title);
        // startsWith lets the app append parameters to the page link it shares.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://m.store-test.example/shop?shopId=2001"));
    }

    @Test
    public void aProductPosterIsMadeAndSavedToTheGallery() {
        phone.open("showjoyshop://page.sh/share_poster?id=3001&title=玫瑰面霜&price=99.00&originalPrice=129.00");
        // The gallery is counted before saving, so the check below needs exactly one new image.
        Cursor pictures = phone.current().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int before = pictures.getCount();
        // Closed once, the share sheet opens again from the poster.
        phone.tap("share_poster_cancel").tap("share_good_toggle_container");
        // waitFor(2) gives the save time to finish before the toast and the gallery count are
        // read.
        phone.tap("share_poster_save").waitFor(2);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        pictures = phone.current().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(before + 1, pictures.getCount());
    }

    @Test
    public void theDetailsPosterPageSendsThePosterItDrewToWeChat() {
        phone.open("showjoyshop://page.sh/detail?id=3001").tap("detail_title_bar_right").tap("share_poster");
        // The poster page shows the product title and price joined as one text.
        assertTrue(phone.texts().contains("玫瑰保湿面霜 ¥99.00"));
        phone.tapText("微信好友");
        // The detail's poster goes to WeChat as an image object, not as a webpage link.
        assertTrue(lastWeChatShare().message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }
}
