/*
 * Opens the B order screen for an order being delivered and follows its contracts link to the
 * contract screen. It then checks that the order's file opens in the web screen and that a car's
 * file opens in the image screen. The contract screen is built from the intent the order screen
 * started. Each screen after it is checked only through the intent Robolectric recorded, without
 * being started.
 */
package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.utils.ApiUrls;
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

/** View the contracts of a signed B order: the order's files and each car's images. */
@RunWith(RobolectricTestRunner.class)
public class ShowRentAllContractActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
        TestApp.startMain();
        TestApp.signIn("13800000006");
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void openTheOrderContractAndTheCarHandover() {
        BackendStandIn.useReply("orderStatus", "delivering");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeForBResultActivity.class)
                .putExtra("orderId", "B3006");
        OfficeForBResultActivity order = Robolectric.buildActivity(OfficeForBResultActivity.class, intent)
                .setup().get();
        TextView viewContracts = order.findViewById(R.id.tv_title_right2);
        // The click waits until the link is shown; getNextStartedActivity then returns the intent
        // that this click started.
        TestApp.waitFor(viewContracts::isShown);
        assertEquals("查看合同", viewContracts.getText().toString());

        viewContracts.performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(ShowRentAllContractActivity.class.getName(), next.getComponent().getClassName());
        ShowRentAllContractActivity contracts = Robolectric.buildActivity(ShowRentAllContractActivity.class, next)
                .setup().get();
        GridView orderFiles = contracts.findViewById(R.id.gv_contract_docuents);
        LinearLayout cars = contracts.findViewById(R.id.ll_contracts);
        // Exactly one order file and at least one car block must be present before the forced
        // layout below, so both lists already hold their data.
        TestApp.waitFor(() -> orderFiles.getCount() == 1 && cars.getChildCount() > 0);
        assertEquals("B3006", BackendStandIn.lastRequest("rentOrderAllContract").params.get("orderId"));
        // A measure and a layout of 1080 by 600 make the grid create its child views; without them
        // getChildAt(0) would return null and the click below would throw.
        orderFiles.measure(0, 0);
        orderFiles.layout(0, 0, 1080, 600);

        // the rental contract opens as a web page
        TextView contract = (TextView) orderFiles.getChildAt(0).findViewById(R.id.tv_contract_name);
        assertEquals("汽车租赁合同", contract.getText().toString());
        orderFiles.getChildAt(0).performClick();
        // The web screen gets its title under the extra key TITLE, and as its data gets the
        // contract link wrapped by FILE_URL_PREFIX followed by fileUrl=.
        Intent web = shadowOf(contracts).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("汽车租赁合同", web.getStringExtra("TITLE"));
        assertEquals(ApiUrls.FILE_URL_PREFIX + "fileUrl=" + "http://127.0.0.1:18080/web/contract?orderId=B3006",
                web.getDataString());

        // the car's handover sheet opens as images
        android.view.View carBlock = cars.getChildAt(cars.getChildCount() - 1);
        // The last car block is taken, so with several cars this checks the one added last.
        assertEquals("京AD12345", ((TextView) carBlock.findViewById(R.id.tv_car_plate_number)).getText().toString());
        GridView carFiles = carBlock.findViewById(R.id.gv_car_douments);
        // The car's grid needs the same forced layout before its first cell can be clicked.
        carFiles.measure(0, 0);
        carFiles.layout(0, 0, 1080, 600);
        carFiles.getChildAt(0).performClick();
        Intent images = shadowOf(contracts).getNextStartedActivity();
        assertEquals(ConstractImageViewActivity.class.getName(), images.getComponent().getClassName());
        // The image screen reads its title under the lowercase key title, unlike the web screen's
        // TITLE, and gets the image links as a string list under image_urls.
        assertEquals("车辆交接单", images.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/web/handover.png?orderId=B3006",
                images.getStringArrayListExtra("image_urls").get(0));
    }
}
