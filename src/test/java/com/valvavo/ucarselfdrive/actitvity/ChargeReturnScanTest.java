/*
 * Two charging flows run from a main screen with a car in use. In the first, a charger number is
 * typed on the scan screen, a busy charger fails, then charging starts, is watched and is stopped.
 * In the second, a return while charging asks for the camera, scans a charger and starts charging
 * without a status dialog. NAME_ASCENDING runs chargerNumber… before chargingReturn…, because "e"
 * sorts before "i" at the sixth letter. statusDialog searches all dialogs shown so far, because
 * later dialogs may be on top of the one wanted.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.manager.ChargeManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;
import com.zbar.lib.CaptureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Return while plugged in → scan the charger → its details → start charging; and
 * from the main screen's scan button, type the charger's number, charge, watch and stop it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChargeReturnScanTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /**
     * Reads a TextView's text from a dialog by id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The charging status dialog showing the given status, whatever other dialogs show after it. */
    private static Dialog statusDialog(String status) {
        // Returns the first status dialog that is still showing with exactly the given status, or
        // null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ChargingStatusDialog && dialog.isShowing()
                    && status.equals(text(dialog, R.id.tv_charging_status))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void chargerNumberTypedOnScanScreenChargesAndStops() {
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        // The scan button opens CaptureActivity, and the manual-input link then opens the number
        // screen.
        main.findViewById(R.id.tv_main_scan_charge).performClick();
        Intent scanIntent = CarControllRemoteTest.nextStarted(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        // 扫不出时手动输入充电桩编号
        capture.findViewById(R.id.capture_manual_input).performClick();
        Intent inputIntent = CarControllRemoteTest.nextStarted(InputChargerNumberActivity.class);
        InputChargerNumberActivity input = Robolectric.buildActivity(InputChargerNumberActivity.class, inputIntent).setup().get();
        ((EditText) input.findViewById(R.id.et_input_charger_number)).setText("PILE0002");
        // The title's right-hand action submits the typed number and opens the charger detail.
        input.findViewById(R.id.tv_title_right).performClick();

        Intent detailIntent = CarControllRemoteTest.nextStarted(ChargerDetailActivity.class);
        ChargerDetailActivity detail = Robolectric.buildActivity(ChargerDetailActivity.class, detailIntent).setup().get();
        TestApp.waitFor(() -> "PILE0002".equals(((TextView) detail.findViewById(R.id.tv_charge_terminal_code)).getText().toString()));
        // 桩被占用：原因只在本页的提示里显示，不再另弹同样的 toast
        BackendStandIn.useReply("startCharge", "busy");
        detail.findViewById(R.id.btn_start_charger).performClick();
        // The error popup is a private field, and is null until the failed start creates it.
        TestApp.waitFor(() -> ReflectionHelpers.getField(detail, "errorPopup") != null);
        assertEquals("充电桩正在使用中", ((TextView) ((PopupWindow) ReflectionHelpers.getField(detail, "errorPopup"))
                .getContentView().findViewById(R.id.tv_charge_error_message)).getText().toString());
        // The busy reason must appear only in the popup, not as the latest toast.
        assertNotEquals("充电桩正在使用中", ShadowToast.getTextOfLatestToast());
        // The reply is set back to null so that the second press is not answered as busy again.
        BackendStandIn.useReply("startCharge", null);
        detail.findViewById(R.id.btn_start_charger).performClick();
        // 充电中：状态框显示服务端报的电量和充满时间
        TestApp.waitFor(() -> statusDialog("充电中...") != null);
        Dialog status = statusDialog("充电中...");
        // The status dialog shows the charge level and the time until full from the startCharge
        // reply.
        assertEquals("60%", text(status, R.id.tv_charge_electirc_left));
        assertEquals("80分钟", text(status, R.id.tv_charge_full_left_time));
        // 停止充电
        status.findViewById(R.id.tv_end_charge).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("endCharge") != null);
        assertEquals("PILE0002", BackendStandIn.lastRequest("endCharge").params.get("chargeTerminalCode"));
        // Stopping must send endCharge for the same pile, and a dialog must then show the 结束充电
        // status.
        TestApp.waitFor(() -> statusDialog("结束充电") != null);
    }

    @Test
    public void chargingReturnScansChargerAndStartsCharging() {
        // These replies put the car inside the area and make charging return the operation the
        // user is offered.
        BackendStandIn.useReply("checkCarInArea", "inArea");
        BackendStandIn.useReply("initOperator", "chargeReturn");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        // The camera permission is denied before the return starts, so that choosing charging
        // return has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("checkCarInArea") != null);
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof ReturnCarTypeDialog);
        // 充电还车（充电说明已看过）→ 扫描界面
        TestApp.latestDialog().findViewById(R.id.tv_return_car_by_charging).performClick();
        // 没有相机权限：先申请，允许后打开
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is passed back by hand, with 0 as PackageManager.PERMISSION_GRANTED, after
        // granting the permission in the shadow.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        // 扫描界面解出充电桩编号
        Intent scanIntent = CarControllRemoteTest.nextStarted(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        // handleDecode is called directly with the pile code, in place of a real scan.
        capture.handleDecode("PILE0001");

        Intent detailIntent = CarControllRemoteTest.nextStarted(ChargerDetailActivity.class);
        ChargerDetailActivity detail = Robolectric.buildActivity(ChargerDetailActivity.class, detailIntent).setup().get();
        TestApp.waitFor(() -> "PILE0001".equals(((TextView) detail.findViewById(R.id.tv_charge_terminal_code)).getText().toString()));
        detail.findViewById(R.id.btn_start_charger).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("startCharge") != null);
        assertEquals("PILE0001", BackendStandIn.lastRequest("startCharge").params.get("chargeTerminalCode"));
        // 开始后轮询充电状态；充电还车不弹充电状态框
        TestApp.waitFor(() -> ChargeManager.getInstance().isCharging());
        assertFalse(TestApp.latestDialog() instanceof ChargingStatusDialog);
    }
}
