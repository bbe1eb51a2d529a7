package com.brarenor.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.brarenor.AppTestBase;
import com.brarenor.R;
import com.brarenor.account.CityDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class LocationSelectTest extends AppTestBase {

    /**
     * Picks a point on the map of the LocationSelectActivity asked for, in the device's district
     * 南城街道 (one the city table knows), and hands the answer back to the opener.
     */
    static Intent pickOnMap(android.app.Activity opener, ShadowActivity.IntentForResult asked) {
        idleUntil(() -> CityDao.getInstance().count2() > 0);
        String district = DeviceLocation.district;
        DeviceLocation.district = "南城街道";
        try {
            LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class, asked.intent).setup().get();
            settle();
            // the user drags the map; the renderer reports where it stopped
            ((TextureMapView) select.findViewById(R.id.location_select_map)).getMap().setMapStatus(
                    MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(23.03, 113.76)).zoom(18f).build()));
            idleUntil(() -> ((TextView) select.findViewById(R.id.location_select_addr)).getText().toString()
                    .equals("目标位置：" + DeviceLocation.address));
            select.findViewById(R.id.base_title_text2).performClick();
            ShadowActivity shadow = Shadows.shadowOf(select);
            assertEquals(1124, shadow.getResultCode());
            Shadows.shadowOf(opener).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
            return shadow.getResultIntent();
        } finally {
            DeviceLocation.district = district;
        }
    }

    @Test
    public void pickAPointForTheVenue() {
        VenueReleaseActivity release = open(VenueReleaseActivity.class);
        release.findViewById(R.id.venue_release_addr).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(release).getNextStartedActivityForResult();
        assertEquals(LocationSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1123, asked.requestCode);

        Intent picked = pickOnMap(release, asked);
        assertEquals("23.03", picked.getStringExtra("lat"));
        assertEquals("113.76", picked.getStringExtra("lng"));
        assertEquals("79", picked.getStringExtra("city_id"));
        assertEquals("1055", picked.getStringExtra("area_id"));
        assertEquals("南城区鸿福路", ((TextView) release.findViewById(R.id.venue_release_addr)).getText().toString());
    }
}
