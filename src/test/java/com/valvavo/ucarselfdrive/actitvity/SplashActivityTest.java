/*
 * Checks the launch screen's three paths: a first launch shows the privacy agreement, and agreeing
 * saves that choice and opens the main screen. An agreement already saved skips the dialog, and
 * refusing exits the app with nothing saved. The flag stored under AppConfig.agreementShowKey is
 * what separates these paths. setUp grants the phone-state and storage permissions before each
 * test, so the launch flow runs with them already held.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.applibrary.base.AppConfig;
import com.android.applibrary.utils.PreferenceUtils;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch, permissions, the privacy agreement on first launch, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application returned by TestApp.begin, kept so each test reads and writes preferences on
     * it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.begin();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeingOpensMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // While the agreement dialog is up, no next activity may have been started, and a protocol
        // request must already have been sent.
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PrivateAgreementDialog);
        assertNotNull(BackendStandIn.lastRequest("protocol"));
        Dialog dialog = TestApp.latestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Agreeing finishes the splash screen; only then are the start of MainActivity, the stored
        // flag and the closed dialog checked.
        dialog.findViewById(R.id.tv_know).performClick();
        TestApp.waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean(app, AppConfig.agreementShowKey, false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreedBeforeGoesStraightToMain() {
        // The flag is stored before the activity is built, because the agreement check runs during
        // setup.
        PreferenceUtils.putBoolean(app, AppConfig.agreementShowKey, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.waitFor(() -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TestApp.latestDialog() instanceof PrivateAgreementDialog);
    }

    @Test
    public void refusingTheAgreementEndsTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.waitFor(() -> TestApp.latestDialog() instanceof PrivateAgreementDialog);
        TextView refuse = TestApp.latestDialog().findViewById(R.id.tv_no_use);
        // exits runs the refuse click and must report that the app exited; afterwards no screen
        // was started and the flag still reads its false default.
        assertTrue(TestApp.exits(refuse::performClick));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(PreferenceUtils.getBoolean(app, AppConfig.agreementShowKey, false));
    }
}
