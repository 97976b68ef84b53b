/*
 * Shows the detail of one deposit refund or fund record that the launching Intent passes in, then
 * fills the rest of the screen from a refund audit status request. initViews looks up every view,
 * formats the amount from the record and sends the status request. The request's callback reads a
 * status code from "1" to "8" and sets which blocks, step icons and labels are shown. initData
 * wires the back button, the customer service call, the violation or repair jump and the title-bar
 * cancel action, which posts a cancel request, notifies the listeners held by ListenerHub and
 * closes the screen. Every view is kept in a field so these callbacks can reach it later.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.PreferenceUtils;
import com.android.applibrary.utils.ToastUtils;
import com.valvavo.ucarselfdrive.bean.DespositRequestRecoder;
import com.valvavo.ucarselfdrive.bean.RefundAuditStatus;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.BackCanclRequest;
import com.valvavo.ucarselfdrive.bean.response.CancelDepositreResponse;
import com.valvavo.ucarselfdrive.bean.response.RefuseAuditStatusResponse;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;

/**
 * Holds the views of three blocks as fields: the progress block (statusIngLayout), the result
 * block (statusLayout) and the detail block (detailLayout). One status response decides their
 * visibility. Nothing is reset between responses, and in this file the status request is sent only
 * from initViews.
 */
public class DespositReturnDetailActivity extends BaseActivity {
    // 退款申请记录
    private DespositRequestRecoder requestRecord;
    //进行刷新界面第一部分
    private LinearLayout statusIngLayout;
    //刷新界面第二部分
    private LinearLayout statusLayout;
    //到账金额
    private TextView priceText;
    // 状态icon图片
    private ImageView statusIcon;
    //状态描述
    private TextView statusDesc;
    // 描述
    private TextView statusDesc2;
    // 违章等描述
    private TextView otherDesc;
    // 违章跳转
    private ImageView illegalIcon;
    //下划线图片
    private View lineView;
    //等待退款
    private TextView refundingText;
    //审核天数
    private TextView checkDaysText;
    //退款天数
    private TextView refundDaysText;
    //步骤图片。第二步
    private ImageView stepTwoIcon;
    //第三步图片
    private ImageView stepThreeIcon;
    //第二步连线图片
    private ImageView lineStepTwoIcon;
    //第三步连线图片
    private ImageView lineStepThreeIcon;

    //详情
    private LinearLayout detailLayout;
    // 业务类型
    private TextView bussTypeText;
    //交易方式
    private TextView backTypeTitleText;
    // 交易方式内容
    private TextView backTypeText;
    //发起时间
    private LinearLayout startDateLayout;
    //发起时间title
    private TextView startTimeTitleText;
    // 发起时间内容
    private TextView startTimeText;
    // 交易账号
    private LinearLayout backAccountLayout;
    //交易账号title
    private TextView backAccountTitleText;
    // 交易账号内容
    private TextView backAccountText;
    //交易姓名
    private LinearLayout backNameLayout;
    // 交易姓名title
    private TextView backNameTitleText;
    //交易姓名内容
    private TextView backNameText;
    //相关业务所有东西
    private LinearLayout bussLayout;
    //相关业务时间
    private TextView bussDataText;
    // 订单编号
    private LinearLayout bussOrderLayout;
    //订单号内容
    private TextView bussOrderText;
    //取消退款
    private TextView titleRightText;
    @Override
    public int getHeaderLayoutId() {
        // Title bar layout. initViews and initData look up its tv_title, tv_title_right and
        // ib_title_left by id.
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        // Body layout that holds every view id looked up in initViews.
        return R.layout.activity_desposit_request_detail;
    }

    /**
     * The record is read before any view work because both the amount and the later status request
     * come from it. The caller must put the record under its class name as the extra key, because
     * requestRecord is used below without a null check.
     */
    @Override
    public void initViews() {
        // 数据intent传输过来的内容
        requestRecord = (DespositRequestRecoder) getIntent().getSerializableExtra(DespositRequestRecoder.class.getName());
        // 刷新界面第一部分
        statusIngLayout = (LinearLayout) findViewById(R.id.ll_status_ing);
        //刷新 界面第二部分
        statusLayout = (LinearLayout) findViewById(R.id.ll_desposit_status);
        // 金额
        priceText = (TextView) findViewById(R.id.tv_desposit_price);
        //图片Icon
        statusIcon = (ImageView) findViewById(R.id.iv_desposit_status);
        // 状态描述
        statusDesc = (TextView) findViewById(R.id.tv_desposit_des);
        //状态描述2
        statusDesc2 = (TextView) findViewById(R.id.tv_desposit_des2);
        // 其他描述
        otherDesc = (TextView) findViewById(R.id.tv_desposit_other);
        // 违章退款界面/提款等
        illegalIcon = (ImageView)findViewById(R.id.iv_go_ill);

        // Label for the refund step. Statuses 1 and 2 switch its colour between grey and black to
        // show whether that step has been reached.
        refundingText = (TextView) findViewById(R.id.tv_refunding);
        // 审核天数
        checkDaysText = (TextView) findViewById(R.id.tv_check_days);
        // 退款天数
        refundDaysText = (TextView) findViewById(R.id.tv_refund_days);
        // 步骤图片。第二步
        stepTwoIcon = (ImageView) findViewById(R.id.iv_desposit_step2);
        // 步骤图片 第三步
        stepThreeIcon = (ImageView) findViewById(R.id.iv_desposit_step3);
        // 第二步等待
        lineStepTwoIcon = (ImageView) findViewById(R.id.iv_desposit_line_step2);
        // 第三步等待
        lineStepThreeIcon = (ImageView) findViewById(R.id.iv_desposit_line_step3);
        // 底部虚线
        lineView = (View)findViewById(R.id.vw_line);

        // 详情layout
        detailLayout = (LinearLayout)findViewById(R.id.lin_detail);
        // 业务名称
        bussTypeText = (TextView) findViewById(R.id.tv_buss_type);
        // 交易方式title
        backTypeTitleText = (TextView) findViewById(R.id.tv_back_type_title);
        // 交易方式内容
        backTypeText = (TextView)findViewById(R.id.tv_back_type);
        // 发起时间layout
        startDateLayout = (LinearLayout) findViewById(R.id.lin_start_date);
        // 发起时间title
        startTimeTitleText = (TextView) findViewById(R.id.tv_start_time_title);
        // 发起时间内容
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        // 交易账号layout
        backAccountLayout = (LinearLayout)findViewById(R.id.lin_other_back_account);
        // 交易账号title
        backAccountTitleText = (TextView)findViewById(R.id.tv_back_account_title);
        // 交易账号内容
        backAccountText = (TextView)findViewById(R.id.tv_back_account);
        // 交易姓名layout
        backNameLayout = (LinearLayout)findViewById(R.id.lin_other_back_name);
        //交易姓名title
        backNameTitleText = (TextView)findViewById(R.id.tv_back_name_title);
        // 交易姓名内容
        backNameText = (TextView)findViewById(R.id.tv_back_name);
        // 业务相关layout
        bussLayout = (LinearLayout)findViewById(R.id.lin_about_bus);
        // 业务下单时间
        bussDataText = (TextView)findViewById(R.id.tv_buss_data);
        // 订单编号
        bussOrderLayout = (LinearLayout)findViewById(R.id.lin_bus_order);
        // 订单编号内容
        bussOrderText = (TextView) findViewById(R.id.tv_buss_order);
        //取消退款
        titleRightText = (TextView)findViewById(R.id.tv_title_right);
        // The cancel action starts hidden and only status "1" shows it, so a failed response or
        // any other status never offers cancelling.
        titleRightText.setVisibility(View.GONE);
        // titile
        TextView titleText = (TextView)findViewById(R.id.tv_title);
        // The title is fixed and does not depend on the status that comes back.
        titleText.setText("资金明细");
        //设置内容
        titleRightText.setTextColor(getResources().getColor(R.color.theme_color));
        // Text and colour are set now while the view is hidden, so status "1" only has to change
        // its visibility.
        titleRightText.setText(getResources().getString(R.string.calcel_deposit));
        // The amount comes from the passed record, not from the status response, so it appears
        // before the request returns. An empty or null string leaves the text the layout already
        // shows.
        String price = requestRecord.getPriceStr();
        // 加上元
        if (!CommonUtils.isEmptyOrNullString(price)){
            // The unit is appended before the span indices are computed, so the grey tail span
            // also covers the unit.
            price += "元";
            // Only an amount with a decimal point gets split styling. For example "50" becomes
            // "50元" and is set as plain text in the else branch.
            if (price.contains(".")) {
                // 设置颜色，字体
                Spannable  result = new SpannableString(price);
                //设置 第一个数字
                result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0,
                        price.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Example: "128.50" becomes "128.50元" and indexOf(".") is 3. So range 0..3 ("128")
                // is black at 32, and range 3..7 (".50元") is grey at 14. The true flag makes both
                // sizes dip values rather than pixels.
                result.setSpan(new AbsoluteSizeSpan(32, true), 0, price.indexOf("."),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //字体颜色，字号
                result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_95a6a5)),
                        price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                result.setSpan(new AbsoluteSizeSpan(14, true), price.indexOf("."), price.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The styled text replaces the layout text only when a decimal point was found.
                priceText.setText(result);
            } else {
                // An amount without a decimal point keeps the default style of the TextView.
                priceText.setText(price);
            }
        }
        //发起网路请求
        setupNetworkListeners();
    }

    /**
     *
     * 发起网络请求刷新界面
     */
    private void setupNetworkListeners(){
        //加载框

        showLoading("");
        // Reads the signed-in user from the session for the request. The loading dialog shown just
        // above is closed only at the end of the callback. The request carries the phone, the user
        // id and the record's id and type, and these pick the audit status the server returns.
        final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        BackCanclRequest request = new BackCanclRequest();
        request.setPhone(userInfo.getPhone());
        request.setUserId(userInfo.getUserId());
        request.setRefundId(requestRecord.getId());
        // 类型
        request.setType(requestRecord.getType());
        // The status blocks below run only when isSuccess passes and data is non-null. On failure
        // or null data the views keep the state initViews and the layout gave them, and
        // dismissLoading still runs at the end.
        NetworkManager.getInstance().sendRequest(request, ApiUrls.REFUND_AUDIT_STATUS, RefuseAuditStatusResponse.class, new ResultCallBack<RefuseAuditStatusResponse>() {

            @Override
            public void onDataReturn(RefuseAuditStatusResponse response) {
                // 获取数据成功
                if(NetworkManager.getInstance().isSuccess(response)){
                    // With null data nothing on the screen changes; only the loading dialog is
                    // closed.
                    if (response.getData() != null){
                        // 数据
                        RefundAuditStatus refundAuditStatus = response.getData();
                        // The status is a string compared with equals against literals. A null or
                        // unknown value updates only the common fields set just below.
                        String status = refundAuditStatus.getStatus();

                        // 公共部分先进行刷新
                        statusDesc2.setText(refundAuditStatus.getDespositStatus());
                        // The status text and business type are filled for every status before
                        // branching, and the customer service entry is shown for all statuses
                        // until 7 or 8 hide it again.
                        bussTypeText.setText(refundAuditStatus.getBussType());
                        // 显示联系客服
                        findViewById(R.id.tv_call_custom_server).setVisibility(View.VISIBLE);
                        // 1 待审核流程。进度条走
                        if ("1".equals(status)) {
                            // 界面显示进度
                            statusIngLayout.setVisibility(View.VISIBLE);
                            // Status 1 (pending review) shows the progress block and hides the
                            // result block. It is the only status that also shows the cancel
                            // action.
                            statusLayout.setVisibility(View.GONE);
                            // 取消退款界面显示
                            titleRightText.setVisibility(View.VISIBLE);
                            // 第二步到下一步
                            stepTwoIcon.setImageResource(R.drawable.desposit_backing);
                            // The step icons trace three steps. In status 1 step two is in
                            // progress and step three is not reached yet.
                            stepThreeIcon.setImageResource(R.drawable.desposit_unsuc);
                            // 第二步到第三等待
                            refundingText.setTextColor(getResources().getColor(R.color.color_b4b4b4));
                            // A grey dotted connector and a grey refund label mark the step from
                            // two to three as not yet reached.
                            lineStepTwoIcon.setImageResource(R.drawable.gray_dote);
                            // 刷新审核天数  退款等待周期。
                            checkDaysText.setText(refundAuditStatus.getDayNum1());
                            // The review day count and the refund day count are shown as the
                            // server sends them, with no formatting.
                            refundDaysText.setText(refundAuditStatus.getDayNum2());

                            // 显示详情layout
                            detailLayout.setVisibility(View.VISIBLE);
                            // 隐藏相关业务
                            bussLayout.setVisibility(View.GONE);
                            // 退款方式
                            backTypeTitleText.setText("退款方式：");
                            // Statuses 1 and 2 fill the refund method and start date. They hide
                            // the account and name rows whatever the server sends, unlike statuses
                            // 3 and 5, which check the values.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            // 名字
                            startTimeTitleText.setText("发起时间：");
                            startTimeText.setText(refundAuditStatus.getStartDate());
                            // 隐藏
                            backAccountLayout.setVisibility(View.GONE);
                            backNameLayout.setVisibility(View.GONE);
                            // 显示下面描述
                            otherDesc.setVisibility(View.VISIBLE);
                            // Each status uses its own remark: getMark1 here, getMark2 for status
                            // 2 and getMark3 for statuses 4 and 5.
                            otherDesc.setText(refundAuditStatus.getMark1());
                        }
                        // 2 审核已通过，等待退款。进度条走
                        else if ("2".equals(status)) {
                            // 取消退款界面隐藏
                            titleRightText.setVisibility(View.GONE);
                            //显示刷新界面第一部分
                            statusIngLayout.setVisibility(View.VISIBLE);
                            // Status 2 (approved, waiting for refund) uses the same blocks as
                            // status 1 but keeps the cancel action hidden.
                            statusLayout.setVisibility(View.GONE);
                            // 第二步到下一步
                            stepTwoIcon.setImageResource(R.drawable.desposit_suc);
                            // Step two is now done and step three is in progress. The connector
                            // turns blue and the refund label turns black to match.
                            stepThreeIcon.setImageResource(R.drawable.desposit_backing);

                            // 第二步到第三步等待
                            refundingText.setTextColor(getResources().getColor(R.color.black));
                            lineStepTwoIcon.setImageResource(R.drawable.blue_dot);
                            // 刷新审核天数  退款等待周期。
                            checkDaysText.setText(refundAuditStatus.getDayNum1());
                            refundDaysText.setText(refundAuditStatus.getDayNum2());

                            // 下面描述
                            otherDesc.setVisibility(View.VISIBLE);
                            // The remark for the approved state, shown below the progress block.
                            otherDesc.setText(refundAuditStatus.getMark2());

                            // 显示详情layout
                            detailLayout.setVisibility(View.VISIBLE);
                            // 隐藏相关业务
                            bussLayout.setVisibility(View.GONE);
                            // 退款方式
                            backTypeTitleText.setText("退款方式：");
                            // The detail rows are the same as in status 1: refund method and start
                            // date only.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            // 名字
                            startTimeTitleText.setText("发起时间：");
                            startTimeText.setText(refundAuditStatus.getStartDate());
                            // 隐藏
                            backAccountLayout.setVisibility(View.GONE);
                            // The account and name rows stay hidden in status 2 even if the
                            // response has values for them.
                            backNameLayout.setVisibility(View.GONE);
                        }
                        // 3 退款成功
                        else if ("3".equals(status)) {
                            // 取消退款界面隐藏
                            titleRightText.setVisibility(View.GONE);
                            // 进行第一部面刷洗
                            statusIngLayout.setVisibility(View.GONE);
                            // Status 3 hides the progress block and shows the result block, so
                            // the icon and text set next are visible in this state.
                            statusLayout.setVisibility(View.VISIBLE);
                            // 界面显示 退款成功
                            statusIcon.setImageResource(R.drawable.desposit_cancel_icon);
                            // Statuses 3 and 4 share desposit_cancel_icon, so only the statusDesc
                            // text tells success from cancellation.
                            statusDesc.setText("退款成功");

                            // 退款成功不显示任何描述
                            otherDesc.setVisibility(View.GONE);
                            // 不显示违章修图片
                            illegalIcon.setVisibility(View.GONE);
                            // 下划线隐藏
                            lineView.setVisibility(View.GONE);

                            // 显示详情layout
                            detailLayout.setVisibility(View.VISIBLE);
                            // 退款方式
                            backTypeTitleText.setText("退款方式：");
                            // The refund method and start date are filled as in statuses 1 and 2.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            // 名字
                            startTimeTitleText.setText("发起时间：");
                            startTimeText.setText(refundAuditStatus.getStartDate());
                            // 交易账号
                            if(CommonUtils.isEmptyOrNullString(refundAuditStatus.getPayAccount())){
                                // The account, name and business rows appear only when the server
                                // sends a non-empty value. An empty or null value hides the row
                                // instead of showing a blank label.
                                backAccountLayout.setVisibility(View.GONE);
                            }else{
                                backAccountLayout.setVisibility(View.VISIBLE);
                                backAccountText.setText(refundAuditStatus.getPayAccount());
                            }
                            // 交易姓名
                            if(CommonUtils.isEmptyOrNullString(refundAuditStatus.getPayName())){
                                backNameLayout.setVisibility(View.GONE);
                            }else{
                                backNameLayout.setVisibility(View.VISIBLE);
                                backNameText.setText(refundAuditStatus.getPayName());
                            }
                            // 业务时间
                            if(CommonUtils.isEmptyOrNullString(refundAuditStatus.getBussDate())){
                                bussLayout.setVisibility(View.GONE);
                            }else{
                                bussLayout.setVisibility(View.VISIBLE);
                                // The order number is written together with the business date.
                                // bussOrderLayout's visibility is not changed here, so it keeps
                                // whatever visibility the layout gave it.
                                bussDataText.setText(refundAuditStatus.getBussDate());
                                //订单编号
                                bussOrderText.setText(refundAuditStatus.getBussOrder());
                            }
                        }
                        //4 已取消
                        else if("4".equals(status)){
                            // 取消退款界面隐藏
                            titleRightText.setVisibility(View.GONE);
                            // 进行第一部面刷洗
                            statusIngLayout.setVisibility(View.INVISIBLE);
                            // Statuses 4 and 5 make the progress block INVISIBLE, which keeps its
                            // space, while status 3 uses GONE. So the result block sits lower in
                            // these two states.
                            statusLayout.setVisibility(View.VISIBLE);
                            // 界面显示 申请已取消
                            statusIcon.setImageResource(R.drawable.desposit_cancel_icon);
                            // Status 4 (cancelled) uses the same icon as a successful refund, with
                            // different text.
                            statusDesc.setText("申请已取消");

                            // 显示描述
                            otherDesc.setVisibility(View.VISIBLE);
                            // Status 4 hides the whole detail block, so no method, date or account
                            // is shown for a cancelled request.
                            otherDesc.setText(refundAuditStatus.getMark3());
                            // 不显示违章修图片
                            illegalIcon.setVisibility(View.GONE);
                            // 无记录
                            detailLayout.setVisibility(View.GONE);
                        }
                        // 5 未通过
                        else if("5".equals(status)){
                            // 取消退款界面隐藏
                            titleRightText.setVisibility(View.GONE);
                            // 进行第一部面刷洗
                            statusIngLayout.setVisibility(View.INVISIBLE);
                            // Status 5 (rejected) also hides the progress block, shows the result
                            // block and keeps the cancel action hidden.
                            statusLayout.setVisibility(View.VISIBLE);
                            // 界面显示审核不通过
                            statusIcon.setImageResource(R.drawable.desposit_rejected);
                            // A rejected review gets its own icon, desposit_rejected.
                            statusDesc.setText("审核未通过");

                            //status是违章
                            otherDesc.setVisibility(View.VISIBLE);
                            // The rejection reason uses getMark3, the same field the cancelled
                            // state uses.
                            otherDesc.setText(refundAuditStatus.getMark3());
                            // p 判断类型
                             if ("1".equals(refundAuditStatus.getP())){
                                // 是违章
                                illegalIcon.setVisibility(View.VISIBLE);
                                 // 退订界面查询按钮
                                 illegalIcon.setImageResource(R.drawable.desposit_go_ill);
                             }else if ("2".equals(refundAuditStatus.getP())){ //车损
                                 // 退订界面查询按钮
                                 illegalIcon.setVisibility(View.VISIBLE);
                                 // getP picks the jump image: "1" shows the violation image, "2"
                                 // shows the repair image and any other value hides the jump. Both
                                 // images open the same IllegalDriveListActivity through the
                                 // listener set in initData.
                                 illegalIcon.setImageResource(R.drawable.desposit_repair);
                             }else{
                                 //无
                                 illegalIcon.setVisibility(View.GONE);
                             }
                            // 显示详情layout
                            detailLayout.setVisibility(View.VISIBLE);
                            // 隐藏相关业务
                            bussLayout.setVisibility(View.GONE);
                            // 退款方式
                            backTypeTitleText.setText("退款方式：");
                            // The rejected state shows the refund method and start date like the
                            // other refund states.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            // 名字
                            startTimeTitleText.setText("发起时间：");
                            startTimeText.setText(refundAuditStatus.getStartDate());
                            // 交易账号
                            if(CommonUtils.isEmptyOrNullString(refundAuditStatus.getPayAccount())){
                                // As in status 3, the account and name rows appear only for
                                // non-empty values. The business rows stay hidden in this state.
                                backAccountLayout.setVisibility(View.GONE);
                            }else{
                                backAccountLayout.setVisibility(View.VISIBLE);
                                backAccountText.setText(refundAuditStatus.getPayAccount());
                            }
                            // 交易姓名
                            if(CommonUtils.isEmptyOrNullString(refundAuditStatus.getPayName())){
                                backNameLayout.setVisibility(View.GONE);
                            }else{
                                backNameLayout.setVisibility(View.VISIBLE);
                                backNameText.setText(refundAuditStatus.getPayName());
                            }
                        }
                        // 6 扣款
                        else if("6".equals(status)){
                            // Status 6 (deduction) never touches statusIngLayout or
                            // titleRightText. The cancel action stays hidden as set in initViews,
                            // and the progress block keeps its layout visibility.
                            statusLayout.setVisibility(View.GONE);
                            illegalIcon.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);

                            // 显示详情layout
                            detailLayout.setVisibility(View.VISIBLE);
                            // 隐藏发起时间、交易账号、交易姓名
                             startDateLayout.setVisibility(View.GONE);
                             // The start date, account and name rows do not apply to a deduction,
                             // so only the reason and the business rows remain.
                             backAccountLayout.setVisibility(View.GONE);
                             backNameLayout.setVisibility(View.GONE);

                            // 扣款原因
                            backTypeTitleText.setText("扣款原因：");
                            // The method row is relabelled as the deduction reason and filled from
                            // getP5 instead of the pay type.
                            backTypeText.setText(refundAuditStatus.getP5());
                            // 业务相关
                            bussLayout.setVisibility(View.VISIBLE);

                            // 界面隐藏发起日期
                            startDateLayout.setVisibility(View.GONE);
                            // 业务时间
                            bussDataText.setText(refundAuditStatus.getBussDate());
                            // A deduction shows the business date but hides the order number row.
                            bussOrderLayout.setVisibility(View.GONE);
                        }

                        // 7详情不用进行刷新，是数据的赋值
                        if("7".equals(status)){
                            // 第一部分、第二部分都不显示
                            statusLayout.setVisibility(View.GONE);
                            // Statuses 7 and 8 are plain ifs after the else-if chain. Because
                            // status holds one value, at most one of all these blocks runs. Both
                            // statuses show only the detail block.
                            statusIngLayout.setVisibility(View.GONE);
                            backAccountLayout.setVisibility(View.GONE);
                            backNameLayout.setVisibility(View.GONE);
                            illegalIcon.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);

                            // The detail block is shown for status 7, and the method row is
                            // relabelled as the payment method.
                            detailLayout.setVisibility(View.VISIBLE);
                            // 支付方式
                            backTypeTitleText.setText("支付方式：");
                            // 交易流水号
                            bussOrderLayout.setVisibility(View.VISIBLE);
                            // Status 7 shows the order row as a transaction serial number, while
                            // status 8 hides it.
                            bussOrderText.setText(refundAuditStatus.getBussOrder());
                            // 业务相关
                            startDateLayout.setVisibility(View.GONE);
                            // 业务相关的所有内容都显示
                            bussLayout.setVisibility(View.VISIBLE);
                            startDateLayout.setVisibility(View.GONE);
                            // Statuses 7 and 8 fill the method row from getPayType and the date
                            // row from getBussDate.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            bussDataText.setText(refundAuditStatus.getBussDate());
                            //去掉申述
                            findViewById(R.id.tv_call_custom_server).setVisibility(View.GONE);
                        }
                        // 8 详情
                        if("8".equals(status)){
                            // Status 8 hides the progress and result blocks, the jump image and
                            // the divider, and shows only the details.
                            statusLayout.setVisibility(View.GONE);
                            illegalIcon.setVisibility(View.GONE);
                            statusIngLayout.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                            detailLayout.setVisibility(View.VISIBLE);
                            // 支付方式
                            backTypeTitleText.setText("支付方式：");
                            // The payment method is taken from the same field the refund states
                            // use.
                            backTypeText.setText(refundAuditStatus.getPayType());
                            // 业务相关
                            startDateLayout.setVisibility(View.GONE);
                            // 业务相关的所有内容都显示
                            bussLayout.setVisibility(View.VISIBLE);
                            bussOrderLayout.setVisibility(View.GONE);
                            backAccountLayout.setVisibility(View.GONE);
                            // With no start date, order, account or name rows, status 8 shows only
                            // the payment method and the business date.
                            backNameLayout.setVisibility(View.GONE);
                            // 业务时间
                            bussDataText.setText(refundAuditStatus.getBussDate());
                            //去掉申述
                            findViewById(R.id.tv_call_custom_server).setVisibility(View.GONE);
                        }
                    }
                }
                // dismissLoading runs for every response the callback receives, whether it
                // succeeded or not.
                dismissLoading();
            }
        });
    }

    @Override
    public void initData() {
        // The back arrow only finishes the screen. No refresh or listener call is made.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_call_custom_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service number is read from preferences under "service_phone". A missing
                // value falls back to an empty string, so the dialog always gets a non-null
                // number.
                String serverPhone = PreferenceUtils.getString3(DespositReturnDetailActivity.this, "service_phone");
                if (TextUtils.isEmpty(serverPhone)){
                    serverPhone = "";
                }
                // The call dialog is shown with whatever number was found, even an empty one.
                UserDataHelper.getInstance((Context) DespositReturnDetailActivity.this).showCallDialog(DespositReturnDetailActivity.this, serverPhone);
            }
        });
        // 查询违章图标跳转到界面
        illegalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same target opens whether the violation image or the repair image is
                // showing.
                Intent intent = new Intent(DespositReturnDetailActivity.this, IllegalDriveListActivity.class);
                startActivity(intent);
            }
        });

        // Only status "1" makes this action visible, so it can only be tapped on a pending review.
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog covers the cancel request and is closed as soon as a response
                // arrives.
                showLoading("");
                final UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                BaseRequestParams request = new BaseRequestParams();
                request.setPhone(userInfo.getPhone());
                request.setUserId(userInfo.getUserId());
                // The cancel request carries only the user's phone and user id, not the refund
                // record id.
                NetworkManager.getInstance().sendRequest(request, ApiUrls.CANCEL_DEPOSIT, CancelDepositreResponse.class, new ResultCallBack<CancelDepositreResponse>() {
                    @Override
                    public void onDataReturn(CancelDepositreResponse response) {
                        // The dialog is dismissed before the result is checked, so it also closes
                        // when the cancel fails.
                        dismissLoading();
                        if(NetworkManager.getInstance().isSuccess(response)){
                            // 取消成功
                            if(response.getData() != null && response.getData().getFlag().equals("true")){
                                // The success toast is shown before the listeners are notified and
                                // before the screen closes.
                                ToastUtils.showToast(DespositReturnDetailActivity.this, getResources().getString(R.string.calcel_deposit_suc));
                                // 存在监听
                                if(ListenerHub.getInstance().getDespositCancelReturnListener() != null){
                                    // 退款取消
                                    ListenerHub.getInstance().getDespositCancelReturnListener().onDespositCancelReturnSucesss();
                                }
                                // Both listeners are optional and each is called only if
                                // registered: first the cancel listener, then the status-refresh
                                // listener, before finish closes the screen.
                                if(ListenerHub.getInstance().getDespositReturnListener() != null){
                                    // 退款状态刷新
                                    ListenerHub.getInstance().getDespositReturnListener().onDespositReturnSucesss();
                                }
                                // finish
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }
}
