package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The policies tab opens a policy's detail, which opens its order and its policy file. */
@RunWith(RobolectricTestRunner.class)
public class RiskDetailActivityTest {

    @Before
    public void setUp() {
        TestApp.begin();
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    @Test
    public void policyTabOpensDetailWithOrderAndPolicyFile() {
        // The policy reply must be in place before the main screen starts, or the tab would not be
        // made visible.
        BackendStandIn.useReply("initOperator", "policy");
        TestApp.startMain();
        TestApp.signIn("13800000000");
        IllegalDriveListActivity list = Robolectric.buildActivity(IllegalDriveListActivity.class).setup().get();
        View policyTab = list.findViewById(R.id.tv_policy_record);
        assertEquals(View.VISIBLE, policyTab.getVisibility());
        policyTab.performClick();
        ListView policies = list.findViewById(R.id.xls_policy_list);
        // Headers and footers count as adapter items, so the list holds a real policy row only
        // once the count exceeds both.
        TestApp.waitFor(() -> policies.getAdapter().getCount() > policies.getHeaderViewsCount()
                + policies.getFooterViewsCount());
        // The first load asks for page 1.
        assertEquals("1", BackendStandIn.lastRequest("policyList").params.get("pageNum"));
        // The position equal to the header count is the first data row; the null view is allowed
        // because only the position is used.
        policies.performItemClick(null, policies.getHeaderViewsCount(), 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(RiskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("20261210001", detailIntent.getStringExtra("RISK_DETAIL_ID"));

        RiskDetailActivity detail = Robolectric.buildActivity(RiskDetailActivity.class, detailIntent).setup().get();
        TextView number = detail.findViewById(R.id.tv_risk_number);
        // The number appears only after the detail request is answered, so it is polled.
        TestApp.waitFor(() -> "P20261210001".equals(number.getText().toString()));
        assertEquals("参保中", ((TextView) detail.findViewById(R.id.tv_risk_type)).getText().toString());
        assertEquals("示例财产保险股份有限公司", ((TextView) detail.findViewById(R.id.tv_risk_compony)).getText().toString());

        detail.findViewById(R.id.tv_goto_order).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailAndPayActivity.class.getName(), order.getComponent().getClassName());
        // The order link passes the same id that opened the detail as the order id.
        assertEquals("20261210001", order.getStringExtra("order_id"));

        detail.findViewById(R.id.tv_goto_risk).performClick();
        Intent file = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), file.getComponent().getClassName());
        // Only the path of the web screen's URI is checked, so the host can differ.
        assertEquals("/web/policy/P20261210001.pdf", file.getData().getPath());
    }
}
