/*
 * Covers hand-signing the short-rent contract from the B order screen. The order status reply
 * "sign" makes the order screen offer signing, and the address dialog comes first because no
 * address is on file. signOnPad draws a stroke on the BJCA pad and confirms it, and openSigning
 * repeats the whole path for any order ID. Activities are started one by one from the intents
 * captured by the shadows, and each wait covers both the request and the closing of the loading
 * dialog. Later steps read controls that only exist once the earlier requests are done.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign the short-rent contract by hand (BJCA signing pad), from the B order screen. */
@RunWith(RobolectricTestRunner.class)
public class CaSignActivityTest {

    @Before
    public void setUp() {
        // The main screen is started before sign-in, and each test then opens its own order screen
        // on top of it.
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000003");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void enterAddressSignAndConfirmTheContract() {
        BackendStandIn.useReply("orderStatus", "sign");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3002");
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        TextView signButton = order.findViewById(R.id.tv_office_pay);
        // The button text changes to 签订合同 only once the order status has loaded.
        TestApp.waitFor(() -> "签订合同".equals(signButton.getText().toString()));

        // no address on file yet: the address dialog asks for one first
        signButton.performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof UserAddressDialog);
        UserAddressDialog address = (UserAddressDialog) TestApp.latestDialog();
        ((EditText) address.findViewById(R.id.et_user_address_input)).setText("北京市朝阳区望京街10号");
        address.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(() -> !address.isShowing());
        assertEquals("北京市朝阳区望京街10号", BackendStandIn.lastRequest("uploadUserAddress").params.get("address"));

        // Submitting the address is what starts CaSignActivity, so its intent is taken from the
        // order screen's shadow.
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(CaSignActivity.class.getName(), next.getComponent().getClassName());
        CaSignActivity sign = Robolectric.buildActivity(CaSignActivity.class, next).setup().get();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("signContract") != null
                && !TestApp.latestDialog().isShowing());
        assertEquals("B3002", BackendStandIn.lastRequest("signContract").params.get("orderId"));
        // The next step stays disabled until a signature has been uploaded.
        assertFalse(sign.findViewById(R.id.tv_next_step).isEnabled());

        // the signing pad: draw a stroke and confirm
        SignatureActivity pad = signOnPad(sign);
        TestApp.waitFor(() -> sign.findViewById(R.id.tv_next_step).isEnabled());
        assertTrue(pad.isFinishing());
        BackendStandIn.LoggedRequest upload = BackendStandIn.lastRequest("uploadSignData");
        assertEquals("ZLB3002", upload.params.get("contractCode"));
        assertNotNull(upload.files.get("encryFile"));
        // The value logged for encryFile must be positive, not just present.
        assertTrue(upload.files.get("encryFile") > 0);

        // next step: insure and sign; the order screen reloads and offers to start
        BackendStandIn.useReply("orderStatus", "ready");
        sign.findViewById(R.id.tv_next_step).performClick();
        TestApp.waitFor(sign::isFinishing);
        assertEquals("B3002", BackendStandIn.lastRequest("insureSign").params.get("detailsId"));
        TestApp.waitFor(() -> "开始用车".equals(signButton.getText().toString()));
    }

    /** The signing pad opened from this screen, a stroke drawn on it and confirmed. */
    private static SignatureActivity signOnPad(CaSignActivity sign) {
        // The pad is launched as SignatureActivity from the sign button, and is built from the
        // captured intent.
        sign.findViewById(R.id.tv_sign).performClick();
        Intent padIntent = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), padIntent.getComponent().getClassName());
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, padIntent).setup().get();
        // The drawing view is the first child of the customsignview container, and touches are
        // sent straight to it.
        View doodle = ((ViewGroup) pad.findViewById(R.id.customsignview)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The stroke starts down at (50,50), then 20 moves 16 ms apart each add 10 to x and 5 to
        // y, reaching (250,150), and it lifts there 400 ms after the start.
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 20; i++) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50 + i * 10, 50 + i * 5, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 250, 150, 0));
        pad.findViewById(R.id.btn_ok).performClick();
        return pad;
    }

    /** The order screen of this order in the signing state, its 签订合同 tapped and an address given. */
    private static CaSignActivity openSigning(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", orderId);
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        TextView signButton = order.findViewById(R.id.tv_office_pay);
        TestApp.waitFor(() -> "签订合同".equals(signButton.getText().toString()));
        signButton.performClick();
        // Unlike the first test, this one also waits for the address dialog to be showing, so that
        // a dialog left over from an earlier order is not picked up.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof UserAddressDialog && TestApp.latestDialog().isShowing());
        UserAddressDialog address = (UserAddressDialog) TestApp.latestDialog();
        ((EditText) address.findViewById(R.id.et_user_address_input)).setText("北京市朝阳区望京街10号");
        address.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(() -> !address.isShowing());
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(CaSignActivity.class.getName(), next.getComponent().getClassName());
        CaSignActivity sign = Robolectric.buildActivity(CaSignActivity.class, next).setup().get();
        // Matching the order ID keeps a signContract request logged for an earlier order from
        // ending the wait early.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("signContract") != null
                && orderId.equals(BackendStandIn.lastRequest("signContract").params.get("orderId"))
                && !TestApp.latestDialog().isShowing());
        return sign;
    }

    @Test
    public void leavingASignedOrderByTheBackKeyDoesNotEnableTheNextOrdersNextStep() {
        BackendStandIn.useReply("orderStatus", "sign");
        CaSignActivity first = openSigning("B3002");
        signOnPad(first);
        TestApp.waitFor(() -> first.findViewById(R.id.tv_next_step).isEnabled());

        // the system back key, then the signing screen of another order
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        CaSignActivity second = openSigning("B3003");
        // A second order's signing screen must start with its next step disabled, even though the
        // first order was signed in the same run.
        assertFalse(second.findViewById(R.id.tv_next_step).isEnabled());
    }
}
