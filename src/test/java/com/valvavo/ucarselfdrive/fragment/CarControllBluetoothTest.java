/*
 * Checks unlocking and locking the car in use over Bluetooth, against BleCarPeer modules, and the
 * logs this writes. Each test puts a module in reach, opens the main screen with an order variant,
 * presses a panel button, waits until the app scans, and advertises the module. It then drives the
 * main looper until the peer's state changes. The tests check whether the server was asked to do
 * the same, and that uploadBlueLogs carried the expected fields. A module that is absent or that
 * refuses the command makes the app time out or fall back to the server.
 */
package com.valvavo.ucarselfdrive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.applibrary.utils.PreferenceUtils;
import com.valvavo.ucarselfdrive.actitvity.MainActivity;
import com.vise.baseble.BluetoothManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Unlocking and locking the car in use over Bluetooth (a "C" or "B" module nearby, or none). */
@RunWith(RobolectricTestRunner.class)
public class CarControllBluetoothTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** Runs the main looper in steps of 100 ms of its clock (the BLE side posts with delays) until cond holds. */
    static void runUntil(BooleanSupplier cond) {
        // At most 100 steps of 100 ms, that is 10 seconds of looper time; the condition is checked
        // before each step, so no time passes if it already holds.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", cond.getAsBoolean());
    }

    @Test
    public void unlockAndLockOverBluetooth() {
        BleCarPeer car = BleCarPeer.nearby("EQC1001", "A1B2C3D4");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseBle");
        main.findViewById(R.id.lin_open_door).performClick();
        // advertise only reaches scan callbacks that are already registered, so it must wait until
        // scanning is true.
        TestApp.waitFor(BleCarPeer::scanning);
        BleCarPeer.advertise("EQC1001");
        runUntil(() -> !car.locked);
        // 蓝牙成功后进度框关闭，不走服务器
        runUntil(() -> !TestApp.latestDialog().isShowing());
        assertNull(BackendStandIn.lastRequest("openCarDoor"));
        // 蓝牙操作日志：本订单开门成功
        waitForLog("\"p1\":\"ORD20261214001\"", "\"p2_3\":\"1\"", "\"p2_4\":\"2\"");

        // 按钮在蓝牙成功 1.5 秒后才可再用
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.lin_car_lock).performClick();
        runUntil(() -> car.locked);
        assertNull(BackendStandIn.lastRequest("closeDoor"));
        // Exactly these two commands were applied, in this order, so no request was applied twice.
        assertEquals(Arrays.asList("CONTROL_OPEN_DOOR", "CONTROL_CLOSE_DOOR"), car.commands);
    }

    @Test
    public void connectedBModuleRefusingLockFallsBackToServer() {
        // The peer answers a token frame only when it carries 20261214, and it checks pins with
        // AES under this key.
        final BleCarPeer car = BleCarPeer.nearbyB("AA:BB:CC:DD:EE:03", 20261214, "00112233445566778899AABBCCDDEEFF");
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseBleB");
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(BleCarPeer::scanning);
        BleCarPeer.advertise("EQB");
        runUntil(() -> !car.locked);
        // Lets the button's pause after a Bluetooth success pass, as in the test above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // 车门没关，已连接的模块拒绝锁车：回报失败，改由服务器锁车
        car.doorOpen = true;
        main.findViewById(R.id.lin_car_lock).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> main.getString(R.string.car_lock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DEV1001", BackendStandIn.lastRequest("closeDoor").params.get("devID"));
        waitForLog("\"p2_3\":\"0\"", "\"p2_4\":\"3\"");
    }

    @Test
    public void bModuleKeyOfAWrongLengthFallsBackToServer() {
        final BleCarPeer car = BleCarPeer.nearbyB("AA:BB:CC:DD:EE:03", 20261214, "00112233445566778899AABBCCDDEEFF");
        final MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseBleBShortKey");
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(BleCarPeer::scanning);
        BleCarPeer.advertise("EQB");
        // 订单的秘钥只有 30 位：蓝牙开门报失败（不崩溃），改由服务器开门
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DEV1001", BackendStandIn.lastRequest("openCarDoor").params.get("devID"));
        // No control frame with a valid pin reached the peer, so it is still locked.
        assertTrue(car.locked);
    }

    @Test
    public void unlockWithTheCarOutOfReachIsLogged() {
        BleCarPeer.nearby("EQC1001", "A1B2C3D4");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseBle");
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(BleCarPeer::scanning);
        // 车不在蓝牙范围内：扫描超时，日志记开门失败
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitForLog("\"p2_3\":\"0\"", "\"p2_4\":\"2\"");
    }

    @Test
    public void aLogWhoseUploadFailedGoesOutAtTheNextStart() {
        BleCarPeer.nearby("EQC1001", "A1B2C3D4");
        // uploadBlueLogs is answered with the "refused" reply from here on.
        BackendStandIn.useReply("uploadBlueLogs", "refused");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseBle");
        main.findViewById(R.id.lin_open_door).performClick();
        TestApp.waitFor(BleCarPeer::scanning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // 上传被拒：日志留在缓存里
        TestApp.waitFor(() -> cachedLogs().contains("\"p2_4\":\"2\""));

        // 下次启动（仍登录）：缓存的日志上传，成功后清空
        TestApp.begin();
        TestApp.startMain();
        waitForLog("\"p1\":\"ORD20261214001\"", "\"p2_3\":\"0\"", "\"p2_4\":\"2\"");
        // An empty cache after the upload shows the app cleared it only once the upload succeeded.
        TestApp.waitFor(() -> cachedLogs().isEmpty());
    }

    private static String cachedLogs() {
        // Reads the preference under which the app keeps logs that have not yet been uploaded.
        return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), BluetoothManager.OPERATOR_LOG_CACHE_KEY, "");
    }

    /** Waits for a Bluetooth log holding all the given parts to reach the server. */
    private static void waitForLog(String... parts) {
        // Any uploadBlueLogs request seen so far counts if its data parameter contains every part,
        // in any order.
        TestApp.waitFor(() -> {
            for (BackendStandIn.LoggedRequest r : BackendStandIn.requests()) {
                if ("uploadBlueLogs".equals(r.name)
                        && Arrays.stream(parts).allMatch(p -> r.params.get("data").contains(p))) {
                    return true;
                }
            }
            return false;
        });
    }
}
