/*
 * Checks that the start screen binds location updates, with DeviceLocation.poiName setting the POI
 * name the fix reports. It also checks that a screen reading the location requests its own
 * permissions.
 */
package com.brarenor.services;

import static org.junit.Assert.assertEquals;

import com.baidu.location.BDLocation;
import com.baidu.location.DeviceLocation;
import com.brarenor.AppTestBase;
import com.brarenor.StartQcydActivity;
import com.brarenor.activity.found.CircleReleaseActivity;
import com.brarenor.helper.LocationHelper;

import org.junit.Test;
import org.robolectric.Shadows;

public class LocationTest extends AppTestBase {

    @Test
    public void startBindsLocationAndEachScreenAsksItsPermissions() {
        String before = DeviceLocation.poiName;
        DeviceLocation.poiName = "测试体育馆";
        // poiName is static, so it is restored in finally and later tests keep the earlier value.
        try {
            open(StartQcydActivity.class);
            idleUntil(() -> {
                BDLocation fix = LocationHelper.getInstance().getLocation();
                return fix != null && "测试体育馆".equals(fix.getPoiList().get(0).getName());
            });
        } finally {
            DeviceLocation.poiName = before;
        }
        // each screen that reads the location asks for its own permissions (PermissionHelper)
        open(CircleReleaseActivity.class);
        // The screen is opened twice; the second instance's last permission request must use code
        // 111.
        CircleReleaseActivity release = open(CircleReleaseActivity.class);
        assertEquals(111, Shadows.shadowOf(release).getLastRequestedPermission().requestCode);
    }
}
