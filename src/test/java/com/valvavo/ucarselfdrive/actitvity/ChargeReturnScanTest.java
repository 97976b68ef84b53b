package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;
import com.zbar.lib.CaptureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs D31, I51: return while plugged in → scan the charger → its details → start charging. */
@RunWith(RobolectricTestRunner.class)
public class ChargeReturnScanTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void chargingReturnScansChargerAndStartsCharging() {
        BackendStandIn.useReply("checkCarInArea", "inArea");
        BackendStandIn.useReply("initOperator", "chargeReturn");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUse");
        main.findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("checkCarInArea") != null);
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof ReturnCarTypeDialog);
        // 充电还车（充电说明已看过）→ 扫描界面
        TestApp.latestDialog().findViewById(R.id.tv_return_car_by_charging).performClick();
        // 扫描界面解出充电桩编号
        Intent scanIntent = CarControllRemoteTest.nextStarted(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        capture.handleDecode("PILE0001");

        Intent detailIntent = CarControllRemoteTest.nextStarted(ChargerDetailActivity.class);
        ChargerDetailActivity detail = Robolectric.buildActivity(ChargerDetailActivity.class, detailIntent).setup().get();
        TestApp.waitFor(() -> "PILE0001".equals(((TextView) detail.findViewById(R.id.tv_charge_terminal_code)).getText().toString()));
        detail.findViewById(R.id.btn_start_charger).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("startCharge") != null);
        assertEquals("PILE0001", BackendStandIn.lastRequest("startCharge").params.get("chargeTerminalCode"));
        // 开始后轮询充电状态
        TestApp.waitFor(() -> BackendStandIn.lastRequest("chargeStatus") != null);
    }
}
