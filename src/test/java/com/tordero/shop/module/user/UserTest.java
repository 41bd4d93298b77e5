package com.tordero.shop.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.user.message.MessageActivity;
import com.tordero.shop.module.user.update.UpdateInfoActivity;
import com.tordero.shop.module.user.update.shopName.ShopNameActivity;
import com.tordero.shop.run.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings, messages.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private Phone phone;

    @Before
    public void loggedIn() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        phone = Phone.quiet().launch();
    }

    @Test
    public void aNewShopNameIsSavedAndShown() {
        phone.open("showjoyshop://page.sh/update?update_type=2");
        assertTrue(phone.current() instanceof UpdateInfoActivity);
        phone.tap("user_update_shop_name");
        assertTrue(phone.current() instanceof ShopNameActivity);
        phone.type("user_update_shop_name_edit", "林的小店").tap("title_bar_right");

        assertTrue(phone.current() instanceof UpdateInfoActivity);
        assertEquals("林的小店", Backend.start().find("shops", "id", 2001).getString("name"));
        assertTrue(phone.texts().contains("林的小店"));
    }

    @Test
    public void afterLoggingOutTheWebLoginPageLogsInWithWeChat() {
        phone.open("showjoyshop://page.sh/update?update_type=2");
        phone.tap("user_update_logout");
        assertFalse(UserDataManager.isLogin());
        phone.js("jsObj.shopc_callWeChat()");
        assertTrue(UserDataManager.isLogin());
        assertEquals(1001, UserDataManager.getUserId());
        phone.open("showjoyshop://page.sh/update?update_type=2");
        assertTrue(phone.texts().contains("13800000001"));
    }

    @Test
    public void theOwnWeChatAccountIsBoundAgain() {
        phone.open("showjoyshop://page.sh/update?update_type=2");
        phone.tap("user_update_wx").tap("view_dialog_right");
        assertEquals("微信绑定成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedMessageIsGoneFromTheListAndTheReadOnesLeaveTheTabBadge() {
        assertTrue(phone.texts().contains("2"));
        phone.open("showjoyshop://page.sh/message");
        assertTrue(phone.current() instanceof MessageActivity);
        ListView list = (ListView) phone.find("user_message_list");
        assertEquals(2, list.getAdapter().getCount());
        phone.tapText("删除");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, Backend.start().list("notices").size());
        phone.back().tapItem("main_bar_container", 1);
        assertFalse(phone.texts().contains("2"));
    }

    @Test
    public void aForcedUpdateShowsTheDialogWithoutClose() {
        com.alibaba.fastjson.JSONObject latest = Backend.start().db.getJSONObject("latestVersion");
        latest.put("version", "5.12.0");
        latest.put("resultType", 2);
        // A quarter of an hour after the last check.
        SHStorageManager.putToDisk("APP", "update", 0L);
        phone.relaunch();
        assertTrue(phone.texts().contains("新版本来啦"));
        assertFalse(phone.find("view_dialog_title").getRootView().findViewById(
                com.tordero.shop.common.R.id.view_dialog_close).isShown());
    }

    @Test
    public void aPosterFromAnAlbumPictureIsSavedToTheGallery() {
        phone.open("showjoyshop://page.sh/poster");
        phone.tap("poster_select_galley").tapItem("gallery_grid", 0);
        assertTrue(phone.current() instanceof com.tordero.shop.module.user.poster.PosterMakeActivity);
        android.database.Cursor pictures = phone.current().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int before = pictures.getCount();
        phone.tap("poster_make_save").waitFor(3);
        pictures = phone.current().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(before + 1, pictures.getCount());
    }

    @Test
    public void theRegisterScreenOpensFromItsRoute() {
        phone.open("showjoyshop://page.sh/register");
        assertTrue(phone.current() instanceof com.tordero.shop.module.register.RegisterActivity);
        assertTrue(phone.texts().contains("注册开店"));
    }
}
