/*
 * Drives the app as user 1001 and checks two things against the backend: the analytics events it
 * records in its ubaEvents list, and a push whose custom_content url opens when the notification
 * is tapped. Each test first marks the first install as done, so launch skips the guide.
 */
package com.tordero.shop.common;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.module.detail.DetailActivity;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What Lin does in the app reaches the analytics services; a push she taps opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Scans every recorded event for one of the given type. A null pageId accepts any page;
     * otherwise the event's currentPageId must match exactly.
     */
    private static boolean received(String type, String pageId) {
        for (Object o : Backend.start().list("ubaEvents")) {
            JSONObject event = (JSONObject) o;
            if (type.equals(event.getString("type")) && (pageId == null || pageId.equals(event.getString("currentPageId")))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pagesStayedOnAndAClickAreUploadedWhenTheAppGoesToTheBackground() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        Phone phone = Phone.quiet().launch().waitFor(1);
        phone.wx("shopBase.call(\"talentUserTrack\", {\"type\":\"click\",\"elementId\":\"banner\"})");
        // Backing out twice leaves the detail page and then main, putting the app in the
        // background; the waits give the upload time to reach the backend.
        phone.open("showjoyshop://page.sh/detail?id=3001").waitFor(1).back().back().waitFor(3);
        assertTrue(received("click", "1"));
        assertTrue(received("remain", "2"));
    }

    @Test
    public void aTappedPushOpensItsLink() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        Phone phone = Phone.quiet().launch();
        phone.pushFromXg("{\"title\": \"上新\", \"content\": \"玫瑰面霜上新了\", \"custom_content\": {\"url\": \"showjoyshop://page.sh/detail?id=3001\"}}");
        phone.waitFor(1).tapNotification().waitFor(1);
        assertTrue(phone.current() instanceof DetailActivity);
    }
}
