/*
 * Drives ErrorReportActivity's photo button to exercise the storage-permission flow through
 * Robolectric shadows. denyStorage clicks the button and checks that only READ_EXTERNAL_STORAGE
 * was requested. It then feeds back a denial and waits for the explanation dialog, whose text is
 * formatted with the app name. Each test then taps "go to open" with
 * shouldShowRequestPermissionRationale set one way or the other. When it is true, a second request
 * must follow, and granting it opens the image-source chooser. When it is false, the activity must
 * open the system app-details settings for its own package.
 */
package com.android.applibrary.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.actitvity.ErrorReportActivity;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission flow as the fault report's photo button meets it (storage not yet granted): the
 * system prompt, a denial explained in a dialog, asking again, or the app's settings once the system
 * will no longer ask ("never ask again").
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    /** Clicks the photo button, denies the system prompt, and returns the explanation dialog. */
    private static Dialog denyStorage(ErrorReportActivity report) {
        report.findViewById(R.id.iv_take_photo).performClick();
        // Robolectric only records the request, so the answer is delivered by hand below with the
        // recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(report).getLastRequestedPermission();
        assertArrayEquals(new String[] {READ}, asked.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED; the 0 passed later is PERMISSION_GRANTED.
        report.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        // The dialog is matched by its formatted notice text, not just by being shown, so an
        // unrelated dialog cannot end the wait.
        TestApp.waitFor(() -> TestApp.latestDialog() != null && TestApp.latestDialog().isShowing()
                && TestApp.withText(TestApp.latestDialog().getWindow().getDecorView(),
                        report.getString(R.string.perimission_open_notice_str, report.getString(R.string.app_name), "SD卡阅读")) != null);
        return TestApp.latestDialog();
    }

    @Test
    public void deniedThenAskedAgainAndGrantedOpensThePhotoSources() {
        TestApp.signIn("13800000000");
        ErrorReportActivity report = Robolectric.buildActivity(ErrorReportActivity.class).setup().get();
        Dialog explain = denyStorage(report);

        // the system would still ask: "go to open" asks again
        shadowOf(report.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        // The first request is kept so the next one can be told apart from it by identity.
        ShadowActivity.PermissionsRequest first = shadowOf(report).getLastRequestedPermission();
        TestApp.withText(explain.getWindow().getDecorView(), report.getString(R.string.go_to_open)).performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(report).getLastRequestedPermission();
        // A different request object proves the tap issued a new request rather than leaving the
        // old one as the latest.
        assertTrue(again != first);
        assertArrayEquals(new String[] {READ}, again.requestedPermissions);

        // Granted in the shadow application before the result is delivered, so any permission
        // check made in the callback sees it granted.
        shadowOf(report.getApplication()).grantPermissions(READ);
        report.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[] {0});
        // Waits for a dialog other than the explanation, which is the image-source chooser checked
        // next.
        TestApp.waitFor(() -> TestApp.latestDialog() != explain && TestApp.latestDialog().isShowing());
        assertNotNull(TestApp.withText(TestApp.latestDialog().getWindow().getDecorView(),
                report.getString(R.string.choose_image_resouce_from_takepic)));
    }

    @Test
    public void neverAskAgainSendsTheUserToTheAppSettings() {
        TestApp.signIn("13800000000");
        ErrorReportActivity report = Robolectric.buildActivity(ErrorReportActivity.class).setup().get();
        Dialog explain = denyStorage(report);

        // With the rationale false, the app treats the permission as refused for good, so the same
        // tap must leave the app instead of asking again.
        shadowOf(report.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        TestApp.withText(explain.getWindow().getDecorView(), report.getString(R.string.go_to_open)).performClick();
        Intent settings = shadowOf(report).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent must carry the package URI package:<name> so the screen opens on
        // this app.
        assertEquals("package:" + report.getPackageName(), settings.getDataString());
    }
}
