/*
 * Tests publishing and editing a venue. The first test writes two JPEGs into the public pictures
 * directory for the multi-image selector, goes from VenueManagerActivity to VenueReleaseActivity,
 * fills the form with a type from a dialog, a map location and two pictures, then checks the new
 * "changdi" row. It then finds the venue in the booking list and, after a refresh, in the owner's
 * list. From there it edits the price and checks that the image list is unchanged. The second test
 * opens the form on a stored venue with two images, deletes one, and checks that only the other is
 * kept.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.activity.personal.VenueManagerActivity;
import com.brarenor.bean.VenueBean;
import com.brarenor.utils.AppPreferences;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class VenueReleaseTest extends AppTestBase {

    private static void fill(VenueReleaseActivity release, int id, String text) {
        ((EditText) release.findViewById(id)).setText(text);
    }

    /**
     * Returns the last row of the "changdi" table, which is taken as the venue the test just put
     * or published.
     */
    private static Map<String, Object> newestVenue() {
        List<Map<String, Object>> venues = BackendServer.table("changdi");
        return venues.get(venues.size() - 1);
    }

    @Test
    public void publishThenEditAVenue() throws Exception {
        signIn("venue_owner", "123456");
        AppPreferences.getInstance(app).setCityId("79");
        // The directory is created and two 80 by 60 JPEGs are written so that the selector list
        // has entries at rows 0 and 1.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"court1.jpg", "court2.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        VenueManagerActivity manager = open(VenueManagerActivity.class);
        manager.findViewById(R.id.venue_manager_release).performClick();
        VenueReleaseActivity release = open(VenueReleaseActivity.class, nextStarted());

        release.findViewById(R.id.venue_release_submit).performClick();
        // An empty form is rejected on the venue name first.
        assertEquals(app.getString(R.string.hint_venue_name), lastToast());
        fill(release, R.id.venue_release_name, "南城羽毛球馆");
        fill(release, R.id.venue_release_phone, "13800138000");
        fill(release, R.id.venue_release_price, "50");
        fill(release, R.id.venue_release_info, "八片场地");
        release.findViewById(R.id.venue_release_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.checkdialog_list)).performItemClick(null, 2, 2);
        release.findViewById(R.id.venue_release_addr).performClick();
        // The location is chosen through the map picker helper from LocationSelectTest. The stored
        // row later carries city_id 79 and area_id 1055.
        LocationSelectTest.pickOnMap(release, Shadows.shadowOf(release).getNextStartedActivityForResult(),
                new LatLng(23.03, 113.76), "广东省东莞市南城街道鸿福路");

        // two pictures from the picker (the add tile is the selector's only child)
        ViewGroup images = (ViewGroup) ((ViewGroup) release.findViewById(R.id.venue_release_img_layout)).getChildAt(0);
        // Tapping the add tile starts the multi-image selector for a result.
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult toPicker = Shadows.shadowOf(release).getNextStartedActivityForResult();
        MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, toPicker.intent);
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        // button1 confirms the two picks.
        picker.findViewById(android.R.id.button1).performClick();
        // The selector's result is delivered against the original request intent so that the form
        // accepts it.
        Shadows.shadowOf(release).receiveResult(toPicker.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // Three children: the two picked thumbnails plus the add tile.
        assertEquals(3, images.getChildCount());

        release.findViewById(R.id.venue_release_submit).performClick();
        idleUntil(release::isFinishing);
        assertEquals("发布成功", lastToast());
        Map<String, Object> venue = newestVenue();
        assertEquals("南城羽毛球馆", venue.get("title"));
        assertEquals("3", String.valueOf(venue.get("type")));
        assertEquals("79", String.valueOf(venue.get("city_id")));
        assertEquals("1055", String.valueOf(venue.get("area_id")));
        String imgs = String.valueOf(venue.get("imgs"));
        // The images are stored as one comma-separated string, here with two paths.
        assertEquals(2, imgs.split(",").length);

        // it shows in the venue list and in the owner's list, from where it is edited
        VenueBookActivity book = open(VenueBookActivity.class);
        final PullToRefreshListView bookList = (PullToRefreshListView) book.findViewById(R.id.listview_refresh_listview);
        idleUntil(() -> VenueBookTest.titles(bookList).contains("南城羽毛球馆"));
        final PullToRefreshListView mine = (PullToRefreshListView) manager.findViewById(R.id.listview_refresh_listview);
        // The owner's list was loaded before the venue existed, so it is pulled down to reload.
        mine.performPullDown();
        idleUntil(() -> VenueBookTest.titles(mine).contains("南城羽毛球馆"));
        // Position 1 skips the header, and id 0 is the first data row. The edit screen opens with
        // the saved name filled in.
        mine.getRefreshableView().performItemClick(null, 1, 0);
        Intent edit = nextStarted();
        VenueReleaseActivity editing = open(VenueReleaseActivity.class, edit);
        assertEquals("南城羽毛球馆", ((EditText) editing.findViewById(R.id.venue_release_name)).getText().toString());
        fill(editing, R.id.venue_release_price, "45");
        editing.findViewById(R.id.venue_release_submit).performClick();
        idleUntil(editing::isFinishing);
        assertEquals("修改成功", lastToast());
        venue = newestVenue();
        assertEquals("45", String.valueOf(venue.get("price")));
        // Editing only the price keeps the stored image string exactly, so pictures already
        // uploaded are kept without being picked again.
        assertEquals(imgs, venue.get("imgs"));
        // Non-empty, so the equality above is not a match between two empty strings.
        assertTrue(imgs.length() > 0);
    }

    @Test
    public void aPictureDeletedWhileEditingIsNotKept() {
        signIn("venue_owner", "123456");
        String imgs = "/uploads/a.jpg,/uploads/b.jpg";
        // Puts a venue owned by venue_owner's member id and reads the new row's "id" from the JSON
        // returned by BackendServer.put.
        String id = JsonParser.parseString(BackendServer.put("changdi", "{\"uid\": \"" + member("venue_owner").get("id")
                + "\", \"title\": \"南城羽毛球馆\", \"imgs\": \"" + imgs + "\"}")).getAsJsonObject().get("id").getAsString();
        // A bean mirroring that row, with the same id and images, is passed as the "bean" extra so
        // the form opens on the stored venue.
        VenueBean bean = new VenueBean();
        bean.setId(id);
        bean.setTitle("南城羽毛球馆");
        bean.setTel("13800138000");
        bean.setAdress("鸿福路");
        bean.setType(3);
        bean.setPrice(50);
        bean.setImgs(imgs);
        VenueReleaseActivity editing = open(VenueReleaseActivity.class, new Intent().putExtra("bean", bean));
        ViewGroup images = (ViewGroup) ((ViewGroup) editing.findViewById(R.id.venue_release_img_layout)).getChildAt(0);
        // Deletes the first image, /uploads/a.jpg, through its own delete button.
        images.getChildAt(0).findViewById(R.id.deletebtn_image_delete).performClick();
        settle();
        editing.findViewById(R.id.venue_release_submit).performClick();
        idleUntil(editing::isFinishing);
        assertEquals("修改成功", lastToast());
        // Only the second path remains in the stored string.
        assertEquals("/uploads/b.jpg", newestVenue().get("imgs"));
    }
}
