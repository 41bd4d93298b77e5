/*
 * Drives the app through the test harness. A stored first-install flag is set to false, a user
 * logs in, and a deep link opens the chat share page with a share type, a title and a live link.
 * Tapping the link entry must put exactly that link on the system clipboard.
 */
package com.tordero.livechat;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.Accounts;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A live's link is shared from the live chat's share screen by copying it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatShareTest {

    @Test
    public void aLivesLinkIsCopied() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        Phone phone = Phone.quiet().launch();
        // Waiting a second lets the share page finish opening before its link entry is tapped.
        phone.open("showjoyshop://page.sh/chat_share?shareType=2&title=Lin的直播&link=http://m.store-test.example/live/801").waitFor(1);
        phone.tap("share_link").waitFor(1);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip is compared, so the copy must place the bare link
        // with no title or extra text.
        assertEquals("http://m.store-test.example/live/801", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
