/*
 * Drives the talent-circle screens through the test harness against the fake backend. The tests
 * cover writing and publishing a note with pictures, starting a live, following and fans, and
 * reading, liking, saving and deleting notes. One test checks the ended-live summary. Each test
 * starts through launchedAs, which sets the first-install flag and logs the given user in before
 * launch. Tests then check the rendered texts, the current activity and the backend's notes,
 * comments and users.
 */
package com.tordero.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.Waits;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The talent circle: Lin writes a note from the talent tab, likes and comments it in the feed and
 * finds it on the profile; Chen follows Lin; Lin reads and likes Chen's note; Chen deletes it; an
 * ended live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class NoteTest {

    /** The phone started past the guide, with the user logged in. */
    private static Phone launchedAs(int userId) {
        // The flag and the login must be in place before launch, because the launched app reads
        // them as it starts.
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(userId);
        return Phone.quiet().launch();
    }

    @Test
    public void aNoteWrittenFromTheTalentTabIsPublishedLikedCommentedAndOnTheProfile() {
        Phone phone = launchedAs(1001);
        // Opens the talent tab and picks its follow entry before the second tap on the same tab.
        phone.tapItem("main_bar_container", 2).tapText("关注");
        // A second tap on the talent tab: Lin is a KOL, so a note or a live may be started.
        phone.tapItem("main_bar_container", 2).tap("blur_dialog_edit").waitFor(1);
        phone.tap("note_edit_select_init").tapText("从相册中选取");
        // Picks the first two gallery pictures, which the published note must list as its two
        // images.
        phone.tapItem("gallery_grid", 0).tapItem("gallery_grid", 1).tap("gallery_done").waitFor(1);
        // The note count is taken before submitting, so the wait below can tell when exactly one
        // note has been added.
        int notes = Backend.start().list("notes").size();
        phone.type("edit_text", "今天试了新到的护手霜，很滋润").tap("note_edit_submit");
        Waits.until(() -> Backend.start().list("notes").size() == notes + 1);
        phone.waitFor(1);
        // The new note is read from index 0, which relies on the backend putting new notes first.
        JSONObject note = Backend.start().list("notes").getJSONObject(0);
        assertEquals(2, note.getJSONArray("imageList").size());
        assertTrue(phone.texts().contains("今天试了新到的护手霜，很滋润"));

        phone.tap("info_star").waitFor(1);
        // The like is read from the same note object, so the backend must update that object in
        // place.
        assertEquals(1, note.getJSONArray("likes").size());
        phone.tap("info_comment_publish").type("keyboard_content", "看起来不错").tap("keyboard_send").waitFor(1);
        assertEquals("看起来不错", Backend.start().list("comments").getJSONObject(0).getString("content"));
        // The comment must show in the feed after the commenter's name.
        assertTrue(phone.texts().contains("Lin：看起来不错"));

        // The avatar leads to the user's profile, which must list the note; the note's own deep
        // link must show it too.
        phone.tap("info_user_avatar").waitFor(1);
        assertTrue(phone.current() instanceof DarenPersonActivity);
        assertTrue(phone.texts().contains("今天试了新到的护手霜，很滋润"));
        phone.open("showjoyshop://page.sh/note_content?noteId=" + note.get("noteId")).waitFor(1);
        assertTrue(phone.texts().contains("今天试了新到的护手霜，很滋润"));
    }

    @Test
    public void aLiveIsCreatedWithTitleAndCoverAndGoesOnAir() {
        Phone phone = launchedAs(1001);
        // Two taps on the talent tab bring up the creation dialog, whose live entry opens the live
        // editor.
        phone.tapItem("main_bar_container", 2).tapItem("main_bar_container", 2).tap("blur_dialog_livechat").waitFor(1);
        assertTrue(phone.current() instanceof LiveEditActivity);
        // Types the title and picks the first gallery picture as the cover.
        phone.type("edit_text", "冬季护肤直播间").tap("item_note_edit_image_layout").tapItem("gallery_grid", 0).waitFor(1);
        int notes = Backend.start().list("notes").size();
        phone.tap("live_edit_submit");
        Waits.until(() -> Backend.start().list("notes").size() == notes + 1);
        phone.waitFor(1);
        JSONObject live = Backend.start().list("notes").getJSONObject(0);
        assertEquals("冬季护肤直播间", live.getString("content"));
        // The live is stored as a note, with its title as content, liveStatus 1 and the cover as
        // its only image.
        assertEquals(1, live.getIntValue("liveStatus"));
        assertEquals(1, live.getJSONArray("imageList").size());
    }

    @Test
    public void aBuyerHearsOfTheLiveOfWhomTheyFollowAndTheirProfileListsTheirFollows() {
        Phone phone = launchedAs(1003);
        phone.tapItem("main_bar_container", 2).waitFor(1);
        // User 1003 follows a user who is live, so opening the talent tab shows the live alert.
        assertTrue(phone.texts().contains("正在直播，快去看看吧"));
        // Closes the alert, then opens the user's own profile, which must list the users they
        // follow.
        phone.tap("dialog_alert_live_close").open("showjoyshop://page.sh/talent_user?userId=1003").waitFor(1);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("这些店主有个性，好喜欢", "Chen")));
        phone.open("showjoyshop://page.sh/talent_user?userId=1002").waitFor(1);
        // User 1002's profile must show a discount code.
        assertTrue(phone.texts().contains("折扣码：CHEN666"));
    }

    @Test
    public void aNotesPicturesAreSavedFromItsShareEntry() {
        Phone phone = launchedAs(1001);
        phone.open("showjoyshop://page.sh/note_content?noteId=801").waitFor(1);
        // Opens the share entry, then calls the Weex bridge's save function as the share page
        // would.
        phone.tap("note_content_info_friend_publish").wx("shopBase.talentCommunitySaveNote()");
        // Saving is not instant, so two seconds pass before the toast reporting one of one
        // pictures saved is checked.
        phone.waitFor(2);
        assertEquals("已下载到相册中1/1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The saved picture is the album's newest.
        android.database.Cursor album = phone.current().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // moveToFirst is false on an empty album, so the assertion also proves a row was written;
        // its file path must contain /IMAGE_.
        assertTrue(album.moveToFirst() && album.getString(album.getColumnIndex("_data")).contains("/IMAGE_"));
    }

    @Test
    public void followingAndUnfollowingChangeTheFans() {
        Phone phone = launchedAs(1002);
        // User 1001's profile, viewed as user 1002.
        String profile = "showjoyshop://page.sh/talent_user?userId=1001";
        phone.open(profile).waitFor(1);
        assertEquals("0", ((TextView) phone.find("person_fans_num")).getText().toString());
        phone.tap("person_follow_btn").waitFor(1);
        assertEquals("已关注", ((TextView) phone.find("person_follow_btn")).getText().toString());
        // Going back and reopening loads the profile again, so the fan count reflects the follow.
        phone.back().open(profile).waitFor(1);
        assertEquals("1", ((TextView) phone.find("person_fans_num")).getText().toString());
        // A second tap on the follow button unfollows, and the reopened profile must show 0 fans
        // again.
        phone.tap("person_follow_btn").back().open(profile).waitFor(1);
        assertEquals("0", ((TextView) phone.find("person_fans_num")).getText().toString());
    }

    @Test
    public void aNoteIsReadAndLiked() {
        Phone phone = launchedAs(1001);
        phone.open("showjoyshop://page.sh/note_content?noteId=801").waitFor(1);
        assertTrue(phone.texts().contains("冬天的玫瑰面霜真好用"));
        assertTrue(phone.texts().contains("Chen"));
        phone.tap("note_content_info_star").waitFor(1);
        // The like is checked in the backend: note 801 must have exactly one like.
        assertEquals(1, Backend.start().find("notes", "noteId", 801).getJSONArray("likes").size());
    }

    @Test
    public void anOwnNoteIsDeletedFromItsMenu() {
        Phone phone = launchedAs(1002);
        phone.open("showjoyshop://page.sh/note_content?noteId=801").waitFor(1);
        // Deleting goes through the menu, the delete entry, a first confirmation and the final
        // confirm button. The note must then be gone from the backend.
        phone.tap("note_content_menu").tap("dialog_note_delete").tapText("确定").tap("dialog_note_delete_confirm").waitFor(1);
        assertEquals(null, Backend.start().find("notes", "noteId", 801));
    }

    @Test
    public void anEndedLiveShowsItsPusherLengthLikesAndViewers() {
        Phone phone = launchedAs(1001);
        // The summary screen takes the pusher name, the length, the heart count and the member
        // count from the deep link's query and must show each one as given.
        phone.open("showjoyshop://page.sh/live_end?pusher_name=Chen&timestamp=01:02:03&heart_count=12&member_count=30");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("Chen", "01:02:03", "12", "30")));
        phone.tap("live_end_close");
        // Closing must leave the ended-live screen.
        assertTrue(!(phone.current() instanceof LiveEndActivity));
    }
}
