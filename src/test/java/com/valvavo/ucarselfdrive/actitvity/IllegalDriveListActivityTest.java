/*
 * Opens the violation list from the alert MainActivity shows at launch, then follows a violation
 * to its detail. From the detail it either pays the fine or uploads a receipt photo, and finally
 * opens an accident from the second tab. openFromLaunchAlert sets the appMainOnLaunch reply before
 * MainActivity starts, so its launch request gets the violation answer and IllegeAndAccidentDialog
 * appears after sign-in. rows counts only data rows. The photo comes back through the ListenerHub
 * use-photo listener, as the camera screen would hand it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.manager.ListenerHub;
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

/** Violations and accidents from the launch alert; paying a fine, uploading the receipt. */
@RunWith(RobolectricTestRunner.class)
public class IllegalDriveListActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private IllegalDriveListActivity openFromLaunchAlert() {
        // The reply has to be set before startMain, because the launch request is sent as
        // MainActivity starts.
        BackendStandIn.useReply("appMainOnLaunch", "illegal");
        MainActivity main = TestApp.startMain();
        TestApp.signIn("13800000000");
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof IllegeAndAccidentDialog);
        Dialog alert = TestApp.latestDialog();
        // The dialog's deal button starts IllegalDriveListActivity from main.
        alert.findViewById(R.id.tv_to_deal).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IllegalDriveListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IllegalDriveListActivity.class, next).setup().get();
    }

    private static int rows(ListView list) {
        // Adapter count minus header and footer rows; for example 3 - 1 - 1 = 1 data row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void launchAlertOpensViolationsAndPayingAFineAsksForTheCharge() {
        IllegalDriveListActivity list = openFromLaunchAlert();
        ListView illegal = list.findViewById(R.id.xls_illega_drive_list);
        TestApp.waitFor(() -> rows(illegal) == 1);
        // The violation tab asks for listType 1.
        assertEquals("1", BackendStandIn.lastRequest("illegalDriveList").params.get("listType"));
        // Item positions include header rows, so the header count is the index of the first data
        // row.
        illegal.performItemClick(null, illegal.getHeaderViewsCount(), 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(IllegalDriveInfoActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail intent carries the violation id as illegaId.
        assertEquals("1", detailIntent.getStringExtra("illegaId"));

        IllegalDriveInfoActivity detail = Robolectric.buildActivity(IllegalDriveInfoActivity.class, detailIntent)
                .setup().get();
        TextView pay = detail.findViewById(R.id.tv_pay_at_once);
        // The pay button only appears once the detail has loaded.
        TestApp.waitFor(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("京AD12345", ((TextView) detail.findViewById(R.id.tv_plate_number)).getText().toString());
        // The unpaid amount is shown with two decimals and the 元 unit.
        assertEquals("200.00元", ((TextView) detail.findViewById(R.id.tv_drive_unpayed_money)).getText().toString());

        pay.performClick();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PayOrRechargeDialog);
        PayOrRechargeDialog dialog = (PayOrRechargeDialog) TestApp.latestDialog();
        assertEquals("违章处理", ((TextView) dialog.findViewById(R.id.tv_paytitle)).getText().toString());
        // WeChat, the first supported way, is picked already
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.cb_weichat_pay)).isChecked());
        // Confirming the dialog sends the chargeOrder request.
        dialog.findViewById(R.id.ll_recharge_or_pay).performClick();
        TestApp.waitFor(() -> BackendStandIn.lastRequest("chargeOrder") != null);
        BackendStandIn.LoggedRequest charge = BackendStandIn.lastRequest("chargeOrder");
        assertEquals("-1", charge.params.get("ordertype"));
        assertEquals("200.00", charge.params.get("price"));
        // The charge carries the shown amount without its unit as price, and the violation id as
        // carOrderId.
        assertEquals("1", charge.params.get("carOrderId"));
        assertEquals("0", charge.params.get("type"));
    }

    @Test
    public void receiptPhotoIsUploadedAndAccidentTabOpensTheAccident() {
        IllegalDriveListActivity list = openFromLaunchAlert();
        ListView illegal = list.findViewById(R.id.xls_illega_drive_list);
        TestApp.waitFor(() -> rows(illegal) == 1);
        // The list is loaded first, but this detail intent is built directly rather than from a
        // row click.
        Intent detailIntent = new Intent(list, IllegalDriveInfoActivity.class).putExtra("illegaId", "1");
        IllegalDriveInfoActivity detail = Robolectric.buildActivity(IllegalDriveInfoActivity.class, detailIntent)
                .setup().get();
        TextView upload = detail.findViewById(R.id.tv_upload_illega_deal_image);
        // Waits for the detail request and for the upload label, so the click below acts on a
        // loaded detail.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("illegalDriveDetail") != null
                && upload.getText().toString().startsWith("上传"));
        upload.performClick();
        // the action sheet: take a photo
        ViewGroup sheet = (ViewGroup) TestApp.latestDialog().getWindow().getDecorView();
        // The take-photo row of the sheet is found by its resource text.
        View takePhoto = TestApp.withText(sheet, detail.getString(R.string.choose_image_resouce_from_takepic));
        assertNotNull(takePhoto);
        takePhoto.performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(TakeCertPhotoActivity.class.getName(), camera.getComponent().getClassName());
        // The camera intent carries image_type 6, and the same 6 is passed back with the bitmap
        // below.
        assertEquals(6, camera.getIntExtra("image_type", -1));
        // TakeCertPhotoActivity's "use this photo" hands the picture back through the hub
        ListenerHub.getInstance().getUsePhotoTakeListener()
                .onUsePhoto(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 6, 0);
        // The label switches to the re-upload text only after the upload finishes.
        TestApp.waitFor(() -> "重新上传违章缴费单据".equals(upload.getText().toString()));
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("uploadIllegalHandleImage");
        assertEquals("1", sent.params.get("id"));
        // The upload sends the violation id as id and the picture as the illegalTraficImg file
        // part.
        assertTrue(sent.files.containsKey("illegalTraficImg"));
        assertEquals("上传违章缴费单据成功，请等待处理。", ShadowToast.getTextOfLatestToast());

        // The accident tab shows a second list with its own request.
        list.findViewById(R.id.tv_accident_record).performClick();
        ListView accidents = list.findViewById(R.id.xls_illega_accident_list);
        TestApp.waitFor(() -> rows(accidents) == 1);
        accidents.performItemClick(null, accidents.getHeaderViewsCount(), 0);
        Intent accidentIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(IllegalAccidentInfoActivity.class.getName(), accidentIntent.getComponent().getClassName());
        IllegalAccidentInfoActivity accident = Robolectric.buildActivity(IllegalAccidentInfoActivity.class,
                accidentIntent).setup().get();
        assertEquals("京AD12345", ((TextView) accident.findViewById(R.id.tv_plate_number)).getText().toString());
    }

}
