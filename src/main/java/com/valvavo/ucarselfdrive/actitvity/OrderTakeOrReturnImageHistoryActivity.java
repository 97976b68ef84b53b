/*
 * Loads the pickup and return photos for the order whose id arrives as the "order_id" extra, and
 * shows them in up to four grids. Tapping a photo opens a full-screen viewer. initViews finds the
 * views and immediately sends the photo request. The response goes to showImages, which stores it
 * in imageData, reveals each section that has photos and binds one adapter per grid. The click
 * handlers registered in initData read imageData, so they do nothing until a successful response
 * has been stored.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.AutoFitGridView;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.TakeReturnImageAdapter;
import com.valvavo.ucarselfdrive.bean.OrderTakeOrReturnImageData;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.OrderTakeReturnCarPictureRequest;
import com.valvavo.ucarselfdrive.bean.response.OrderTakeReturnCarPictureResponse;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单取还车图片
 */
public class OrderTakeOrReturnImageHistoryActivity extends BaseActivity {
    private TextView                            titleText;
    private ImageButton                         backButton;

    private LinearLayout                        takeCarLayout;
    private LinearLayout                        takeCarSolidLayout;
    private AutoFitGridView                     takeCarSolidGrid;
    private LinearLayout                        takeCarSpeciallyLayout;
    private AutoFitGridView                     takeCarSpeciallyGrid;

    private LinearLayout                        returnCarLayout;
    private LinearLayout                        returnCarSolidLayout;
    private AutoFitGridView                     returnCarSolidGrid;
    private LinearLayout                        returnCarSpeciallyLayout;
    private AutoFitGridView                     returnCarSpeciallyGrid;

    /**
     * Replaced by the intent extra, which may be null. The request is skipped when the extra is
     * null or empty.
     */
    private String                              orderId = "";
    private OrderTakeOrReturnImageData          imageData;
    /**
     * Position of the last tapped photo. It is only passed to the viewer as its starting index.
     */
    private int                                 selectedIndex = 0;


    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order_take_or_return_image_history_layout;
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("车辆取还照片");
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        orderId = getIntent().getStringExtra("order_id");
        // 取车图片区域
        takeCarLayout = (LinearLayout) findViewById(R.id.ll_take_car);
        takeCarSolidLayout = (LinearLayout) findViewById(R.id.ll_take_car_solid_pic);
        takeCarSolidGrid = (AutoFitGridView) findViewById(R.id.afgv_take_car_solid_pics);
        takeCarSpeciallyLayout = (LinearLayout) findViewById(R.id.ll_take_car_specially_pic);
        takeCarSpeciallyGrid = (AutoFitGridView) findViewById(R.id.afgv_take_car_specially_pics);

        returnCarLayout = (LinearLayout) findViewById(R.id.ll_return_car);
        returnCarSolidLayout = (LinearLayout) findViewById(R.id.ll_return_car_solid_pic);
        returnCarSolidGrid = (AutoFitGridView) findViewById(R.id.afgv_return_car_solid_pics);
        returnCarSpeciallyLayout = (LinearLayout) findViewById(R.id.ll_return_car_specially_pic);
        returnCarSpeciallyGrid = (AutoFitGridView) findViewById(R.id.afgv_return_car_specially_pics);
        // Sent at the end of initViews, after every grid and section view has been assigned for
        // showImages to use.
        setupNetworkListeners();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击事件处理
        takeCarSolidGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps that come before a successful response has set imageData.
                if (imageData != null) {
                    selectedIndex = position;
                    // The list is copied into a new ArrayList because putStringArrayListExtra
                    // takes an ArrayList. The tapped position becomes the viewer's starting index.
                    openImagePreview(selectedIndex, new ArrayList<String>(imageData.getTakeCarSolidlyPics()));
                }
            }
        });

        takeCarSpeciallyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageData != null) {
                    selectedIndex = position;
                    openImagePreview(selectedIndex, new ArrayList<String>(imageData.getTakeCarSpeciallyPics()));
                }
            }
        });

        returnCarSolidGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageData != null) {
                    selectedIndex = position;
                    openImagePreview(selectedIndex, new ArrayList<String>(imageData.getReturnCarSolidPics()));
                }
            }
        });

        returnCarSpeciallyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageData != null) {
                    selectedIndex = position;
                    openImagePreview(selectedIndex, new ArrayList<String>(imageData.getReturnCarSpeciallyPics()));
                }
            }
        });
    }

    // 打开大图浏览界面
    public void openImagePreview(int index, ArrayList<String> data) {
        Intent intent = new Intent(this, PartSiteDetailImageViewActivity.class);
        intent.putExtra("image_index", index);
        intent.putStringArrayListExtra("image_urls", data);
        startActivity(intent);
    }

    private void setupNetworkListeners() {
        // When orderId is missing, no loading indicator is shown and no request is sent, so every
        // section keeps the visibility its layout declares.
        if (!CommonUtils.isEmptyOrNullString(orderId)) { // 请求取还车照片
            showLoading("");
            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            OrderTakeReturnCarPictureRequest req = new OrderTakeReturnCarPictureRequest();
            req.setUserId(userInfo.getUserId());
            req.setPhone(userInfo.getPhone());
            req.setOrderId(orderId);
            NetworkManager.getInstance().sendRequest(req, ApiUrls.ORDER_TAKE_RETURN_CAR_PICTURE_URL, OrderTakeReturnCarPictureResponse.class,
                    new ResultCallBack<OrderTakeReturnCarPictureResponse>() {

                        @Override
                        public void onDataReturn(OrderTakeReturnCarPictureResponse result) {
                            dismissLoading();
                            // dismissLoading runs before the success check, so the indicator is
                            // also hidden on failure. A failed result leaves imageData null and
                            // shows no photos.
                            if (NetworkManager.getInstance().isSuccess(result)) {
                                showImages(result.getData()); // 处理图片展示
                            }
                        }
                    });
        }
    }

    /**
     * Sections are only ever made visible, never hidden, so their starting state comes from the
     * layout. The pickup or return block is shown when either of its two grids has photos, and
     * each inner block only when its own list is non-empty.
     */
    private void showImages(OrderTakeOrReturnImageData data) {
        imageData = data;
        if (data.hasTakeCarSolidlyPics() || data.hasTakeCarSpeciallyPics()) {
            takeCarLayout.setVisibility(View.VISIBLE);

            if (data.hasTakeCarSolidlyPics()) {
                takeCarSolidLayout.setVisibility(View.VISIBLE);
                bindGridAdapter(takeCarSolidGrid, data.getTakeCarSolidlyPics());
            }

            if (data.hasTakeCarSpeciallyPics()) {
                takeCarSpeciallyLayout.setVisibility(View.VISIBLE);
                bindGridAdapter(takeCarSpeciallyGrid, data.getTakeCarSpeciallyPics());
            }
        }

        if (data.hasReturnCarSolidlyPics() || data.hasReturnCarSpeciallyPics()) {
            returnCarLayout.setVisibility(View.VISIBLE);

            if (data.hasReturnCarSolidlyPics()) {
                returnCarSolidLayout.setVisibility(View.VISIBLE);
                bindGridAdapter(returnCarSolidGrid, data.getReturnCarSolidPics());
            }

            if (data.hasReturnCarSpeciallyPics()) {
                returnCarSpeciallyLayout.setVisibility(View.VISIBLE);
                bindGridAdapter(returnCarSpeciallyGrid, data.getReturnCarSpeciallyPics());
            }
        }
    }

    /**
     * Builds a new adapter for each grid and fills it with the URL list before attaching it.
     */
    private void bindGridAdapter(AutoFitGridView gridView, List<String> imageUrls) {
        TakeReturnImageAdapter adapter = new TakeReturnImageAdapter(this);
        adapter.setItems(imageUrls);
        gridView.setAdapter(adapter);
    }
}
