/*
 * Loads one traffic-violation record by the id passed in the "illegaId" extra and fills the screen
 * from it. It lets the user pay the fine, call support, open the linked order and upload a payment
 * receipt image. The detail request from initViews stores its result in illegalInfo, and
 * initDialogs then picks which layouts and buttons show from the payment state and isCanApply. The
 * click handlers set in initData read illegalInfo, so they depend on that response having arrived.
 * Receipt bitmaps come from a ListenerHub listener or from a gallery pick in onActivityResult, and
 * both go through uploadHandleImage. A successful payment reloads the record so the screen
 * redraws.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.permission.PermissionCallback;
import com.android.applibrary.permission.NetworkChecker;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.view.iosdialogstyle.ActionSheetDialog;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ImageUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.IllegalDriveDetailRequest;
import com.valvavo.ucarselfdrive.bean.request.UploadIllegaHanderImageRequest;
import com.valvavo.ucarselfdrive.bean.response.IllegalDriveDetailResponse;
import com.valvavo.ucarselfdrive.bean.response.UploadIllegaHanderImageResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.valvavo.ucarselfdrive.manager.UsePhotoTakeListener;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 违章详情
 */
public class IllegalDriveInfoActivity extends BaseActivity {

    private TextView titleText;
    private TextView rightTitleText;
    private View titleUnderLine;

    private TextView plateNumberText;
    private TextView statusText;
    private TextView illegalTypeText;
    private TextView descriptionText;
    private TextView timeText;
    private TextView addressText;
    private TextView uploadButton;
    private TextView payAtOnceButton;

    private LinearLayout dealSuccessLayout;
    private TextView payedMoneyText;
    private TextView unpayedMoneyText;
    private TextView hasPayedText;

    private TextView warmPromptText;//温馨提示信息

    private TextView serviceMoneyText;//机构手续费
    private RelativeLayout serviceMoneyLayout;//机构手续费Layout

    private TextView payMoneyText;//交罚款

    private LinearLayout uploadImageLayout;

    private ImageView photoImage;
    private TextView picInfoText;
    private LinearLayout serviceLayout;
    private TextView serviceText;

    private LinearLayout uploadedImageLayout;

    private LinearLayout dealedMessageLayout;//已处理消息

    private RelativeLayout orderDetailLayout;//订单详情

    private TextView pickCarTimeText;
    private TextView returnCarTimeText;

    private TextView illegaDescriptionText;//违章描述


    /**
     * Replaced in initViews by the "illegaId" intent extra, which is null if the extra is absent.
     * It is the id sent in every detail request, and the reload after payment is skipped when it
     * is null or empty.
     */
    private String illegalId = "";

    /**
     * The record from the latest successful detail response, null until then. initDialogs,
     * loadDealImage, the click handlers, payIllegal and uploadHandleImage all read it, so the
     * screen follows whichever response last replaced it.
     */
    private IllegalDriveInfo illegalInfo;

    private TextView carDriveText;

    /**
     * Kept as a field so the sheet's own item listeners can dismiss it. A new sheet is built on
     * each upload-button tap.
     */
    private ActionSheetDialog actionSheetDialog;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_illega_drive_detail_info_layout;
    }

    @Override
    public void initViews() {
        // Read before the detail request at the end of this method, which sends it as the record
        // id.
        illegalId = getIntent().getStringExtra("illegaId");
        titleText = (TextView) findViewById(R.id.tv_title);
        rightTitleText = (TextView) findViewById(R.id.tv_title_right);
        // The right title text becomes the contact-support link that initData wires up, and the
        // main title is left blank.
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("联系客服");
        rightTitleText.setTextColor(getResources().getColor(R.color.theme_color));
        titleUnderLine = findViewById(R.id.title_under_line);
        titleUnderLine.setVisibility(View.GONE);
        titleText.setText("");

        plateNumberText = (TextView) findViewById(R.id.tv_plate_number);
        carDriveText = (TextView) findViewById(R.id.tv_car_drive);
        statusText = (TextView) findViewById(R.id.tv_illega_drive_status);
        illegalTypeText = (TextView) findViewById(R.id.tv_illega_type);
        descriptionText = (TextView) findViewById(R.id.tv_illega_description);
        timeText = (TextView) findViewById(R.id.tv_illega_time);
        addressText = (TextView) findViewById(R.id.tv_illega_address);
        uploadButton = (TextView) findViewById(R.id.tv_upload_illega_deal_image);
        dealSuccessLayout = (LinearLayout) findViewById(R.id.lin_deal_succ);
        payedMoneyText = (TextView) findViewById(R.id.tv_drive_payedmoney);
        unpayedMoneyText = (TextView) findViewById(R.id.tv_drive_unpayed_money);
        hasPayedText = (TextView) findViewById(R.id.tv_has_payed);

        warmPromptText = (TextView) findViewById(R.id.tv_warm_prompt);

        dealedMessageLayout = (LinearLayout) findViewById(R.id.ll_dealed_illege_message);
        uploadedImageLayout = (LinearLayout) findViewById(R.id.ll_upload_dealed_image);


        serviceMoneyText = (TextView) findViewById(R.id.tv_illege_service_money);
        payMoneyText = (TextView) findViewById(R.id.tv_illege_pay_money);

        payAtOnceButton = (TextView) findViewById(R.id.tv_pay_at_once);
        serviceMoneyLayout = (RelativeLayout) findViewById(R.id.rl_service_money);
        orderDetailLayout = (RelativeLayout) findViewById(R.id.rl_goto_orderdetail);
        //取车时间
        pickCarTimeText = (TextView) findViewById(R.id.tv_pickcar_time);
        //还车时间
        returnCarTimeText = (TextView) findViewById(R.id.tv_returncar_time);
        //违章描述
        illegaDescriptionText = (TextView) findViewById(R.id.tv_illega_des);

        uploadImageLayout = (LinearLayout) findViewById(R.id.lin_uppic);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        picInfoText = (TextView) findViewById(R.id.tv_pic_info);
        serviceLayout = (LinearLayout) findViewById(R.id.lin_service);
        serviceText = (TextView) findViewById(R.id.tv_illega_service1);
        // The request is asynchronous, so the views above stay unfilled until its response reaches
        // initDialogs.
        requestIllegalDetail();//请求违章详情
    }

    /**
     * Despite its name, this fills the whole screen from illegalInfo and does nothing when that is
     * null. It first sets the fields every record has. It then takes one of three payment branches
     * (fully paid, unpaid, no payment needed) to show or hide the amounts, receipt areas and
     * buttons, and finally sets the fee row on its own. A record in none of the three states
     * leaves those areas as the layout or an earlier call left them.
     */
    private void initDialogs() {
        if (illegalInfo != null) {
            plateNumberText.setText(illegalInfo.getCarPlate());
            carDriveText.setText(illegalInfo.getCarDrive());

            // An empty description hides the row instead of leaving a blank line. The warm prompt
            // below follows the same rule.
            if (!CommonUtils.isEmptyOrNullString(illegalInfo.getIllStr())) {
                illegaDescriptionText.setVisibility(View.VISIBLE);
                illegaDescriptionText.setText(illegalInfo.getIllStr());
            } else {
                illegaDescriptionText.setVisibility(View.GONE);
            }
            pickCarTimeText.setText(illegalInfo.getPickCarTime());
            returnCarTimeText.setText(illegalInfo.getReturnCarTime());

            if (!TextUtils.isEmpty(illegalInfo.getWarmPrompt())) {
                warmPromptText.setVisibility(View.VISIBLE);
                warmPromptText.setText(illegalInfo.getWarmPrompt());
            } else {
                warmPromptText.setVisibility(View.GONE);
            }
            // desIsHandle drives both the label and its colour: green for handled, red for
            // pending.
            statusText.setText(illegalInfo.desIsHandle() ? "已处理" : "待处理");
            if (illegalInfo.desIsHandle()) {
                statusText.setTextColor(getResources().getColor(R.color.color_00B163));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.color_dc5050));
            }
            illegalTypeText.setText(illegalInfo.getAct());
            descriptionText.setText(illegalInfo.getIllageDealInfo());
            // getDate is parsed as epoch milliseconds, so it has to be a numeric string. DateUtils
            // then formats it as date and time.
            timeText.setText(DateUtils.formatDate(Long.parseLong(illegalInfo.getDate()), DateUtils.FORMAT_DATE_TIME));
            addressText.setText(illegalInfo.getArea());
            // A missing amount shows as "0元"; otherwise the unit is appended, so "200" becomes
            // "200元".
            payMoneyText.setText((CommonUtils.isEmptyOrNullString(illegalInfo.getMoney()) ? "0元" : illegalInfo.getMoney() + "元"));
            // Fully paid: only the paid banner shows, and both receipt areas are hidden, so no
            // upload is offered.
            if (illegalInfo.isAllPayEd()) {//已缴清
                dealedMessageLayout.setVisibility(View.VISIBLE);
                dealSuccessLayout.setVisibility(View.GONE);
                hasPayedText.setText("已缴清");
                hasPayedText.setTextColor(getResources().getColor(R.color.color_00B163));
                uploadedImageLayout.setVisibility(View.GONE);
                uploadImageLayout.setVisibility(View.GONE);
            } else if (illegalInfo.isUnPayEd()) {
                //未缴清
                dealedMessageLayout.setVisibility(View.VISIBLE);
                // Unpaid: the paid and outstanding amounts show along with the pay and upload
                // buttons. loadDealImage then sets the receipt preview and upload text from
                // getImgeUrl.
                dealSuccessLayout.setVisibility(View.VISIBLE);
                hasPayedText.setText("未缴清");
                hasPayedText.setVisibility(View.VISIBLE);
                hasPayedText.setTextColor(getResources().getColor(R.color.color_dc5050));
                payedMoneyText.setText(illegalInfo.getPayEdMoney() + "元");
                unpayedMoneyText.setText(illegalInfo.getUnPayEdMoney() + "元");

                uploadedImageLayout.setVisibility(View.VISIBLE);
                hasPayedText.setTextColor(getResources().getColor(R.color.color_dc5050));


                payAtOnceButton.setVisibility(View.VISIBLE);
                payAtOnceButton.setText("立即支付");
                uploadButton.setVisibility(View.VISIBLE);

                loadDealImage();

                // When the user can apply, the receipt area and upload button show only if a
                // receipt URL exists, which overrides what was set just above. Pay is styled as
                // the primary button and upload as the secondary one. When the user cannot apply,
                // the two styles are swapped so upload is primary.
                if (illegalInfo.isCanApply()) {//可向租车平台申请处理
                    if (TextUtils.isEmpty(illegalInfo.getImgeUrl())) {
                        uploadImageLayout.setVisibility(View.GONE);
                        uploadButton.setVisibility(View.GONE);
                    } else {
                        uploadImageLayout.setVisibility(View.VISIBLE);
                        uploadButton.setVisibility(View.VISIBLE);
                    }

                    payAtOnceButton.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                    payAtOnceButton.setTextColor(getResources().getColor(R.color.white));

                    uploadButton.setBackgroundResource(R.drawable.illega_des_call_background);
                    uploadButton.setTextColor(getResources().getColor(R.color.color_646464));
                } else {//不可向租车平台申请处理
                    payAtOnceButton.setBackgroundResource(R.drawable.illega_des_call_background);
                    payAtOnceButton.setTextColor(getResources().getColor(R.color.color_646464));

                    uploadButton.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                    uploadButton.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (illegalInfo.isNoNeedPay()) {
                // No payment needed: the amounts block is hidden. A handled record hides both
                // receipt areas. A pending one shows the upload area and, depending on isCanApply,
                // offers either an apply button or the upload button alone.
                dealedMessageLayout.setVisibility(View.GONE);
                if (illegalInfo.desIsHandle()) {//已处理
                    uploadImageLayout.setVisibility(View.GONE);
                    uploadedImageLayout.setVisibility(View.GONE);
                } else {
                    uploadedImageLayout.setVisibility(View.VISIBLE);
                    if (illegalInfo.isCanApply()) {//可向租车平台申请处理
                        payAtOnceButton.setVisibility(View.VISIBLE);
                        // This branch is reached only when isUnPayEd is false, so a tap on the
                        // relabelled button goes through IllegeForApplyDialog before payIllegal.
                        payAtOnceButton.setText("申请处理");
                        payAtOnceButton.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                        payAtOnceButton.setTextColor(getResources().getColor(R.color.white));
                        uploadButton.setBackgroundResource(R.drawable.illega_des_call_background);
                        uploadButton.setTextColor(getResources().getColor(R.color.color_646464));
                        loadDealImage();
                    } else {
                        payAtOnceButton.setVisibility(View.GONE);
                        uploadButton.setBackgroundResource(R.drawable.login_and_next_step_background_selector);
                        uploadButton.setTextColor(getResources().getColor(R.color.white));
                        loadDealImage();
                    }

                    // The fee here goes into serviceLayout. The separate serviceMoneyLayout below
                    // is set for every record.
                    if (!CommonUtils.isEmptyOrNullString(illegalInfo.getServiceCharge())) {
                        serviceLayout.setVisibility(View.VISIBLE);
                        serviceText.setText(illegalInfo.getServiceCharge() + "元");
                    } else {
                        serviceLayout.setVisibility(View.GONE);
                    }
                }

            }

            // The institution fee row shows only when the user can apply and the charge is not
            // zero. Stripping dots and zeros detects an all-zero amount: "0.00" becomes "" and
            // hides the row, while "0.50" becomes "5" and shows "0.50元".
            if (illegalInfo.isCanApply()) {//可向租车平台申请处理
                if (CommonUtils.isEmptyOrNullString(illegalInfo.getServiceCharge()) || "".equals(illegalInfo.getServiceCharge().replace(".", "").replace("0", "").trim())) {
                    serviceMoneyLayout.setVisibility(View.GONE);
                } else {
                    serviceMoneyLayout.setVisibility(View.VISIBLE);
                    serviceMoneyText.setText(illegalInfo.getServiceCharge() + "元");
                }
            } else {
                serviceMoneyLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 加载缴费单据
     */
    private void loadDealImage() {
        // A receipt URL means one was already uploaded, so the preview shows and the button offers
        // a re-upload. Without a URL the preview is hidden and the button offers the first upload.
        if (!TextUtils.isEmpty(illegalInfo.getImgeUrl())) {
            uploadImageLayout.setVisibility(View.VISIBLE);
            uploadButton.setText("重新上传违章缴费单据");
            NetworkManager.getInstance().displayImage(illegalInfo.getImgeUrl(), R.drawable.white, R.drawable.white, photoImage, com.android.volley.toolbox.j.ORIGINAL);
        } else {
            uploadImageLayout.setVisibility(View.GONE);
            uploadButton.setText("上传违章缴费单据");
        }
    }


    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unset preference is replaced with "" so showCallDialog always receives a
                // non-null number string.
                String servicePhone = PreferenceUtils.getString(IllegalDriveInfoActivity.this, "service_phone");
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "";
                }
                UserDataHelper.getInstance(getApplicationContext()).showCallDialog(IllegalDriveInfoActivity.this, servicePhone);
            }
        });
        payAtOnceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An applicable, unpaid record goes straight to payment. Every other case first
                // shows IllegeForApplyDialog, and payment starts only from its confirm callback,
                // which also dismisses the dialog.
                if (illegalInfo.isCanApply() && illegalInfo.isUnPayEd()) {
                    payIllegal();
                } else {
                    final IllegeForApplyDialog applyDialog = new IllegeForApplyDialog(IllegalDriveInfoActivity.this, illegalInfo);
                    applyDialog.setSelectButtonListener(new IllegeForApplyDialog.SelectButtonListener() {
                        @Override
                        public void onsure() {
                            applyDialog.dismiss();
                            payIllegal();
                        }
                    });
                    applyDialog.show();
                }
            }
        });

        orderDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a status. Statuses 2, 10 and 11 return to MainActivity
                // with CLEAR_TOP, first resetting OrderManager if it has no current order.
                // Statuses 9, 6, 5 and 13 open an order detail screen if an order id exists, and
                // any other status is ignored.
                String orderStatus = illegalInfo.getOrderStatus();
                if (CommonUtils.isEmptyOrNullString(orderStatus)) {
                    return;
                }
                if ("2".equals(orderStatus) || "10".equals(orderStatus) || "11".equals(orderStatus)) {
                    Intent intent = new Intent(IllegalDriveInfoActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (OrderManager.getInstance().getCurrentOrder() == null) {
                        OrderManager.getInstance().resetOrder();
                    }
                    startActivity(intent);
                } else if (orderStatus.equals("9") || orderStatus.equals("6") || orderStatus.equals("5") || orderStatus.equals("13")) {
                    if (CommonUtils.isEmptyOrNullString(illegalInfo.getOrderId())) {
                        return;
                    }
                    Intent intent;
                    // The screen is picked by order type: long rent, then short or daily rent,
                    // then a general detail screen. The general screen takes the id under
                    // "order_id" and the other two under "orderId".
                    if (OrderManager.getInstance().isLongRentOrder(illegalInfo.getOrderType())) {//长租订单
                        intent = new Intent(IllegalDriveInfoActivity.this, LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", illegalInfo.getOrderId());
                    } else if (OrderManager.getInstance().isShortRentOrder(illegalInfo.getOrderType()) || OrderManager.getInstance().isDailyRentOrder(illegalInfo.getOrderType())) {
                        intent = new Intent(IllegalDriveInfoActivity.this, ShortRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", illegalInfo.getOrderId());
                    } else {
                        intent = new Intent(IllegalDriveInfoActivity.this, OrderDetailAndPayActivity.class);
                        intent.putExtra("order_id", illegalInfo.getOrderId());
                    }

                    startActivity(intent);
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is checked before the picker sheet is built. When it has to
                // be requested, the sheet opens only from the granted callback.
                if (!NetworkChecker.getInstance().hasStoragePermission(IllegalDriveInfoActivity.this)) {
                    NetworkChecker.getInstance().requestStoragePermission(IllegalDriveInfoActivity.this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            super.onGranted();
                            setupNetworkListeners();
                        }
                    }, true);
                } else {
                    setupNetworkListeners();
                }
            }
        });

        // Bitmaps delivered through this hub listener are uploaded with FLAG_TAKE_PHOTO, so their
        // thumbnail is not rotated. The compressBy96 and width arguments are unused, and
        // registering here replaces any listener already held by the shared hub.
        ListenerHub.getInstance().setUsePhotoTakeListener(new UsePhotoTakeListener() {
            @Override
            public void onUsePhoto(Bitmap bitmap, int compressBy96, int width) {
                uploadHandleImage(FLAG_TAKE_PHOTO, bitmap);
            }
        });
    }

    /**
     * Opens the payment dialog for this record's id, with type "pay_peccancy" and getAllPay as the
     * amount. Loading shows while pay ways are fetched and while paying, and each outcome callback
     * hides it. On success the record is reloaded so initDialogs redraws the new state, the hub's
     * payed listener is notified if set, and a toast is shown.
     */
    private void payIllegal() {
        final PayOrRechargeDialog dialog = new PayOrRechargeDialog(this, illegalInfo.getId(), "pay_peccancy", illegalInfo.getAllPay());
        dialog.applyWindowParams(R.string.insure_pay_str);
        //获取支付方式，并初始化支付弹出框视图
        dialog.requestPayWays(new PayOrRechargeDialog.OnGetPayWayListener() {
            @Override
            public void onStartGetPay() {
                showLoading("");
            }

            @Override
            public void onGetPaySucessed(boolean isSucess) {
                dismissLoading();
            }
        });
        //订单支付时监听
        dialog.setOrderPayListener(new PayOrRechargeDialog.OrderPayListener() {
            @Override
            public void onOrderStartPay() {
                showLoading("");
            }

            @Override
            public void onOrderPaySucess(int payType) {
                dismissLoading();
                if (!CommonUtils.isEmptyOrNullString(illegalId)) {
                    requestIllegalDetail();//请求违章详情
                }

                if (ListenerHub.getInstance().getIllegalDetailPayedListener() != null) {
                    ListenerHub.getInstance().getIllegalDetailPayedListener().onIllegalPay();
                }
                ToastUtils.showToast(IllegalDriveInfoActivity.this, getResources().getText(R.string.pay_sucess_str));
            }

            @Override
            public void onOrderPayFaild(String state, String message) {
                dismissLoading();
            }

            @Override
            public void onPayDataGetSucess() {
                dismissLoading();
            }

            @Override
            public void onGetpayOrderSucess() {

            }
        });
    }

    /**
     * 请求违章详情
     */
    private void requestIllegalDetail() {
        // Sends the session user's id and phone together with illegalId. Only a successful
        // response replaces illegalInfo and triggers a redraw, so a failed one leaves the previous
        // record on screen.
        showLoading("");
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        IllegalDriveDetailRequest request = new IllegalDriveDetailRequest();
        request.setUserId(userInfo.getUserId());
        request.setPhone(userInfo.getPhone());
        request.setId(illegalId);
        NetworkManager.getInstance().sendRequest(request, ApiUrls.ILLEGAL_DRIVE_DETAIL, IllegalDriveDetailResponse.class, new ResultCallBack<IllegalDriveDetailResponse>() {
            @Override
            public void onDataReturn(IllegalDriveDetailResponse response) {
                dismissLoading();
                if (NetworkManager.getInstance().isResponseSuccess(response)) {
                    IllegalDriveDetailResponse detailResponse = response;
                    illegalInfo = detailResponse.getData();
                    initDialogs();
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError error, String msg) {
                super.onError(error, msg);
            }
        });
    }

    /**
     * Builds and shows a two-item sheet for choosing the camera or the photo album. The camera
     * item checks camera permission and then opens TakeCertPhotoActivity, sliding it up from the
     * bottom. The album item starts an image ACTION_PICK with request code 0, whose result arrives
     * in onActivityResult.
     */
    protected void setupNetworkListeners() {
        actionSheetDialog = new ActionSheetDialog(IllegalDriveInfoActivity.this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true).setTitle(getResources().getString(R.string.please_choose_image_resouce))
                .addSheetItem(getResources().getString(R.string.choose_image_resouce_from_takepic),
                ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        final Intent intent = new Intent(IllegalDriveInfoActivity.this, TakeCertPhotoActivity.class);
                        //标志为违章上传图片
                        intent.putExtra("image_type", 6);
                        if (!NetworkChecker.getInstance().hasCameraPermission(IllegalDriveInfoActivity.this)) {
                            NetworkChecker.getInstance().requestCameraPermission(IllegalDriveInfoActivity.this, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    super.onGranted();
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                                }
                            }, true);
                        } else {
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_stay);
                        }
                    }
                }
        ).addSheetItem(getResources().getString(R.string.choose_image_resouce_from_xiangche),
                ActionSheetDialog.SheetItemColor.Black_4444444, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        actionSheetDialog.dismiss();
                        //进入相册
                        final Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 0);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is treated as a picked image. The request code and result
        // code are not checked.
        if (data != null) {
            try {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This decodes at a quarter of the width and height, which is a sixteenth of the
                // pixels: a 4000x3000 photo becomes 1000x750 before upload.
                opts.inSampleSize = 4;

                // The rotation of the picked content URI is read from the media store.
                int angle = ImageUtils.getExifRotation(this, uri);

                // openAssetFileDescriptor throws FileNotFoundException when the URI cannot be
                // opened. The catch below only logs it, so nothing is uploaded.
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                        cr.openAssetFileDescriptor(uri, "r").getFileDescriptor(), null, opts);

                // The stored rotation is applied before upload. For this flag, showHandleImage
                // later turns the thumbnail a further 90 degrees.
                bitmap = ImageUtils.rotateBitmap(bitmap, angle);
                uploadHandleImage(FLAG_UPLOAD_IMAGE, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is carried through uploadHandleImage to showHandleImage, where only
     * FLAG_UPLOAD_IMAGE adds a 90-degree turn to the thumbnail.
     */
    private static final int FLAG_UPLOAD_IMAGE = 1;
    private static final int FLAG_TAKE_PHOTO = 0;

    /**
     * 上传违章缴费单据
     *
     * @param flag   1表示相册选择图片,0表示拍照
     * @param bitmap
     */
    private void uploadHandleImage(final int flag, Bitmap bitmap) {
        // A null bitmap returns before the loading indicator is shown, so there is nothing to
        // dismiss.
        if (null == bitmap) {
            return;
        }
        showLoading("");
        Map<String, byte[]> uploadMap = new HashMap<String, byte[]>();
        try {
            // The bitmap is compressed by ImageUtils with a limit argument of 400 and sent as the
            // single file part "illegalTraficImg". The user's phone and id and the record id from
            // illegalInfo go as fields.
            byte[] fileContent = ImageUtils.compressBitmapToSize(bitmap, 400);
            uploadMap.put("illegalTraficImg", fileContent);

            UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
            UploadIllegaHanderImageRequest uploadIllegaHanderImageRequest = new UploadIllegaHanderImageRequest();
            uploadIllegaHanderImageRequest.setPhone(userInfo.getPhone());
            uploadIllegaHanderImageRequest.setUserId(userInfo.getUserId());
            uploadIllegaHanderImageRequest.setId(illegalInfo.getId());
            NetworkManager.getInstance().uploadFiles(ApiUrls.UPLOAD_ILLEGAL_HANDLE_IMAGE, uploadIllegaHanderImageRequest,
                    uploadMap, UploadIllegaHanderImageResponse.class,
                    new ResultCallBack<UploadIllegaHanderImageResponse>() {
                        @Override
                        public void onDataReturn(UploadIllegaHanderImageResponse response) {
                            dismissLoading();
                            // On success the toast always shows, but the preview updates only if
                            // the response carries an image URL. In that case the local bitmap is
                            // drawn as a thumbnail, the server URL is then given to the same
                            // ImageView, and the hub's payed listener is notified. Without a URL
                            // the preview area is hidden.
                            if (NetworkManager.getInstance().isResponseSuccess(response)) {
                                ToastUtils.showToast(getApplication(), "上传违章缴费单据成功，请等待处理。");
                                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getImgeUrl())) {
                                    uploadImageLayout.setVisibility(View.VISIBLE);
                                    uploadButton.setText("重新上传违章缴费单据");
                                    showHandleImage(flag, bitmap);
                                    NetworkManager.getInstance().displayImage(response.getData().getImgeUrl(), R.drawable.white, R.drawable.white, photoImage, com.android.volley.toolbox.j.ORIGINAL);
                                    if (ListenerHub.getInstance().getIllegalDetailPayedListener() != null) {
                                        ListenerHub.getInstance().getIllegalDetailPayedListener().onIllegalPay();
                                    }
                                } else {
                                    uploadImageLayout.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap to a 50dp square, rounds its corners by 8dp and applies the rotation for
     * the flag: 90 degrees for album uploads and none for camera ones.
     */
    private void showHandleImage(int flag, Bitmap bitmap) {
        int angle = 0;
        if (FLAG_UPLOAD_IMAGE == flag) {
            angle = 90;
        }
        photoImage.setVisibility(View.VISIBLE);
        Bitmap smallBitmap = ImageUtils.scaleBitmapRecycle(bitmap, DensityUtils.dip2px(IllegalDriveInfoActivity.this, 50), DensityUtils.dip2px(IllegalDriveInfoActivity.this, 50));
        Bitmap roundBitmap = ImageUtils.roundCornersRecycle(smallBitmap, DensityUtils.dip2px(IllegalDriveInfoActivity.this, 8));
        photoImage.setImageBitmap(ImageUtils.rotateBitmap(roundBitmap, angle));
    }
}
