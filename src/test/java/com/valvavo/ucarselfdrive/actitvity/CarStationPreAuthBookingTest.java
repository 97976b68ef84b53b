/*
 * Drives booking through its insurance prompt and a UnionPay pre-authorised deposit.
 * bookUntilPreAuthor switches the submitBooking reply before each tap: first "risk", then
 * "needdeposit", then "preauth". It checks that each re-submission carries the choices made so
 * far. One test pays the pre-auth through UPPayAssistEx and checks the notifications to the
 * server. The other stops the backend and cancels, checking that the loading dialog is closed.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Booking with its insurance check and a pre-authorised deposit: the booking first asks for insurance and is re-submitted
 * with the user's choice; then it is refused for want of a deposit; on the deposit page the user picks UnionPay
 * pre-authorisation, the booking is re-submitted with the pre-auth flag, the pre-auth is paid and
 * the server told.
 */
@RunWith(RobolectricTestRunner.class)
public class CarStationPreAuthBookingTest {

    @Before
    public void setUp() {
        TestApp.begin();
        // The sign-in reply makes the user certified, and the deposit reply offers UnionPay
        // pre-authorisation on the deposit page.
        BackendStandIn.useReply("signIn", "certified");
        BackendStandIn.useReply("chargeDepositInfo", "unionpreauth");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void bookingWithInsuranceThenUnionPayPreAuthorisation() {
        MainActivity main = CarStationBookingTest.signedInMain();
        final CarStationActivity cars = CarStationBookingTest.openStationCars(main);
        final AuthenticationActivity auth = bookUntilPreAuthor(cars);
        Dialog preAuthor = TestApp.latestDialog();
        assertEquals("3000.00", ((TextView) preAuthor.findViewById(R.id.tv_pre_auth_money)).getText().toString());

        // The next UnionPay payment is set to succeed before the dialog's pay button is pressed.
        UPPayAssistEx.setNextPayResult("success");
        preAuthor.findViewById(R.id.tv_pre_auth).performClick();
        TestApp.waitFor(auth::isFinishing);
        assertEquals("20002", BackendStandIn.lastRequest("unionPreAuthOrderNotice").params.get("orderId"));
        // After payment, the pre-auth notice carries the order ID and the flag set to 1, and the
        // order is charged.
        assertEquals("1", BackendStandIn.lastRequest("unionPreAuthOrderNotice").params.get("isPreAuthorFlag"));
        assertEquals("20002", BackendStandIn.lastRequest("chargeOrder").params.get("carOrderId"));
        assertTrue(cars.isFinishing());
    }

    @Test
    public void cancellingTheBookingWithTheBackendDownClosesThePreAuthorisationLoading() {
        final AuthenticationActivity auth = bookUntilPreAuthor(
                CarStationBookingTest.openStationCars(CarStationBookingTest.signedInMain()));
        // The backend is stopped only for the cancel; finally restarts it so that the tests after
        // this one are not left without it.
        BackendStandIn.stop();
        try {
            TestApp.latestDialog().findViewById(R.id.ll_cancle_for_pay_order).performClick();
            TestApp.waitFor(() -> TestApp.latestDialog() instanceof OrderCancleInSureDialog);
            TestApp.latestDialog().findViewById(R.id.tv_cancle_order).performClick();
            TestApp.waitFor(auth::isFinishing);
            // The private loadingDialog field is read by reflection, because no view shows whether
            // it is still up.
            assertFalse(((Dialog) ReflectionHelpers.getField(auth, "loadingDialog")).isShowing());
        } finally {
            BackendStandIn.start();
        }
    }

    private static AuthenticationActivity bookUntilPreAuthor(CarStationActivity cars) {
        // 需购买保险：提示后同意购买，带上选择重新预约
        BackendStandIn.useReply("submitBooking", "risk");
        cars.findViewById(R.id.managers_tv_book_car).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof RiskPromptDialog && TestApp.latestDialog().isShowing());
        Dialog risk = TestApp.latestDialog();
        assertEquals("本次用车需购买驾乘意外险", ((TextView) risk.findViewById(R.id.tv_risk_prompt_info)).getText().toString());
        assertEquals(View.VISIBLE, risk.findViewById(R.id.lin_need_buy_risk).getVisibility());
        // The first submission carries no needBuyRisk at all, because the user has not answered
        // the insurance prompt yet.
        assertNull(BackendStandIn.lastRequest("submitBooking").params.get("needBuyRisk"));

        BackendStandIn.useReply("submitBooking", "needdeposit");
        risk.findViewById(R.id.tv_book_car).performClick();
        // The refusal for want of a deposit opens AuthenticationActivity marked as coming from
        // pre-authorisation.
        Intent toAuth = CarStationBookingTest.nextStarted(cars, AuthenticationActivity.class);
        assertTrue(toAuth.getBooleanExtra("is_from_pre_author", false));
        // 押金类错误码由界面处理, 网络层不提示
        assertFalse(ShadowToast.showedToast("[-1017]您还未缴纳押金，请先缴纳押金"));
        final AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, toAuth).setup().get();
        // The UnionPay pre-auth option may not be inflated yet, so the wait checks for null before
        // checking its visibility.
        TestApp.waitFor(() -> auth.findViewById(R.id.tv_union_pre_auth) != null
                && auth.findViewById(R.id.tv_union_pre_auth).getVisibility() == View.VISIBLE);

        BackendStandIn.useReply("submitBooking", "preauth");
        auth.findViewById(R.id.tv_union_pre_auth).performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PreAuthorDialog && TestApp.latestDialog().isShowing());
        // The third submission carries both the pre-auth flag and the insurance choice kept from
        // the prompt.
        assertEquals("1", BackendStandIn.lastRequest("submitBooking").params.get("preAuthorFlag"));
        assertEquals("1", BackendStandIn.lastRequest("submitBooking").params.get("needBuyRisk"));
        assertEquals("100", BackendStandIn.lastRequest("submitBooking").params.get("carId"));
        return auth;
    }
}
