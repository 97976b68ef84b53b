package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** An order's pickup/return photos, and its driving record with the insurance cards. */
@RunWith(RobolectricTestRunner.class)
public class OrderExtrasTest {

    @Before
    public void setUp() {
        // Before each test the main screen is started and a user signed in, so these screens run
        // as a signed-in user.
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000000");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void orderDetailShowsPickupAndReturnPhotos() {
        // The component is given as the application package plus the full class name, because the
        // activity's Java package differs from that application package.
        Intent detailIntent = new Intent().putExtra("order_id", "20261210001");
        OrderDetailAndPayActivity detail = Robolectric.buildActivity(OrderDetailAndPayActivity.class,
                detailIntent.setClassName("com.wlzl.eqi", OrderDetailAndPayActivity.class.getName())).setup().get();
        detail.findViewById(R.id.rl_take_or_return_car_picture).performClick();
        Intent photosIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderTakeOrReturnImageHistoryActivity.class.getName(), photosIntent.getComponent().getClassName());

        OrderTakeOrReturnImageHistoryActivity photos = Robolectric
                .buildActivity(OrderTakeOrReturnImageHistoryActivity.class, photosIntent).setup().get();
        // The return-car section turning visible marks that the picture reply has been applied.
        TestApp.waitFor(() -> photos.findViewById(R.id.ll_return_car).getVisibility() == View.VISIBLE);
        assertEquals("20261210001", BackendStandIn.lastRequest("orderTakeReturnCarPicture").params.get("orderId"));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_take_car_solid_pic).getVisibility());

        AdapterView<?> grid = photos.findViewById(R.id.afgv_take_car_solid_pics);
        assertEquals(2, grid.getAdapter().getCount());
        // No header views here: position 1 is the second photo, with a null clicked view and id 1.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(PartSiteDetailImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // -1 as the default makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        ArrayList<String> urls = viewer.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        // The URL list follows grid order, so index 1 belongs to the clicked second photo.
        assertTrue(urls.get(1).endsWith("take_back.jpg"));
    }

    @Test
    public void drivingRecordOpensInsuranceCards() {
        Intent recorderIntent = new Intent().putExtra("order_id", "20261210001")
                .setClassName("com.wlzl.eqi", OrderUseCarRecorderActivity.class.getName());
        OrderUseCarRecorderActivity recorder = Robolectric.buildActivity(OrderUseCarRecorderActivity.class,
                recorderIntent).setup().get();
        ListView list = recorder.findViewById(R.id.xls_use_car_recorder);
        // Waits for at least one data row beyond the header and footer views.
        TestApp.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("20261210001", BackendStandIn.lastRequest("useCarRecorder").params.get("orderId"));
        // The first data row is built fresh from the adapter with no recycled view, so its
        // insurance link has the adapter's click handling.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View review = row.findViewById(R.id.tv_review_insurence_info);
        assertEquals(View.VISIBLE, review.getVisibility());
        review.performClick();
        Intent cardsIntent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(OrderUseCarRecorderInsurenceCardActivity.class.getName(), cardsIntent.getComponent().getClassName());
        // The order id travels under the "car_id" extra and is sent on as carId.
        assertEquals("20261210001", cardsIntent.getStringExtra("car_id"));

        OrderUseCarRecorderInsurenceCardActivity cards = Robolectric
                .buildActivity(OrderUseCarRecorderInsurenceCardActivity.class, cardsIntent).setup().get();
        ListView images = cards.findViewById(R.id.xlv_lists);
        TestApp.waitFor(() -> images.getVisibility() == View.VISIBLE
                && images.getAdapter().getCount() > images.getHeaderViewsCount() + images.getFooterViewsCount());
        assertEquals("20261210001", BackendStandIn.lastRequest("orderUseCarInsurenceCard").params.get("carId"));
        // The first data row's position comes after the header views; 0 is passed as its id.
        int first = images.getHeaderViewsCount();
        images.performItemClick(null, first, 0);
        Intent viewer = shadowOf(cards).getNextStartedActivity();
        assertEquals(PartSiteDetailImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("image_urls").get(0).endsWith("compulsory_policy.jpg"));

        // the driving-licence tab has no pictures: the empty notice shows
        ((View) ((com.android.applibrary.ui.mytablayout.tablayout.TabLayout) cards.findViewById(R.id.tab_layout))
                .getTabAt(2).getCustomView().getParent()).performClick();
        // Checked without any wait: the tab click makes the empty notice visible at once.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_no_insurence_image).getVisibility());
    }
}
