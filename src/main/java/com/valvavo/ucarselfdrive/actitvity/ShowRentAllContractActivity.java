/*
 * Shows the contract documents for one rental order. initViews reads the order id from the
 * launching intent, binds the views and then sends the request with that id plus the session
 * user's id and phone. When the reply succeeds and has data, showContract splits it in two.
 * Order-level documents fill the single grid through RentOrderContractAdapter. Each car entry is
 * inflated into its own row, with its own grid and RentCarContractAdapter, and appended to the
 * contracts layout. initData only wires the title bar's left button to finish.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.valvavo.ucarselfdrive.adapter.RentCarContractAdapter;
import com.valvavo.ucarselfdrive.adapter.RentOrderContractAdapter;
import com.valvavo.ucarselfdrive.bean.RentOrderAllContract;
import com.valvavo.ucarselfdrive.bean.RentOrderCarContractItemData;
import com.valvavo.ucarselfdrive.bean.RentOrderContractCarInfo;
import com.valvavo.ucarselfdrive.bean.RentOrderContractItemData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.ShowRentAllContractRequest;
import com.valvavo.ucarselfdrive.bean.response.RentOrderAllContractResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class ShowRentAllContractActivity extends BaseActivity{

    private TextView titleView;

    private GridView contractDocumentsGrid;

    private LinearLayout contractsLayout;
    /**
     * Order id taken from the "order_id" intent extra; it is the only order key sent with the
     * request.
     */
    private String orderId;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_show_rent_car_all_contract_file_layout;
    }

    @Override
    public void initViews() {
        // The activity must be started with an extras bundle holding "order_id"; without a bundle
        // this dereference throws before any view is bound.
        orderId = getIntent().getExtras().getString("order_id");

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的合同");
        findViewById(R.id.title_under_line).setVisibility(View.GONE);

        contractsLayout = (LinearLayout) findViewById(R.id.ll_contracts);
        contractDocumentsGrid = (GridView) findViewById(R.id.gv_contract_docuents);
        // The request goes out only after the grid and layout fields are assigned, so the callback
        // always finds them set.
        setupNetworkListeners();
    }

    private void setupNetworkListeners() {
        // Assumes a logged-in session: the user info is dereferenced without a check to fill the
        // user id and phone.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        ShowRentAllContractRequest showRentAllContractRequest = new ShowRentAllContractRequest();
        showRentAllContractRequest.setOrderId(orderId);
        showRentAllContractRequest.setUserId(userInfo.getUserId());
        showRentAllContractRequest.setPhone(userInfo.getPhone());
        // The loading indicator is dismissed at the top of onDataReturn, before the success check,
        // so it also clears on an unsuccessful reply.
        showLoading("");
        NetworkManager.getInstance().sendRequest(showRentAllContractRequest, ApiUrls.RENT_ORDER_ALL_CONTRACT_URL, RentOrderAllContractResponse.class, new ResultCallBack<RentOrderAllContractResponse>() {
            @Override
            public void onDataReturn(RentOrderAllContractResponse response) {
                dismissLoading();
                // A failed status or null data changes no view, leaving the grid without an
                // adapter and the layout without rows.
                if (NetworkManager.getInstance().isSuccess(response)){
                    if(response.getData() != null){
                        showContract(response.getData());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each part is optional: null or empty order contracts leave the grid without an adapter, and
     * null or empty car info adds no rows.
     */
    private void showContract(RentOrderAllContract data) {
        if(data.getRentOrderContracts() != null && !data.getRentOrderContracts().isEmpty()){
            showContractItems(data.getRentOrderContracts());
        }

        if (data.getRentOrderContractCarInfo() != null && !data.getRentOrderContractCarInfo().isEmpty()){
            showCarContracts(data.getRentOrderContractCarInfo());
        }

    }

    /**
     * A new adapter replaces any previous one on the grid; the notify call after setAdapter just
     * redraws with the new list.
     */
    private void showContractItems(ArrayList<RentOrderContractItemData> contracts) {
        RentOrderContractAdapter rentOrderContractAdapter = new RentOrderContractAdapter(this);
        rentOrderContractAdapter.setData(contracts);
        contractDocumentsGrid.setAdapter(rentOrderContractAdapter);
        rentOrderContractAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are appended and never cleared, one view per car in list order, so a second call would
     * stack new rows under the first.
     */
    private void showCarContracts(ArrayList<RentOrderContractCarInfo> contractCars) {
        for(RentOrderContractCarInfo carInfo : contractCars){
            View carContractView = createCarContractView(carInfo);
            contractsLayout.addView(carContractView);
        }
    }

    private View createCarContractView(RentOrderContractCarInfo carInfo){
        LinearLayout item = (LinearLayout) View.inflate(this,R.layout.rent_car_contract_document_info_item,null);
        TextView carInfoView = (TextView) item.findViewById(R.id.tv_car_info);
        TextView carPlateNumberView = (TextView) item.findViewById(R.id.tv_car_plate_number);
        GridView carDocument = (GridView) item.findViewById(R.id.gv_car_douments);
        // getCarInfo is read as a positional list: index 0 fills the car description and index 1
        // the plate number. With one entry only the description is set, and with none both labels
        // keep their layout text. The list itself must not be null.
        if(carInfo.getCarInfo().size() > 0){
            carInfoView.setText(carInfo.getCarInfo().get(0));
        }
        if (carInfo.getCarInfo().size() > 1){
            carPlateNumberView.setText(carInfo.getCarInfo().get(1));
        }

        ArrayList<RentOrderCarContractItemData> rentOrderCarContracts = carInfo.getRentOrderCarContracts();
        // A car with no document list still gets a row with its description and plate, but that
        // row's grid has no adapter.
        if ( rentOrderCarContracts != null){
            setCarDocumentAdapter(carDocument,rentOrderCarContracts);
        }

        return item;
    }

    /**
     * Same pattern as the order grid, but per car, so each row's grid gets its own adapter
     * instance.
     */
    private void setCarDocumentAdapter(GridView carDocument, ArrayList<RentOrderCarContractItemData> rentOrderCarContracts) {
        RentCarContractAdapter carContractAdapter = new RentCarContractAdapter(this);
        carContractAdapter.setData(rentOrderCarContracts);
        carDocument.setAdapter(carContractAdapter);
        carContractAdapter.notifyDataSetChanged();
    }
}
