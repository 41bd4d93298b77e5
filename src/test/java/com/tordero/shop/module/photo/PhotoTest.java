/*
 * Drives the Weex bridge's image calls on a Weex page opened before each test. uploadImage leads
 * through an album pick and crop, or through the camera, and the result is handed back to the
 * script; openImages opens the viewer at a given index. phone.wx returns the list of answers the
 * call receives, which assertUploaded checks against the backend's first uploads row.
 */
package com.tordero.shop.module.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.backend.Backend;
import com.tordero.shop.common.image.ImagePreviewActivity;
import com.tordero.shop.run.Phone;
import com.tordero.weex.WeexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Picking, taking and cropping a picture for a Weex page's upload; the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private Phone phone;

    @Before
    public void openAWeexPage() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        phone = Phone.quiet().launch().open("http://m.store-test.example/weexCommon/street-home-weex.html");
        assertTrue(phone.current() instanceof WeexActivity);
    }

    /**
     * The first answer is turned back into JSON so its fields can be read whatever type it arrived
     * as. It must report success and carry the URL the backend stored.
     */
    private void assertUploaded(List<Object> answers) {
        JSONObject reply = JSON.parseObject(JSON.toJSONString(answers.get(0)));
        assertTrue(reply.getBooleanValue("isSuccess"));
        assertEquals(Backend.start().list("uploads").getJSONObject(0).getString("url"), reply.getString("data"));
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedAndUploaded() {
        // The upload address and the extra JSON argument are passed as strings; the escaping gives
        // the script a quoted JSON string.
        List<Object> answers = phone.wx("shopBase.uploadImage(\"api/image/upload\",\"{\\\"type\\\":\\\"avatar\\\"}\")");
        phone.tapText("从相册中选取");
        assertTrue(phone.current() instanceof PhotoPickActivity2);
        phone.tapItem("gallery_grid", 0);
        assertTrue(phone.current() instanceof CropperImageActivity);
        phone.tap("camerasdk_title_txv_right_text");

        assertTrue(phone.current() instanceof WeexActivity);
        assertUploaded(answers);
    }

    @Test
    public void aPictureFromTheCameraIsUploaded() {
        List<Object> answers = phone.wx("shopBase.uploadImage(\"api/image/upload\",\"{}\")");
        phone.tapText("拍照");
        phone.tap("camerasdk_title_txv_right_text");
        assertUploaded(answers);

        // A later upload from the same page goes to the address it names.
        phone.wx("shopBase.uploadImage(\"api/image/community/upload\",\"{}\")");
        phone.tapText("拍照");
        phone.tap("camerasdk_title_txv_right_text");
        // The second upload's request path must end with the address passed in, not with the
        // earlier one.
        assertTrue(Backend.start().requests.stream().anyMatch(request -> request.endsWith("/api/image/community/upload")));
    }

    @Test
    public void theViewerOpensOnThePictureTapped() {
        phone.wx("shopBase.openImages({\"picUrls\":[\"http://img.store-test.example/a.png\",\"http://img.store-test.example/b.png\"],\"picIndex\":1})");
        assertTrue(phone.current() instanceof ImagePreviewActivity);
        // picIndex 1 is the second of two pictures, so the title reads 2/2: the index plus one
        // over the count.
        assertEquals("2/2", ((TextView) phone.find("view_image_browse_title")).getText().toString());
    }
}
