/*
 * Shows the configuration list of one car type for a test drive. initViews reads carTypeId and
 * cityOperatorId from the launching intent and sends one request with them. The reply fills the
 * car name label and the rows of a list that has both pull-to-refresh and load-more switched off.
 * initData only wires the back button to close the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.XListView;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.TestDriveCarParamsAdapter;
import com.valvavo.ucarselfdrive.bean.TestDriveCarParamsBean;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarInfoParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarParamsResponse;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

public class TestDriveCarParamsActivity extends BaseActivity {
    /**
     * initViews overwrites this with the intent extra. getStringExtra yields null when the caller
     * left the extra out, and that null is what goes into the request.
     */
    private String carTypeId = "";
    private String cityOperatorId = "";
    private ImageButton backButton;
    private TextView titleView;
    private TextView carNameView;
    private XListView paramsListView;
    private TestDriveCarParamsAdapter paramsAdapter;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.test_drive_car_params_layout;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.ib_title_left);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("车型配置");
        this.findViewById(R.id.title_under_line).setVisibility(View.GONE);
        paramsListView = (XListView) this.findViewById(R.id.xlv_car_params_lists);
        carNameView = (TextView) this.findViewById(R.id.tv_car_name);
        paramsAdapter = new TestDriveCarParamsAdapter(this);
        paramsListView.setAdapter(paramsAdapter);
        // The whole configuration arrives in one response, so both pull gestures are off and the
        // list has no paging.
        paramsListView.setPullLoadEnable(false);
        paramsListView.setPullRefreshEnable(false);
        carTypeId = getIntent().getStringExtra("carTypeId");
        cityOperatorId = getIntent().getStringExtra("cityOperatorId");
        // This runs last because the request needs the two ids read just above, and its callback
        // writes to carNameView and paramsAdapter.
        setupNetworkListeners();
    }

    private void setupNetworkListeners() {
        TestDriveCarInfoParams params = new TestDriveCarInfoParams();
        params.setCityOperatorId(cityOperatorId);
        params.setCarTypeId(carTypeId);
        NetworkManager.getInstance().sendRequest(params, ApiUrls.TEST_DRIVE_CAR_PARAMS, TestDriveCarParamsResponse.class, new ResultCallBack<TestDriveCarParamsResponse>() {
            @Override
            public void onDataReturn(TestDriveCarParamsResponse response) {
                // A failed result or a null data payload leaves the name label and the list as the
                // layout set them.
                if (NetworkManager.getInstance().isSuccess(response)) {
                    if (response.getData() != null) {
                        TestDriveCarParamsBean data = response.getData();
                        carNameView.setText(data.getCarName());
                        paramsAdapter.setItems(data.getParamsList());
                        paramsAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Only the base callback's error handling runs, and the screen keeps whatever it
            // already showed.
            @Override
            public void onError(VolleyError error, String msg) {
                super.onError(error, msg);
            }
        });
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
