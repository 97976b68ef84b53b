/*
 * Runs the form screen for requesting an invoice by amount, in either electronic or paper form,
 * and sends it to the server. When the views are bound, fields are pre-filled from the invoice
 * details saved in the user session. Two requests then run: one fetches a notice text, and the
 * other fetches invoice settings. The settings decide which delivery modes appear, build the
 * content pickers and load past invoice titles for autocomplete suggestions. The submit handler
 * copies the form into invoiceSendInfo, checks the fields for the chosen mode and posts an
 * InvoiceAddRequest. On success it saves invoiceSendInfo back to the session, notifies the
 * ListenerHub listener and closes the screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.ui.ObservableScrollView;
import com.android.applibrary.ui.view.pickerview.view.CityPickDialog;
import com.android.applibrary.utils.ActivityUtils;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.valvavo.ucarselfdrive.bean.InvoiceSendInfo;
import com.valvavo.ucarselfdrive.bean.UserInfo;
import com.valvavo.ucarselfdrive.bean.request.InvoiceAddRequest;
import com.valvavo.ucarselfdrive.bean.response.InvoiceDetailForFreeStrResponse;
import com.valvavo.ucarselfdrive.bean.response.InvoiceInfo;
import com.valvavo.ucarselfdrive.bean.response.InvoiceInfoResponse;
import com.valvavo.ucarselfdrive.bean.response.ListInvoiceInfo;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.ContainsEmojiEditText;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 非代金券开发票
 */
public class InvoiceByMoneyActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivDelete;// 发票抬头删除按钮
    /**
     * Holds the amount typed by the user; the submit handler validates it against maxInvoicePrice.
     */
    private EditText etInvoicePrice;
    /**
     * Suggests past invoice titles through InvoiceTitleAdapter; picking one also fills the tax ID
     * field.
     */
    private AutoCompleteTextView etInvoiceTitle;
    private TextView tvCourierFree;
    private EditText etInvoiceEmail;
    private LinearLayout linPaperPackage;
    /**
     * True while electronic delivery is selected. It sets the invoice kind sent on submit ("0"
     * electronic, "1" paper), which fields are required, and which picker the content row opens.
     */
    private boolean emailSelected = true;
    /**
     * Adapter whose filter searches listInvoice and shows at most three matches.
     */
    private InvoiceTitleAdapter titleAdapter;

    private EditText etInvoiceDistinguish;

    private TextView tvInvoiceSendArea; // 发票邮寄地区
    private ContainsEmojiEditText etInvoiceSendAddress; // 发票邮寄地址
    private EditText etInvoiceReceivePerson; // 领取人
    private EditText etInvoiceReceivePersonPhone; // 领取人电话

    //----------------确认开发票按钮------------------------
    private TextView tvTitleRight;
    private RelativeLayout rlMoreInfo;  // 更多信息点击dialog
    private LinearLayout linNssb;
    private TextView tvTotalInvoiceMoney;
    /**
     * Read from the "max_invoice_price_key" intent extra and may be null; the upper-limit check on
     * submit runs only when this is non-empty.
     */
    private String maxInvoicePrice;// 最大开发票金额
    private TextView tvInvoiceDes;
    /**
     * Built only when the server returns a non-empty P2 list; left null otherwise, so tapping the
     * content row in email mode does nothing.
     */
    private InvoicePickDialog emailPickDialog; // 选择发票内容对话框
    /**
     * Built only when the server's P3 list has more than one entry; with a single entry that entry
     * is shown directly and no picker opens.
     */
    private InvoicePickDialog paperPickDialog;  //  选择纸质发票内容对话框
    private CheckBox cbInvoiceName; //   发票抬头个人
    private CheckBox cbInvoiceCompany; //   发票抬头公司
    /**
     * Created on the first tap of the more-info row while the company checkbox is checked, then
     * reused. Being non-null switches the submit handler to send the company fields instead of the
     * free-text remark.
     */
    private InvoiceMoreInfoDialog moreInfoDialog;
    private LinearLayout linEmail;
    private TextView tvEmail;// 电子发票
    private TextView tvPaper;// 纸质发票
    private ImageView ivRightArrow;
    private EditText etMoreInfo; // 更多信息编辑框
    private TextView tvMoreInfo;
    private LinearLayout linInvoiceTitle;
    private ObservableScrollView scrInvoice;


    /**
     * Snapshot of the form, replaced by the session copy in initViews and by the more-info
     * dialog's result. It is written to the session only after a successful submit, so the next
     * visit pre-fills from the last accepted request.
     */
    InvoiceSendInfo invoiceSendInfo = new InvoiceSendInfo();
    /**
     * Server invoice settings. The empty default keeps the email and paper toggle handlers from
     * hitting null before the settings response arrives; the response replaces it.
     */
    private InvoiceInfo invoiceInfo = new InvoiceInfo();

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invoice_by_money;
    }

    @Override
    public void initViews() {
        // Binds the header and form views, shows the amount limit, and fills fields from the saved
        // session details. It then starts the notice and settings requests, so the views must be
        // bound before those callbacks touch them.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTotalInvoiceMoney = (TextView) findViewById(R.id.tv_total_invoice_money);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setTextColor(getResources().getColor(R.color.black));
        tvTitleRight.setText(getResources().getString(R.string.submit_str));
        tvTitle.setText(getString(R.string.invoice_str));
        etInvoicePrice = (EditText) findViewById(R.id.et_invoice_price);
        etInvoiceTitle = (AutoCompleteTextView) findViewById(R.id.et_invoice_title);
        linInvoiceTitle = (LinearLayout) findViewById(R.id.lin_invoice_title);
        tvCourierFree = (TextView) findViewById(R.id.tv_courier_free);
        scrInvoice = (ObservableScrollView) findViewById(R.id.scr_invoice);
        tvInvoiceSendArea = (TextView) findViewById(R.id.tv_invoice_send_area); // 发票邮寄地区
        etInvoiceSendAddress = (ContainsEmojiEditText) findViewById(R.id.et_invoice_send_address); // 发票邮寄地址
        etInvoiceReceivePerson = (EditText) findViewById(R.id.et_invoice_receve_person); // 领取人
        tvInvoiceDes = (TextView) findViewById(R.id.tx_invoice_des);
        etInvoiceDistinguish = (EditText) findViewById(R.id.et_invoice_distinguish); // 纳税人识别号
        etInvoiceReceivePersonPhone = (EditText) findViewById(R.id.et_invoice_receve_person_phone_num); // 领取人电话
        rlMoreInfo = (RelativeLayout) findViewById(R.id.rl_moreinfo);
        linNssb = (LinearLayout) findViewById(R.id.lin_nssb);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivRightArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        maxInvoicePrice = getIntent().getStringExtra("max_invoice_price_key");
        etInvoiceEmail = (EditText) findViewById(R.id.et_invoice_email); // 电子邮箱
        // The "" prefix turns a missing extra into the text "null" rather than passing null to
        // setText.
        tvTotalInvoiceMoney.setText("" + maxInvoicePrice);

        linPaperPackage = (LinearLayout) findViewById(R.id.lin_paper_package);
        linEmail = (LinearLayout) findViewById(R.id.lin_email);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvPaper = (TextView) findViewById(R.id.tv_paper);
        etMoreInfo = (EditText) findViewById(R.id.et_moreinfo);
        tvMoreInfo = (TextView) findViewById(R.id.tv_moreInfo);

        titleAdapter = new InvoiceTitleAdapter(InvoiceByMoneyActivity.this);
        etInvoiceTitle.setAdapter(titleAdapter);
        // A threshold of 1 starts filtering past titles from the first typed character.
        etInvoiceTitle.setThreshold(1);

        // A touch anywhere on the content root hides the keyboard. Returning false leaves the
        // event to reach child views, so fields and buttons still get their taps.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideSoftInput(InvoiceByMoneyActivity.this, etInvoicePrice);
                return false;
            }
        });

        // 回填已保存的开票信息
        invoiceSendInfo = UserSessionManager.getInstance().getInvoiceInfo();
        etInvoiceTitle.setText(invoiceSendInfo.getInvoiceHeader());
        tvInvoiceSendArea.setText(invoiceSendInfo.getAddress());
        etInvoiceSendAddress.setText(invoiceSendInfo.getDetailedAddress());
        etInvoiceReceivePersonPhone.setText(invoiceSendInfo.getReceiverPhone());
        etInvoiceReceivePerson.setText(invoiceSendInfo.getReceiver());
        cbInvoiceName = (CheckBox) findViewById(R.id.cb_invoice_name); // 个人
        cbInvoiceCompany = (CheckBox) findViewById(R.id.cb_invoice_company);//公司
        etInvoiceEmail.setText(invoiceSendInfo.getMailBox());
        etInvoiceDistinguish.setText(invoiceSendInfo.getTaxRecognitionNomal());

        setupNetworkListeners();

        initDialogs();
    }

    /**
     * 获取发票提示文案
     */
    private void setupNetworkListeners() {
        // Posts the user's ID and phone to fetch a notice text for tvCourierFree. A failed
        // response, null data or a network error all fall back to the invoice_notice_open_str
        // resource, so the label is never left blank by this call.
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        showLoading("");
        NetworkManager.getInstance().postRequest(baseRequestParams, ApiUrls.INVOICE_DETAIL_FOR_FREE_STR_URL, InvoiceDetailForFreeStrResponse.class, new ResultCallBack<InvoiceDetailForFreeStrResponse>() {
            @Override
            public void onDataReturn(InvoiceDetailForFreeStrResponse response) {
                dismissLoading();
                if (NetworkManager.getInstance().isSuccess(response) && response.getData() != null) {
                    tvCourierFree.setText(response.getData());
                } else {
                    tvCourierFree.setText(getResources().getString(R.string.invoice_notice_open_str));
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                // Let the base callback handle the error first, then show the fallback notice.
                super.onError(error, message);
                tvCourierFree.setText(getResources().getString(R.string.invoice_notice_open_str));
            }
        });
    }

    /**
     * Fetches the invoice settings and lays out the delivery modes from them. If electronic
     * invoices are allowed, email mode is selected and the paper toggle is shown or kept as an
     * invisible placeholder. If only paper is allowed, the email button is relabelled and disabled
     * and becomes a fixed paper label. If neither is allowed, both toggles are hidden. A network
     * error closes the screen, since the form cannot be set up without these settings.
     */
    private void initDialogs() {
        // 获取开票信息
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setUserId(userInfo.getUserId());
        baseRequestParams.setPhone(userInfo.getPhone());
        showLoading("");
        NetworkManager.getInstance().postRequest(baseRequestParams, ApiUrls.INVOICE_INFO_URL, InvoiceInfoResponse.class, new ResultCallBack<InvoiceInfoResponse>() {
            @Override
            public void onDataReturn(InvoiceInfoResponse response) {
                dismissLoading();
                // invoiceInfo is replaced even with null. The toggle handlers read it later
                // without a null check, so a null payload here reaches them.
                invoiceInfo = response.getData();
                if (invoiceInfo != null) {
                    if (invoiceInfo.isCanEamil()) {
                        tvCourierFree.setVisibility(View.GONE);
                        linEmail.setVisibility(View.VISIBLE);
                        tvEmail.setVisibility(View.VISIBLE);
                        emailSelected = true;

                        // P2 lists the content choices for electronic invoices. The first one is
                        // shown by default, and the picker writes the chosen text into
                        // tvInvoiceDes.
                        if (invoiceInfo.getP2() != null && invoiceInfo.getP2().size() > 0) {
                            emailPickDialog = new InvoicePickDialog(InvoiceByMoneyActivity.this, invoiceInfo.getP2());
                            emailPickDialog.setPickListener(new InvoicePickDialog.InvoicePickListener() {
                                @Override
                                public void onChoose(String content) {
                                    tvInvoiceDes.setText(content);
                                }

                                @Override
                                public void onDismiss(Object object) {
                                    emailPickDialog.dismiss();
                                }
                            });
                            tvInvoiceDes.setText(invoiceInfo.getP2().get(0));
                        }

                        tvEmail.performClick();

                        if (invoiceInfo.isCanPaper()) {
                            tvPaper.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the toggle's space in the row, so
                            // the email button stays in place.
                            tvPaper.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        linEmail.setVisibility(View.GONE);
                        if (invoiceInfo.isCanPaper()) {
                            tvEmail.setVisibility(View.VISIBLE);

                            // With paper as the only mode, the email button becomes a disabled
                            // "纸质发票" (paper invoice) label. The real paper button is hidden, and
                            // the paper address block and notice are shown directly.
                            tvEmail.setText("纸质发票");
                            tvPaper.setVisibility(View.INVISIBLE);
                            tvEmail.setEnabled(false);

                            emailSelected = false;
                            etMoreInfo.setVisibility(View.GONE);
                            tvMoreInfo.setVisibility(View.VISIBLE);
                            linPaperPackage.setVisibility(View.VISIBLE);

                            if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {

                                tvInvoiceDes.setText(invoiceInfo.getP3().get(0));
                            } else {
                                tvInvoiceDes.setText("");
                            }
                            tvCourierFree.setVisibility(View.VISIBLE);
                        } else {
                            tvEmail.setVisibility(View.GONE);
                            tvPaper.setVisibility(View.GONE);
                        }
                    }

                    // P3 lists the content choices for paper invoices. In the paper-only layout
                    // its first entry becomes the default text. A picker is built only when there
                    // are two or more choices, so one or zero entries give no dialog.
                    if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {
                        if (!invoiceInfo.isCanEamil()) {
                            tvInvoiceDes.setText(invoiceInfo.getP3().get(0));
                        }
                        if (1 < invoiceInfo.getP3().size()) {

                            paperPickDialog = new InvoicePickDialog(InvoiceByMoneyActivity.this, invoiceInfo.getP3());
                            paperPickDialog.setPickListener(new InvoicePickDialog.InvoicePickListener() {
                                @Override
                                public void onChoose(String content) {
                                    tvInvoiceDes.setText(content);
                                }

                                @Override
                                public void onDismiss(Object object) {
                                    paperPickDialog.dismiss();
                                }
                            });

                        }
                    }

                    // The past invoices are kept in listInvoice, which the adapter's filter
                    // searches. They are also copied into invoiceHistory and handed to the adapter
                    // as its first item list.
                    listInvoice = response.getData().getListInvoice();
                    if (listInvoice != null && listInvoice.size() > 0) {
                        if (listInvoice != null && listInvoice.size() > 0) {
                            for (ListInvoiceInfo listInvoiceInfo : listInvoice) {
                                invoiceHistory.add(listInvoiceInfo);
                            }
                            titleAdapter.addAll(invoiceHistory);
                            titleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, message);
                // Without the settings the delivery modes and content pickers cannot be set up, so
                // the screen closes instead of showing a half-built form.
                finish();
            }
        });
    }

    /**
     * Full list of past invoices from the settings response; each filter pass searches this list,
     * not the adapter's current items.
     */
    private List<ListInvoiceInfo> listInvoice = new ArrayList<>();
    private List<ListInvoiceInfo> invoiceHistory = new ArrayList<>();

    /**
     * Turns text into a number for the lower-bound check and returns 0 for anything
     * Double.parseDouble rejects. For example, "abc" gives 0, which fails the below-1 rule; "1.5"
     * gives 1.5 and passes.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void initData() {
        //提交（确定）按钮
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invoiceSendInfo is updated from the form before validation, so a rejected submit
                // still changes the in-memory copy. Only a successful submit saves it to the
                // session.
                invoiceSendInfo.setInvoiceTypeNew("0");//发票类型

                String invoicePostArea = tvInvoiceSendArea.getText().toString().trim();//邮寄地区
                invoiceSendInfo.setAddress(invoicePostArea);

                String invoiceDetailPostArea = etInvoiceSendAddress.getText().toString();//邮寄地址
                invoiceSendInfo.setDetailedAddress(invoiceDetailPostArea);

                String receviePersonPhone = etInvoiceReceivePersonPhone.getText().toString().trim();//领取人电话
                invoiceSendInfo.setReceiverPhone(receviePersonPhone);

                String receviePerson = etInvoiceReceivePerson.getText().toString().trim();//领取人
                invoiceSendInfo.setReceiver(receviePerson);

                String invoiceTitle = etInvoiceTitle.getText().toString().trim();// 发票抬头
                invoiceSendInfo.setInvoiceHeader(invoiceTitle);

                String invoicePrice = etInvoicePrice.getText().toString().trim();//开发票金额
                String invoiceContent = tvInvoiceDes.getText().toString().trim();//发票内容

                String invoiceDistinguish = etInvoiceDistinguish.getText().toString().trim();//纳税人识别号
                invoiceSendInfo.setTaxRecognitionNomal(invoiceDistinguish);

                // The amount checks run in order: it must be present, be at least 1, and not
                // exceed the maximum passed in when the maximum is given. Text that is not a
                // number, such as a lone ".", counts as below 1.
                if (TextUtils.isEmpty(invoicePrice)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_money_str));
                    return;
                } else if (parseAmount(invoicePrice) < 1) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.wrong_money_str));
                    return;
                } else if (!CommonUtils.isEmptyOrNullString(maxInvoicePrice) && Double.parseDouble(invoicePrice) > Double.parseDouble(maxInvoicePrice)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_money_can_not_big_the_availdable));
                    return;
                } else if (Double.parseDouble(invoicePrice) <= 0) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_money_shoud_big_the_zero));
                    return;
                } else if (TextUtils.isEmpty(invoicePrice)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_money_str));
                    return;
                } else if (TextUtils.isEmpty(invoiceTitle)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_title_str));
                    return;
                } else if (cbInvoiceCompany.isChecked() && TextUtils.isEmpty(invoiceDistinguish)) {
                    ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_taxrecognition_str));
                    return;
                }
                // Classify is "0" for a personal title and "1" otherwise, and the same value goes
                // into the request below.
                if (cbInvoiceName.isChecked()) {
                    invoiceSendInfo.setClassify("0");
                } else {
                    invoiceSendInfo.setClassify("1");
                }
                if (TextUtils.isEmpty(invoiceDistinguish)) {
                    invoiceSendInfo.setTaxRecognition(invoiceDistinguish);
                }
                invoiceSendInfo.setTaxRecognition(invoiceDistinguish);

                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                InvoiceAddRequest invoiceAddRequest = new InvoiceAddRequest();
                invoiceAddRequest.setPhone(userInfo.getPhone());
                invoiceAddRequest.setUserId(userInfo.getUserId());
                invoiceAddRequest.setInvoiceValue(invoicePrice);
                invoiceAddRequest.setInvoiceHeader(invoiceTitle);
                invoiceAddRequest.setInvoiceTypeNew("0");
                invoiceAddRequest.setInvoiceContent(invoiceContent);
                // Email mode sends kind "0" and needs an address containing "@" that is longer
                // than two characters. For example, "a@b" passes, while "@x" or "ab" is rejected
                // and the field is cleared.
                if (emailSelected) {
                    invoiceAddRequest.setInvoiceKind("0");
                    String invoiceEmail = etInvoiceEmail.getText().toString().trim();
                    if (CommonUtils.isEmptyOrNullString(invoiceEmail)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, "请填写电子邮箱！");
                        return;
                    } else if (!invoiceEmail.contains("@") || invoiceEmail.length() <=2) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, "电子邮箱格式不正确，请知悉！");
                        etInvoiceEmail.setText("");
                        return;
                    }
                    invoiceAddRequest.setMailBox(invoiceEmail);
                } else {
                    // Paper mode sends kind "1" and checks, in order, the receiver, the receiver
                    // phone (landline or mobile format per CommonUtils), the mailing area and the
                    // detailed address. The first missing or bad field stops the submit with its
                    // own toast.
                    invoiceAddRequest.setInvoiceKind("1");

                    if (TextUtils.isEmpty(receviePerson)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_recevice_person));
                        return;
                    }
                    if (TextUtils.isEmpty(receviePersonPhone)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_receive_person_phone_number_str));
                        return;
                    } else if (!CommonUtils.isTelephoneNumber(receviePersonPhone) && !CommonUtils.isMobilePhone(receviePersonPhone)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.phonenum_wrong));
                        etInvoiceReceivePersonPhone.setText("");
                        return;
                    }
                    if (TextUtils.isEmpty(invoicePostArea)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_post_area_str));
                        return;
                    } else if (TextUtils.isEmpty(invoiceDetailPostArea)) {
                        ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.please_input_post_address_str));
                        return;
                    }
                    invoiceAddRequest.setReceiver(receviePerson);
                    invoiceAddRequest.setReceiverPhone(receviePersonPhone);
                    invoiceAddRequest.setAddress(invoicePostArea);
                    invoiceAddRequest.setDetailedAddress(invoiceDetailPostArea);
                }

                // Once the more-info dialog exists, the company details it wrote into
                // invoiceSendInfo are sent, including the remark. Before that, the remark comes
                // from the inline etMoreInfo field used for personal titles.
                if (moreInfoDialog != null) {
                    invoiceAddRequest.setUserRemark(invoiceSendInfo.getUserRemark());
                    invoiceAddRequest.setCompanyAddress(invoiceSendInfo.getCompanyAddress());
                    invoiceAddRequest.setCompanyPhone(invoiceSendInfo.getCompanyPhone());
                    invoiceAddRequest.setDepoistBank(invoiceSendInfo.getDepoistBank());
                    invoiceAddRequest.setAcount(invoiceSendInfo.getAcount());
                } else {
                    invoiceAddRequest.setUserRemark(etMoreInfo.getText().toString().trim());
                }
                if (cbInvoiceName.isChecked()) {
                    invoiceAddRequest.setClassify("0");
                } else {
                    invoiceAddRequest.setClassify("1");
                }
                invoiceAddRequest.setTaxRecognition(invoiceDistinguish);
                invoiceAddRequest.setDetailedAddress(invoiceDetailPostArea);

                showLoading("");
                // On a success response the saved details are updated, any registered
                // invoice-added listener is told, and the screen closes. On a failure response
                // only the loading indicator is dismissed, so the user stays on the filled form.
                NetworkManager.getInstance().postRequest(invoiceAddRequest, ApiUrls.INVOICE_ADD_URL, BaseResponse.class, new ResultCallBack<BaseResponse>() {
                    @Override
                    public void onDataReturn(BaseResponse response) {
                        dismissLoading();
                        if (NetworkManager.getInstance().isSuccess(response)) {
                            ToastUtils.show(InvoiceByMoneyActivity.this, getString(R.string.invoice_submit_sucess_str));
                            UserSessionManager.getInstance().saveInvoiceInfo(invoiceSendInfo);
                            if (ListenerHub.getInstance().getInvoiceAddedListener() != null) {
                                ListenerHub.getInstance().getInvoiceAddedListener().onInvoiceAdded();
                            }
                            finish();
                        }
                    }
                });
            }
        });

        // Opens a new city picker on each tap and writes the chosen area into the mailing-area
        // label. The keyboard is hidden first so it does not cover the dialog.
        tvInvoiceSendArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftInput(InvoiceByMoneyActivity.this, etInvoicePrice);
                final CityPickDialog cityPickDialog = new CityPickDialog(InvoiceByMoneyActivity.this);
                cityPickDialog.show();
                cityPickDialog.setCityPickListener(new CityPickDialog.CityPickListener() {
                    @Override
                    public void onChoose(String area) {
                        tvInvoiceSendArea.setText(area);
                    }

                    @Override
                    public void onDismiss(Object object) {
                        cityPickDialog.dismiss();
                    }
                });
            }
        });

        // The two title checkboxes act as a radio pair. Choosing personal shows the inline remark
        // field and hides the taxpayer ID row and the more-info arrow.
        cbInvoiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbInvoiceName.setChecked(true);
                cbInvoiceCompany.setChecked(false);
                etMoreInfo.setVisibility(View.VISIBLE);
                tvMoreInfo.setVisibility(View.GONE);
                ivRightArrow.setVisibility(View.GONE);
                linNssb.setVisibility(View.GONE);
            }
        });
        // Opens the content picker for the current delivery mode. When that mode's picker was
        // never built, the tap does nothing.
        tvInvoiceDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailSelected) {
                    if (emailPickDialog != null) {
                        emailPickDialog.show();
                    }
                } else {
                    if (paperPickDialog != null) {
                        paperPickDialog.show();
                    }
                }
            }
        });

        // Choosing company hides the inline remark, shows the taxpayer ID row, and turns the
        // more-info row into an entry point for the company details dialog.
        cbInvoiceCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbInvoiceCompany.setChecked(true);
                cbInvoiceName.setChecked(false);
                etMoreInfo.setVisibility(View.GONE);
                tvMoreInfo.setVisibility(View.VISIBLE);
                etMoreInfo.clearFocus();
                ivRightArrow.setVisibility(View.VISIBLE);
                linNssb.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceByMoneyActivity.this.finish();
            }
        });

        // Switches to electronic delivery only when paper is currently selected. It swaps the
        // button styles, shows the email block instead of the mailing block, resets the content to
        // the first P2 entry (or blank), and hides the mailing notice.
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emailSelected) {
                    emailSelected = true;
                    tvEmail.setBackgroundResource(R.drawable.btn_maincolor_gradient_background);
                    tvEmail.setTextColor(getResources().getColor(R.color.white));
                    tvPaper.setBackgroundResource(R.drawable.black_round_paper_background_radius_5);
                    tvPaper.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    linEmail.setVisibility(View.VISIBLE);
                    linPaperPackage.setVisibility(View.GONE);

                    if (invoiceInfo.getP2() != null && invoiceInfo.getP2().size() > 0) {

                        tvInvoiceDes.setText(invoiceInfo.getP2().get(0));
                    } else {
                        tvInvoiceDes.setText("");
                    }
                    tvCourierFree.setVisibility(View.GONE);
                }
            }
        });

        // Switches to paper delivery only when email is currently selected, mirroring the email
        // handler. It resets the content to the first P3 entry (or blank) and shows the mailing
        // notice.
        tvPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailSelected) {
                    emailSelected = false;
                    tvEmail.setBackgroundResource(R.drawable.black_round_paper_background_radius_5);
                    tvEmail.setTextColor(getResources().getColor(R.color.vice_theme_color));
                    tvPaper.setBackgroundResource(R.drawable.btn_maincolor_gradient_background);
                    tvPaper.setTextColor(getResources().getColor(R.color.white));
                    linEmail.setVisibility(View.GONE);
                    linPaperPackage.setVisibility(View.VISIBLE);
                    if (invoiceInfo.getP3() != null && invoiceInfo.getP3().size() > 0) {

                        tvInvoiceDes.setText(invoiceInfo.getP3().get(0));
                    } else {
                        tvInvoiceDes.setText("");
                    }
                    tvCourierFree.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing the title also clears the taxpayer ID, since a suggestion picked from history
        // fills both together.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInvoiceTitle.setText("");
                etInvoiceDistinguish.setText("");
            }
        });

        // Scrolls the title row to the top of the scroll view so the suggestion dropdown has room
        // below it, then focuses the field and shows the keyboard. Returning false keeps the
        // field's normal touch handling.
        etInvoiceTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int inputTitle = linInvoiceTitle.getTop();
                scrInvoice.smoothScrollTo(0, inputTitle);
                scrInvoice.postInvalidate();

                etInvoiceTitle.setFocusable(true);
                etInvoiceTitle.setFocusableInTouchMode(true);
                etInvoiceTitle.requestFocus();

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInvoiceTitle, 0);

                return false;
            }
        });

        // Filling from a past invoice copies its title and taxpayer ID and puts the cursor at the
        // end of the title.
        etInvoiceTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (titleAdapter == null || titleAdapter.getItem(position) == null) {
                    return;
                }

                ListInvoiceInfo invoiceInfo = (ListInvoiceInfo) titleAdapter.getItem(position);
                etInvoiceTitle.setText(invoiceInfo.getInvoiceHeader());
                etInvoiceDistinguish.setText(invoiceInfo.getTaxRecognition());
                etInvoiceTitle.setSelection(invoiceInfo.getInvoiceHeader().length());
            }
        });

        // Keeps the title row scrolled into view while typing, and shows the clear button only
        // while the trimmed title is non-empty.
        etInvoiceTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int inputTitle = linInvoiceTitle.getTop();
                scrInvoice.smoothScrollTo(0, inputTitle);
                scrInvoice.postInvalidate();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int inputTitle = linInvoiceTitle.getTop();
                scrInvoice.smoothScrollTo(0, inputTitle);
                scrInvoice.postInvalidate();

                if (CommonUtils.isEmptyOrNullString(etInvoiceTitle.getText().toString().trim())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // The more-info dialog opens only for company titles, and only when
        // ActivityUtils.shouldIgnoreClick returns false. The dialog is given the current
        // invoiceSendInfo, and its finish callback replaces the activity's copy, which the submit
        // handler then reads.
        rlMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.shouldIgnoreClick(InvoiceByMoneyActivity.this)) {
                    return;
                }

                if (cbInvoiceCompany.isChecked()) {
                    if (moreInfoDialog == null) {
                        moreInfoDialog = new InvoiceMoreInfoDialog(InvoiceByMoneyActivity.this, invoiceSendInfo, new InvoiceMoreInfoDialog.MoreInfoFinish() {
                            @Override
                            public void onFinished(InvoiceSendInfo invoiceSendInfo) {
                                InvoiceByMoneyActivity.this.invoiceSendInfo = invoiceSendInfo;
                            }
                        });
                    }
                    moreInfoDialog.show();
                }
            }
        });
    }

    /**
     * Backs the title field's suggestion dropdown with past invoices. Each row shows a title and
     * its taxpayer ID, and filtering replaces the adapter's items with up to three matches.
     */
    class InvoiceTitleAdapter extends BaseListAdapter<ListInvoiceInfo> implements Filterable {
        private LayoutInflater inflater;

        public InvoiceTitleAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Builds or reuses a row only for positions 0 to 2, matching the three-match cap in the
         * filter. The separator line is hidden on the last item; for example, with two items,
         * position 1 has no line.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (position >= 3) {
                convertView = null;
            } else {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_invoice_content, null);
                    holder = new ViewHolder();
                    holder.tvInvoiceHeader = (TextView) convertView.findViewById(R.id.tv_invoice_header);
                    holder.tvTaxRecognition = (TextView) convertView.findViewById(R.id.tv_tax_recognition);
                    holder.viewLine = convertView.findViewById(R.id.view_line);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                ListInvoiceInfo invoiceInfo = (ListInvoiceInfo) getItem(position);
                if (position == items.size() - 1) {
                    holder.viewLine.setVisibility(View.GONE);
                } else {
                    holder.viewLine.setVisibility(View.VISIBLE);
                }
                holder.tvInvoiceHeader.setText(invoiceInfo.getInvoiceHeader());
                holder.tvTaxRecognition.setText(invoiceInfo.getTaxRecognition());
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // The filter builds a new match list from the full listInvoice, so every call
                    // starts from an empty list rather than narrowing the previous result.
                    List<ListInvoiceInfo> matched = new ArrayList<>();
                    for (ListInvoiceInfo invoiceInfo : listInvoice) {
                        // Matching is a case-sensitive substring test on the title. For example,
                        // typing "Tech" matches "Acme Tech Ltd"; the loop stops after the third
                        // match.
                        if (invoiceInfo.getInvoiceHeader().contains(constraint)) {
                            matched.add(invoiceInfo);
                            if (matched.size() >= 3) {
                                break;
                            }
                        }
                    }
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The matches are copied into items on the UI thread before the rows are
                    // refreshed.
                    items.clear();
                    if (results.values != null) {
                        // results.values is the list built in performFiltering, so this cast
                        // matches what was put in.
                        items.addAll((List<ListInvoiceInfo>) results.values);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        class ViewHolder {
            public TextView tvInvoiceHeader;
            public TextView tvTaxRecognition;
            public View viewLine;
        }
    }
}
