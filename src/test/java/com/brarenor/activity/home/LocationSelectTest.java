/*
 * Tests the map point picker. The venue release screen asks for a location with request code 1123,
 * and dragging the map to a point has the geocoder find an address there. Confirming returns
 * result code 1124 with the coordinates, the city id and the area id, which the release screen
 * then shows as its address.
 */
package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brarenor.AppTestBase;
import com.brarenor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class LocationSelectTest extends AppTestBase {

    /**
     * Moves the map by setting its status to the point at zoom 18 instead of simulating touches.
     */
    private static void drag(LocationSelectActivity select, LatLng point) {
        // the user drags the map; the renderer reports where it stopped
        ((TextureMapView) select.findViewById(R.id.location_select_map)).getMap().setMapStatus(
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18f).build()));
    }

    /**
     * Picks the point on the map of the LocationSelectActivity asked for, waits for the address the
     * geocoder finds there, and hands the answer back to the opener.
     */
    static Intent pickOnMap(android.app.Activity opener, ShadowActivity.IntentForResult asked, LatLng point, String address) {
        cityImportDone();
        // Built from the intent the opener asked with, so the result can be matched back to that
        // request.
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class, asked.intent).setup().get();
        settle();
        drag(select, point);
        idleUntil(() -> ((TextView) select.findViewById(R.id.location_select_addr)).getText().toString()
                .equals("目标位置：" + address));
        select.findViewById(R.id.base_title_text2).performClick();
        ShadowActivity shadow = Shadows.shadowOf(select);
        // The picker answers with result code 1124, which is then delivered to the opener against
        // its original intent.
        assertEquals(1124, shadow.getResultCode());
        Shadows.shadowOf(opener).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        return shadow.getResultIntent();
    }

    @Test
    public void pickAPointForTheVenue() {
        VenueReleaseActivity release = open(VenueReleaseActivity.class);
        release.findViewById(R.id.venue_release_addr).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(release).getNextStartedActivityForResult();
        assertEquals(LocationSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1123, asked.requestCode);

        // far from every district centre the geocoder knows: no address
        drag(Robolectric.buildActivity(LocationSelectActivity.class, asked.intent).setup().get(), new LatLng(40.0, 90.0));
        idleUntil(() -> "抱歉，未能找到结果".equals(lastToast()));

        Intent picked = pickOnMap(release, asked, new LatLng(23.1375, 113.3245), "广东省广州市天河区天河路");
        // The coordinates come back as the strings of the dragged point, along with city id 76 and
        // area id 1036.
        assertEquals("23.1375", picked.getStringExtra("lat"));
        assertEquals("113.3245", picked.getStringExtra("lng"));
        assertEquals("76", picked.getStringExtra("city_id"));
        assertEquals("1036", picked.getStringExtra("area_id"));
        // The release screen shows the address without its province and city prefix.
        assertEquals("天河区天河路", ((TextView) release.findViewById(R.id.venue_release_addr)).getText().toString());
    }
}
