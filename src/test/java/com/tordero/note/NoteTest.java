package com.tordero.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.Accounts;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lin reads Chen's note and likes it (the comment bar follows the soft keyboard, which the
 * phone here does not show), and sees the page of Chen's ended live.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    @Test
    public void aNoteIsReadAndLiked() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        Phone phone = Phone.quiet().launch();
        phone.open("showjoyshop://page.sh/note_content?noteId=801").waitFor(1);
        assertTrue(phone.texts().contains("冬天的玫瑰面霜真好用"));
        assertTrue(phone.texts().contains("Chen"));
        phone.tap("note_content_info_star").waitFor(1);
        assertEquals(1, Backend.start().find("notes", "noteId", 801).getJSONArray("likes").size());
    }

    @Test
    public void anEndedLiveShowsItsPusherLengthLikesAndViewers() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        Accounts.logIn(1001);
        Phone phone = Phone.quiet().launch();
        phone.open("showjoyshop://page.sh/live_end?pusher_name=Chen&timestamp=01:02:03&heart_count=12&member_count=30");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("Chen", "01:02:03", "12", "30")));
        phone.tap("live_end_close");
        assertTrue(!(phone.current() instanceof LiveEndActivity));
    }
}
