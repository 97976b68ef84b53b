/*
 * Shows test-drive details for the car type and city operator passed in the intent, and collects
 * the order choices in driveParams until the server checks them. Car type and operator are set at
 * start. The car info response fills in the default pick-up time and the first package. The chosen
 * node id arrives later through a ListenerHub callback from the node list page. Changing the time
 * or the package clears that node id, and the go button sends nothing until a node is chosen
 * again. The bracketed code in a rejection message decides which recovery dialog appears.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.help.NetworkErrorHelper;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.pickerview.PickerOptions;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForBView;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchForTestDriveAdapter;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;
import com.valvavo.ucarselfdrive.bean.PackageInfoForTestDriveBean;
import com.valvavo.ucarselfdrive.bean.TestDriveCarBean;
import com.valvavo.ucarselfdrive.bean.request.TestDriveCarInfoParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataJudgeParams;
import com.valvavo.ucarselfdrive.bean.request.TestDriveDataParams;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarBeanResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveCarJudgeResponse;
import com.valvavo.ucarselfdrive.bean.response.TestDriveNodeResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OnTestDriveOrderListener;
import com.valvavo.ucarselfdrive.manager.OnTestDrivePartsetChoosedListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 试驾信息页面
 */

public class TestDriveActivity extends BaseActivity {
    /**
     * 返回
     */
    private ImageButton backButton;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 取还网点列表
     */
    private ArrayList<NodeBeanForLong> nodeList;

    /**
     * 试驾车辆详情
     */
    private TestDriveCarBean carBean;

    /**
     * 车型名称
     */
    private TextView plateText;

    /**
     * 官方指导价
     */
    private TextView costText;

    /**
     * 上市日期
     */
    private TextView saleTimeText;

    /**
     * 车辆配置参数
     */
    private TextView paramsText;

    /**
     * 取车时间选择
     */
    private RelativeLayout pickTimeLayout;

    /**
     * 取车时间
     */
    private TextView pickTimeText;

    /**
     * 试驾套餐
     */
    private RelativeLayout packageCostLayout;

    /**
     * 套餐费用
     */
    private TextView packageCostText;

    /**
     * 套餐列表
     */
    private ArrayList<String> packageLabels = new ArrayList<>();

    /**
     * 试驾套餐列表实体类
     */
    private ArrayList<PackageInfoForTestDriveBean> packageInfos;

    /**
     * 取还车网点选择
     */
    private RelativeLayout returnPickLayout;

    /**
     * 取还车网点名称
     */
    private TextView returnNodeText;

    /**
     * 去试驾
     */
    private TextView gotoTestText;

    /**
     * 轮播图
     */
    private AutoSwitchForBView bannerSwitch;

    /**
     * 轮播图控制器
     */
    private AutoSwitchForTestDriveAdapter bannerAdapter;

    /**
     * 图片index
     */
    private TextView numsText;

    /**
     * 城市运营商ID
     */
    private String cityOperatorId = "";

    /**
     * 车型ID
     */
    private String carTypeId = "";

    /**
     * 试驾提交的数据
     */
    private TestDriveDataParams driveParams = new TestDriveDataParams();

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.test_drive_info_layout;
    }

    @Override
    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("试驾");
        plateText = (TextView) findViewById(R.id.tv_car_plate);
        costText = (TextView) findViewById(R.id.tv_car_cost);
        saleTimeText = (TextView) findViewById(R.id.tv_car_sale_time);
        paramsText = (TextView) findViewById(R.id.tv_car_params);
        pickTimeLayout = (RelativeLayout) findViewById(R.id.rl_pick_car_time);
        pickTimeText = (TextView) findViewById(R.id.tv_pick_time);
        packageCostLayout = (RelativeLayout) findViewById(R.id.rl_package_cost);
        packageCostText = (TextView) findViewById(R.id.tv_package_cost);
        returnPickLayout = (RelativeLayout) findViewById(R.id.rl_return_pick);
        returnNodeText = (TextView) findViewById(R.id.tv_pick_return_node);
        gotoTestText = (TextView) findViewById(R.id.tv_goto_test);
        bannerSwitch = (AutoSwitchForBView) findViewById(R.id.loopswitch);
        numsText = (TextView) findViewById(R.id.tv_nums);
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults; both values go into every request this page sends.
        carTypeId = getIntent().getStringExtra("carTypeId");
        cityOperatorId = getIntent().getStringExtra("cityOperatorId");
        driveParams.setCarTypeId(carTypeId);
        driveParams.setCityOperatorId(cityOperatorId);

        // The adapter is attached before the car info arrives; banner URLs are pushed into it only
        // once the response contains them.
        bannerAdapter = new AutoSwitchForTestDriveAdapter(this, numsText);
        bannerSwitch.setAdapter(bannerAdapter);

        // 开启网络请求
        setupNetworkListeners();
    }

    /**
     * 开启网络请求
     */
    private void setupNetworkListeners() {
        // Loads the car details once, when the views are created; everything the page shows and
        // the defaults in driveParams come from this response.
        TestDriveCarInfoParams params = new TestDriveCarInfoParams();
        params.setCityOperatorId(cityOperatorId);
        params.setCarTypeId(carTypeId);
        NetworkManager.getInstance().sendPostRequest(params, ApiUrls.TEST_DRIVE_CAR_INFO, TestDriveCarBeanResponse.class,
                new ResultCallBack<TestDriveCarBeanResponse>() {
                    @Override
                    public void onDataReturn(TestDriveCarBeanResponse response) {
                        // On failure or empty data nothing is filled in and carBean stays null, so
                        // taps on the pick-time row do nothing.
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            carBean = response.getData();
                            plateText.setText(carBean.getCarTypeName());
                            costText.setText("官方指导价：" + carBean.getOfficePrice());
                            saleTimeText.setText("上市时间：" + carBean.getDateOnSale());
                            // The latest pick-up time is shown, used as the default begin time,
                            // and is also the earliest time the picker later accepts.
                            pickTimeText.setText(carBean.getLastPickCarTime());
                            driveParams.setBeginTime(carBean.getLastPickCarTime());
                            packageInfos = carBean.getPackageInfo();
                            // Labels are built in package order, so a label's position matches its
                            // package; a discounted package gets a suffix after a colon, the same
                            // separator passed to PickerOptions and cut off again in onChoose.
                            if (packageInfos != null && packageInfos.size() > 0) {
                                for (PackageInfoForTestDriveBean bean : packageInfos) {
                                    if (bean.hasDiscountLable()) {
                                        packageLabels.add(bean.getPackageInfo() + ":2130838232");
                                    } else {
                                        packageLabels.add(bean.getPackageInfo());
                                    }
                                }
                                // The first package is the default selection: its name is shown,
                                // its discount icon is drawn on the left, and its id and price go
                                // into driveParams.
                                packageCostText.setText(packageInfos.get(0).getPackageInfo());
                                if (packageInfos.get(0).hasDiscountLable()) {
                                    Drawable drawable = getResources().getDrawable(R.drawable.test_drive_hui);
                                    // setCompoundDrawables draws a drawable at its own bounds, so
                                    // the bounds are set to its minimum size first.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    packageCostText.setCompoundDrawables(drawable, null, null, null);
                                }
                                driveParams.setFixedPriceId(packageInfos.get(0).getPackageId());
                                driveParams.setPrice(packageInfos.get(0).getPackagePrice());
                            }
                            ArrayList<String> bananerList = response.getData().getBananerList();
                            // The banner list is only replaced when it is non-empty; otherwise the
                            // adapter keeps what it already has.
                            if (bananerList != null && bananerList.size() > 0) {
                                bannerAdapter.updateUrls(bananerList);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorMessage) {
                        // The error path only defers to the base callback, so the page keeps its
                        // layout defaults.
                        super.onError(volleyError, errorMessage);
                    }
                }
        );
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The parameter page receives the same car type and operator ids this page was opened
        // with.
        paramsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestDriveActivity.this, TestDriveCarParamsActivity.class);
                intent.putExtra("carTypeId", carTypeId);
                intent.putExtra("cityOperatorId", cityOperatorId);
                startActivity(intent);
            }
        });

        ListenerHub.getInstance().setTestDriveOrderListener(new OnTestDriveOrderListener() {
            @Override
            public void onBookedFinished() {
                // When a booking finishes elsewhere, this page closes itself unless it is already
                // finishing.
                if (!ActivityUtils.isActivityFinished(TestDriveActivity.this)) {
                    finish();
                }
            }
        });

        ListenerHub.getInstance().addTestDrivePartsetChoosedListener(new OnTestDrivePartsetChoosedListener() {
            @Override
            public void onPartsetChoosed(int parentPosition, NodeBeanForLong liteNodeBeanForLongNode) {
                // The chosen node's id becomes railId, the only value the go button checks before
                // sending; the node name replaces the placeholder text.
                driveParams.setRailId(liteNodeBeanForLongNode.getId());
                returnNodeText.setText(liteNodeBeanForLongNode.getPartsetName());
            }
        });

        returnPickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches a fresh node list for the current time and package instead of
                // reusing nodeList.
                initDialogs();
            }
        });

        pickTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the car info has loaded, because the dialog needs its
                // start day, end day and times.
                if (carBean != null) {
                    final PickTimeChooseDialog pickTimeDialog = new PickTimeChooseDialog(TestDriveActivity.this,
                            carBean.getStartDay(), carBean.getEndDay(), carBean.getTimes());
                    pickTimeDialog.setListener(new PickTimeChooseDialog.OnTimeChooseListener() {
                        @Override
                        public void onChoosed(String pickTime) {
                            // Both times are parsed with the same pick format and compared in
                            // milliseconds. For example, with an earliest time of 10:00 and a
                            // chosen time of 09:30, chooseTime < currentTime, so a toast shows
                            // 10:00 in the display format and the dialog stays open.
                            long chooseTime = Long.valueOf(DateUtils.dateToMillis(pickTime, DateUtils.PICK_TIME_FORMAT));
                            long currentTime = Long.valueOf(DateUtils.dateToMillis(carBean.getLastPickCarTime(), DateUtils.PICK_TIME_FORMAT));
                            if (chooseTime < currentTime) {
                                String showTime = DateUtils.millisToDate(currentTime, DateUtils.SHOW_TIME_FORMAT);
                                ToastUtils.show(TestDriveActivity.this, "今日最早可取车时间为" + showTime);
                            } else {
                                pickTimeText.setText(pickTime);
                                driveParams.setBeginTime(pickTime);
                                // Only a valid choice closes the dialog; the node is then reset,
                                // since it was chosen for the previous time.
                                pickTimeDialog.dismiss();
                                //重新选择还车网点
                                driveParams.setRailId("");
                                returnNodeText.setText("请选择取还网点");
                            }
                        }
                    });
                    pickTimeDialog.show();
                }
            }
        });

        packageCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // packageLabels is never null but stays empty until the car info has loaded, so
                // the picker only opens once packages exist.
                if (packageLabels != null && packageLabels.size() > 0) {
                    final CityPickForBDialog cityDialog = new CityPickForBDialog(TestDriveActivity.this,
                            packageLabels);
                    cityDialog.setDismissListener(new PickerOptions(true, ":"));
                    cityDialog.setPickListener(new CityPickForBDialog.InvoicePickListener() {
                        @Override
                        public void onChoose(String packageName) {
                            // The picked label is stripped of any colon suffix and compared by
                            // name with each package; a discounted label "Name:suffix" becomes
                            // "Name" and matches that package. railId is cleared on every pass, so
                            // any pick, matched or not, forces the node to be chosen again.
                            for (PackageInfoForTestDriveBean bean : packageInfos) {
                                // Stripping does nothing after the first pass, since the text
                                // before the first colon holds no colon.
                                if (packageName.contains(":")){
                                    packageName = packageName.substring(0, packageName.indexOf(":"));
                                }
                                // 如果套餐的名字一致
                                if (packageName.equals(bean.getPackageInfo())) {
                                    packageCostText.setText(bean.getPackageInfo());
                                    // The icon is cleared for a package without a discount, so
                                    // switching away from a discounted package removes it.
                                    if (bean.hasDiscountLable()) {
                                        Drawable drawable = getResources().getDrawable(R.drawable.test_drive_hui);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        packageCostText.setCompoundDrawables(drawable, null, null, null);
                                    } else {
                                        packageCostText.setCompoundDrawables(null, null, null, null);
                                    }
                                    driveParams.setFixedPriceId(bean.getPackageId());
                                    driveParams.setPrice(bean.getPackagePrice());
                                    //重新选择还车网点
                                    driveParams.setRailId("");
                                    returnNodeText.setText("请选择取还网点");
                                    break;
                                } else {
                                    //重新选择还车网点
                                    driveParams.setRailId("");
                                    returnNodeText.setText("请选择取还网点");
                                }
                            }
                        }

                        @Override
                        public void onDismiss(Object citysDialog) {
                            // The dialog is dismissed when it reports its own dismissal.
                            cityDialog.dismiss();
                        }
                    });
                    cityDialog.show();
                }
            }
        });

        gotoTestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless checkLogin returns true.
                if (UserDataHelper.getInstance((Context) TestDriveActivity.this).checkLogin(TestDriveActivity.this)) {
                    // 点击试驾，需要将试驾页面的信息发送给后台，让后台判断数据的正确性
                    TestDriveDataJudgeParams params = new TestDriveDataJudgeParams();
                    params.setCityOperatorId(driveParams.getCityOperatorId());
                    params.setUserId(UserSessionManager.getInstance().getUserInfo().getUserId());
                    params.setCouponId(driveParams.getCouponId());
                    params.setCarTypeId(driveParams.getCarTypeId());
                    params.setBeginTime(driveParams.getBeginTime());
                    params.setFixedPriceId(driveParams.getFixedPriceId());
                    params.setPrice(driveParams.getPrice());
                    // An empty railId is the state after loading and after any time or package
                    // change; the user is told to pick a node, and no request is sent.
                    if (CommonUtils.isEmptyOrNullString(driveParams.getRailId())) {
                        ToastUtils.show(TestDriveActivity.this, "请选择取还网点");
                    } else {
                        params.setRailId(driveParams.getRailId());
                        showLoading("");
                        params.getRequestSettings().setHandleError(false);
                        NetworkManager.getInstance().sendPostRequest(params, ApiUrls.TEST_DRIVE_DATA_JUDGE,
                                TestDriveCarJudgeResponse.class, new ResultCallBack<TestDriveCarJudgeResponse>() {
                                    @Override
                                    public void onDataReturn(TestDriveCarJudgeResponse response) {
                                        dismissLoading();
                                        // On success the whole driveParams object is passed as an
                                        // extra, so the next page gets the same ids, time,
                                        // package, price and node.
                                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                                            Intent intent = new Intent(TestDriveActivity.this,
                                                    TestDriveOfficeActivity.class);
                                            intent.putExtra("TestDriveDataParams", driveParams);
                                            startActivity(intent);
                                        } else if (response != null && !CommonUtils.isEmptyOrNullString
                                                (response.getMessage())) {
                                            // A rejection message is matched on bracketed codes:
                                            // -111 offers to change city and closes this page;
                                            // -118 asks listeners to refresh the car and then
                                            // closes; -119 or -120 reopens the node list; any
                                            // other message is toasted.
                                            if (response.getMessage().contains("[-111]")) {
                                                TestDriveRentFailedDialog dialog = new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                        "更换城市", response.getMessage());
                                                dialog.setCancelText("知道了");
                                                // Each recovery dialog gets the button text for its
                                                // remedy and the same cancel text; only its sure
                                                // listener differs.
                                                dialog.show();
                                                dialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                    @Override
                                                    public void onSure() {
                                                        finish();
                                                    }
                                                });
                                            } else if (response.getMessage().contains("[-118]")) {
                                                TestDriveRentFailedDialog dialog = new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                        "更换车型", response.getMessage());
                                                dialog.setCancelText("知道了");
                                                dialog.show();
                                                dialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                    @Override
                                                    public void onSure() {
                                                        // The refresh listener may be unset, so it is only
                                                        // called when present, and the page closes either
                                                        // way.
                                                        if (ListenerHub.getInstance().getUpdateTestDriveCarListener()
                                                                != null) {
                                                            ListenerHub.getInstance().getUpdateTestDriveCarListener()
                                                                    .onUpdate();
                                                        }
                                                        finish();
                                                    }
                                                });
                                            } else if (response.getMessage().contains("[-120]") || response.getMessage().contains("[-" +
                                                    "119]")) {
                                                TestDriveRentFailedDialog dialog = new TestDriveRentFailedDialog(TestDriveActivity.this,
                                                        "更换网点", response.getMessage());
                                                dialog.setCancelText("知道了");
                                                dialog.show();
                                                dialog.setOnSureListener(new TestDriveRentFailedDialog.OnSureListener() {
                                                    @Override
                                                    public void onSure() {
                                                        // The node list is requested again with the current
                                                        // time and package, so a different node can be
                                                        // chosen.
                                                        initDialogs();
                                                    }
                                                });
                                            } else {
                                                ToastUtils.show(TestDriveActivity.this,
                                                        response.getMessage());
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(VolleyError volleyError, String errorMessage) {
                                        super.onError(volleyError, errorMessage);
                                        // The loading indicator is dismissed on the error path
                                        // too, so it does not stay on screen after a failure.
                                        dismissLoading();
                                        NetworkErrorHelper.getInstance(TestDriveActivity.this).handleNetworkError();
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    /**
     * 请求可用的取还网点并跳转到网点选择页面
     */
    private void initDialogs() {
        // The node list request carries the same car type, operator, begin time, package id and
        // price as the validation request, without user, coupon or node.
        TestDriveDataJudgeParams judgeParams = new TestDriveDataJudgeParams();
        judgeParams.setCityOperatorId(driveParams.getCityOperatorId());
        judgeParams.setCarTypeId(driveParams.getCarTypeId());
        judgeParams.setBeginTime(driveParams.getBeginTime());
        judgeParams.setFixedPriceId(driveParams.getFixedPriceId());
        judgeParams.setPrice(driveParams.getPrice());
        NetworkManager.getInstance().sendPostRequest(judgeParams, ApiUrls.TEST_DRIVE_NODE_LIST,
                TestDriveNodeResponse.class, new ResultCallBack<TestDriveNodeResponse>() {
                    @Override
                    public void onDataReturn(TestDriveNodeResponse response) {
                        if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                            nodeList = response.getData().getNodeList();
                            // An empty list gets a toast. A non-empty list opens the node page,
                            // and its choice comes back through the partset listener rather than
                            // an activity result.
                            if (nodeList != null && nodeList.size() > 0) {
                                Intent partSetIntent = new Intent(TestDriveActivity.this,
                                        ChoosePartsetForTestDriveActivty.class);
                                partSetIntent.putExtra("part_sets", nodeList);
                                startActivity(partSetIntent);
                            } else {
                                ToastUtils.show(TestDriveActivity.this, "暂无可用网点");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError, String errorMessage) {
                        super.onError(volleyError, errorMessage);
                    }
                }
        );
    }
}
