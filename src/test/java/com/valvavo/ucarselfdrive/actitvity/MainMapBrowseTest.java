/*
 * Checks browsing the main map. mainAtWangfujing signs in, waits for the carStations request at
 * the located position and for station markers. The helpers then find markers by the type of their
 * attached object. Zoomed out, the two stations form one cluster; clicking it zooms in one level
 * and splits them without asking for cars. A single station marker opens the station panel and a
 * walking route, and a charge-site marker opens the charging panel. The helpers are package or
 * public static so other tests can reuse them.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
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

/** The map shows stations and charging sites; tapping a marker opens its panel. */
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

    public static Marker markerOf(MainActivity main, Class<?> type) {
        // Returns the first on-screen marker whose attached object has the given type, or null
        // when none does.
        for (Marker marker : main.map.getMapScreenMarkers()) {
            if (type.isInstance(marker.getObject())) {
                return marker;
            }
        }
        return null;
    }

    static int clusterSize(MainActivity main) {
        Marker marker = markerOf(main, CarStationCluster.class);
        // Returns 0 when no cluster marker is on screen, so a wait on a count fails cleanly
        // instead of throwing.
        return marker == null ? 0 : ((CarStationCluster) marker.getObject()).getCount();
    }

    /** The single-station marker of the station with that rail id. */
    static Marker stationMarker(MainActivity main, String railId) {
        for (Marker marker : main.map.getMapScreenMarkers()) {
            // A cluster counts as a single-station marker when isFirst holds, and it is matched by
            // the rail id of its first station.
            if (marker.getObject() instanceof CarStationCluster && ((CarStationCluster) marker.getObject()).isFirst()
                    && railId.equals(((CarStationCluster) marker.getObject()).getStations().get(0).getRaildId())) {
                return marker;
            }
        }
        return null;
    }

    public static Fragment bottom(MainActivity main) {
        // The panel for a tapped marker is the fragment in the bottom container, or null if none
        // is there.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_bottom_contain);
    }

    /** Signed in, located at Wangfujing (startMain's fix), the map moved there and its stations drawn. */
    static MainActivity mainAtWangfujing() {
        // The session is set up before signing in, and sign-in happens before the main screen
        // starts.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800000000");
        final MainActivity main = TestApp.startMain();
        // 定位到王府井后点“定位”按钮，地图移到所在位置
        TestApp.waitFor(() -> "39.913164".equals(BackendStandIn.lastRequest("carStations") == null ? null
                : BackendStandIn.lastRequest("carStations").params.get("latitude")));
        main.findViewById(R.id.tv_main_location).performClick();
        // Returns once at least one station or cluster marker is drawn.
        TestApp.waitFor(() -> markerOf(main, CarStationCluster.class) != null);

        return main;
    }

    @Test
    public void aMainScreenMadeAgainShowsTheStationsOnItsOwnMap() {
        // Back finishes the main screen and the process stays; opening the app again makes a new
        // one, whose map (not the first one's) must get the stations of its carStations reply
        mainAtWangfujing().finish();
        mainAtWangfujing();
    }

    @Test
    public void tappingStationAndChargeMarkersOpensTheirPanels() {
        final MainActivity main = mainAtWangfujing();
        // 缩小地图：王府井与国贸两个网点聚合成一个标记；点它地图放大一级，两个网点重新分开
        main.map.moveCamera(CameraUpdateFactory.newLatLngZoom(main.map.getCameraPosition().target, 9f));
        TestApp.waitFor(() -> clusterSize(main) == 2);
        // 网点区域随网点画出；启动时只请求一次，每个充电站只画一次
        TestApp.waitFor(() -> {
            // A visible area containing that point means the station areas were drawn with the
            // stations.
            for (Polygon area : main.map.getPolygons()) {
                if (area.isVisible() && area.getPoints().contains(new LatLng(39.912, 116.409))) {
                    return true;
                }
            }
            return false;
        });
        int charges = 0;
        // Each marker carrying a ChargeSite adds 1; exactly 2 means no charge site was drawn
        // twice.
        for (Marker marker : main.map.getMapScreenMarkers()) {
            charges += marker.getObject() instanceof ChargeSite ? 1 : 0;
        }
        assertEquals(2, charges);
        main.map.clickMarker(markerOf(main, CarStationCluster.class));
        TestApp.waitFor(() -> stationMarker(main, "1") != null);
        // The cluster click zoomed from 9 to 10, one level in.
        assertEquals(10f, main.map.getCameraPosition().zoom, 0f);
        // A cluster click only zooms, so no station cars were asked yet.
        assertNull(BackendStandIn.lastRequest("stationCars"));

        // 单个网点的标记：点一下即打开网点面板
        main.map.clickMarker(stationMarker(main, "1"));
        TestApp.waitFor(() -> bottom(main) instanceof CarStationFragment);
        // Opening the station panel asks for that station's cars by rail id.
        assertEquals("1", BackendStandIn.lastRequest("stationCars").params.get("railId"));
        // The described view tree is passed as the assert message, so a failure prints what the
        // panel showed.
        String shown = TestApp.describe(bottom(main).getView());
        assertTrue(shown, shown.contains("京AD12345"));
        // 到所选网点的步行路线
        TestApp.waitFor(() -> !main.map.getPolylines().isEmpty());

        // The charge marker may be redrawn after the route change, so it is looked up again before
        // clicking.
        TestApp.waitFor(() -> markerOf(main, ChargeSite.class) != null);
        main.map.clickMarker(markerOf(main, ChargeSite.class));
        TestApp.waitFor(() -> bottom(main) instanceof FaciliesChargeInfoFragment);
        shown = TestApp.describe(bottom(main).getView());
        assertTrue(shown, shown.contains("王府井充电站"));
    }
}
