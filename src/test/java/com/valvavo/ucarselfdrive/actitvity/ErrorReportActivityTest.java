/*
 * Walks the fault-report flow: the main screen's service button opens CustomServiceDialog, and its
 * report entry starts ErrorReportActivity. A submit without a fault type is refused, and no
 * request is sent. A photo is taken by starting ErrorReportTakePhotoActivity for slot 0; the test
 * skips that screen and posts the ErrorPicBean it would send over EventBus, which fills the
 * report's first photo slot. Picking two fault types and submitting then sends submitFailureReport
 * with the plate, the type ids and the photo URL, and closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.valvavo.ucarselfdrive.bean.ErrorPicBean;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The service button's dialog opens the fault report; a photo comes back, the report is sent. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void faultReportWithPhotoIsSubmitted() {
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        main.findViewById(R.id.tv_main_custom_service).performClick();
        assertTrue(TestApp.latestDialog() instanceof CustomServiceDialog);
        // Empties started intents left from startup, so the next one read is the report screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started before (the first-run guide)
        }
        TestApp.latestDialog().findViewById(R.id.lin_error_report).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ErrorReportActivity.class.getName(), next.getComponent().getClassName());
        ErrorReportActivity report = Robolectric.buildActivity(ErrorReportActivity.class, next).setup().get();

        ((EditText) report.findViewById(R.id.et_car_number)).setText("ad12345");
        report.findViewById(R.id.tv_submit).performClick();
        // Only the plate is filled, so the missing fault type blocks the submit before any
        // request.
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        assertNull(BackendStandIn.lastRequest("submitFailureReport"));

        report.findViewById(R.id.iv_take_photo).performClick();
        View sheet = TestApp.latestDialog().getWindow().getDecorView();
        // Picks the take-photo option in the chooser sheet by its text.
        TestApp.withText(sheet, report.getString(R.string.choose_image_resouce_from_takepic))
                .performClick();
        Intent camera = shadowOf(report).getNextStartedActivity();
        assertEquals(ErrorReportTakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        // The default of -1 makes a missing index fail this check; slot 0 is the first photo.
        assertEquals(0, camera.getIntExtra("currentPhotoIndex", -1));
        // what ErrorReportTakePhotoActivity posts once its picture is uploaded
        ErrorPicBean photo = new ErrorPicBean();
        photo.setBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888));
        photo.setPicUrl("http://127.0.0.1:18080/web/pic/fault_report_1.jpg");
        // The report listens on the default EventBus; the bitmap shows in slot 1 and the URL is
        // what gets submitted.
        EventBus.getDefault().post(photo);
        TestApp.waitFor(() -> report.findViewById(R.id.iv_photo_1).getVisibility() == View.VISIBLE);

        TestApp.withText(report.findViewById(android.R.id.content), "车身损坏").performClick();
        TestApp.withText(report.findViewById(android.R.id.content), "车内脏乱").performClick();
        report.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(report::isFinishing);
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("submitFailureReport");
        // The plate typed in lower case is sent in upper case; endsWith allows something placed
        // before it.
        assertTrue(sent.params.get("plate").endsWith("AD12345"));
        // The ids of the two picked types are joined with a comma.
        assertEquals("1,3", sent.params.get("faultType"));
        assertEquals("http://127.0.0.1:18080/web/pic/fault_report_1.jpg", sent.params.get("pic1Url"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
