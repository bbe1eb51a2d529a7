/*
 * Drives publishing a post end to end under Robolectric and checks that it lands at the head of
 * the feed. The test writes two small PNG files and signs in, then opens the found tab and waits
 * until the feed shows one row. Next it opens CircleReleaseActivity, grants its permissions, sets
 * the place, picks both images through the multi-image selector and publishes. It then checks the
 * stored "quanzi" row and that the feed captured earlier grows to two rows. The feed is captured
 * before publishing, so the later two-row check shows the new post arrived.
 */
package com.brarenor.activity.found;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.AppTestBase;
import com.brarenor.MainActivity;
import com.brarenor.R;
import com.brarenor.helper.LocationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CircleReleaseTest extends AppTestBase {

    @Test
    public void publishTextImagesAndPlaceThenHeadTheFeed() throws Exception {
        // The picker lists image files, so two 8x8 red PNGs are written here first; mkdirs makes
        // sure the directory exists before the streams open it.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        signIn("coach02", "123456");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_found).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a captured local variable.
        Fragment[] found = new Fragment[1];
        idleUntil(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag("FoundFragment")) != null
                && found[0].getView() != null && rowsOf(FoundTest.list(found[0].getView())).getCount() == 1);
        ListView feed = FoundTest.list(found[0].getView());

        CircleReleaseActivity release = open(CircleReleaseActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(release);
        // Every permission the activity last asked for is answered as granted under request code
        // 111, and only then does the test wait for a location fix.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        release.onRequestPermissionsResult(111, asked, granted);
        idleUntil(() -> LocationHelper.getInstance().getLocation() != null);
        release.findViewById(R.id.circle_release_location).performClick();
        TextView place = (TextView) release.findViewById(R.id.circle_release_location);
        assertEquals("南城街道·东莞市体育中心", place.getText().toString());

        ViewGroup images = (ViewGroup) release.findViewById(R.id.circle_release_images_layout);
        // Child 0 of the image row opens the picker; the intent it starts allows at most 6 images.
        images.getChildAt(0).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(6, pick.getIntExtra("max_select_count", 0));
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        ListView files = (ListView) picker.findViewById(android.R.id.list);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        shadow.receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Two picked images give three children, so the layout keeps one extra child besides the
        // thumbnails.
        assertEquals(3, images.getChildCount());

        // The first publish click has no content and must be refused with a toast; the second
        // click, after text is set, finishes the activity.
        release.findViewById(R.id.base_title_text2).performClick();
        assertEquals("内容不能为空!", lastToast());
        ((EditText) release.findViewById(R.id.circle_release_content)).setText("今晚约球");
        release.findViewById(R.id.base_title_text2).performClick();
        idleUntil(release::isFinishing);
        assertEquals("发布成功", lastToast());
        List<Map<String, Object>> posts = BackendServer.table("quanzi");
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals("今晚约球", post.get("msg"));
        assertEquals("南城街道·东莞市体育中心", post.get("adress"));
        // The stored imgs value holds the uploaded paths joined by commas, so two picks split into
        // two parts.
        assertEquals(2, String.valueOf(post.get("imgs")).split(",").length);
        // The same feed view taken before publishing goes from 1 row to 2, and position 0 holds
        // the new text, so the newest post is shown first.
        idleUntil(() -> rowsOf(feed).getCount() == 2);
        assertEquals("今晚约球", FoundTest.text(rowsOf(feed).getView(0, null, feed), R.id.circle_item_content));
    }
}
