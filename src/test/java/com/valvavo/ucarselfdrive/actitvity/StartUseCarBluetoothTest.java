/*
 * Tests for starting a booked car. The first test uses the main screen's use-car button and skips
 * the pickup photos. It then checks the authorization request the backend receives, lets the
 * BleCarPeer advertise so the app powers and unlocks it, and checks the success notice and that no
 * remote unlock was sent. The second test destroys the main screen and builds a new one, turns
 * Bluetooth off and denies location, and checks that the new screen asks for fine location.
 * TestApp.begin runs before each test, and TestApp.end runs once after the class.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import com.valvavo.ucarselfdrive.fragment.BleCarPeer;
import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Pickup photos done → server auth → start command over Bluetooth → notice to the server. */
@RunWith(RobolectricTestRunner.class)
public class StartUseCarBluetoothTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** Runs the main looper in steps of 100 ms of its clock (the BLE side posts with delays) until cond holds. */
    private static void runUntil(BooleanSupplier cond) {
        // At most 100 steps of 100 ms each, so the looper clock moves up to 10 seconds before
        // giving up; the condition is checked before each step, so one that already holds advances
        // no time.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so using up all 100 steps fails the test instead of
        // returning quietly.
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    @Test
    public void startUseOverBluetoothAfterAuth() {
        // Kept as car so its powered and locked fields can be read once the start command has gone
        // over Bluetooth.
        BleCarPeer car = BleCarPeer.nearby("EQC1001", "A1B2C3D4");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("bookedBle");
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_main_booking_use_car).performClick();
        Intent intent = CarStationBookingTest.nextStarted(main, TakePhotoToUseOrReturnCarActivity.class);
        TakePhotoToUseOrReturnCarActivity photos = Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
        // Skipping the photos is the step after which the test expects the bleAuthStartUseCar
        // request.
        photos.findViewById(R.id.tv_skip).performClick();

        TestApp.waitFor(() -> BackendStandIn.lastRequest("bleAuthStartUseCar") != null);
        assertEquals("AUTH5566", BackendStandIn.lastRequest("bleAuthStartUseCar").params.get("authCode"));
        // Scanning must have begun before the car is made to advertise below, so the advertisement
        // falls while the app is listening.
        TestApp.waitFor(BleCarPeer::scanning);
        // 服务器已记为用车中
        BackendStandIn.useReply("uncompletedOrder", "inUseBle");
        // The reply is switched before the car advertises, so any order fetch after the start gets
        // the inUseBle variant.
        BleCarPeer.advertise("EQC1001");
        // runUntil is used rather than waitFor because the BLE side posts delayed work, which only
        // runs as the looper clock is moved on.
        runUntil(() -> car.powered && !car.locked);
        TestApp.waitFor(() -> BackendStandIn.lastRequest("bleStartUseCarNotice") != null);
        assertEquals("1", BackendStandIn.lastRequest("bleStartUseCarNotice").params.get("success"));
        // No openCarDoor request shows the unlock went over Bluetooth, not through the server
        // command.
        assertNull(BackendStandIn.lastRequest("openCarDoor"));
        // 起租后重新取订单，预约栏收起
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.GONE);
    }

    @Test
    public void aMainScreenMadeAgainAsksForLocationToStartOverBluetooth() {
        BleCarPeer.nearby("EQC1001", "A1B2C3D4");
        MainActivity left = CarControllRemoteTest.mainWithCarInUse("bookedBle");
        // Android destroys the main screen, and the user comes back to a new one
        TestApp.destroy(left);
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("bookedBle");
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.VISIBLE);

        // location and Bluetooth are off: starting the car asks for location on the new screen
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is turned off and both location permissions denied only after the new screen
        // shows its booking bar, so the prompt checked below has to come from that screen.
        shadowOf(adapter).setEnabled(false);
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.tv_main_booking_use_car).performClick();
        Intent intent = CarStationBookingTest.nextStarted(main, TakePhotoToUseOrReturnCarActivity.class);
        Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get()
                .findViewById(R.id.tv_skip).performClick();
        // The request is read from the shadow of the new activity, which shows the prompt was
        // raised on it and not on the destroyed one.
        TestApp.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Lets outstanding backend replies finish before the test returns.
        TestApp.waitForReplies();
    }
}
