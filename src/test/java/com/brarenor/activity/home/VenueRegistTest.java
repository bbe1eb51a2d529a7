/*
 * Tests venue-owner registration, reached from the title button of VenueBookActivity. Submitting
 * repeatedly checks that the fields are validated in order: phone, then the business licence
 * photo, then the ID card photo. Each photo is supplied by takePhoto, which runs
 * PhotoSelectActivity and a camera result and passes the outcome back. The final submit finishes
 * the page and stores a "changdi_apply" row holding the phone, the address and two uploaded image
 * paths.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.PhotoSelectActivity;
import com.brarenor.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.Map;

import backend.BackendServer;

public class VenueRegistTest extends AppTestBase {

    /** Taps the photo tile, takes a picture in PhotoSelectActivity and hands its result back. */
    private void takePhoto(VenueRegistActivity regist, int tile) throws Exception {
        regist.findViewById(tile).performClick();
        Intent pick = Shadows.shadowOf(regist).getNextStartedActivityForResult().intent;
        // Registration asks PhotoSelectActivity for a photo with photo_type 10.
        assertEquals(10, pick.getIntExtra("photo_type", 0));
        PhotoSelectActivity photo = open(PhotoSelectActivity.class, pick);
        photo.findViewById(R.id.head_change_view_photo).performClick();
        Intent camera = Shadows.shadowOf(photo).getNextStartedActivityForResult().intent;
        // the camera writes its picture to the file it was given
        Uri output = camera.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 60 by 40 JPEG is written there so that the returned photo is a real image file.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result is RESULT_OK with no data intent; PhotoSelectActivity is expected to
        // finish after it.
        Shadows.shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(photo.isFinishing());
        // The photo screen's result is delivered to the registration page against the original
        // pick intent, so it matches the request that page made.
        Shadows.shadowOf(regist).receiveResult(pick, Shadows.shadowOf(photo).getResultCode(),
                Shadows.shadowOf(photo).getResultIntent());
    }

    @Test
    public void registerWithTwoPhotos() throws Exception {
        signIn("venue_owner", "123456");
        AppPreferences.getInstance(app).setCityId("79");
        VenueBookActivity book = open(VenueBookActivity.class);
        book.findViewById(R.id.base_title_text2).performClick();
        VenueRegistActivity regist = open(VenueRegistActivity.class, nextStarted());

        // the fields are checked in order before anything is sent
        regist.findViewById(R.id.venue_regist_submit).performClick();
        // An empty form is rejected on the phone first. The address is filled together with the
        // phone, so the next message is about the licence photo.
        assertEquals(app.getString(R.string.hint_phone), lastToast());
        ((EditText) regist.findViewById(R.id.venue_regist_phone)).setText("13800138000");
        ((EditText) regist.findViewById(R.id.venue_regist_addr)).setText("东莞市南城区运动路8号");
        regist.findViewById(R.id.venue_regist_submit).performClick();
        assertEquals("请选择营业执照照片", lastToast());
        takePhoto(regist, R.id.venue_regist_yyzz);
        regist.findViewById(R.id.venue_regist_submit).performClick();
        assertEquals("请选择身份证照片", lastToast());
        takePhoto(regist, R.id.venue_regist_idcard);

        regist.findViewById(R.id.venue_regist_submit).performClick();
        // Waits for the upload and submit to finish the page.
        idleUntil(regist::isFinishing);
        assertEquals("提交成功，您现在可以发布场馆了", lastToast());
        Map<String, Object> apply = BackendServer.table("changdi_apply").get(0);
        assertEquals("13800138000", apply.get("tel"));
        assertEquals("东莞市南城区运动路8号", apply.get("adress"));
        // Both image columns hold paths under /uploads/, which shows each photo was uploaded
        // before the row was stored.
        assertTrue(String.valueOf(apply.get("img1")).startsWith("/uploads/"));
        assertTrue(String.valueOf(apply.get("img2")).startsWith("/uploads/"));
    }
}
