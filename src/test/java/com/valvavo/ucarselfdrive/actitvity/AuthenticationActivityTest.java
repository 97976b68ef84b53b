/*
 * Walks a new user through real-name and licence verification on AuthenticationActivity, driving
 * every screen by hand under Robolectric. BackendStandIn is set up with replies that decide each
 * branch: no deposit is due, and the ID-card front is not recognised. The private helper takePhoto
 * repeats the same camera round trip for each certificate type. It returns the dialog that the
 * upload leaves behind, so the test can confirm a recognised number or type one in. The steps must
 * run in this order, because the success fragment only appears once all four uploads are done.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.AuthSucessFragment;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Real-name and licence verification as a new user goes on from login: four certificate
 * photos through the camera screen, the recognised numbers confirmed, the ID number typed in when
 * it is not recognised, then the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh TestApp state, and permissions are granted up front so
        // that opening the camera screen is not held back by a runtime permission request.
        TestApp.begin();
        TestApp.grantPermissions();
    }

    @AfterClass
    public static void tearDown() {
        // This runs once, after every test in the class has finished, rather than after each test.
        TestApp.end();
    }

    @Test
    public void newUserUploadsCertificatesAndReachesSuccess() {
        // The session manager is initialised against the Robolectric application before the
        // sign-in that follows.
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
        TestApp.signIn("13800138009");
        // The "zero" deposit reply is what later puts the deposit-charge text on the success
        // fragment; the "unrecognised" reply for the ID front drives the manual-entry branch.
        BackendStandIn.useReply("chargeDepositInfo", "zero");
        BackendStandIn.useReply("uploadIdCardFrontImage", "unrecognised");
        // The data URI marks the launch as coming on from login; its value is passed through as
        // given.
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .setData(Uri.parse("bqqx://zm"));
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, fromLogin).setup().get();
        // The deposit-info request goes out while the activity starts, and the extra 500 ms lets
        // work posted on the main looper run before the first photo is taken.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("chargeDepositInfo") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // driver card: recognised, the user confirms the number
        Dialog result = takePhoto(auth, 1, "uploadDriverCardImage");
        // A recognised driver card shows its number in the result dialog, and the test checks the
        // dialog's whole view text for it.
        assertTrue(TestApp.describe(result.getWindow().getDecorView()).contains("110101199003072316"));
        result.findViewById(R.id.tv_dialog_confirm).performClick();

        // The back of the driver card is image type 5; its result dialog is confirmed without
        // checking its content.
        takePhoto(auth, 5, "uploadDriverCardBackImage").findViewById(R.id.tv_dialog_confirm).performClick();

        // ID card front: not recognised, the user types the name and number in
        result = takePhoto(auth, 2, "uploadIdCardFrontImage");
        // The unrecognised front gives a dialog with an input link instead of a number to confirm.
        assertTrue(TestApp.describe(result.getWindow().getDecorView()).contains("未能识别身份证号码"));
        result.findViewById(R.id.tv_input_cert_number).performClick();
        Dialog input = TestApp.latestDialog();
        ((EditText) input.findViewById(R.id.et_cert_name)).setText("张三");
        ((EditText) input.findViewById(R.id.et_cert_number)).setText("110101199003072316");
        input.findViewById(R.id.tv_dialog_next).performClick();
        // The test waits for both the uploadCertNumber request and the closing of the input
        // dialog, which is still the latest dialog, so the next photo starts from a clear screen.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("uploadCertNumber") != null && !TestApp.latestDialog().isShowing());
        // The "type" parameter equals 2, the same value as the image type that takePhoto used for
        // the ID front.
        assertEquals("2", BackendStandIn.lastRequest("uploadCertNumber").params.get("type"));
        assertEquals("110101199003072316", BackendStandIn.lastRequest("uploadCertNumber").params.get("num"));
        assertEquals("张三", BackendStandIn.lastRequest("uploadCertNumber").params.get("userName"));

        // ID card back: recognised, which completes the certificates; no deposit is due here
        takePhoto(auth, 3, "uploadIdCardBackImage");
        TestApp.waitFor(() -> shown(auth) instanceof AuthSucessFragment);
        // Because the deposit reply was "zero", the info line shows the
        // auth_desposit_money_charge_str text.
        assertEquals(auth.getString(R.string.auth_desposit_money_charge_str),
                ((TextView) shown(auth).getView().findViewById(R.id.tv_auth_info)).getText().toString());
    }

    /**
     * Returns whichever fragment currently fills the activity's container; each step of the flow
     * swaps it.
     */
    private static Fragment shown(AuthenticationActivity auth) {
        return auth.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_contain);
    }

    /**
     * Take photo → camera source → the camera screen for that certificate, where the surface comes
     * up, the shutter is pressed and the photo used; returns the result dialog after the upload.
     */
    private static Dialog takePhoto(AuthenticationActivity auth, int imageType, String upload) {
        // The take-photo row opens a source sheet, and clickText picks the camera entry by its
        // label, because the entry is not looked up by id.
        shown(auth).getView().findViewById(R.id.rl_take_photo).performClick();
        Dialog sheet = TestApp.latestDialog();
        clickText(sheet.getWindow().getDecorView(), auth.getString(R.string.choose_image_resouce_from_takepic));
        // The camera screen is not started for real; its intent is taken from the shadow and
        // checked for the expected image_type, which defaults to 0 when the extra is missing.
        Intent toCamera = shadowOf(auth).getNextStartedActivity();
        assertEquals(TakeCertPhotoActivity.class.getName(), toCamera.getComponent().getClassName());
        assertEquals(imageType, toCamera.getIntExtra("image_type", 0));

        // Robolectric's fake surface holder does not call surfaceCreated on its own, so the
        // registered callbacks are called by hand to bring the camera surface up before the
        // shutter is pressed.
        TakeCertPhotoActivity camera = Robolectric.buildActivity(TakeCertPhotoActivity.class, toCamera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView surface = camera.findViewById(R.id.cameraSurfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        camera.findViewById(R.id.takePic).performClick();
        // One second of looper time lets the delayed capture finish before the photo is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.findViewById(R.id.btn_use_picture).performClick();
        // Using the picture must close the camera screen and hand the photo back.
        assertTrue(camera.isFinishing());

        // For types other than 3, the wait also needs a new InsureCertDialog that is not the
        // source sheet; for type 3 (the ID back), only the upload request is needed.
        TestApp.waitFor(() -> BackendStandIn.lastRequest(upload) != null
                && (imageType == 3 || TestApp.latestDialog() != sheet && TestApp.latestDialog() instanceof InsureCertDialog));
        // Each upload must carry its image under the "img" file key.
        assertNotNull(BackendStandIn.lastRequest(upload).files.get("img"));
        return TestApp.latestDialog();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly; the
     * return only stops the descent below a clicked view.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
