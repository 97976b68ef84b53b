package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.amap.api.maps.model.Marker;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.fragment.CarStationFragment;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.fragment.FaciliesChargeInfoFragment;
import com.valvavo.ucarselfdrive.utils.CarStationCluster;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job D17: the map shows stations and charging sites; tapping a marker opens its panel. */
@RunWith(RobolectricTestRunner.class)
public class MainMapBrowseTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    static Marker markerOf(MainActivity main, Class<?> type) {
        for (Marker marker : main.map.getMapScreenMarkers()) {
            if (type.isInstance(marker.getObject())) {
                return marker;
            }
        }
        return null;
    }

    static Fragment bottom(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain);
    }

    /** Signed in, located at Wangfujing, the map moved there and its stations drawn. */
    static MainActivity mainAtWangfujing() {
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.913164);
        fix.setLongitude(116.410886);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        final MainActivity main = TestApp.startMain();
        // 定位到王府井后点“定位”按钮，地图移到所在位置
        TestApp.waitFor(() -> "39.913164".equals(BackendStandIn.lastRequest("carStations") == null ? null
                : BackendStandIn.lastRequest("carStations").params.get("latitude")));
        main.findViewById(R.id.tv_main_location).performClick();
        TestApp.waitFor(() -> markerOf(main, CarStationCluster.class) != null);

        return main;
    }

    @Test
    public void tappingStationAndChargeMarkersOpensTheirPanels() {
        final MainActivity main = mainAtWangfujing();
        // 网点标记会随定时刷新重建：点到已被替换的标记时再点一次当前的
        TestApp.waitFor(() -> {
            if (BackendStandIn.lastRequest("stationCars") == null) {
                main.map.clickMarker(markerOf(main, CarStationCluster.class));
            }
            return bottom(main) instanceof CarStationFragment;
        });
        assertNotNull(BackendStandIn.lastRequest("stationCars"));
        String shown = TestApp.describe(bottom(main).getView());
        assertTrue(shown, shown.contains("京AD12345"));

        TestApp.waitFor(() -> markerOf(main, ChargeSite.class) != null);
        TestApp.waitFor(() -> {
            if (!(bottom(main) instanceof FaciliesChargeInfoFragment)) {
                main.map.clickMarker(markerOf(main, ChargeSite.class));
            }
            return bottom(main) instanceof FaciliesChargeInfoFragment;
        });
        shown = TestApp.describe(bottom(main).getView());
        assertTrue(shown, shown.contains("充电站"));
    }
}
