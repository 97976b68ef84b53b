package com.android.applibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.android.applibrary.bean.SignatureInfo;
import com.android.applibrary.utils.ActivityUtils;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signature check stays in force: a build without the release key is refused and ended. */
@RunWith(RobolectricTestRunner.class)
public class SuperApplicationTest {

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void aBuildWithoutTheReleaseKeyIsRefused() {
        SuperApplication app = TestApp.begin();
        SignatureInfo expected = new SignatureInfo(app.getString(R.string.md5), app.getString(R.string.sha1));
        assertFalse(ActivityUtils.verifySignature(app, expected));

        Handler handler = TestApp.signatureHandler(app);
        TestApp.signatureCheck(app).run();
        // The refusal is queued: its handler shows the wrong-signature toast and ends the process.
        assertTrue(handler.hasMessages(1));
        handler.removeMessages(1);
    }
}
