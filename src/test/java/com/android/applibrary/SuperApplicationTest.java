/*
 * Checks the app's signing-certificate check, ActivityUtils.verifySignature, against a
 * SignatureInfo built from the md5 and sha1 string resources. The first test runs the check on the
 * package as Robolectric builds it, where it fails. It then runs TestApp's signature-check task
 * and looks for the refusal message queued on that task's handler. The second test puts a known
 * certificate on the package and derives both fingerprints from its bytes, so a pass needs both
 * halves to agree.
 */
package com.android.applibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Handler;

import com.android.applibrary.bean.SignatureInfo;
import com.android.applibrary.utils.ActivityUtils;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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

        // The handler is fetched before the check runs, so the message it queues can be inspected
        // without being processed.
        Handler handler = TestApp.signatureHandler(app);
        TestApp.signatureCheck(app).run();
        // The refusal is queued: its handler shows the wrong-signature toast and ends the process.
        assertTrue(handler.hasMessages(1));
        // Removing the message keeps the queued refusal from being handled when the main looper
        // next runs.
        handler.removeMessages(1);
    }

    /** A fingerprint as keytool prints it (and as the md5/sha1 resources hold it): "AB:01:...". */
    private static String keytoolForm(String algorithm, byte[] cert) throws Exception {
        // Each digest byte becomes two upper-case hex digits, with a colon before every byte but
        // the first: bytes 0xAB, 0x01 give "AB:01".
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(cert)) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Test
    public void aPackageSignedWithTheExpectedKeyPassesOnlyWhenBothFingerprintsMatch() throws Exception {
        SuperApplication app = TestApp.begin();
        byte[] cert = "the release certificate".getBytes(StandardCharsets.UTF_8);
        // Replaces the package's signatures with one certificate made from these bytes, so
        // verifySignature reads that certificate and not the build's own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(cert)};
        String md5 = keytoolForm("MD5", cert);
        String sha1 = keytoolForm("SHA-1", cert);
        assertTrue(ActivityUtils.verifySignature(app, new SignatureInfo(md5, sha1)));
        // Each of these two pairs swaps one half for the resource value and must fail, which shows
        // each fingerprint is checked on its own.
        assertFalse(ActivityUtils.verifySignature(app, new SignatureInfo(md5, app.getString(R.string.sha1))));
        assertFalse(ActivityUtils.verifySignature(app, new SignatureInfo(app.getString(R.string.md5), sha1)));
    }
}
