package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.CarControllRemoteTest;
import com.valvavo.ucarselfdrive.utils.AppConstants;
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

import java.time.Duration;

/** Pickup photos in the required slots (taken, uploaded, shown, one deleted), then start use. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoToUseOrReturnCarActivityTest {

    /**
     * A slot's picture URL is this prefix plus its photo code and .jpg; for example, code 11 gives
     * the prefix followed by 11.jpg.
     */
    private static final String PIC = "http://127.0.0.1:18080/web/pic/ORD20261214001_";

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void requiredPhotosThenStartUse() {
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("booked");
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.VISIBLE);
        // Drains every start logged so far, so the next read returns the one caused by the tap
        // below.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.tv_main_booking_use_car).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The extra here is 1, and the screen then shows the use title and hides the third slot,
        // as asserted below.
        assertEquals("1", intent.getStringExtra(AppConstants.TAKE_PHOTO_TYPE_KEY));
        TakePhotoToUseOrReturnCarActivity photos = Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
        // Waits until the screen's startup picture request has gone out before any slot is
        // touched.
        TestApp.waitFor(() -> BackendStandIn.lastRequest("orderTakeReturnCarPicture") != null);
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("orderTakeReturnCarPicture").params.get("orderId"));
        assertEquals("拍照用车", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, photos.findViewById(R.id.rl_must3).getVisibility());

        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals("请完成必传照片拍照", ShadowToast.getTextOfLatestToast());

        // Slot 1 with camera type 1 uploads under code 11; with only one of the two visible slots
        // filled, upload is still refused.
        takePhoto(photos, R.id.rl_must1, R.id.iv_must_del1, 1, "11");
        assertEquals(View.VISIBLE, photos.findViewById(R.id.iv_must_del1).getVisibility());
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals("请完成必传照片拍照", ShadowToast.getTextOfLatestToast());
        // a filled slot shows its photo
        photos.findViewById(R.id.rl_must1).performClick();
        Intent toPreview = shadowOf(photos).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), toPreview.getComponent().getClassName());
        ImagePagerActivity preview = Robolectric.buildActivity(ImagePagerActivity.class, toPreview).setup().get();
        // The preview receives the uploaded picture's URL; with one photo its indicator reads 1/1.
        assertEquals(PIC + "11.jpg", toPreview.getStringArrayListExtra("image_urls").get(0));
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.indicator)).getText().toString());

        takePhoto(photos, R.id.rl_must2, R.id.iv_must_del2, 2, "12");
        // Deleting sends delPicture with the order id and the code joined by a hyphen; the delete
        // icon hides once the reply arrives.
        photos.findViewById(R.id.iv_must_del2).performClick();
        TestApp.waitFor(() -> photos.findViewById(R.id.iv_must_del2).getVisibility() == View.GONE);
        assertEquals("ORD20261214001-12", BackendStandIn.lastRequest("delPicture").params.get("p1"));
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals("请完成必传照片拍照", ShadowToast.getTextOfLatestToast());

        // Retaking the cleared slot fills both required slots, so upload now closes the screen and
        // the main screen goes on to unlock.
        takePhoto(photos, R.id.rl_must2, R.id.iv_must_del2, 2, "12");
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertTrue(photos.isFinishing());
        TestApp.waitFor(() -> main.getString(R.string.car_unlock_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ORD20261214001", BackendStandIn.lastRequest("openCarDoor").params.get("orderId"));
        // the order refresh after the unlock comes back within this case
        TestApp.waitForReplies();
    }

    /**
     * This is the return variant: the order is in use and the car is reported inside the area, so
     * the return tap opens the photo screen with three required slots and no skip.
     */
    @Test
    public void returnPhotosNeedTheInsideSlot() {
        BackendStandIn.useReply("checkCarInArea", "inArea");
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("inUseReturnPhotos");
        main.findViewById(R.id.lin_carcontroll_panle_return_car).performClick();
        Intent intent = CarControllRemoteTest.nextStarted(TakePhotoToUseOrReturnCarActivity.class);
        TakePhotoToUseOrReturnCarActivity photos = Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
        assertEquals("拍照还车", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, photos.findViewById(R.id.tv_skip).getVisibility());
        assertEquals("车内照片", ((TextView) photos.findViewById(R.id.tv_must_text3)).getText().toString());

        // Codes 21 to 23 belong to the return photos; with two of the three slots filled, upload
        // is refused.
        takePhoto(photos, R.id.rl_must1, R.id.iv_must_del1, 1, "21");
        takePhoto(photos, R.id.rl_must2, R.id.iv_must_del2, 2, "22");
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertEquals("请完成必传照片拍照", ShadowToast.getTextOfLatestToast());
        takePhoto(photos, R.id.rl_must3, R.id.iv_must_del3, 3, "23");
        photos.findViewById(R.id.tv_upload_imgs).performClick();
        assertTrue(photos.isFinishing());
        // the return goes on as without photos
        CarControllRemoteTest.nextStarted(ReturnCarSureActivity.class);
    }

    /**
     * The forced-scan order state hides skip, so the photo step cannot be bypassed.
     */
    @Test
    public void forcedScanOrderOffersNoSkip() {
        // p27 "1": scan to use, and the car can't be used without it
        MainActivity main = CarControllRemoteTest.mainWithCarInUse("bookedScanForced");
        TestApp.waitFor(() -> main.findViewById(R.id.ll_main_booking).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_main_booking_use_car).performClick();
        Intent intent = CarControllRemoteTest.nextStarted(TakePhotoToUseOrReturnCarActivity.class);
        TakePhotoToUseOrReturnCarActivity photos = Robolectric.buildActivity(TakePhotoToUseOrReturnCarActivity.class, intent).setup().get();
        assertEquals("拍照用车", ((TextView) photos.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, photos.findViewById(R.id.tv_skip).getVisibility());
    }

    /**
     * Taps the empty slot, and on the camera screen it opens brings the surface up, presses the
     * shutter and uses the photo; returns once the upload has come back and the slot holds it.
     */
    private static void takePhoto(TakePhotoToUseOrReturnCarActivity photos, int slot, int delete, int type, String code) {
        // The slot must be empty here, because a filled slot opens the preview instead, as the
        // first case shows.
        photos.findViewById(slot).performClick();
        Intent toCamera = shadowOf(photos).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), toCamera.getComponent().getClassName());
        assertEquals(type, toCamera.getIntExtra("photo", 0));
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, toCamera).setup().get();
        // Runs the camera screen's queued startup work before its surface is touched.
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView surface = camera.findViewById(R.id.cameraSurfaceView);
        // Robolectric's fake holder never creates a surface by itself, so every registered
        // callback is told by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        camera.findViewById(R.id.takePic).performClick();
        // Advances the main looper by one second, so delayed capture work has run before the use
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.findViewById(R.id.tv_use_take_photo).performClick();
        // The upload request is read only after the camera screen finishes, which happens once the
        // photo is accepted.
        TestApp.waitFor(camera::isFinishing);
        BackendStandIn.LoggedRequest sent = BackendStandIn.lastRequest("uploadOrderImage");
        assertEquals(code, sent.params.get("p2"));
        assertEquals("ORD20261214001", sent.params.get("orderId"));
        assertNotNull(sent.files.get("pic1"));
        assertEquals(View.VISIBLE, photos.findViewById(delete).getVisibility());
    }
}
